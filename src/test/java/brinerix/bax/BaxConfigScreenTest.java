package brinerix.bax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import baxapi.BaxApiServer;
import brinerix.bax.config.BaxConfig;
import brinerix.bax.config.SuggestionForm;

class BaxConfigScreenTest {

    private static Minecraft openScreen() throws Exception {
        Minecraft mc = Game.world("player Steve 0 64 0");
        Game.window();
        Game.press(GLFW.GLFW_KEY_RIGHT_SHIFT);
        return mc;
    }

    @Test
    void anOptionEditedOnTheScreenIsKeptAcrossAReload() throws Exception {
        BaxClient.config.fishing.translucentLava.enabled = false;
        Minecraft mc = openScreen();
        Game.click(331, 196);
        Game.press(GLFW.GLFW_KEY_ESCAPE);
        assertNull(mc.screen);
        assertTrue(BaxConfig.load().fishing.translucentLava.enabled);
        BaxClient.config.fishing.translucentLava.enabled = false;
        mc.tick();
    }

    @Test
    void aSuggestionReachesTheApiAndAnEmptyOneIsRefused() throws Exception {
        Path stored = Files.createTempDirectory("api").resolve("suggestions.jsonl");
        HttpServer api = BaxApiServer.start(0, stored);
        System.setProperty("bax.api", "http://localhost:" + api.getAddress().getPort());
        try {
            openScreen();
            Game.click(970, 127);
            Game.click(455, 431);
            Field status = SuggestionForm.class.getDeclaredField("status");
            status.setAccessible(true);
            assertEquals("Write a suggestion first.", status.get(null));
            assertFalse(Files.exists(stored), "nothing sent");

            Game.click(640, 350);
            Game.type("more islands");
            Game.click(455, 431);
            for (int i = 0; i < 100 && !"Sent, thank you!".equals(status.get(null)); i++) Game.frames(1);
            JsonObject received = JsonParser.parseString(Files.readString(stored)).getAsJsonObject();
            assertEquals("more islands", received.get("text").getAsString());
            assertEquals("Steve", received.get("player").getAsString());
            Game.press(GLFW.GLFW_KEY_ESCAPE);
        } finally {
            api.stop(0);
            System.clearProperty("bax.api");
        }
    }
}
