package net.minecraft.client;

/**
 * Stand-in for Minecraft's DeltaTracker: how far the frame is between two ticks.
 */
public interface DeltaTracker {

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
