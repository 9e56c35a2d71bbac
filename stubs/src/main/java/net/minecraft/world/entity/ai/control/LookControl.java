// Stand-in for Minecraft's LookControl (not the game): turns the mob's head and body toward what it looks at, at once.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void m_24960_(Entity target, float maxYRotChange, float maxXRotChange) {
        setLookAt(target.m_20185_(), target.m_146892_().f_82480_, target.m_20189_());
    }

    public void setLookAt(double x, double y, double z) {
        double dx = x - mob.m_20185_();
        double dy = y - mob.m_146892_().f_82480_;
        double dz = z - mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal > 1.0E-6) {
            mob.f_20885_ = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        }
        mob.m_146926_((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
    }
}
