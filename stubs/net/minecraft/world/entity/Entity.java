package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's Entity: a type, a name, a place and a view direction. Entities here
 * don't move, so every partial tick gives the same position.
 */
public class Entity {

    private final EntityType type;
    private final UUID uuid = UUID.randomUUID();
    private final Component name;
    private final Vec3 position;
    private float yRot;
    private float xRot;

    /** A null name gives the type's name, e.g. "Zombie". */
    public Entity(EntityType type, String name, Vec3 position) {
        this.type = type;
        this.position = position;
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath().replace('_', ' ');
        this.name = Component.literal(name != null ? name : Character.toUpperCase(path.charAt(0)) + path.substring(1));
    }

    public EntityType getType() { return type; }
    public UUID getUUID() { return uuid; }
    public Component getName() { return name; }
    public boolean isAlive() { return true; }
    public Vec3 position() { return position; }

    public Vec3 getPosition(float partialTick) {
        return position;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(position.x), (int) Math.floor(position.y), (int) Math.floor(position.z));
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public AABB getBoundingBox() {
        double half = type.width / 2;
        return new AABB(position.x - half, position.y, position.z - half,
                position.x + half, position.y + type.height, position.z + half);
    }

    public float getEyeHeight() {
        return type.height * 0.85f;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** The unit vector the entity looks along; yaw 0 looks south (+z). */
    public Vec3 getViewVector(float partialTick) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean isCurrentlyGlowing() {
        return false;
    }

    /** RGB of the entity's team, white without one. */
    public int getTeamColor() {
        return 0xFFFFFF;
    }
}
