package brinerix.bax.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import brinerix.bax.data.Island;

/**
 * Marks a one-argument method that EventBus.register hands to the EventHandler of its event type.
 * The filters are read by EventHandler; empty arrays mean no restriction.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HandleEvent {
    EventPriority priority() default EventPriority.NORMAL;

    boolean onlyOnSkyblock() default false;

    Island[] onlyOnIsland() default {};

    String[] onlyInLocation() default {};

    boolean receiveCancelled() default false;
}
