/*
 * Dispatches one event type to annotated handler methods registered by reflection, filtering each
 * by cancellation, Skyblock status, island and location before invoking it. Registration appends
 * an entry and marks the list unsorted; the next post sorts by priority, takes one snapshot of the
 * Hypixel state, then walks the handlers in order. A failing handler does not stop dispatch: the
 * first three failures per post are logged with the owning module name and later ones are only
 * counted.
 */
package brinerix.bax.event;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

import brinerix.bax.Bax;
import brinerix.bax.data.HypixelData;
import brinerix.bax.data.Island;
import brinerix.bax.data.Location;
import brinerix.bax.module.BaxModule;

public class EventHandler<T extends BaxEvent> {

    /**
     * Copy-on-write lets register run while post is iterating; a running loop keeps seeing the
     * list as it was when the loop started.
     */
    private final CopyOnWriteArrayList<HandlerEntry> handlers = new CopyOnWriteArrayList<>();
    private volatile boolean sorted = false;

    public void register(Object instance, Method method, HandleEvent annotation) {
        method.setAccessible(true);
        handlers.add(new HandlerEntry(instance, method,
                annotation.priority(),
                annotation.onlyOnSkyblock(),
                annotation.onlyOnIsland(),
                annotation.onlyInLocation(),
                annotation.receiveCancelled()));
        // Any registration forces a re-sort on the next post.
        sorted = false;
    }

    public void post(T event) {
        if (!sorted) {
            // Ascending by priority value, so lower values run first; the list sort is stable, so
            // handlers with equal priority keep their registration order.
            handlers.sort(Comparator.comparingInt(h -> h.priority.getValue()));
            sorted = true;
        }

        // Read once per post, so every handler in this dispatch is filtered against the same
        // state.
        boolean isSkyblock = HypixelData.isOnSkyblock();
        Island currentIsland = HypixelData.getCurrentIsland();
        Location currentLocation = HypixelData.getCurrentLocation();

        int errorCount = 0;
        for (HandlerEntry entry : handlers) {
            // Checked per entry, so a handler that cancels the event hides it from every later
            // handler that does not set receiveCancelled.
            if (event instanceof CancellableBaxEvent ce && ce.isCancelled() && !entry.receiveCancelled) continue;
            if (entry.onlyOnSkyblock && !isSkyblock) continue;
            // An empty island list means no island restriction; otherwise the current island must
            // equal one of the listed ones.
            if (entry.onlyOnIsland.length > 0) {
                boolean match = false;
                for (Island island : entry.onlyOnIsland) {
                    if (island == currentIsland) { match = true; break; }
                }
                if (!match) continue;
            }
            if (entry.onlyInLocation.length > 0) {
                // With a location filter set and no known location the handler is skipped.
                if (currentLocation == null) continue;
                boolean match = false;
                String locName = currentLocation.getDisplayName();
                for (String loc : entry.onlyInLocation) {
                    // Exact, case-sensitive match against the location's display name.
                    if (loc.equals(locName)) { match = true; break; }
                }
                if (!match) continue;
            }
            try {
                entry.method.invoke(entry.instance, event);
            } catch (Exception e) {
                // Counted per post: with five failures, three are logged in full and the summary
                // below reports "+2 more".
                if (++errorCount <= 3) {
                    String className = entry.instance.getClass().getSimpleName();
                    BaxModule annotation = entry.instance.getClass().getAnnotation(BaxModule.class);
                    String moduleName = (annotation != null && !annotation.value().isEmpty()) ? annotation.value() : className;
                    // Method.invoke wraps a handler's own exception, so its cause is logged when
                    // present.
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    Bax.LOGGER.error("[{}] handler fail: {}.{}({}) -- {}",
                        moduleName, className, entry.method.getName(), event.getClass().getSimpleName(),
                        cause.getMessage(), cause);
                }
            }
        }
        if (errorCount > 3) {
            Bax.LOGGER.error("+{} more handler errors for {}", errorCount - 3, event.getClass().getSimpleName());
        }
    }

    public boolean hasHandlers() {
        return !handlers.isEmpty();
    }

    /**
     * Immutable snapshot of one handler method and the annotation options it was registered with.
     */
    private static class HandlerEntry {
        final Object instance;
        final Method method;
        final EventPriority priority;
        final boolean onlyOnSkyblock;
        final Island[] onlyOnIsland;
        final String[] onlyInLocation;
        final boolean receiveCancelled;

        HandlerEntry(Object instance, Method method, EventPriority priority, boolean onlyOnSkyblock, Island[] onlyOnIsland, String[] onlyInLocation, boolean receiveCancelled) {
            this.instance = instance;
            this.method = method;
            this.priority = priority;
            this.onlyOnSkyblock = onlyOnSkyblock;
            this.onlyOnIsland = onlyOnIsland;
            this.onlyInLocation = onlyInLocation;
            this.receiveCancelled = receiveCancelled;
        }
    }
}
