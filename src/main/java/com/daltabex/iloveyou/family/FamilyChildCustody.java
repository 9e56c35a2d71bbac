/*
 * Lists the custody modes for a family child, each with a lowercase string id used for lookup.
 */
package com.daltabex.iloveyou.family;

import java.util.Arrays;
import java.util.List;

public enum FamilyChildCustody {
	BOTH("both"),
	PARENT_ONE("parent_1"),
	PARENT_TWO("parent_2"),
	ALTERNATING("alternating"),
	CALL_ONLY("call_only");

	private final String id;

	FamilyChildCustody(String id) {
		this.id = id;
	}

	public String id() {
		return id;
	}

	public static List<String> ids() {
		return Arrays.stream(values()).map(FamilyChildCustody::id).toList();
	}

	public static FamilyChildCustody byId(String id) {
		// Matches ids ignoring case, so "Parent_1" gives PARENT_ONE; a null or unknown id falls
		// back to BOTH.
		return Arrays.stream(values()).filter(custody -> custody.id.equalsIgnoreCase(id)).findFirst().orElse(BOTH);
	}
}
