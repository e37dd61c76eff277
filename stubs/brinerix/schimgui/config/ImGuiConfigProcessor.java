package brinerix.schimgui.config;

import imgui.ImGui;
import imgui.flag.ImGuiColorEditFlags;
import imgui.flag.ImGuiTreeNodeFlags;
import imgui.type.ImBoolean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in for schimgui's ImGuiConfigProcessor: draws a config's public fields and writes edits
 * back into them. Nested objects are sections, booleans checkboxes, ints named ...Color ARGB
 * colour edits.
 */
public class ImGuiConfigProcessor {

    private final Object config;

    public ImGuiConfigProcessor(Object config) {
        this.config = config;
    }

    public void render() {
        try {
            render(config);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void render(Object object) throws IllegalAccessException {
        for (Field field : object.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            String label = label(field.getName());
            Object value = field.get(object);
            if (field.getType() == boolean.class) {
                ImBoolean checked = new ImBoolean((Boolean) value);
                if (ImGui.checkbox(label, checked)) field.setBoolean(object, checked.get());
            } else if (field.getType() == int.class && field.getName().endsWith("Color")) {
                int argb = (Integer) value;
                float[] rgba = {(argb >> 16 & 0xFF) / 255f, (argb >> 8 & 0xFF) / 255f, (argb & 0xFF) / 255f, (argb >>> 24) / 255f};
                if (ImGui.colorEdit4(label, rgba, ImGuiColorEditFlags.AlphaBar)) {
                    field.setInt(object, Math.round(rgba[3] * 255) << 24 | Math.round(rgba[0] * 255) << 16
                            | Math.round(rgba[1] * 255) << 8 | Math.round(rgba[2] * 255));
                }
            } else if (value != null && !field.getType().isPrimitive() && field.getType() != String.class) {
                if (ImGui.treeNodeEx(label, ImGuiTreeNodeFlags.DefaultOpen)) {
                    render(value);
                    ImGui.treePop();
                }
            }
        }
    }

    /** "translucentLava" gives "Translucent Lava". */
    private static String label(String name) {
        String spaced = name.replaceAll("([a-z])([A-Z])", "$1 $2");
        return Character.toUpperCase(spaced.charAt(0)) + spaced.substring(1);
    }
}
