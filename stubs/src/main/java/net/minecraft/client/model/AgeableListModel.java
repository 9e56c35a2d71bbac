// Stand-in for Minecraft's AgeableListModel (not the game): a model with baby and adult forms; nothing is rendered.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class AgeableListModel<E extends Entity> extends EntityModel<E> {
    protected AgeableListModel() {
    }
}
