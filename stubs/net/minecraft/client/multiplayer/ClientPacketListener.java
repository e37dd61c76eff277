package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.List;

/**
 * Stand-in for Minecraft's connection to a server: the tab list it sent.
 */
public class ClientPacketListener {

    private final List<PlayerInfo> onlinePlayers;

    public ClientPacketListener(List<PlayerInfo> onlinePlayers) {
        this.onlinePlayers = onlinePlayers;
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        return onlinePlayers;
    }
}
