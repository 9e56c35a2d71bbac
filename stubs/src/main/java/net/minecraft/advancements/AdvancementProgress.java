// Stand-in for Minecraft's AdvancementProgress (not the game): which criteria of one advancement a player has.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> done = new LinkedHashSet<>();

    public AdvancementProgress(Advancement advancement) {
        this.advancement = advancement;
    }

    /** Done when every criterion is obtained (and there is at least one). */
    public boolean m_8193_() {
        return !advancement.m_138325_().isEmpty() && done.containsAll(advancement.m_138325_().keySet());
    }

    /** Grants a criterion; false when it is unknown or already granted. */
    public boolean grant(String criterion) {
        if (!advancement.m_138325_().containsKey(criterion)) {
            return false;
        }
        return done.add(criterion);
    }
}
