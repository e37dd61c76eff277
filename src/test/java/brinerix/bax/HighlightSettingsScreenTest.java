/*
 * Drives the highlight settings screen with real window input and reads highlight.json after each
 * step, so every edit must be written to disk at once. Entity targets are added by Enter or the
 * Add button, lose a namespace prefix, skip duplicates, refuse blank text, and take their colour
 * override with them when removed. A toggle is saved the same way. All clicks are fixed pixel
 * positions in the 1280×720 window opened by Game.window, so a layout change moves them.
 */
package brinerix.bax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import brinerix.bax.features.highlight.HighlightConfig;

class HighlightSettingsScreenTest {

    private static JsonObject saved() throws Exception {
        // fabric.configDir is the temporary folder set when the test session opens, so the file is
        // the one this run writes.
        Path file = Path.of(System.getProperty("fabric.configDir"), "bax", "highlight.json");
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    private static String entities() throws Exception {
        return saved().get("entityTargets").toString();
    }

    private static void enter(String text) {
        // Focuses the input field, types the text, then submits it with Enter.
        Game.click(600, 409);
        Game.type(text);
        Game.press(GLFW.GLFW_KEY_ENTER);
    }

    @Test
    void everyEditIsSavedToHighlightJsonAtOnce() throws Exception {
        Game.world("player Steve 0 64 0");
        HighlightConfig cfg = HighlightConfig.get();
        cfg.entityTargets.clear();
        cfg.showTracers = true;
        Game.window();
        Game.press(GLFW.GLFW_KEY_H);
        Game.click(640, 299);

        // "Minecraft:Zombie" is saved as "Zombie": the namespace prefix is dropped and the case of
        // the rest is kept.
        enter("Minecraft:Zombie");
        assertEquals("[\"Zombie\"]", entities());
        // A second "Zombie" must not be added; "skeleton" is then typed and added with the button
        // at x 826 instead of Enter, keeping its lower case.
        enter("Zombie");
        Game.click(600, 409);
        Game.type("skeleton");
        Game.click(826, 409);
        assertEquals("[\"Zombie\",\"skeleton\"]", entities(), "duplicate skipped, field cleared, Add adds");
        // Whitespace-only text adds nothing.
        enter("   ");
        assertEquals("[\"Zombie\",\"skeleton\"]", entities(), "empty refused");

        // These three clicks give the skeleton entry a colour override, which the next assertion
        // checks.
        Game.click(452, 511);
        Game.click(713, 480);
        Game.click(1100, 650);
        assertTrue(saved().getAsJsonObject("entityColorOverrides").has("skeleton"));
        // Removing the skeleton row must also delete its colour override from the saved file.
        Game.click(826, 511);
        assertEquals("[\"Zombie\"]", entities());
        assertEquals(0, saved().getAsJsonObject("entityColorOverrides").size(), "the override went with the entry");

        Game.click(623, 185);
        // showTracers was set true above, so a single click must save false.
        assertFalse(saved().get("showTracers").getAsBoolean());
        Game.press(GLFW.GLFW_KEY_ESCAPE);
    }
}
