/*
 * Extends Entity directly, unlike Minecraft's Player, which is a LivingEntity.
 */
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's Player.
 */
public class Player extends Entity {

    public Player(String name, Vec3 position) {
        super(EntityType.PLAYER, name, position);
    }
}
