package net.minecraft.client.gui;

/**
 * Stand-in for Minecraft's GuiGraphicsExtractor, handed to screens each frame; screens here draw
 * with ImGui, so it carries nothing.
 */
public class GuiGraphicsExtractor {
}
