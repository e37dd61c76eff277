package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's PlayerScoreEntry; a sidebar line is its owner's name.
 */
public record PlayerScoreEntry(String owner, int value) {

    public Component ownerName() {
        return Component.literal(owner);
    }
}
