package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's Blocks; other blocks are registered as a world names them.
 */
public final class Blocks {

    public static final Block AIR = byString("air");
    public static final Block LAVA = byString("lava");

    private Blocks() {}

    /** The registered block of that id, registered on first use. */
    public static Block byString(String id) {
        Identifier key = Identifier.parse(id);
        Block block = BuiltInRegistries.BLOCK.getValue(key);
        return block != null ? block : BuiltInRegistries.BLOCK.register(key, new Block());
    }
}
