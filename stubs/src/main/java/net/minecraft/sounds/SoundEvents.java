// Stand-in for Minecraft's SoundEvents (not the game): the vanilla sounds the mod names.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    /** AMETHYST_BLOCK_CHIME */
    public static final SoundEvent f_144243_ = new SoundEvent();
    /** EXPERIENCE_ORB_PICKUP */
    public static final SoundEvent f_11871_ = new SoundEvent();
    /** PLAYER_LEVELUP */
    public static final SoundEvent f_12275_ = new SoundEvent();
    /** FIREWORK_ROCKET_TWINKLE */
    public static final SoundEvent f_11934_ = new SoundEvent();
    /** VILLAGER_CELEBRATE */
    public static final SoundEvent f_12504_ = new SoundEvent();
    /** VILLAGER_YES */
    public static final SoundEvent f_12509_ = new SoundEvent();
    /** ENDERMAN_TELEPORT */
    public static final SoundEvent f_11852_ = new SoundEvent();
    /** BOOK_PAGE_TURN */
    public static final SoundEvent f_11713_ = new SoundEvent();
    /** ARMOR_EQUIP_LEATHER */
    public static final SoundEvent f_11678_ = new SoundEvent();
    /** NOTE_BLOCK_CHIME (a holder, as in the game) */
    public static final Holder.Reference<SoundEvent> f_12211_ = new Holder.Reference<>(new SoundEvent());
}
