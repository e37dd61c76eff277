/*
 * Shows the mod's settings as a centred, fixed ImGui window over a custom menu backdrop, with the
 * form drawn by an ImGuiConfigProcessor built from the same BaxConfig and a right-aligned button
 * that opens SuggestionForm. Each frame sizes and places the window from the display size, pushes
 * style variables around it and pops them after the window ends. SuggestionForm.render runs after
 * that window, every frame.
 */
package brinerix.bax.config;

import imgui.ImGui;
import imgui.flag.ImGuiCond;
import imgui.flag.ImGuiStyleVar;
import imgui.flag.ImGuiWindowFlags;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import brinerix.bax.utils.render.BaxMenuBackground;
import brinerix.schimgui.config.ImGuiConfigProcessor;
import brinerix.schimgui.screen.ImGuiScreen;

public class BaxConfigScreen extends ImGuiScreen {

    private final BaxConfig config;
    private final ImGuiConfigProcessor processor;

    public BaxConfigScreen(BaxConfig config) {
        super(Component.literal("Bax"));
        this.config = config;
        this.processor = new ImGuiConfigProcessor(config);
    }

    /**
     * Edits apply at once; they are written to config.json when the screen closes.
     */
    @Override
    public void removed() {
        config.save();
    }

    /**
     * Left empty so no vanilla screen background is drawn under the ImGui layer; BaxMenuBackground
     * supplies the backdrop instead.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float delta) {
    }

    @Override
    protected void renderImGui() {
        BaxMenuBackground.render();

        float displayW = ImGui.getIO().getDisplaySizeX();
        float displayH = ImGui.getIO().getDisplaySizeY();
        // Size follows the display every frame: a 1920x1080 display gives a 1152 by 777.6 window.
        float windowWidth = displayW * 0.6f;
        float windowHeight = displayH * 0.72f;

        // Centring: with the numbers above, x = (1920 - 1152) / 2 = 384 and y = (1080 - 777.6) / 2
        // = 151.2.
        float x = (displayW - windowWidth) / 2f;
        float y = (displayH - windowHeight) / 2f;

        // ImGuiCond.Always reapplies position and size each frame, which together with NoMove and
        // NoResize keeps the window pinned.
        ImGui.setNextWindowPos(x, y, ImGuiCond.Always);
        ImGui.setNextWindowSize(windowWidth, windowHeight, ImGuiCond.Always);

        // Two style variables are pushed here and must match the popStyleVar(2) after end, or the
        // ImGui style stack goes out of balance.
        ImGui.pushStyleVar(ImGuiStyleVar.WindowPadding, 24f, 20f);
        ImGui.pushStyleVar(ImGuiStyleVar.WindowRounding, 12f);

        int flags = ImGuiWindowFlags.NoTitleBar
                  | ImGuiWindowFlags.NoScrollbar
                  | ImGuiWindowFlags.NoScrollWithMouse
                  | ImGuiWindowFlags.NoCollapse
                  | ImGuiWindowFlags.NoMove
                  | ImGuiWindowFlags.NoResize;

        if (ImGui.begin("Bax", flags)) {
            ImGui.text("Bax");

            // Width of a small button is its label width plus horizontal frame padding on both
            // sides, so the button ends flush with the right edge.
            float btnW = ImGui.calcTextSize("Suggest").x + ImGui.getStyle().getFramePaddingX() * 2f;
            ImGui.sameLine(ImGui.getContentRegionAvailX() + ImGui.getCursorPosX() - btnW);
            ImGui.pushStyleVar(ImGuiStyleVar.FrameRounding, 6f);
            if (ImGui.smallButton("Suggest")) SuggestionForm.open();
            ImGui.popStyleVar();

            ImGui.spacing();
            ImGui.separator();
            ImGui.spacing();
            ImGui.spacing();
            processor.render();
        }
        // end is called even when begin returns false, as ImGui requires for every begin.
        ImGui.end();
        ImGui.popStyleVar(2);

        SuggestionForm.render();
    }
}
