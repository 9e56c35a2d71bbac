/*
 * Adds a bouquet that gives off small particle puffs at the holding hand every 10 ticks. When
 * used, it bursts particles, plays a sound and goes on a 40-tick cooldown. All effects run on the
 * server; on the client the item only returns the sided result.
 */
package com.daltabex.iloveyou.wedding;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WeddingBouquetItem extends Item {
    public WeddingBouquetItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // This runs for every inventory slot, so the ServerLevel, Player and held checks narrow it
        // to the server copy in a player's hand.
        if (!(level instanceof ServerLevel serverLevel) || !(entity instanceof Player player) || !isHeld(stack, player, selected)) {
            return;
        }

        // Only every 10th tick of the player's age passes, which is two puffs a second at 20 ticks
        // per second.
        if (player.f_19797_ % 10 != 0) {
            return;
        }

        Vec3 look = player.m_20154_();
        // Main hand shifts -0.22 and offhand +0.22 sideways; the identity comparison means only
        // this exact stack counts as the main hand.
        double side = player.m_21205_() == stack ? -0.22D : 0.22D;
        // Cos and sin of yaw give the sideways direction: at yaw 0 the hand offset is purely along
        // x, -0.22 for the main hand, while the look vector adds 0.45 forward.
        double x = player.m_20185_() + look.f_82479_ * 0.45D + Math.cos(Math.toRadians(player.m_146908_())) * side;
        // About hand height above the feet.
        double y = player.m_20186_() + 1.05D;
        double z = player.m_20189_() + look.f_82481_ * 0.45D + Math.sin(Math.toRadians(player.m_146908_())) * side;

        // Three stacked bursts of one, two and two particles, each with a small spread.
        serverLevel.m_8767_(ParticleTypes.f_123750_, x, y + 0.18D, z, 1, 0.08D, 0.08D, 0.08D, 0.0D);
        serverLevel.m_8767_(ParticleTypes.f_123810_, x, y, z, 2, 0.12D, 0.12D, 0.12D, 0.01D);
        serverLevel.m_8767_(ParticleTypes.f_123748_, x, y - 0.05D, z, 2, 0.10D, 0.08D, 0.10D, 0.01D);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level instanceof ServerLevel serverLevel) {
            // Centered 1.10 above the feet, near chest height.
            Vec3 center = player.m_20182_().m_82520_(0.0D, 1.10D, 0.0D);
            serverLevel.m_8767_(ParticleTypes.f_123750_, center.f_82479_, center.f_82480_, center.f_82481_,
                    8, 0.35D, 0.30D, 0.35D, 0.02D);
            serverLevel.m_8767_(ParticleTypes.f_123810_, center.f_82479_, center.f_82480_ + 0.20D, center.f_82481_,
                    6, 0.28D, 0.25D, 0.28D, 0.02D);
            // A null player sends the sound to everyone nearby, the user included; pitch 1.65
            // raises it.
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.55F, 1.65F);
            // 40 ticks is two seconds before the bouquet can be used again.
            player.m_36335_().m_41524_(this, 40);
        }
        // Sided result: SUCCESS on the client and CONSUME on the server; the stack is returned
        // unchanged.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    private static boolean isHeld(ItemStack stack, Player player, boolean selected) {
        // selected covers the chosen hotbar slot; the hand checks add the offhand, compared by
        // identity.
        return selected || player.m_21205_() == stack || player.m_21206_() == stack;
    }
}
