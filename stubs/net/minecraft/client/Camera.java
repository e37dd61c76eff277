package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's Camera, placed at the eyes of the entity it follows.
 */
public class Camera {

    private Vec3 position = Vec3.ZERO;

    public void setup(Entity entity, float partialTick) {
        position = entity.getPosition(partialTick).add(0, entity.getEyeHeight(), 0);
    }

    public Vec3 position() {
        return position;
    }
}
