package net.minecraft.world.scores;

/**
 * Stand-in for Minecraft's DisplaySlot.
 */
public enum DisplaySlot {
    LIST,
    SIDEBAR,
    BELOW_NAME
}
