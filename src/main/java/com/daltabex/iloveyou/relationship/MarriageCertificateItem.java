/*
 * Item that, when used, sends the player a chat summary of their marriage: both names, the day of
 * marriage and the days married since. A player without a married active partner is handed to
 * SoloPartnerManager, and gets a need-married message only when that call returns false.
 */
package com.daltabex.iloveyou.relationship;

import com.daltabex.iloveyou.data.RelationshipData;
import com.daltabex.iloveyou.solo.SoloPartnerManager;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MarriageCertificateItem extends Item {
	public MarriageCertificateItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
			showCertificate(serverPlayer);
		}
		return InteractionResultHolder.m_19092_(stack, level.m_5776_());
	}

	private static void showCertificate(ServerPlayer player) {
		Optional<UUID> partnerId = RelationshipData.activePartner(player);
		// Covers both having no active partner and a partner whose status is anything other than
		// MARRIED.
		if (partnerId.isEmpty() || RelationshipData.getStatus(player, partnerId.get()) != RelationshipStatus.MARRIED) {
			if (SoloPartnerManager.showCertificate(player)) {
				return;
			}
			player.m_213846_(Component.m_237115_("message.iloveyou.certificate.need_married"));
			return;
		}

		// Stays null when there is no server or the lookup finds no player; the name fallback
		// below relies on that.
		ServerPlayer partnerPlayer = player.m_20194_() == null ? null : player.m_20194_().m_6846_().m_11259_(partnerId.get());
		// A stored nickname wins, then the online partner's name, then a placeholder.
		Component partnerName = RelationshipData.getPartnerNickname(player, partnerId.get())
				.<Component>map(Component::m_237113_)
				.orElseGet(() -> partnerPlayer == null
				? Component.m_237115_("message.iloveyou.family.book.partner_offline_name")
				: partnerPlayer.m_5446_());
		long marriageDay = RelationshipData.getMarriageDay(player, partnerId.get());
		// One in-game day lasts 24000 ticks
		long today = player.m_9236_().m_46467_() / 24000L;
		// A negative marriage day counts as zero days, and a clock behind the marriage day is
		// clamped to zero; marriage day 10 at tick 300000 gives today 12 and 2 days.
		long marriedDays = marriageDay < 0L ? 0L : Math.max(0L, today - marriageDay);
		player.m_213846_(Component.m_237110_(
				"message.iloveyou.certificate.summary",
				player.m_5446_(), partnerName, marriageDay, marriedDays
		));
	}
}
