/*
 * Maps a child's age in days and its care points to a growth stage using thresholds read from
 * ILoveYouConfig. It also parses stage ids case-insensitively with BABY as the fallback.
 */
package com.daltabex.iloveyou.family;

import com.daltabex.iloveyou.config.ILoveYouConfig;

import java.util.Arrays;

public enum FamilyChildStage {
    BABY("baby", 0, 0),
    CHILD("child", 3, 8),
    TEEN("teen", 7, 20);

    private final String id;
    private final int minDays;
    private final int minCarePoints;

    FamilyChildStage(String id, int minDays, int minCarePoints) {
        this.id = id;
        this.minDays = minDays;
        this.minCarePoints = minCarePoints;
    }

    public String id() {
        return id;
    }

    /**
     * TEEN is tested first, so a child that meets both sets of thresholds gets TEEN. Either days
     * or care points alone are enough to advance; for example, with a teen-days setting of 7,
     * ageDays 7 and carePoints 0 give TEEN.
     */
    public static FamilyChildStage forProgress(int ageDays, int carePoints) {
        if (ageDays >= ILoveYouConfig.CHILD_STAGE_TEEN_DAYS.get()
                || carePoints >= ILoveYouConfig.CHILD_STAGE_TEEN_CARE_POINTS.get()) {
            return TEEN;
        }
        if (ageDays >= ILoveYouConfig.CHILD_STAGE_CHILD_DAYS.get()
                || carePoints >= ILoveYouConfig.CHILD_STAGE_CHILD_CARE_POINTS.get()) {
            return CHILD;
        }
        return BABY;
    }

    public static FamilyChildStage byId(String id) {
        // Matching ignores case, and unknown text or null yields BABY.
        return Arrays.stream(values())
                .filter(stage -> stage.id.equalsIgnoreCase(id))
                .findFirst()
                .orElse(BABY);
    }
}
