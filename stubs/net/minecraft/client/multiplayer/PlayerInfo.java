package net.minecraft.client.multiplayer;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's PlayerInfo: one entry of the tab list.
 */
public class PlayerInfo {

    private final Component tabListDisplayName;

    public PlayerInfo(Component tabListDisplayName) {
        this.tabListDisplayName = tabListDisplayName;
    }

    public Component getTabListDisplayName() {
        return tabListDisplayName;
    }
}
