// Stand-in for Forge's EventBus (not the game): listeners in registration order, found by @SubscribeEvent or added directly.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        for (Listener l : listeners) {
            if (l.owner == target) {
                return; // registered already
            }
        }
        boolean asClass = target instanceof Class<?>;
        Class<?> type = asClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            if (!isSubscriber(type, method)) {
                continue;
            }
            boolean isStatic = Modifier.isStatic(method.getModifiers());
            if (asClass && !isStatic) {
                throw new IllegalArgumentException("Expected @SubscribeEvent method " + method
                        + " to be static because register() was called with a class type. Either make the method static"
                        + " or call register() with an instance of the type.");
            }
            if (!asClass && isStatic) {
                throw new IllegalArgumentException("Expected @SubscribeEvent method " + method
                        + " to NOT be static because register() was called with an instance of the type. Either make the method"
                        + " non-static or call register() with the class type.");
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent annotation, but requires "
                        + params.length + " arguments. Event handler methods must require a single argument.");
            }
            if (!Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent annotation, but takes an argument"
                        + " that is not an Event subtype: " + params[0]);
            }
            try {
                method.setAccessible(true);
            } catch (RuntimeException ignored) {
                // public method of an accessible class: invoke works without it
            }
            Object receiver = asClass ? null : target;
            boolean receiveCanceled = subscribeAnnotation(type, method).receiveCanceled();
            listeners.add(new Listener(target, params[0], receiveCanceled, event -> invoke(method, receiver, event)));
        }
    }

    private static boolean isSubscriber(Class<?> type, Method method) {
        return subscribeAnnotation(type, method) != null;
    }

    private static SubscribeEvent subscribeAnnotation(Class<?> type, Method method) {
        SubscribeEvent a = method.getAnnotation(SubscribeEvent.class);
        if (a != null || Modifier.isStatic(method.getModifiers())) {
            return a;
        }
        // an overriding method in a subclass may drop the annotation of the method it overrides
        for (Class<?> c = type.getSuperclass(); c != null; c = c.getSuperclass()) {
            try {
                a = c.getDeclaredMethod(method.getName(), method.getParameterTypes()).getAnnotation(SubscribeEvent.class);
                if (a != null) {
                    return a;
                }
            } catch (NoSuchMethodException ignored) {
                // keep looking
            }
        }
        return null;
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) {
                throw re;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot call event handler " + method, e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // Forge resolves a consumer's event type from its generic signature and throws when it
        // cannot; here a lambda or method reference gets a null type and is typed by probing in
        // deliver.
        Class<?> type = declaredEventType(consumer);
        listeners.add(new Listener(consumer, type, false, (Consumer<Event>) consumer));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(consumer, eventType, false, (Consumer<Event>) consumer));
    }

    /** The event type of a consumer written as a class; null for lambdas and method references (found by probing). */
    private static Class<?> declaredEventType(Object consumer) {
        for (Class<?> c = consumer.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType pt && pt.getRawType() == Consumer.class
                        && pt.getActualTypeArguments()[0] instanceof Class<?> arg && Event.class.isAssignableFrom(arg)) {
                    return arg;
                }
            }
        }
        return null;
    }

    @Override
    public boolean post(Event event) {
        // Listeners run in the order they were added; Forge orders them by EventPriority first,
        // HIGHEST before LOWEST, and keeps adding order only within one priority.
        for (Listener l : listeners) {
            if (event.isCanceled() && !l.receiveCanceled) {
                continue;
            }
            l.deliver(event);
        }
        return event.isCanceled();
    }

    private static final class Listener {
        final Object owner;
        /** Null for a lambda added with addListener(Consumer): its type is learnt from the first events offered. */
        final Class<?> type;
        final boolean receiveCanceled;
        final Consumer<Event> handler;
        final Map<Class<?>, Boolean> probed = new ConcurrentHashMap<>();

        Listener(Object owner, Class<?> type, boolean receiveCanceled, Consumer<Event> handler) {
            this.owner = owner;
            this.type = type;
            this.receiveCanceled = receiveCanceled;
            this.handler = handler;
        }

        void deliver(Event event) {
            if (type != null) {
                if (type.isInstance(event)) {
                    handler.accept(event);
                }
                return;
            }
            Boolean accepts = probed.get(event.getClass());
            // Unlike Forge, which calls a listener only for events of its resolved type, the first
            // event of each class is handed to an untyped lambda as the probe itself, so a handler
            // that accepts it has already run; a ClassCastException at the lambda's own parameter
            // cast marks that class as refused, and any other one is rethrown and the class marked
            // as accepted.
            if (accepts == null) {
                try {
                    probe(handler, event);
                    probed.put(event.getClass(), Boolean.TRUE);
                } catch (ClassCastException e) {
                    if (!isCastAtEntry(e)) {
                        probed.put(event.getClass(), Boolean.TRUE);
                        throw e;
                    }
                    probed.put(event.getClass(), Boolean.FALSE);
                }
            } else if (accepts) {
                handler.accept(event);
            }
        }

        /** The lambda's own cast of its argument: the first visible frame is this probe call (lambda frames are hidden). */
        private static boolean isCastAtEntry(ClassCastException e) {
            for (StackTraceElement frame : e.getStackTrace()) {
                if (frame.getClassName().contains("$$Lambda")) {
                    continue;
                }
                return frame.getClassName().equals(Listener.class.getName()) && frame.getMethodName().equals("probe");
            }
            return false;
        }

        private static void probe(Consumer<Event> handler, Event event) {
            handler.accept(event);
        }
    }
}
