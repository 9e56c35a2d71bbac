/*
 * Maps a reputation score to one of four family ranks, each with a string id and a minimum score
 * threshold.
 */
package com.daltabex.iloveyou.relationship;

public enum FamilyReputationRank {
	NEW_FAMILY("new_family", 0),
	BELOVED_FAMILY("beloved_family", 25),
	EXEMPLARY_FAMILY("exemplary_family", 75),
	LEGENDARY_FAMILY("legendary_family", 150);

	private final String id;
	private final int minimumReputation;

	FamilyReputationRank(String id, int minimumReputation) {
		this.id = id;
		this.minimumReputation = minimumReputation;
	}

	public String id() {
		return this.id;
	}

	public int minimumReputation() {
		return this.minimumReputation;
	}

	/**
	 * Keeps the last rank whose threshold is met, so the constants must stay in ascending order;
	 * 80 yields EXEMPLARY_FAMILY, and a negative score falls back to NEW_FAMILY.
	 */
	public static FamilyReputationRank byReputation(int reputation) {
		FamilyReputationRank selected = NEW_FAMILY;
		for (FamilyReputationRank rank : values()) {
			if (reputation >= rank.minimumReputation) {
				selected = rank;
			}
		}
		return selected;
	}
}
