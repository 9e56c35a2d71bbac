// Stand-in for Minecraft's SoundEvents (not the game): the vanilla sounds the mod names.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {
    }

    /** AMETHYST_BLOCK_CHIME */
    public static final SoundEvent f_144243_ = sound("block.amethyst_block.chime");
    /** EXPERIENCE_ORB_PICKUP */
    public static final SoundEvent f_11871_ = sound("entity.experience_orb.pickup");
    /** PLAYER_LEVELUP */
    public static final SoundEvent f_12275_ = sound("entity.player.levelup");
    /** FIREWORK_ROCKET_TWINKLE */
    public static final SoundEvent f_11934_ = sound("entity.firework_rocket.twinkle");
    /** VILLAGER_CELEBRATE */
    public static final SoundEvent f_12504_ = sound("entity.villager.celebrate");
    /** VILLAGER_YES */
    public static final SoundEvent f_12509_ = sound("entity.villager.yes");
    /** ENDERMAN_TELEPORT */
    public static final SoundEvent f_11852_ = sound("entity.enderman.teleport");
    /** BOOK_PAGE_TURN */
    public static final SoundEvent f_11713_ = sound("item.book.page_turn");
    /** ARMOR_EQUIP_LEATHER */
    public static final SoundEvent f_11678_ = sound("item.armor.equip_leather");
    /** ARMOR_EQUIP_GENERIC */
    public static final SoundEvent f_11675_ = sound("item.armor.equip_generic");
    /** NOTE_BLOCK_CHIME (a holder, as in the game) */
    public static final Holder.Reference<SoundEvent> f_12211_ = new Holder.Reference<>(sound("block.note_block.chime"));

    private static SoundEvent sound(String path) {
        return new SoundEvent(new ResourceLocation("minecraft", path));
    }
}
