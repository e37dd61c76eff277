package brinerix.bax.utils.render;

import java.util.ArrayList;
import java.util.List;

/**
 * This frame's world-space labels, camera-relative; emptied and drawn like BaxGeometryBuffer.
 */
public final class BaxTextBuffer {

    public static final BaxTextBuffer INSTANCE = new BaxTextBuffer();

    record Label(boolean xray, String text, float x, float y, float z, int color) {}

    final List<Label> labels = new ArrayList<>();

    private BaxTextBuffer() {}

    public void clear() {
        labels.clear();
    }
}
