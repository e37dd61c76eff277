package net.minecraft.client.color.block;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stand-in for Minecraft's BlockTintSource: the ARGB colour a block's model is tinted with.
 */
public interface BlockTintSource {

    int color(BlockState state);

    int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos);
}
