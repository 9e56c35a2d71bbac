// Stand-in for Minecraft's ItemCooldowns (not the game): per-item cooldowns counted in this object's own ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    public ItemCooldowns() {
    }

    /** isOnCooldown(item) */
    public boolean m_41519_(Item item) {
        return m_41521_(item, 0.0F) > 0.0F;
    }

    /** getCooldownPercent(item, partialTick): 1 just after it started, 0 when over. */
    public float m_41521_(Item item, float partialTick) {
        int[] span = cooldowns.get(item);
        if (span == null) {
            return 0.0F;
        }
        float total = span[1] - span[0];
        float left = span[1] - (tickCount + partialTick);
        return total <= 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, left / total));
    }

    /** addCooldown(item, ticks) */
    public void m_41524_(Item item, int ticks) {
        cooldowns.put(item, new int[]{tickCount, tickCount + ticks});
    }

    /** tick(): one game tick; ended cooldowns are dropped. */
    public void m_41518_() {
        tickCount++;
        cooldowns.values().removeIf(span -> span[1] <= tickCount);
    }

    /** Plain alias of m_41518_ (tick). */
    public void tick() {
        m_41518_();
    }
}
