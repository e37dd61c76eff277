package brinerix.bax.utils.render;

import java.util.ArrayList;
import java.util.List;

/**
 * This frame's camera-relative geometry. Emptied before each WorldRenderEvent and drawn by
 * BaxFlushDispatcher before the frame is presented; xray entries are drawn without depth test.
 */
public final class BaxGeometryBuffer {

    public static final BaxGeometryBuffer INSTANCE = new BaxGeometryBuffer();

    /** Four corners as x, y, z triples with one ARGB colour each. */
    record Quad(boolean xray, float[] corners, int[] colors) {}

    record Line(boolean xray, float[] ends, int color, float halfWidth) {}

    final List<Quad> quads = new ArrayList<>();
    final List<Line> lines = new ArrayList<>();

    private BaxGeometryBuffer() {}

    public void clear() {
        quads.clear();
        lines.clear();
    }

    public void addQuad(boolean xray,
                        float x1, float y1, float z1, int c1,
                        float x2, float y2, float z2, int c2,
                        float x3, float y3, float z3, int c3,
                        float x4, float y4, float z4, int c4) {
        quads.add(new Quad(xray, new float[]{x1, y1, z1, x2, y2, z2, x3, y3, z3, x4, y4, z4}, new int[]{c1, c2, c3, c4}));
    }

    public void addLine(boolean xray, float x1, float y1, float z1, float x2, float y2, float z2,
                        int color, float halfWidth) {
        lines.add(new Line(xray, new float[]{x1, y1, z1, x2, y2, z2}, color, halfWidth));
    }
}
