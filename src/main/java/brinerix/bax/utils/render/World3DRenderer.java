package brinerix.bax.utils.render;

/**
 * Colour helpers for world-space drawing.
 */
public final class World3DRenderer {

    private World3DRenderer() {}

    /**
     * Replaces the alpha byte, e.g. (0xFF55FF55, 30) gives 0x1E55FF55.
     */
    public static int withAlpha(int argb, int alpha) {
        return (argb & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }
}
