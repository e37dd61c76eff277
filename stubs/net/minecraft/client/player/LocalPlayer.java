package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's LocalPlayer, the player this client plays.
 */
public class LocalPlayer extends Player {

    public LocalPlayer(String name, Vec3 position) {
        super(name, position);
    }
}
