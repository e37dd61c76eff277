package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's ArmorStand; servers name them to label mobs.
 */
public class ArmorStand extends Entity {

    public ArmorStand(String name, Vec3 position) {
        super(EntityType.ARMOR_STAND, name, position);
    }
}
