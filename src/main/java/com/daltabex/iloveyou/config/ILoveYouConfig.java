/*
 * Declares the mod's server-tunable settings as one ForgeConfigSpec, built in a static
 * initializer. The settings fall into three sections: feature toggles, child and family limits,
 * and love thresholds and rewards. Each setting gets a key, a default and, for integers, an
 * allowed range. The public handles are filled in while the builder runs, and SPEC is built only
 * after the last section is closed.
 */
package com.daltabex.iloveyou.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ILoveYouConfig {
    /**
     * Assigned last in the static block, after every value has been defined on the builder.
     */
    public static final ForgeConfigSpec SPEC;
    /**
     * Each handle is assigned exactly once in the static block; other code reads settings through
     * these handles.
     */
    public static final ForgeConfigSpec.IntValue CHILD_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue MAX_CHILDREN_PER_COUPLE;
    public static final ForgeConfigSpec.BooleanValue ENABLE_CHILDREN;
    public static final ForgeConfigSpec.BooleanValue ENABLE_MISSIONS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_MISSION_COOK_TOGETHER;
    public static final ForgeConfigSpec.BooleanValue ENABLE_MISSION_SLEEP_TOGETHER;
    public static final ForgeConfigSpec.BooleanValue ENABLE_MISSION_TRAVEL_TOGETHER;
    public static final ForgeConfigSpec.BooleanValue ENABLE_MISSION_CARE_CHILD;
    public static final ForgeConfigSpec.BooleanValue ENABLE_ROMANTIC_GIFTS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_FAMILY_HOME_TELEPORT;
    public static final ForgeConfigSpec.BooleanValue ENABLE_MISSION_ITEM_REWARDS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_ANNIVERSARY_ITEM_REWARDS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_WEDDING_EFFECTS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_WEDDING_INVITATION_TELEPORT;
    public static final ForgeConfigSpec.BooleanValue REQUIRE_OFFICIAL_RELATIONSHIP_FOR_INTIMATE_ACTIONS;
    public static final ForgeConfigSpec.IntValue MAX_LOVE;
    public static final ForgeConfigSpec.IntValue COUPLE_ACTION_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue ENGAGEMENT_RING_COST;
    public static final ForgeConfigSpec.IntValue WEDDING_RING_COST;
    public static final ForgeConfigSpec.IntValue MIN_ENGAGEMENT_LOVE;
    public static final ForgeConfigSpec.IntValue MIN_MARRIAGE_LOVE;
    public static final ForgeConfigSpec.IntValue MIN_CHILD_LOVE;
    public static final ForgeConfigSpec.IntValue CHILD_STAGE_CHILD_DAYS;
    public static final ForgeConfigSpec.IntValue CHILD_STAGE_TEEN_DAYS;
    public static final ForgeConfigSpec.IntValue CHILD_STAGE_CHILD_CARE_POINTS;
    public static final ForgeConfigSpec.IntValue CHILD_STAGE_TEEN_CARE_POINTS;
    public static final ForgeConfigSpec.IntValue MISSION_LOVE_REWARD_PERCENT;
    public static final ForgeConfigSpec.IntValue ROMANTIC_GIFT_LOVE_REWARD;
    public static final ForgeConfigSpec.IntValue ENGAGEMENT_ANNIVERSARY_LOVE_BONUS;
    public static final ForgeConfigSpec.IntValue MARRIAGE_ANNIVERSARY_LOVE_BONUS;

    /**
     * Private constructor so the class is never instantiated; it only holds static handles.
     */
    private ILoveYouConfig() {
    }

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // Each push/pop pair groups the keys that follow under a named section; the pops must
        // match the pushes before build.
        builder.push("features");
        ENABLE_CHILDREN = builder.comment("Allows creating and updating family child NPCs. Existing children are not deleted when disabled.")
                .define("enableChildren", true);
        ENABLE_MISSIONS = builder.comment("Allows couple mission progress and mission rewards.")
                .define("enableMissions", true);
        ENABLE_MISSION_COOK_TOGETHER = builder.comment("Allows progress for the cook together mission.")
                .define("enableMissionCookTogether", true);
        ENABLE_MISSION_SLEEP_TOGETHER = builder.comment("Allows progress for the sleep together mission.")
                .define("enableMissionSleepTogether", true);
        ENABLE_MISSION_TRAVEL_TOGETHER = builder.comment("Allows progress for the travel together mission.")
                .define("enableMissionTravelTogether", true);
        ENABLE_MISSION_CARE_CHILD = builder.comment("Allows progress for the care child mission.")
                .define("enableMissionCareChild", true);
        ENABLE_ROMANTIC_GIFTS = builder.comment("Allows romantic gift items to give love rewards.")
                .define("enableRomanticGifts", true);
        ENABLE_FAMILY_HOME_TELEPORT = builder.comment("Allows /iloveyou home teleport to the family home.")
                .define("enableFamilyHomeTeleport", true);
        // Unlike the other toggles in this section, both item-reward switches default to off.
        ENABLE_MISSION_ITEM_REWARDS = builder.comment("Gives vanilla item rewards when a couple mission is completed.")
                .define("enableMissionItemRewards", false);
        ENABLE_ANNIVERSARY_ITEM_REWARDS = builder.comment("Gives vanilla item rewards on engagement and marriage anniversaries.")
                .define("enableAnniversaryItemRewards", false);
        ENABLE_WEDDING_EFFECTS = builder.comment("Plays particles and sound when a marriage ceremony is completed.")
                .define("enableWeddingEffects", true);
        ENABLE_WEDDING_INVITATION_TELEPORT = builder.comment("Allows guests to teleport to the saved wedding invitation location.")
                .define("enableWeddingInvitationTeleport", true);
        REQUIRE_OFFICIAL_RELATIONSHIP_FOR_INTIMATE_ACTIONS = builder
                .comment("Requires an official relationship for intimate actions like kiss, sitting together, family photo, and sleeping together.")
                .define("requireOfficialRelationshipForIntimateActions", true);
        builder.pop();
        builder.push("family");
        // The default of 1,800 s is 30 minutes; the maximum of 86,400 s is one day.
        CHILD_COOLDOWN_SECONDS = builder.comment("Seconds a couple must wait before creating another child with the cradle.")
                .defineInRange("childCooldownSeconds", 1_800, 0, 86_400);
        // The default cap is 2 children, and the range stops at 32.
        MAX_CHILDREN_PER_COUPLE = builder.comment("Maximum children a couple can create. Use 0 for no limit.")
                .defineInRange("maxChildrenPerCouple", 2, 0, 32);
        // The defaults of 3 days for the child stage and 7 for the teen stage keep the stages in
        // order, but the ranges do not enforce that ordering.
        CHILD_STAGE_CHILD_DAYS = builder.comment("Minecraft days needed for a family child to become child stage. Care points can also unlock the stage.")
                .defineInRange("childStageChildDays", 3, 0, 365);
        CHILD_STAGE_TEEN_DAYS = builder.comment("Minecraft days needed for a family child to become teen stage. Care points can also unlock the stage.")
                .defineInRange("childStageTeenDays", 7, 0, 365);
        // The defaults of 8 and 20 care points mirror the day thresholds: the child stage needs
        // fewer than the teen stage.
        CHILD_STAGE_CHILD_CARE_POINTS = builder.comment("Care points needed for a family child to become child stage.")
                .defineInRange("childStageChildCarePoints", 8, 0, 10_000);
        CHILD_STAGE_TEEN_CARE_POINTS = builder.comment("Care points needed for a family child to become teen stage.")
                .defineInRange("childStageTeenCarePoints", 20, 0, 10_000);
        builder.pop();
        builder.push("rewards");
        // The lower bound is 1, so the maximum love can never be configured to zero.
        MAX_LOVE = builder.comment("Maximum love stored for a relationship.")
                .defineInRange("maxLove", 100, 1, 10_000);
        // The default is 10 s; 0 is allowed, and the upper limit of 86,400 s matches the child
        // cooldown's.
        COUPLE_ACTION_COOLDOWN_SECONDS = builder
                .comment("Cooldown in seconds for normal couple menu actions per player, target, and action. Does not affect proposal or marriage requests.")
                .defineInRange("coupleActionCooldownSeconds", 10, 0, 86_400);
        // Both ring costs are limited to 0–64 items.
        ENGAGEMENT_RING_COST = builder.comment("Number of engagement ring items consumed when an engagement is accepted. Use 0 to make engagement free.")
                .defineInRange("engagementRingCost", 1, 0, 64);
        WEDDING_RING_COST = builder.comment("Number of wedding ring items consumed from each player when marriage is accepted. Use 0 to make marriage free.")
                .defineInRange("weddingRingCost", 1, 0, 64);
        // The defaults of 20 for engagement, 60 for marriage and 80 for a child all sit below the
        // default maxLove of 100.
        MIN_ENGAGEMENT_LOVE = builder.comment("Minimum love required before sending an engagement request.")
                .defineInRange("minEngagementLove", 20, 0, 10_000);
        MIN_MARRIAGE_LOVE = builder.comment("Minimum love required before sending a marriage request.")
                .defineInRange("minMarriageLove", 60, 0, 10_000);
        MIN_CHILD_LOVE = builder.comment("Minimum love required before creating a child with the cradle.")
                .defineInRange("minChildLove", 80, 0, 10_000);
        // The range 0–1,000 allows values above the default of 100.
        MISSION_LOVE_REWARD_PERCENT = builder.comment("Percent multiplier for love gained from couple missions. 100 keeps default rewards, 0 disables mission love rewards.")
                .defineInRange("missionLoveRewardPercent", 100, 0, 1_000);
        // The romantic gift and anniversary rewards are each limited to 0–100.
        ROMANTIC_GIFT_LOVE_REWARD = builder.comment("Love gained when using a romantic gift.")
                .defineInRange("romanticGiftLoveReward", 8, 0, 100);
        ENGAGEMENT_ANNIVERSARY_LOVE_BONUS = builder.comment("Love gained on each engagement anniversary.")
                .defineInRange("engagementAnniversaryLoveBonus", 5, 0, 100);
        MARRIAGE_ANNIVERSARY_LOVE_BONUS = builder.comment("Love gained on each marriage anniversary.")
                .defineInRange("marriageAnniversaryLoveBonus", 10, 0, 100);
        builder.pop();
        // Built only after the rewards section is popped, so all three sections are part of the
        // spec.
        SPEC = builder.build();
    }
}
