package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's Objective: a titled set of scores.
 */
public class Objective {

    private final Component displayName;

    public Objective(Component displayName) {
        this.displayName = displayName;
    }

    public Component getDisplayName() {
        return displayName;
    }
}
