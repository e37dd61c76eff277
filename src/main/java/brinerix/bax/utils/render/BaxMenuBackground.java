package brinerix.bax.utils.render;

import imgui.ImGui;

/**
 * The backdrop of the Bax menus: a dark vertical gradient over the whole display, drawn behind
 * every ImGui window.
 */
public final class BaxMenuBackground {

    private BaxMenuBackground() {}

    public static void render() {
        float w = ImGui.getIO().getDisplaySizeX();
        float h = ImGui.getIO().getDisplaySizeY();
        int top = ImGui.colorConvertFloat4ToU32(0.04f, 0.05f, 0.09f, 0.80f);
        int bottom = ImGui.colorConvertFloat4ToU32(0.10f, 0.06f, 0.16f, 0.92f);
        ImGui.getBackgroundDrawList().addRectFilledMultiColor(0, 0, w, h, top, top, bottom, bottom);
    }
}
