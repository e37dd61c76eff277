/*
 * Checks the launch itself: Minecraft comes from the Knot class loader and the mod's config
 * exists. One tick and one frame each reach a registered handler once, a line added during the
 * frame arrives on the surface at world coordinates, and pressing H opens the highlight settings
 * screen on the next tick.
 */
package brinerix.bax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.loader.impl.launch.Knot;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import brinerix.bax.event.EventBus;
import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.BaxTickEvent;
import brinerix.bax.event.types.WorldRenderEvent;
import brinerix.bax.features.highlight.HighlightSettingsScreen;
import brinerix.bax.utils.render.BaxGeometryBuffer;

class StartTest {

    int ticks;
    int frames;

    @HandleEvent
    void onTick(BaxTickEvent event) { ticks++; }

    @HandleEvent
    void onFrame(WorldRenderEvent event) {
        frames++;
        // A line from x 0 to x 1 given relative to the camera; the assertion below expects it
        // moved by the camera position, to x 3 and 4 for the player at x 3, with y 0 landing at
        // 65.53.
        BaxGeometryBuffer.INSTANCE.addLine(true, 0, 0, 0, 1, 0, 0, 0xFF123456, 0.5f);
    }

    @Test
    void theLaunchLoadsTheModAndItsMixinsTicksAndKeysReachIt() throws Exception {
        Minecraft mc = Game.world("player Steve 3 64 5");
        // The session listener installed Knot's loader, so Minecraft being loaded by it shows the
        // game runs on the launch's classes.
        assertEquals(Knot.init(), Minecraft.class.getClassLoader());
        assertNotNull(BaxClient.config);

        EventBus.register(this);
        mc.tick();
        mc.renderFrame(0);
        // ticks and frames belong to this instance only, so 1 each means each event was posted
        // exactly once.
        assertEquals(1, ticks);
        assertEquals(1, frames);
        // The line reached the surface through the flush before present, placed at the camera.
        assertTrue(mc.surface.presented().stream().anyMatch(d -> d.color() == 0xFF123456 && !d.depthTest()
                && d.points()[0] == 3f && d.points()[3] == 4f && Math.abs(d.points()[1] - 65.53f) < 1e-4), "flushed line");

        KeyMapping.click(GLFW.GLFW_KEY_H);
        // The click only queues the key; the screen opens when the tick handles it.
        mc.tick();
        assertInstanceOf(HighlightSettingsScreen.class, mc.screen);
        // Clears the screen so later tests do not start with it open.
        mc.setScreen(null);
    }
}
