package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for blaze3d's GpuSurface, the renderer: it draws nothing, keeps what each frame was
 * handed, and prints a frame when it differs from the one presented before.
 */
public class GpuSurface {

    /** One draw: world-space points (x, y, z each), ARGB colour (RGB for outlines), line width. */
    public record Draw(String kind, boolean depthTest, float[] points, int color, float width, String text) {}

    private List<Draw> frame = new ArrayList<>();
    private List<Draw> presented = List.of();
    private String lastSummary = "";

    public void drawQuad(boolean depthTest, float[] corners, int[] colors) {
        frame.add(new Draw("quad", depthTest, corners, colors[0], 0, null));
    }

    public void drawLine(boolean depthTest, float[] ends, int color, float width) {
        frame.add(new Draw("line", depthTest, ends, color, width, null));
    }

    public void drawText(boolean depthTest, String text, float[] at, int color) {
        frame.add(new Draw("text", depthTest, at, color, 0, text));
    }

    public void drawOutline(String entityName, int rgb) {
        frame.add(new Draw("outline", true, new float[0], rgb, 0, entityName));
    }

    public void beginFrame() {
        frame = new ArrayList<>();
    }

    public void present() {
        presented = frame;
        Map<String, Integer> counts = new TreeMap<>();
        for (Draw draw : frame) {
            String key = draw.kind() + (draw.text() != null ? " '" + draw.text() + "'" : "")
                    + String.format(" #%08X", draw.color()) + (draw.depthTest() ? "" : " xray");
            counts.merge(key, 1, Integer::sum);
        }
        String summary = counts.isEmpty() ? "nothing drawn" : counts.toString();
        if (!summary.equals(lastSummary)) {
            System.out.println("[renderer] frame: " + summary);
            lastSummary = summary;
        }
    }

    /** What the last presented frame was handed. */
    public List<Draw> presented() {
        return presented;
    }
}
