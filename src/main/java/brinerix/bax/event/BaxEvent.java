package brinerix.bax.event;

/**
 * Base type of everything posted on the EventBus.
 */
public abstract class BaxEvent {
}
