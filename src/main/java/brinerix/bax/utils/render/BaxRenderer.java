package brinerix.bax.utils.render;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Draws entity boxes and tracers for one frame into BaxGeometryBuffer, relative to the camera.
 */
public class BaxRenderer {

    private final Camera camera;
    private final float tickDelta;

    public BaxRenderer(Camera camera, float tickDelta) {
        this.camera = camera;
        this.tickDelta = tickDelta;
    }

    public Vec3 camPos() {
        return camera.position();
    }

    /**
     * The 12 edges of the entity's box at its interpolated position.
     */
    public void drawEntityESP(Entity entity, int argb, boolean xray, float halfWidth) {
        AABB box = box(entity);
        double[] xs = {box.minX, box.maxX}, ys = {box.minY, box.maxY}, zs = {box.minZ, box.maxZ};
        // Corner i takes x from bit 0, y from bit 1 and z from bit 2; an edge joins two corners
        // that differ in one bit.
        for (int i = 0; i < 8; i++) {
            for (int bit = 1; bit < 8; bit <<= 1) {
                if ((i & bit) != 0) continue;
                int j = i | bit;
                BaxGeometryBuffer.INSTANCE.addLine(xray,
                        (float) xs[i & 1], (float) ys[(i >> 1) & 1], (float) zs[i >> 2],
                        (float) xs[j & 1], (float) ys[(j >> 1) & 1], (float) zs[j >> 2], argb, halfWidth);
            }
        }
    }

    /**
     * A line from just ahead of the player's eyes to the centre of the entity's box.
     */
    public void drawEntityTracer(Entity entity, int argb, boolean xray, float halfWidth) {
        Vec3 from = Minecraft.getInstance().player.getViewVector(tickDelta);
        Vec3 to = box(entity).getCenter();
        BaxGeometryBuffer.INSTANCE.addLine(xray, (float) from.x, (float) from.y, (float) from.z,
                (float) to.x, (float) to.y, (float) to.z, argb, halfWidth);
    }

    private AABB box(Entity entity) {
        Vec3 offset = entity.getPosition(tickDelta).subtract(entity.position()).subtract(camPos());
        return entity.getBoundingBox().move(offset.x, offset.y, offset.z);
    }
}
