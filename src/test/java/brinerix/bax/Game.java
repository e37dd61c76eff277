package brinerix.bax;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * The test run's one game stand-in, started as the launch starts it, and input given to its
 * window through the callbacks GLFW calls for a player's keys and clicks.
 */
final class Game {

    private Game() {}

    static Minecraft mc() {
        return Minecraft.getInstance() != null ? Minecraft.getInstance() : new Minecraft();
    }

    /** Joins a world made of the given world-file lines. */
    static Minecraft world(String... lines) throws IOException {
        Path file = Files.createTempFile("world", ".txt");
        Files.write(file, List.of(lines));
        mc().loadWorld(file);
        return mc();
    }

    /** Opens the window once; skipped where the ImGui natives can't load (Arm). */
    static void window() {
        boolean imgui;
        try {
            Class.forName("imgui.ImGui", true, Game.class.getClassLoader());
            imgui = true;
        } catch (Throwable t) {
            imgui = false;
        }
        assumeTrue(imgui, "ImGui natives can't load here");
        if (mc().window == 0) mc().openWindow(1280, 720);
    }

    /** Runs the game loop, a tick a frame. */
    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            GLFW.glfwPollEvents();
            mc().tick();
            mc().renderFrame(0);
            GLFW.glfwSwapBuffers(mc().window);
        }
    }

    static void press(int key) {
        long w = mc().window;
        var callback = GLFW.glfwSetKeyCallback(w, null);
        GLFW.glfwSetKeyCallback(w, callback);
        callback.invoke(w, key, GLFW.glfwGetKeyScancode(key), GLFW.GLFW_PRESS, 0);
        frames(2);
        callback.invoke(w, key, GLFW.glfwGetKeyScancode(key), GLFW.GLFW_RELEASE, 0);
        frames(2);
    }

    static void type(String text) {
        long w = mc().window;
        var callback = GLFW.glfwSetCharCallback(w, null);
        GLFW.glfwSetCharCallback(w, callback);
        text.codePoints().forEach(c -> callback.invoke(w, c));
        frames(2);
    }

    static void click(double x, double y) {
        long w = mc().window;
        GLFW.glfwSetCursorPos(w, x, y);
        var cursor = GLFW.glfwSetCursorPosCallback(w, null);
        GLFW.glfwSetCursorPosCallback(w, cursor);
        cursor.invoke(w, x, y);
        frames(2);
        var button = GLFW.glfwSetMouseButtonCallback(w, null);
        GLFW.glfwSetMouseButtonCallback(w, button);
        button.invoke(w, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0);
        frames(2);
        button.invoke(w, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0);
        frames(2);
    }
}
