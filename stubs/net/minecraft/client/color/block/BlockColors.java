package net.minecraft.client.color.block;

/**
 * Stand-in for Minecraft's BlockColors; the rebuild takes it, this stand-in holds no colours.
 */
public class BlockColors {
}
