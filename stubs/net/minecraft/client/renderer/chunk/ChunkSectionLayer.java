package net.minecraft.client.renderer.chunk;

/**
 * Stand-in for Minecraft's ChunkSectionLayer, the layers chunk geometry is drawn on.
 */
public enum ChunkSectionLayer {
    SOLID,
    CUTOUT,
    TRANSLUCENT
}
