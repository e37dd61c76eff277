/*
 * Runs BaxFlushDispatcher.flush with this surface at the start of every GpuSurface.present() call,
 * before the frame is shown. Only the first three firings are logged, and any Throwable from the
 * flush is logged and swallowed, so present() still runs.
 */
package brinerix.bax.mixin.client;

import com.mojang.blaze3d.systems.GpuSurface;

import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import brinerix.bax.utils.render.BaxFlushDispatcher;

/**
 * Mixin auf GpuSurface.present(): ruft BaxFlushDispatcher.flush auf, BEVOR
 * present() ausgefuehrt wird.
 */
@Mixin(GpuSurface.class)
public class BaxGpuSurfaceMixin {

    private static int presentLogCount = 0;

    @Inject(method = "present", at = @At("HEAD"))
    private void bax$flush(CallbackInfo ci) {
        // Once the count reaches three it stops rising, so logging stops for good.
        if (presentLogCount < 3) {
            presentLogCount++;
            LoggerFactory.getLogger("Bax").info("[Bax] present() mixin fired #{}", presentLogCount);
        }
        try {
            BaxFlushDispatcher.flush((GpuSurface) (Object) this);
        } catch (Throwable t) {
            LoggerFactory.getLogger("Bax").error("[Bax] flush error", t);
        }
    }
}
