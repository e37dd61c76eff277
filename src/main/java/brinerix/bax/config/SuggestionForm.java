package brinerix.bax.config;

import imgui.ImGui;
import imgui.flag.ImGuiCond;
import imgui.flag.ImGuiWindowFlags;
import imgui.type.ImBoolean;
import imgui.type.ImString;

import java.util.Map;

import net.minecraft.client.Minecraft;

import brinerix.bax.utils.BaxApi;

/**
 * A small ImGui window where the player writes a suggestion and sends it to the Bax API.
 */
public final class SuggestionForm {

    private static final ImString text = new ImString(1024);
    private static final ImBoolean open = new ImBoolean(false);
    private static volatile String status = "";
    /**
     * Set by the API's answer and acted on by render(), so the text is only touched on the render thread.
     */
    private static volatile boolean clearText = false;

    private SuggestionForm() {}

    public static void open() {
        open.set(true);
        status = "";
    }

    /**
     * Draws the form while it is open; closing its window hides it until the next open().
     */
    public static void render() {
        if (!open.get()) return;
        if (clearText) {
            clearText = false;
            text.set("");
        }
        float displayW = ImGui.getIO().getDisplaySizeX();
        float displayH = ImGui.getIO().getDisplaySizeY();
        ImGui.setNextWindowPos(displayW / 2f, displayH / 2f, ImGuiCond.Appearing, 0.5f, 0.5f);
        ImGui.setNextWindowSize(420, 0, ImGuiCond.Appearing);
        if (ImGui.begin("Suggestion", open, ImGuiWindowFlags.NoCollapse)) {
            ImGui.inputTextMultiline("##suggestion", text, ImGui.getContentRegionAvailX(), 120);
            if (ImGui.button("Send")) send();
            ImGui.sameLine();
            ImGui.textWrapped(status);
        }
        ImGui.end();
    }

    /**
     * An empty suggestion is refused without a call; otherwise it goes out with the player's name
     * and the status tells how the API answered.
     */
    private static void send() {
        String suggestion = text.get().trim();
        if (suggestion.isEmpty()) {
            status = "Write a suggestion first.";
            return;
        }
        status = "Sending...";
        BaxApi.post("/suggestion", Map.of("player", Minecraft.getInstance().getUser().getName(), "text", suggestion))
                .whenComplete((answer, error) -> {
                    if (error != null) {
                        status = "Not sent: " + error.getMessage();
                    } else {
                        status = "Sent, thank you!";
                        clearText = true;
                    }
                });
    }
}
