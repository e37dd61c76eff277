package brinerix.bax.features.highlight;

import imgui.ImGui;
import imgui.flag.ImGuiCol;
import imgui.flag.ImGuiColorEditFlags;
import imgui.flag.ImGuiCond;
import imgui.flag.ImGuiStyleVar;
import imgui.flag.ImGuiWindowFlags;
import imgui.type.ImBoolean;
import imgui.type.ImString;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

import brinerix.schimgui.screen.ImGuiScreen;

/**
 * Settings screen for the three highlight sections, drawn with ImGui each frame. Every edit is
 * written to HighlightConfig and saved at once, so nothing needs applying on close.
 */
public class HighlightSettingsScreen extends ImGuiScreen {
    /**
     * Tab index 0 = name, 1 = entity, 2 = block. The arrays below and every switch on tab keep
     * this order, and renderTabBar hard-codes 3 tabs.
     */
    private static final String[] TAB_NAMES = {"Name", "Entity", "Block"};
    private static final String[] TAB_PLACEHOLDERS = {
            "Player or entity name..",
            "Entity id..",
            "Block id..",
    };
    private final HighlightConfig cfg;
    /**
     * Each tab keeps its own 128-capacity buffer, so unsubmitted text survives switching tabs.
     */
    private final ImString[] inputs = {
            new ImString(128),
            new ImString(128),
            new ImString(128),
    };
    /**
     * Float RGBA copies of the section colours, filled from the config only in the constructor,
     * because colorEdit4 edits an array in place.
     */
    private final float[][] sectionColors = new float[3][4];
    private int selectedTab = 0;

    public HighlightSettingsScreen() {
        super(Component.literal("Highlight Settings"));
        this.cfg = HighlightConfig.get();
        syncColorsFromConfig();
    }

    private void syncColorsFromConfig() {
        argbToFloats(cfg.nameColor, sectionColors[0]);
        argbToFloats(cfg.entityColor, sectionColors[1]);
        argbToFloats(cfg.blockColor, sectionColors[2]);
    }

    /**
     * Reorders packed ARGB into RGBA floats, e.g. 0x80FF0000 gives {1.0, 0.0, 0.0, 0.502}.
     */
    private static void argbToFloats(int argb, float[] out) {
        out[0] = ((argb >> 16) & 0xFF) / 255f;
        out[1] = ((argb >> 8) & 0xFF) / 255f;
        out[2] = (argb & 0xFF) / 255f;
        out[3] = ((argb >> 24) & 0xFF) / 255f;
    }

    /**
     * Inputs must stay within 0..1. Values truncate, so 0.5 gives 127, and the 0xFF mask would
     * wrap anything above 1 instead of clamping it.
     */
    private static int floatsToArgb(float[] c) {
        int r = (int) (c[0] * 255) & 0xFF;
        int g = (int) (c[1] * 255) & 0xFF;
        int b = (int) (c[2] * 255) & 0xFF;
        int a = (int) (c[3] * 255) & 0xFF;
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    protected void renderImGui() {
        float displayW = ImGui.getIO().getDisplaySizeX();
        float displayH = ImGui.getIO().getDisplaySizeY();
        float windowWidth = displayW * 0.4f;
        float windowHeight = displayH * 0.72f;
        float x = (displayW - windowWidth) / 2.0f;
        float y = (displayH - windowHeight) / 2.0f;

        // Always recentres and resizes every frame, so the window tracks display size along with
        // NoMove and NoResize.
        ImGui.setNextWindowPos(x, y, ImGuiCond.Always);
        ImGui.setNextWindowSize(windowWidth, windowHeight, ImGuiCond.Always);

        ImGui.pushStyleVar(ImGuiStyleVar.WindowPadding, 24.0f, 20.0f);
        ImGui.pushStyleVar(ImGuiStyleVar.WindowRounding, 12.0f);
        ImGui.pushStyleVar(ImGuiStyleVar.FramePadding, 8.0f, 6.0f);
        ImGui.pushStyleVar(ImGuiStyleVar.ItemSpacing, 10.0f, 8.0f);

        int flags = ImGuiWindowFlags.NoTitleBar
                | ImGuiWindowFlags.NoCollapse
                | ImGuiWindowFlags.NoResize
                | ImGuiWindowFlags.NoMove;

        // ImGui requires end() even when begin() returns false, so end() sits outside the if.
        if (ImGui.begin("Highlight Settings", flags)) {

            String title = "Highlight Settings";
            float titleW = ImGui.calcTextSize(title).x;
            ImGui.setCursorPosX((ImGui.getContentRegionAvailX() - titleW) / 2.0f + ImGui.getCursorPosX());
            ImGui.text(title);

            ImGui.spacing();
            ImGui.separator();
            ImGui.spacing();
            ImGui.spacing();

            renderRenderModeToggles();

            ImGui.spacing();
            ImGui.separator();
            ImGui.spacing();
            ImGui.spacing();

            renderTabBar();

            ImGui.spacing();
            ImGui.spacing();

            // Measured before the pushes below so the child fills exactly the remaining height.
            float availH = ImGui.getContentRegionAvailY();
            ImGui.pushStyleVar(ImGuiStyleVar.ChildRounding, 8.0f);
            ImGui.pushStyleVar(ImGuiStyleVar.WindowPadding, 16.0f, 12.0f);
            ImGui.pushStyleColor(ImGuiCol.Border, 0.3f, 0.3f, 0.35f, 0.4f);
            ImGui.beginChild("##tab_content", 0, availH, true);
            renderTabContent(selectedTab);
            ImGui.endChild();
            ImGui.popStyleColor();
            // The pop counts match the two style vars and one colour pushed just above.
            ImGui.popStyleVar(2);
        }
        ImGui.end();
        // Pops the four window style vars only after end(), because the window reads them when it
        // closes.
        ImGui.popStyleVar(4);
    }

    private void renderRenderModeToggles() {
        float availW = ImGui.getContentRegionAvailX();
        float colStart = ImGui.getCursorPosX();

        renderToggleRow(colStart, availW,
                "Tracers", "##toggle_tracers", cfg.showTracers,
                v -> { cfg.showTracers = v; cfg.save(); },
                "Outlines", "##toggle_outlines", cfg.useOutlines,
                v -> { cfg.useOutlines = v; cfg.save(); });

        ImGui.spacing();
        ImGui.spacing();

        ImGui.alignTextToFramePadding();
        ImGui.text("Line Width");
        ImGui.sameLine(0.0f, 12.0f);
        ImGui.setNextItemWidth(ImGui.getContentRegionAvailX());
        // sliderFloat writes through a one-element array. The range is 0.1 to 2.0, shown with one
        // decimal.
        float[] lineWidth = { cfg.lineWidth };
        if (ImGui.sliderFloat("##line_width", lineWidth, 0.1f, 2.0f, "%.1f")) {
            cfg.lineWidth = lineWidth[0];
            cfg.save();
        }
    }

    /**
     * Lays out two label and checkbox pairs. The first checkbox ends 4px before the midpoint, the
     * second label starts 8px after it, and the second checkbox sits flush right. The ImBooleans
     * are rebuilt from the passed values each frame, so the config stays the source of truth.
     */
    private void renderToggleRow(float colStart, float totalW,
                                 String label1, String id1, boolean val1, Consumer<Boolean> set1,
                                 String label2, String id2, boolean val2, Consumer<Boolean> set2) {
        float halfW = totalW / 2.0f;
        float checkboxW = ImGui.getFrameHeight();

        ImGui.alignTextToFramePadding();
        ImGui.text(label1);
        ImGui.sameLine(colStart + halfW - checkboxW - 4.0f);
        ImBoolean b1 = new ImBoolean(val1);
        if (ImGui.checkbox(id1, b1)) {
            set1.accept(b1.get());
        }

        ImGui.sameLine(colStart + halfW + 8.0f);
        ImGui.alignTextToFramePadding();
        ImGui.text(label2);
        ImGui.sameLine(colStart + totalW - checkboxW);
        ImBoolean b2 = new ImBoolean(val2);
        if (ImGui.checkbox(id2, b2)) {
            set2.accept(b2.get());
        }
    }

    private void renderTabBar() {
        float availW = ImGui.getContentRegionAvailX();
        float gap = 8.0f;
        // Three buttons share the width minus two gaps. For example, 500px gives (500 - 16) / 3 =
        // 161.33px each.
        float tabW = (availW - gap * 2) / 3.0f;

        for (int i = 0; i < 3; i++) {
            if (i > 0) ImGui.sameLine(0.0f, gap);

            boolean isSelected = (i == selectedTab);

            float[] c = sectionColors[i];
            if (isSelected) {
                // The selected tab takes its section colour, with alpha rising from normal to
                // hovered to active.
                ImGui.pushStyleColor(ImGuiCol.Button, c[0], c[1], c[2], 0.35f);
                ImGui.pushStyleColor(ImGuiCol.ButtonHovered, c[0], c[1], c[2], 0.45f);
                ImGui.pushStyleColor(ImGuiCol.ButtonActive, c[0], c[1], c[2], 0.55f);
                ImGui.pushStyleColor(ImGuiCol.Text, c[0], c[1], c[2], 1.0f);
            } else {
                ImGui.pushStyleColor(ImGuiCol.Button, 0.15f, 0.15f, 0.18f, 0.6f);
                ImGui.pushStyleColor(ImGuiCol.ButtonHovered, 0.25f, 0.25f, 0.30f, 0.7f);
                ImGui.pushStyleColor(ImGuiCol.ButtonActive, 0.20f, 0.20f, 0.25f, 0.8f);
                ImGui.pushStyleColor(ImGuiCol.Text, 0.7f, 0.7f, 0.75f, 1.0f);
            }

            ImGui.pushStyleVar(ImGuiStyleVar.FrameRounding, 6.0f);
            if (ImGui.button(TAB_NAMES[i] + "##tab_" + i, tabW, 0)) {
                selectedTab = i;
            }
            ImGui.popStyleVar();
            // Balances the four colours and one style var pushed in this iteration.
            ImGui.popStyleColor(4);
        }
    }

    private void renderTabContent(int tab) {
        boolean enabled = getEnabled(tab);
        List<String> entries = getList(tab);
        float[] color = sectionColors[tab];
        ImString inputBuffer = inputs[tab];

        ImGui.alignTextToFramePadding();
        ImGui.text("Enabled");
        ImGui.sameLine(0.0f, 12.0f);
        ImBoolean imEnabled = new ImBoolean(enabled);
        if (ImGui.checkbox("##en_" + tab, imEnabled)) {
            setEnabled(tab, imEnabled.get());
            cfg.save();
        }

        ImGui.sameLine(0.0f, 24.0f);
        ImGui.alignTextToFramePadding();
        ImGui.text("Color");
        ImGui.sameLine(0.0f, 12.0f);
        int cpFlags = ImGuiColorEditFlags.AlphaBar | ImGuiColorEditFlags.NoLabel | ImGuiColorEditFlags.NoInputs;
        // Edits sectionColors[tab] in place, then stores it back into the config as ARGB.
        if (ImGui.colorEdit4("##color_" + tab, color, cpFlags)) {
            setColor(tab, floatsToArgb(color));
            cfg.save();
        }

        ImGui.spacing();
        ImGui.spacing();

        // Reserves the button's text width, frame padding on both sides and 4px of slack.
        float addBtnW = ImGui.calcTextSize("\uf067 Add").x + ImGui.getStyle().getFramePaddingX() * 2 + 4.0f;
        ImGui.setNextItemWidth(ImGui.getContentRegionAvailX() - addBtnW - 8.0f);
        ImGui.inputTextWithHint("##input_" + tab, TAB_PLACEHOLDERS[tab], inputBuffer);
        boolean enterPressed = ImGui.isItemFocused()
                && (ImGui.isKeyPressed(GLFW.GLFW_KEY_ENTER) || ImGui.isKeyPressed(GLFW.GLFW_KEY_KP_ENTER));

        ImGui.sameLine(0.0f, 8.0f);
        ImGui.pushStyleColor(ImGuiCol.Button, 0.18f, 0.42f, 0.25f, 1.0f);
        ImGui.pushStyleColor(ImGuiCol.ButtonHovered, 0.22f, 0.54f, 0.31f, 1.0f);
        ImGui.pushStyleColor(ImGuiCol.ButtonActive, 0.15f, 0.36f, 0.20f, 1.0f);
        boolean addClicked = ImGui.button("\uf067 Add##btn_" + tab);
        ImGui.popStyleColor(3);

        if (enterPressed || addClicked) {
            addEntry(tab, inputBuffer, entries);
        }

        ImGui.spacing();
        ImGui.spacing();

        ImGui.pushStyleVar(ImGuiStyleVar.ChildRounding, 6.0f);
        ImGui.pushStyleColor(ImGuiCol.Border, 0.3f, 0.3f, 0.35f, 0.3f);
        ImGui.beginChild("##entries_" + tab, 0, 0, true);

        if (entries.isEmpty()) {
            ImGui.spacing();
            ImGui.spacing();
            String hint = "No entries yet. Add one above.";
            float textW = ImGui.calcTextSize(hint).x;
            ImGui.setCursorPosX(ImGui.getCursorPosX() + (ImGui.getContentRegionAvailX() - textW) / 2.0f);
            ImGui.textDisabled(hint);
        } else {
            // Removal waits until after the loop so the indexed iteration never sees the list
            // shrink. If several buttons fire, only the last one is removed.
            String toRemove = null;
            for (int i = 0; i < entries.size(); i++) {
                String entry = entries.get(i);

                // Stripes even rows. Cursor Y is window-local and scrolled, so winY + cursorY -
                // scrollY converts it to screen space.
                if (i % 2 == 0) {
                    float cursorY = ImGui.getCursorPosY();
                    float rowH = ImGui.getFrameHeightWithSpacing();
                    float winX = ImGui.getWindowPosX();
                    float winY = ImGui.getWindowPosY();
                    float scrollY = ImGui.getScrollY();
                    ImGui.getWindowDrawList().addRectFilled(
                            winX, winY + cursorY - scrollY - 2.0f,
                            winX + ImGui.getWindowWidth(), winY + cursorY - scrollY + rowH - 2.0f,
                            ImGui.colorConvertFloat4ToU32(0.20f, 0.20f, 0.24f, 0.25f)
                    );
                }

                // Entries without an override show the section colour. Editing one creates an
                // override keyed by the exact entry text.
                Map<String, Integer> overrides = getColorOverrides(tab);
                Integer override = overrides.get(entry);
                float[] entryColor = new float[4];
                if (override != null) {
                    argbToFloats(override, entryColor);
                } else {
                    System.arraycopy(color, 0, entryColor, 0, 4);
                }

                int ecFlags = ImGuiColorEditFlags.AlphaBar | ImGuiColorEditFlags.NoLabel |
                              ImGuiColorEditFlags.NoInputs | ImGuiColorEditFlags.NoTooltip;
                ImGui.alignTextToFramePadding();
                // Ids include the row index, so they shift when an earlier entry is removed.
                if (ImGui.colorEdit4("##ec_" + tab + "_" + i, entryColor, ecFlags)) {
                    int newArgb = floatsToArgb(entryColor);
                    overrides.put(entry, newArgb);
                    cfg.save();
                }

                ImGui.sameLine(0.0f, 8.0f);
                ImGui.alignTextToFramePadding();
                ImGui.text(entry);

                // Places the remove button so its right edge meets the content edge.
                float btnX = ImGui.getContentRegionAvailX() + ImGui.getCursorPosX() - ImGui.getFrameHeight();
                ImGui.sameLine(btnX);
                // Rounding far above the button size makes the button round.
                ImGui.pushStyleVar(ImGuiStyleVar.FrameRounding, 99.0f);
                ImGui.pushStyleColor(ImGuiCol.Button, 0.40f, 0.12f, 0.14f, 0.60f);
                ImGui.pushStyleColor(ImGuiCol.ButtonHovered, 0.85f, 0.20f, 0.22f, 0.80f);
                ImGui.pushStyleColor(ImGuiCol.ButtonActive, 0.65f, 0.15f, 0.17f, 1.00f);
                if (ImGui.smallButton("\uf00d##rm_" + tab + "_" + i)) {
                    toRemove = entry;
                }
                ImGui.popStyleColor(3);
                ImGui.popStyleVar();

                // Separators go only between rows, never after the last one.
                if (i < entries.size() - 1) {
                    ImGui.pushStyleColor(ImGuiCol.Separator, 0.30f, 0.30f, 0.35f, 0.20f);
                    ImGui.separator();
                    ImGui.popStyleColor();
                }
            }
            if (toRemove != null) {
                entries.remove(toRemove);
                // Drops the override too, so re-adding the entry starts with the section colour.
                getColorOverrides(tab).remove(toRemove);
                cfg.save();
            }
        }

        ImGui.endChild();
        ImGui.popStyleColor();
        ImGui.popStyleVar();
    }

    private boolean getEnabled(int tab) {
        return switch (tab) {
            case 0 -> cfg.nameEspEnabled;
            case 1 -> cfg.entityEspEnabled;
            case 2 -> cfg.blockEspEnabled;
            // Out-of-range tabs read as disabled. getList and getColorOverrides fall back to the
            // name section instead, and the setters ignore them.
            default -> false;
        };
    }

    private void setEnabled(int tab, boolean val) {
        switch (tab) {
            case 0 -> cfg.nameEspEnabled = val;
            case 1 -> cfg.entityEspEnabled = val;
            case 2 -> cfg.blockEspEnabled = val;
        }
    }

    private void setColor(int tab, int argb) {
        switch (tab) {
            case 0 -> cfg.nameColor = argb;
            case 1 -> cfg.entityColor = argb;
            case 2 -> cfg.blockColor = argb;
        }
    }

    private List<String> getList(int tab) {
        return switch (tab) {
            case 0 -> cfg.nameTargets;
            case 1 -> cfg.entityTargets;
            case 2 -> cfg.blockTargets;
            default -> cfg.nameTargets;
        };
    }

    /**
     * Trims, then strips a "minecraft:" prefix in any case while keeping the rest unchanged, so
     * "Minecraft:Stone" becomes "Stone". Empty input returns early and keeps the buffer. A
     * case-sensitive duplicate is skipped, but the buffer is still cleared.
     */
    private void addEntry(int section, ImString buffer, List<String> entries) {
        String text = buffer.get().trim();
        if (text.toLowerCase().startsWith("minecraft:"))
            text = text.substring("minecraft:".length());
        if (text.isEmpty()) return;
        if (!entries.contains(text)) {
            entries.add(text);
            cfg.save();
        }
        buffer.set("");
    }

    private Map<String, Integer> getColorOverrides(int tab) {
        return switch (tab) {
            case 0 -> cfg.nameColorOverrides;
            case 1 -> cfg.entityColorOverrides;
            case 2 -> cfg.blockColorOverrides;
            default -> cfg.nameColorOverrides;
        };
    }
}
