/*
 * Defines relative roles, each with a canonical id used in keys plus extra accepted names. byId
 * resolves typed text to a role, and ids returns the canonical ids in declaration order.
 */
package com.daltabex.iloveyou.family;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

public enum FamilyTreeRole {
    UNCLE("uncle", "tio"),
    AUNT("aunt", "tia"),
    GRANDFATHER("grandfather", "grandpa", "abuelo"),
    GRANDMOTHER("grandmother", "grandma", "abuela"),
    SIBLING("sibling", "brother", "sister", "hermano", "hermana"),
    COUSIN("cousin", "primo", "prima"),
    GODPARENT("godparent", "godfather", "godmother", "padrino", "madrina");

    private final String id;
    private final List<String> aliases;

    FamilyTreeRole(String id, String... aliases) {
        this.id = id;
        this.aliases = Arrays.asList(aliases);
    }

    public String id() {
        return id;
    }

    public static Optional<FamilyTreeRole> byId(String value) {
        // Lowercases with the root locale, so matching ignores case the same way under any default
        // locale; a null value throws here.
        String normalized = value.toLowerCase(Locale.ROOT);
        for (FamilyTreeRole role : values()) {
            // Roles are checked in declaration order and the first match wins. For example,
            // "Abuela" becomes "abuela" and matches GRANDMOTHER through its alias.
            if (role.id.equals(normalized) || role.aliases.contains(normalized)) {
                return Optional.of(role);
            }
        }
        return Optional.empty();
    }

    public static List<String> ids() {
        return Arrays.stream(values()).map(FamilyTreeRole::id).toList();
    }
}
