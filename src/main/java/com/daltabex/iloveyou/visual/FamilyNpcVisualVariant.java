/*
 * Maps a three-way NPC look (masculine, feminine, neutral) to villager types and stores the chosen
 * id in a villager's persistent data. Text from storage or from users is parsed by byId, which
 * falls back to NEUTRAL. The apply path writes the id and mirrors a two-valued form into
 * SoloPartnerEntity's synced data. It then resets the villager data to the variant's type. The
 * ensure methods apply a default only when no id is stored yet.
 */
package com.daltabex.iloveyou.visual;

import com.daltabex.iloveyou.family.FamilyChildIdentity;
import com.daltabex.iloveyou.solo.SoloPartnerEntity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;

public enum FamilyNpcVisualVariant {
    MASCULINE("masculine", VillagerType.f_35825_),
    FEMININE("feminine", VillagerType.f_35822_),
    NEUTRAL("neutral", VillagerType.f_35823_);

    private final String id;
    private final VillagerType villagerType;

    FamilyNpcVisualVariant(String id, VillagerType villagerType) {
        this.id = id;
        this.villagerType = villagerType;
    }

    /**
     * Same key string that SoloPartnerEntity uses for its saved and persistent value.
     */
    public static final String NBT_KEY = "iloveyou_visual_variant";

    public static FamilyNpcVisualVariant byId(String id) {
        // Lowercased with the root locale so matching ignores case; a null id throws here. For
        // example Mujer gives FEMININE, NEUTRO gives NEUTRAL, and unmatched text also gives
        // NEUTRAL.
        String normalized = id.toLowerCase(Locale.ROOT);
        if ("masculino".equals(normalized) || "male".equals(normalized) || "hombre".equals(normalized)) {
            return MASCULINE;
        }
        if ("femenino".equals(normalized) || "female".equals(normalized) || "mujer".equals(normalized)) {
            return FEMININE;
        }
        if ("neutral".equals(normalized) || "neutro".equals(normalized) || "neutra".equals(normalized)) {
            return NEUTRAL;
        }

        for (FamilyNpcVisualVariant variant : values()) {
            if (variant.id.equals(normalized)) {
                return variant;
            }
        }

        return NEUTRAL;
    }

    public static FamilyNpcVisualVariant forChildIdentity(FamilyChildIdentity identity) {
        return switch (identity) {
            case SON -> MASCULINE;
            case DAUGHTER -> FEMININE;
            case CHILD -> NEUTRAL;
        };
    }

    public static FamilyNpcVisualVariant get(Villager villager) {
        return byId(villager.getPersistentData().m_128461_(NBT_KEY));
    }

    public static void applySoloPartner(Villager partner, FamilyNpcVisualVariant variant) {
        apply(partner, variant);
    }

    public static void ensureSoloPartner(Villager partner) {
        // Fills in NEUTRAL only when no id is stored, so a look already chosen survives repeated
        // calls.
        if (!partner.getPersistentData().m_128441_(NBT_KEY)) {
            applySoloPartner(partner, NEUTRAL);
        }
    }

    public static void applyFamilyChild(Villager child, FamilyChildIdentity identity) {
        apply(child, forChildIdentity(identity));
    }

    public static void ensureFamilyChild(Villager child, FamilyChildIdentity identity) {
        // Derives the look from the identity only when none is stored yet; applyFamilyChild
        // overwrites unconditionally.
        if (!child.getPersistentData().m_128441_(NBT_KEY)) {
            applyFamilyChild(child, identity);
        }
    }

    public static List<String> ids() {
        // Ids in declaration order: masculine, feminine, neutral.
        return Arrays.stream(values()).map(FamilyNpcVisualVariant::id).toList();
    }

    public String id() {
        return this.id;
    }

    private static void apply(Villager villager, FamilyNpcVisualVariant variant) {
        villager.getPersistentData().m_128359_(NBT_KEY, variant.id);
        // A solo partner has only two looks, so NEUTRAL is mirrored into its synced data as
        // masculine.
        if (villager instanceof SoloPartnerEntity soloPartner) {
            soloPartner.setVisualVariantId(variant == FEMININE ? FEMININE.id : MASCULINE.id);
        }
        // Replaces the villager data as a whole, so any earlier profession and level give way to
        // this fixed profession at level 1 with the variant's type.
        villager.m_34375_(new VillagerData(variant.villagerType, VillagerProfession.f_35585_, 1));
    }

    public Component displayName() {
        // For example FEMININE yields the key npc_visual.iloveyou.feminine.
        return Component.m_237115_("npc_visual.iloveyou." + this.id);
    }
}
