package brinerix.bax.event;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes each posted event to the EventHandler of its exact class.
 */
public final class EventBus {

    private static final Map<Class<?>, EventHandler<BaxEvent>> HANDLERS = new ConcurrentHashMap<>();

    private EventBus() {}

    /**
     * Hands every @HandleEvent method of the object that takes one BaxEvent to that event's handler.
     */
    public static void register(Object instance) {
        for (Method method : instance.getClass().getDeclaredMethods()) {
            HandleEvent annotation = method.getAnnotation(HandleEvent.class);
            if (annotation == null || method.getParameterCount() != 1) continue;
            Class<?> type = method.getParameterTypes()[0];
            if (!BaxEvent.class.isAssignableFrom(type)) continue;
            HANDLERS.computeIfAbsent(type, t -> new EventHandler<>()).register(instance, method, annotation);
        }
    }

    public static <T extends BaxEvent> T post(T event) {
        EventHandler<BaxEvent> handler = HANDLERS.get(event.getClass());
        if (handler != null) handler.post(event);
        return event;
    }
}
