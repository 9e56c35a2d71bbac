/*
 * Defines the couple missions; each has a string id, a progress goal, a base love reward and the
 * id of the couple title it unlocks.
 */
package com.daltabex.iloveyou.relationship;

public enum CoupleMission {
    /**
     * Example: COOK_TOGETHER completes at 3 progress and grants 8 love before
     * MISSION_LOVE_REWARD_PERCENT scales it.
     */
    COOK_TOGETHER("cook_together", 3, 8, "chef_couple"),
    SLEEP_TOGETHER("sleep_together", 1, 10, "dream_team"),
    TRAVEL_TOGETHER("travel_together", 10, 12, "travel_partners"),
    CARE_CHILD("care_child", 5, 15, "loving_parents");

    private final String id;
    private final int goal;
    private final int loveReward;
    private final String titleId;

    CoupleMission(String id, int goal, int loveReward, String titleId) {
        this.id = id;
        this.goal = goal;
        this.loveReward = loveReward;
        this.titleId = titleId;
    }

    public String id() {
        return id;
    }

    public int goal() {
        return goal;
    }

    public int loveReward() {
        return loveReward;
    }

    public String titleId() {
        return titleId;
    }
}
