package brinerix.bax.event;

/**
 * An event that a handler can cancel; later handlers skip it unless they receive cancelled events.
 */
public abstract class CancellableBaxEvent extends BaxEvent {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
