package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stand-in for Minecraft's BlockAndTintGetter, the level as tinting reads it.
 */
public interface BlockAndTintGetter {

    BlockState getBlockState(BlockPos pos);
}
