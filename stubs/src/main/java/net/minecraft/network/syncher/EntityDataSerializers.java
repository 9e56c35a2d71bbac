// Stand-in for Minecraft's EntityDataSerializers (not the game): the serializer kinds the mod and stand-in use.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    private EntityDataSerializers() {
    }

    /** STRING */
    public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>() {
    };
    /** INT */
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {
    };
    /** BOOLEAN */
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {
    };
}
