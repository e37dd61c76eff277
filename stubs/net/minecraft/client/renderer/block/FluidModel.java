package net.minecraft.client.renderer.block;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.resources.model.sprite.Material;

/**
 * Stand-in for Minecraft's baked fluid model: its layer, textures and tint.
 */
public record FluidModel(ChunkSectionLayer layer, Material stillMaterial, Material flowingMaterial,
                         Material overlayMaterial, BlockTintSource tintSource) {

    public record Unbaked(Material stillMaterial, Material flowingMaterial, Material overlayMaterial,
                          BlockTintSource tintSource) {

        public FluidModel bake(ChunkSectionLayer layer) {
            return new FluidModel(layer, stillMaterial, flowingMaterial, overlayMaterial, tintSource);
        }
    }
}
