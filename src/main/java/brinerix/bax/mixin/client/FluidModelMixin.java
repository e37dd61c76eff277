package brinerix.bax.mixin.client;

import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.block.FluidStateModelSet;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import brinerix.bax.features.fishing.TranslucentLava;

/**
 * Bakes TranslucentLava's two lava models with the game's fluid models, and answers lava's model
 * lookups with the one TranslucentLava currently wants.
 */
@Mixin(FluidStateModelSet.class)
public class FluidModelMixin {

    @Inject(method = "bake", at = @At("RETURN"))
    private void bax$bakeLavaModels(CallbackInfo ci) {
        // Null until registerFluidModel() has run.
        if (TranslucentLava.getWaterUnbaked() == null) return;
        TranslucentLava.setBakedModels(
                TranslucentLava.getWaterUnbaked().bake(ChunkSectionLayer.TRANSLUCENT),
                TranslucentLava.getLavaUnbaked().bake(ChunkSectionLayer.SOLID));
    }

    @Inject(method = "get", at = @At("HEAD"), cancellable = true)
    private void bax$lavaModel(Fluid fluid, CallbackInfoReturnable<FluidModel> cir) {
        FluidModel model = TranslucentLava.getCurrentModel();
        if (model != null && (fluid == Fluids.LAVA || fluid == Fluids.FLOWING_LAVA)) cir.setReturnValue(model);
    }
}
