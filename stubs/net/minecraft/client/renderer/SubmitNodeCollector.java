package net.minecraft.client.renderer;

/**
 * Stand-in for Minecraft's SubmitNodeCollector; the stand-in renderer takes its draws on the
 * GpuSurface instead, so it carries nothing.
 */
public class SubmitNodeCollector {
}
