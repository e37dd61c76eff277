package brinerix.bax.utils.render;

import com.mojang.blaze3d.systems.GpuSurface;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.Vec3;

/**
 * Draws this frame's buffered geometry and labels onto the surface before it is presented,
 * placed with the camera captured when the frame's features were submitted.
 */
public final class BaxFlushDispatcher {

    private static CameraRenderState cameraState;

    private BaxFlushDispatcher() {}

    public static void captureCamera(Camera camera, float tickDelta, CameraRenderState state) {
        cameraState = state;
    }

    /**
     * Xray entries are drawn without depth test, the others with it.
     */
    public static void flush(GpuSurface surface) {
        if (cameraState == null) return;
        Vec3 cam = cameraState.pos;
        for (BaxGeometryBuffer.Quad quad : BaxGeometryBuffer.INSTANCE.quads) {
            surface.drawQuad(!quad.xray(), toWorld(quad.corners(), cam), quad.colors());
        }
        for (BaxGeometryBuffer.Line line : BaxGeometryBuffer.INSTANCE.lines) {
            surface.drawLine(!line.xray(), toWorld(line.ends(), cam), line.color(), line.halfWidth() * 2f);
        }
        for (BaxTextBuffer.Label label : BaxTextBuffer.INSTANCE.labels) {
            surface.drawText(!label.xray(), label.text(),
                    toWorld(new float[]{label.x(), label.y(), label.z()}, cam), label.color());
        }
    }

    private static float[] toWorld(float[] relative, Vec3 cam) {
        float[] world = new float[relative.length];
        for (int i = 0; i < relative.length; i += 3) {
            world[i] = (float) (relative[i] + cam.x);
            world[i + 1] = (float) (relative[i + 1] + cam.y);
            world[i + 2] = (float) (relative[i + 2] + cam.z);
        }
        return world;
    }
}
