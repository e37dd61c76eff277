package brinerix.bax.event.types;

import net.minecraft.client.Camera;

import brinerix.bax.event.BaxEvent;
import brinerix.bax.utils.render.BaxRenderer;

/**
 * Posted once per frame after the level's features are submitted; listeners draw through the
 * renderer into this frame's buffers.
 */
public class WorldRenderEvent extends BaxEvent {

    private final BaxRenderer renderer;
    private final float tickDelta;

    public WorldRenderEvent(Camera camera, float tickDelta) {
        this.renderer = new BaxRenderer(camera, tickDelta);
        this.tickDelta = tickDelta;
    }

    public BaxRenderer getRenderer() {
        return renderer;
    }

    public float getTickDelta() {
        return tickDelta;
    }
}
