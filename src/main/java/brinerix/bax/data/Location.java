package brinerix.bax.data;

/**
 * A place within an island, as the sidebar's ⏣ line names it.
 */
public final class Location {

    private final String displayName;

    public Location(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
