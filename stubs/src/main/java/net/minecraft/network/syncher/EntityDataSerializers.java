// Stand-in for Minecraft's EntityDataSerializers (not the game): the serializer kinds the mod and stand-in use.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    /** STRING */
    public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>() {
    };
}
