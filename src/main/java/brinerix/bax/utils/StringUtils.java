package brinerix.bax.utils;

/**
 * Text helpers.
 */
public final class StringUtils {

    private StringUtils() {}

    /**
     * Drops every § formatting code, e.g. "§cRed §lBold" gives "Red Bold".
     */
    public static String noColorCodes(String text) {
        return text.replaceAll("§.", "");
    }
}
