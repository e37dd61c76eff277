/*
 * Counts geometry rebuilds and prints the lava fluid model each one would use. Its tint comes from
 * the first lava block found, or from the world-free colour when none is placed. Each frame only
 * glowing entities' outlines go to the surface, which needs a loaded level.
 */
package net.minecraft.client.renderer;

import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

/**
 * Stand-in for Minecraft's LevelRenderer. It draws no world: each frame it hands the outlines of
 * glowing entities to the GpuSurface, and each geometry rebuild prints the lava model it would
 * build chunks with.
 */
public class LevelRenderer {

    private int rebuilds;

    public void submitFeatures(LevelRenderState state, SubmitNodeCollector collector, boolean flag) {
        Minecraft mc = Minecraft.getInstance();
        for (Entity entity : mc.level.entitiesForRendering()) {
            if (entity.isCurrentlyGlowing()) mc.surface.drawOutline(entity.getName().getString(), entity.getTeamColor());
        }
    }

    public void invalidateCompiledGeometry(ClientLevel level, Options options, Camera camera, BlockColors blockColors) {
        rebuilds++;
        FluidModel lava = Minecraft.getInstance().fluidModels.get(Fluids.LAVA);
        BlockState state = Blocks.LAVA.defaultBlockState();
        BlockPos at = level.find(state);
        String tint = "none";
        if (lava.tintSource() != null) {
            int argb = at != null ? lava.tintSource().colorInWorld(state, level, at) : lava.tintSource().color(state);
            tint = String.format("#%08X", argb);
        }
        System.out.printf("[renderer] geometry rebuild #%d: lava layer=%s still=%s flowing=%s overlay=%s tint=%s transparent=%s%n",
                rebuilds, lava.layer(), lava.stillMaterial().texture(), lava.flowingMaterial().texture(),
                lava.overlayMaterial() == null ? "none" : lava.overlayMaterial().texture(), tint,
                FluidRenderingRegistry.isBlockTransparent(Blocks.LAVA));
    }

    public int rebuilds() {
        return rebuilds;
    }
}
