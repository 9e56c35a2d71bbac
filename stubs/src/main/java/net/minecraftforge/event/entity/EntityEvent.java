// Stand-in for Forge's EntityEvent (not the game): an event about one entity (the subclasses keep it).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class EntityEvent extends Event {
    public EntityEvent(Entity entity) {
    }
}
