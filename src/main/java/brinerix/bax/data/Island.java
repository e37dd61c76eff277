package brinerix.bax.data;

/**
 * Skyblock islands, named as the tab list's "Area: " entry shows them.
 */
public enum Island {
    PRIVATE_ISLAND("Private Island"),
    GARDEN("Garden"),
    HUB("Hub"),
    THE_BARN("The Farming Islands"),
    THE_PARK("The Park"),
    GOLD_MINE("Gold Mine"),
    DEEP_CAVERNS("Deep Caverns"),
    DWARVEN_MINES("Dwarven Mines"),
    CRYSTAL_HOLLOWS("Crystal Hollows"),
    SPIDERS_DEN("Spider's Den"),
    THE_END("The End"),
    CRIMSON_ISLE("Crimson Isle"),
    KUUDRA("Kuudra"),
    DUNGEON_HUB("Dungeon Hub"),
    DUNGEON("Catacombs"),
    BACKWATER_BAYOU("Backwater Bayou"),
    RIFT("The Rift"),
    JERRYS_WORKSHOP("Jerry's Workshop");

    private final String areaName;

    Island(String areaName) {
        this.areaName = areaName;
    }

    /**
     * The island whose area name equals the given text, or null for an unknown area.
     */
    public static Island byAreaName(String name) {
        for (Island island : values()) {
            if (island.areaName.equals(name)) return island;
        }
        return null;
    }
}
