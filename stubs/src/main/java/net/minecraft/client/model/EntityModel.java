// Stand-in for Minecraft's EntityModel (not the game): base of entity models; nothing is rendered.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    protected EntityModel() {
    }
}
