package net.minecraft.client;

/**
 * Stand-in for Minecraft's Options; the rebuild takes it, this stand-in holds no options.
 */
public class Options {
}
