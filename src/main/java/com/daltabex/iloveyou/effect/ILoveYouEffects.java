/*
 * Plays server-side particle bursts and sounds for family events: a photo, a wedding, a child's
 * birth and an anniversary. Each method sends several particle types layered at rising heights
 * above a center point, then plays sounds there with no player passed as the source, so no player
 * is skipped. The methods share no state and can be called in any order.
 */
package com.daltabex.iloveyou.effect;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public final class ILoveYouEffects {
	private ILoveYouEffects() {
	}

	public static void familyPhoto(ServerLevel level, Vec3 center) {
		// The arguments after the position are count, spread on x, y and z, and speed; this single
		// particle has zero spread and speed, so it stays fixed above the center.
		level.m_8767_(ParticleTypes.f_123747_, center.f_82479_, center.f_82480_ + 1.35D, center.f_82481_, 1, 0.0D,
				0.0D, 0.0D, 0.0D);
		level.m_8767_(ParticleTypes.f_123810_, center.f_82479_, center.f_82480_ + 1.1D, center.f_82481_, 8, 0.55D,
				0.35D, 0.55D, 0.02D);
		level.m_8767_(ParticleTypes.f_123750_, center.f_82479_, center.f_82480_ + 1.0D, center.f_82481_, 10, 0.6D,
				0.35D, 0.6D, 0.02D);
		level.m_5594_(null, BlockPos.m_274446_(center), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.75F, 1.6F);
		level.m_5594_(null, BlockPos.m_274446_(center), SoundEvents.f_11871_, SoundSource.PLAYERS, 0.45F, 1.8F);
	}

	public static void wedding(ServerLevel level, Vec3 center, boolean decorated) {
		// decorated raises every count: the first particle count goes from 34 to 56 and the second
		// from 20 to 36. It also raises the first sound's pitch from 1.25 to 1.35.
		int heartCount = decorated ? 56 : 34;
		int happyCount = decorated ? 36 : 20;
		level.m_8767_(ParticleTypes.f_123750_, center.f_82479_, center.f_82480_ + 1.0D, center.f_82481_, heartCount,
				1.35D, 0.7D, 1.35D, 0.05D);
		level.m_8767_(ParticleTypes.f_123748_, center.f_82479_, center.f_82480_ + 1.2D, center.f_82481_, happyCount,
				1.5D, 0.75D, 1.5D, 0.04D);
		level.m_8767_(ParticleTypes.f_123810_, center.f_82479_, center.f_82480_ + 1.5D, center.f_82481_,
				decorated ? 20 : 10, 1.0D, 0.8D, 1.0D, 0.04D);
		level.m_8767_(ParticleTypes.f_123815_, center.f_82479_, center.f_82480_ + 1.85D, center.f_82481_,
				decorated ? 10 : 5, 0.8D, 0.7D, 0.8D, 0.08D);
		level.m_5594_(null, BlockPos.m_274446_(center), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F,
				decorated ? 1.35F : 1.25F);
		level.m_5594_(null, BlockPos.m_274446_(center), SoundEvents.f_11934_, SoundSource.PLAYERS, 0.85F, 1.1F);
		level.m_5594_(null, BlockPos.m_274446_(center), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.65F, 1.45F);
	}

	public static void childBirth(ServerLevel level, BlockPos cradlePos) {
		// Centers the effect above the middle of the block: a cradle at (10, 64, -3) gives (10.5,
		// 65.2, -2.5).
		double x = cradlePos.m_123341_() + 0.5D;
		double y = cradlePos.m_123342_() + 1.2D;
		double z = cradlePos.m_123343_() + 0.5D;
		level.m_8767_(ParticleTypes.f_123750_, x, y, z, 18, 0.45D, 0.35D, 0.45D, 0.02D);
		level.m_8767_(ParticleTypes.f_123748_, x, y + 0.15D, z, 14, 0.45D, 0.3D, 0.45D, 0.02D);
		level.m_8767_(ParticleTypes.f_123810_, x, y + 0.35D, z, 8, 0.35D, 0.3D, 0.35D, 0.02D);
		level.m_5594_(null, cradlePos, SoundEvents.f_12504_, SoundSource.NEUTRAL, 0.9F, 1.2F);
		level.m_5594_(null, cradlePos, SoundEvents.f_144243_, SoundSource.PLAYERS, 0.6F, 1.65F);
	}

	public static void anniversary(ServerPlayer first, ServerPlayer second) {
		ServerLevel level = first.m_284548_();
		// Midpoint of the two players: positions (0, 64, 0) and (4, 64, 2) give (2, 64, 1). The
		// effects play in the first player's level.
		Vec3 center = first.m_20182_().m_82549_(second.m_20182_()).m_82490_(0.5D);
		level.m_8767_(ParticleTypes.f_123750_, center.f_82479_, center.f_82480_ + 1.0D, center.f_82481_, 20, 0.8D,
				0.45D, 0.8D, 0.03D);
		level.m_8767_(ParticleTypes.f_123748_, center.f_82479_, center.f_82480_ + 1.15D, center.f_82481_, 12, 0.75D,
				0.4D, 0.75D, 0.03D);
		level.m_8767_(ParticleTypes.f_123810_, center.f_82479_, center.f_82480_ + 1.35D, center.f_82481_, 10, 0.65D,
				0.45D, 0.65D, 0.02D);
		level.m_5594_(null, BlockPos.m_274446_(center), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.75F, 1.35F);
	}
}
