package brinerix.bax.data;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;
import net.minecraft.world.scores.Scoreboard;

import brinerix.bax.utils.StringUtils;

/**
 * Where the player is, read from what the client shows: Skyblock when the sidebar's title reads
 * SKYBLOCK, the location from the sidebar line starting with ⏣, and the island from the tab
 * list's "Area: " entry. Refreshed once per client tick.
 */
public final class HypixelData {

    private static final String LOCATION_PREFIX = "⏣";
    private static final String AREA_PREFIX = "Area: ";

    private static volatile boolean onSkyblock;
    private static volatile Island currentIsland;
    private static volatile Location currentLocation;

    private HypixelData() {}

    public static boolean isOnSkyblock() {
        return onSkyblock;
    }

    public static Island getCurrentIsland() {
        return currentIsland;
    }

    public static Location getCurrentLocation() {
        return currentLocation;
    }

    public static void update() {
        Minecraft mc = Minecraft.getInstance();
        boolean skyblock = false;
        Location location = null;
        Island island = null;
        if (mc.level != null) {
            Scoreboard scoreboard = mc.level.getScoreboard();
            Objective sidebar = scoreboard.getDisplayObjective(DisplaySlot.SIDEBAR);
            if (sidebar != null) {
                skyblock = plain(sidebar.getDisplayName()).contains("SKYBLOCK");
                for (PlayerScoreEntry entry : scoreboard.listPlayerScores(sidebar)) {
                    String line = plain(entry.ownerName());
                    if (line.startsWith(LOCATION_PREFIX)) location = new Location(line.substring(LOCATION_PREFIX.length()).trim());
                }
            }
        }
        ClientPacketListener connection = mc.getConnection();
        if (connection != null) {
            for (PlayerInfo info : connection.getOnlinePlayers()) {
                if (info.getTabListDisplayName() == null) continue;
                String text = plain(info.getTabListDisplayName());
                if (text.startsWith(AREA_PREFIX)) island = Island.byAreaName(text.substring(AREA_PREFIX.length()).trim());
            }
        }
        onSkyblock = skyblock;
        currentLocation = location;
        currentIsland = island;
    }

    private static String plain(Component component) {
        return StringUtils.noColorCodes(component.getString()).trim();
    }
}
