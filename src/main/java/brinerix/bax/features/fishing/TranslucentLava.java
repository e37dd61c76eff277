/*
 * Lets lava be drawn as translucent water-textured fluid tinted with a configured colour. At setup
 * it registers, for still and flowing lava, a model using water textures and a tint source that
 * reads the config, and keeps a separate unbaked model with lava textures. setBakedModels turns
 * the baked water model into a TRANSLUCENT-layer copy and stores the vanilla lava model;
 * getCurrentModel then picks between them by the applied state. A tick handler compares config
 * with the applied state and tint and rebuilds chunk geometry when either changes.
 */
package brinerix.bax.features.fishing;

import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

import brinerix.bax.BaxClient;
import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.BaxTickEvent;
import brinerix.bax.module.BaxModule;

@BaxModule("Translucent Lava")
public class TranslucentLava {

    /**
     * Applied state, which can lag the config flag until the next tick brings them together.
     */
    private static boolean currentState = false;
    private static FluidModel.Unbaked waterUnbaked;
    private static FluidModel.Unbaked lavaUnbaked;
    private static FluidModel waterBaked;
    private static FluidModel lavaBaked;

    /**
     * Tint last applied; compared with the config each tick to spot a colour change.
     */
    private static int lastTintColor = 0xFFFFFFFF;

    public static boolean isEnabled() {
        return currentState;
    }

    public static FluidModel.Unbaked getWaterUnbaked() {
        return waterUnbaked;
    }

    public static FluidModel.Unbaked getLavaUnbaked() {
        return lavaUnbaked;
    }

    /**
     * Keeps the water model's materials and tint source but forces the translucent chunk layer so
     * lava blends with what lies behind it.
     */
    public static void setBakedModels(FluidModel water, FluidModel vanilla) {
        waterBaked = new FluidModel(
                ChunkSectionLayer.TRANSLUCENT,
                water.stillMaterial(),
                water.flowingMaterial(),
                water.overlayMaterial(),
                water.tintSource()
        );
        lavaBaked = vanilla;
    }

    public static FluidModel getCurrentModel() {
        return currentState ? waterBaked : lavaBaked;
    }

    public static void update(boolean enabled) {
        // Toggling to the same state does nothing, so no needless block-transparency change or
        // geometry rebuild.
        if (currentState == enabled) return;
        currentState = enabled;
        FluidRenderingRegistry.setBlockTransparency(Blocks.LAVA, enabled);
        reloadWorld();
    }

    public static void registerFluidModel() {
        waterUnbaked = new FluidModel.Unbaked(
                new Material(Identifier.withDefaultNamespace("block/water_still")),
                new Material(Identifier.withDefaultNamespace("block/water_flow")),
                new Material(Identifier.withDefaultNamespace("block/water_overlay")),
                new TintSource()
        );
        // The same water-textured model is registered for both still and flowing lava.
        FluidRenderingRegistry.register(Fluids.LAVA, Fluids.FLOWING_LAVA, waterUnbaked);
        // No overlay material and no tint source.
        lavaUnbaked = new FluidModel.Unbaked(
                new Material(Identifier.withDefaultNamespace("block/lava_still")),
                new Material(Identifier.withDefaultNamespace("block/lava_flow")),
                null,
                null
        );
    }

    private static class TintSource implements BlockTintSource {
        @Override
        public int color(BlockState state) {
            // OR-ing with 0xFF000000 forces full alpha: a config tint of 0x3366CC is returned as
            // 0xFF3366CC.
            return BaxClient.config.fishing.translucentLava.tintColor | 0xFF000000;
        }

        @Override
        public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
            return BaxClient.config.fishing.translucentLava.tintColor | 0xFF000000;
        }
    }

    @HandleEvent
    public void onTick(BaxTickEvent event) {
        boolean desired = BaxClient.config.fishing.translucentLava.enabled;
        int desiredTint = BaxClient.config.fishing.translucentLava.tintColor;
        // Recording the tint before toggling means a simultaneous colour change needs no second
        // rebuild.
        if (desired != currentState) {
            lastTintColor = desiredTint;
            update(desired);
        } else if (currentState && desiredTint != lastTintColor) {
            lastTintColor = desiredTint;
            reloadWorld();
        }
    }

    private static void reloadWorld() {
        Minecraft mc = Minecraft.getInstance();
        // With no world or renderer there is nothing compiled to invalidate; otherwise chunk
        // geometry is rebuilt so the model and tint changes take effect.
        if (mc.levelRenderer != null && mc.level != null) {
            mc.levelRenderer.invalidateCompiledGeometry(mc.level, mc.options, mc.gameRenderer.mainCamera(), mc.getBlockColors());
        }
    }
}
