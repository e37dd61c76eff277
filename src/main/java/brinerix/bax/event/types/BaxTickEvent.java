package brinerix.bax.event.types;

import brinerix.bax.event.BaxEvent;

/**
 * Posted at the end of every client tick.
 */
public class BaxTickEvent extends BaxEvent {
}
