package brinerix.bax.event;

/**
 * Handler order: a lower value runs earlier, so HIGHEST handlers see an event first.
 */
public enum EventPriority {
    HIGHEST(-2),
    HIGH(-1),
    NORMAL(0),
    LOW(1),
    LOWEST(2);

    private final int value;

    EventPriority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
