// Stand-in for Forge's IEventBus (not the game): register handlers, add listeners, post events.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** An instance: its public non-static @SubscribeEvent methods; a Class: its public static ones. */
    void register(Object target);

    /** The event type is found from the consumer (see the stand-in's EventBus). */
    <T extends Event> void addListener(Consumer<T> consumer);

    /** Plain typed form: the listener gets every posted event that is an instance of eventType. */
    <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer);

    /** Returns true when the event was cancelled. */
    boolean post(Event event);
}
