/*
 * Tests the companion contract screen from both ends. The client side uses the item on a block,
 * types a name, picks a look and clicks Summon. The server side feeds CompanionCreatePacket.handle
 * a packet built by hand, which can carry names the screen would not let through. Each test then
 * checks the replies, the Villagers found by name in the server's entity list, and whether the
 * contract is still in hand.
 */
package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltabex.iloveyou.network.CompanionCreatePacket;
import com.daltabex.iloveyou.registry.ModItems;
import com.daltabex.iloveyou.visual.FamilyNpcVisualVariant;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.Test;

/** The companion contract screen and the CompanionCreatePacket its Summon button sends. */
class CompanionContractScreenTest extends GameTest {
    @Test
    void contractOnBlockOpensScreenAndSummonsTheNamedCompanion() {
        start("CcAna");
        run("CcAna give iloveyou:companion_contract");
        // The tooltip is expected as exactly two lines, a title and a hint.
        assertEquals(List.of("Companion Contract", "Use it on a block to summon your new companion there."), game.tooltip("CcAna"));
        // The contract is used on the block at 2, 63, 0, and the companion is expected one block
        // up at 2, 64, 0.
        run("CcAna useon 2 63 0");
        assertTrue(screen().contains("Companion Contract"), screen());
        run("CcAna type Lulu", "CcAna click Feminine");
        assertTrue(screen().contains("Selected: Feminine"), screen());

        run("CcAna click Summon");
        assertNull(screen());
        assertGot("CcAna", "Lulu is now your companion.");
        Villager lulu = companions("Lulu").get(0);
        assertEquals(new BlockPos(2, 64, 0), lulu.m_20183_());
        assertEquals(FamilyNpcVisualVariant.FEMININE, FamilyNpcVisualVariant.get(lulu));
        // A successful summon uses up the contract, leaving the main hand empty.
        assertTrue(game.player("CcAna").m_21205_().m_41619_(), "the contract is used up");
    }

    @Test
    void emptyOrTooLongNamesAreRefused() {
        start("CcBea");
        // Summon with nothing typed sends an empty name, which is refused.
        run("CcBea give iloveyou:companion_contract", "CcBea useon 2 63 0", "CcBea click Summon");
        assertGot("CcBea", "Names must be 1 to 24 characters long.");

        // The box keeps 24 characters; a longer name only comes in a packet, and the server refuses it.
        run("CcBea useon 2 63 0", "CcBea type ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        // Of the 26 letters typed, the box keeps the first 24, so the screen shows them followed
        // by a line break.
        assertTrue(screen().contains("ABCDEFGHIJKLMNOPQRSTUVWX\n"), screen());
        run("CcBea close");
        send("CcBea", new BlockPos(2, 63, 0), "ABCDEFGHIJKLMNOPQRSTUVWXY");
        // Two refusals are expected, one for the empty name and one for the 25-character packet,
        // and no companion with the long name may exist.
        assertEquals(2, messages("CcBea").stream().filter(m -> m.startsWith("Names must be")).count());
        assertTrue(companions("ABCDEFGHIJKLMNOPQRSTUVWXY").isEmpty());
    }

    @Test
    void summonChecksContractDistanceSpaceAndExistingCompanion() {
        start("CcCid", "CcDan");
        // Stone is given between opening the screen and Summon, and the server is then expected to
        // refuse with the contract message.
        run("CcDan give iloveyou:companion_contract", "CcDan useon 2 63 0", "CcDan give minecraft:stone",
                "CcDan type Nobody", "CcDan click Summon");
        assertGot("CcDan", "You need a companion contract.");

        // The block at 20, 63, 0 is too far from the player, so the summon is refused.
        run("CcCid give iloveyou:companion_contract", "CcCid useon 20 63 0", "CcCid type Far", "CcCid click Summon");
        assertGot("CcCid", "Stand closer to summon your companion.");
        // The stone at 3, 65, 0 sits in the second block above 3, 63, 0, so there is no room there
        // for a Villager, which is about two blocks tall.
        run("CcCid setblock 3 65 0 minecraft:stone", "CcCid useon 3 63 0", "CcCid type Boxed", "CcCid click Summon");
        assertGot("CcCid", "There is no space for your companion here.");
        assertTrue(companions("Far").isEmpty() && companions("Boxed").isEmpty());

        // Milo is summoned, and a second contract then tries Otto at the same spot. Otto is
        // refused because Milo is nearby, and the unused contract stays in hand.
        run("CcCid useon 2 63 0", "CcCid type Milo", "CcCid click Summon",
                "CcCid give iloveyou:companion_contract", "CcCid useon 2 63 0", "CcCid type Otto", "CcCid click Summon");
        assertGot("CcCid", "Milo is already nearby.");
        assertEquals(1, companions("Milo").size());
        assertTrue(companions("Otto").isEmpty());
        assertTrue(game.player("CcCid").m_21205_().m_150930_(ModItems.COMPANION_CONTRACT.get()));
    }

    /** A Summon that only a changed client could send, as it arrives at the server. */
    private void send(String player, BlockPos pos, String name) {
        // Calls the handler directly with a server-bound context whose sender is the player,
        // skipping the screen's 24-character box.
        CompanionCreatePacket.handle(new CompanionCreatePacket(pos, Direction.UP, InteractionHand.MAIN_HAND, name, "masculine"),
                () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, game.player(player)));
    }

    private List<Villager> companions(String name) {
        // Lists every Villager whose name is set and whose text equals name. The null check leaves
        // out entities without one.
        return game.server.m_129783_().entities().stream()
                .filter(e -> e instanceof Villager && e.m_7770_() != null && e.m_7770_().getString().equals(name))
                .map(Villager.class::cast).toList();
    }
}
