package brinerix.schimgui.screen;

import imgui.ImGui;
import imgui.gl3.ImGuiImplGl3;
import imgui.glfw.ImGuiImplGlfw;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for schimgui's ImGuiScreen: a Screen that runs one ImGui frame per render on the
 * game's window, drawn with imgui-java's own GLFW and OpenGL 3 backends.
 */
public abstract class ImGuiScreen extends Screen {

    private static ImGuiImplGlfw glfw;
    private static ImGuiImplGl3 gl3;

    protected ImGuiScreen(Component title) {
        super(title);
    }

    @Override
    public void render(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float delta) {
        super.render(extractor, mouseX, mouseY, delta);
        if (glfw == null) {
            ImGui.createContext();
            ImGui.getIO().setIniFilename(null);
            glfw = new ImGuiImplGlfw();
            glfw.init(Minecraft.getInstance().window, true);
            gl3 = new ImGuiImplGl3();
            gl3.init("#version 150");
        }
        gl3.newFrame();
        glfw.newFrame();
        ImGui.newFrame();
        renderImGui();
        ImGui.render();
        gl3.renderDrawData(ImGui.getDrawData());
    }

    protected abstract void renderImGui();
}
