package net.minecraft.client.renderer.state.level;

/**
 * Stand-in for Minecraft's LevelRenderState, what a frame of the level is drawn from.
 */
public class LevelRenderState {

    public final CameraRenderState cameraRenderState = new CameraRenderState();
}
