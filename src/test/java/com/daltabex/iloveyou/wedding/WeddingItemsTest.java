/*
 * Checks the wedding items by driving a scripted game with text commands (give, tick, use,
 * interact, tp, wear) and reading back player state, chat lines and tooltips. Each test starts its
 * own players and checks one item: the bouquet's rest after use, an invitation sent from an
 * engaged player to a guest, a refused and blank invitation, and the slot each outfit piece is
 * worn in.
 */
package com.daltabex.iloveyou.wedding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltabex.iloveyou.CoupleGameTest;

import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class WeddingItemsTest extends CoupleGameTest {
    private ItemStack held(String player) {
        return game.player(player).m_21205_();
    }

    @Test
    void bouquetSparklesWhileHeldAndRestsTwoSecondsAfterUse() {
        start("PetalAna");
        run("PetalAna give iloveyou:wedding_bouquet", "tick 20", "PetalAna use");
        assertTrue(game.player("PetalAna").m_36335_().m_41519_(held("PetalAna").m_41720_()));
        // The rest still holds 39 ticks later and ends one tick after that, so it lasts 40 ticks,
        // which is two seconds at 20 ticks a second.
        run("tick 39");
        assertTrue(game.player("PetalAna").m_36335_().m_41519_(held("PetalAna").m_41720_()));
        run("tick 1");
        assertFalse(game.player("PetalAna").m_36335_().m_41519_(held("PetalAna").m_41720_()));
        // Use leaves the count at 1, so the bouquet is not consumed.
        assertEquals(1, held("PetalAna").m_41613_());
    }

    @Test
    void invitationGoesToTheGuestWithTheWeddingDetails() {
        start("InviteAna", "InviteBen", "InviteCid");
        engage("InviteAna", "InviteBen");
        // The engage call above gives InviteAna a partner, and the tp sets the Location shown in
        // the tooltip and in the line read on use.
        run("InviteAna tp 5 64 -3", "InviteAna give iloveyou:wedding_invitation", "InviteAna interact InviteCid");
        assertGot("InviteAna", "You invited InviteCid to your wedding.");
        assertGot("InviteCid", "InviteAna invited you to their wedding!");
        // The giver's stack drops to 0, so sending uses up the invitation.
        assertEquals(0, held("InviteAna").m_41613_());
        assertEquals(List.of("Wedding Invitation: InviteAna and InviteBen", "Couple: InviteAna and InviteBen",
                "Location: 5 64 -3"), game.tooltip("InviteCid"));

        run("InviteCid use");
        assertEquals(2, messages("InviteCid").stream()
                .filter(line -> line.startsWith("Wedding of InviteAna and InviteBen, day 0, in minecraft:overworld at 5 64 -3")).count());
    }

    @Test
    void invitationNeedsACoupleAndABlankOneSaysSo() {
        start("NoteAna", "NoteBen");
        // Without a partner the interact is refused, then use reports the stack as blank, and the
        // stack stays at count 1.
        run("NoteBen give iloveyou:wedding_invitation", "NoteBen interact NoteAna", "NoteBen use");
        assertGot("NoteBen", "You need a partner to send invitations.");
        assertGot("NoteBen", "This invitation is blank.");
        assertNotGot("NoteAna", "invited you");
        assertEquals(1, held("NoteBen").m_41613_());
        assertEquals(List.of("Wedding Invitation", "Blank invitation"), game.tooltip("NoteBen"));
    }

    @Test
    void weddingOutfitsAreWornInTheirSlots() {
        start("SilkAna");
        Map<String, EquipmentSlot> pieces = Map.of("wedding_suit", EquipmentSlot.CHEST,
                "wedding_suit_pants", EquipmentSlot.LEGS, "wedding_formal_shoes", EquipmentSlot.FEET,
                "wedding_dress", EquipmentSlot.CHEST, "wedding_heels", EquipmentSlot.FEET,
                "wedding_guest_dress", EquipmentSlot.CHEST, "elegant_wedding_outfit", EquipmentSlot.CHEST);
        // Map.of has no fixed order, so each slot is read right after its own wear, and the id is
        // passed as the failure message.
        pieces.forEach((id, slot) -> {
            run("SilkAna wear iloveyou:" + id);
            assertEquals("iloveyou:" + id, ForgeRegistries.ITEMS.getKey(
                    game.player("SilkAna").m_6844_(slot).m_41720_()).toString(), id);
        });
    }
}
