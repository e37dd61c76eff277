package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Stand-in for Minecraft's Block, with one state.
 */
public class Block {

    private final BlockState state = new BlockState(this);

    public BlockState defaultBlockState() {
        return state;
    }
}
