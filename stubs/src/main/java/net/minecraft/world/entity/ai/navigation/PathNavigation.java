// Stand-in for Minecraft's PathNavigation (not the game): no pathfinder, moveTo puts the mob at the target in one step.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class PathNavigation {
    private final Mob mob;
    @Nullable

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        double dx = x - mob.m_20185_();
        double dz = z - mob.m_20189_();
        if (dx * dx + dz * dz > 1.0E-6) {
            float yRot = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
            mob.m_146922_(yRot);
            mob.f_20883_ = yRot;
            mob.f_20885_ = yRot;
        }
        mob.m_6021_(x, y, z);
        return true;
    }

    public boolean m_5624_(Entity target, double speed) {
        return m_26519_(target.m_20185_(), target.m_20186_(), target.m_20189_(), speed);
    }

    public void m_26573_() {
    }

    /** Always false: every move finishes at once. */
    public boolean m_26572_() {
        return false;
    }
}
