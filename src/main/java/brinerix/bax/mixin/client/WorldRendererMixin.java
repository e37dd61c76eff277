/*
 * After LevelRenderer.submitFeatures returns, empties the Bax geometry and text buffers, hands the
 * camera, partial tick and camera render state to BaxFlushDispatcher, then posts a
 * WorldRenderEvent.
 */
package brinerix.bax.mixin.client;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import brinerix.bax.event.EventBus;
import brinerix.bax.event.types.WorldRenderEvent;
import brinerix.bax.utils.render.BaxFlushDispatcher;
import brinerix.bax.utils.render.BaxGeometryBuffer;
import brinerix.bax.utils.render.BaxTextBuffer;

@Mixin(LevelRenderer.class)
public class WorldRendererMixin {

    @Inject(method = "submitFeatures", at = @At("RETURN"))
    private void bax$afterSubmitFeatures(LevelRenderState levelRenderState, SubmitNodeCollector collector, boolean flag, CallbackInfo ci) {
        // Clearing has to come before the event is posted. Reversing the order would wipe whatever
        // listeners queue for this frame.
        BaxGeometryBuffer.INSTANCE.clear();
        BaxTextBuffer.INSTANCE.clear();
        Camera camera = Minecraft.getInstance().gameRenderer.mainCamera();
        float tickDelta = Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(true);
        // The camera state is stored here, each frame, before the event is posted.
        BaxFlushDispatcher.captureCamera(camera, tickDelta, levelRenderState.cameraRenderState);
        EventBus.post(new WorldRenderEvent(camera, tickDelta));
    }
}
