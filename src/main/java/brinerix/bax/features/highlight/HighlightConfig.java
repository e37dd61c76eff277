/*
 * Holds highlight settings for three kinds of target (names, entities, blocks), each with an
 * enable flag, a target list, a default colour and per-target colour overrides, plus shared
 * tracer, outline and line-width options. One instance is created by init, loaded with Gson from
 * bax/highlight.json in the Fabric config directory, and falls back to defaults when the file is
 * absent or unreadable. Colour lookups return a target's override if one exists and the category
 * default otherwise.
 */
package brinerix.bax.features.highlight;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import brinerix.bax.Bax;

public class HighlightConfig {

    private static final Path CONFIG_PATH = FabricLoader.getInstance()
        .getConfigDir().resolve("bax").resolve("highlight.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Null until init runs; get returns this field as is.
     */
    private static HighlightConfig instance;

    public boolean nameEspEnabled = false;
    public List<String> nameTargets = new ArrayList<>();
    public int nameColor = 0xFF3B7DD8;

    /**
     * Keys are the target strings as they appear in nameTargets; a target with no entry uses
     * nameColor.
     */
    public Map<String, Integer> nameColorOverrides = new HashMap<>();

    public boolean entityEspEnabled = false;
    public List<String> entityTargets = new ArrayList<>();
    public int entityColor = 0xFFFF5555;

    public Map<String, Integer> entityColorOverrides = new HashMap<>();

    public boolean blockEspEnabled = false;
    public List<String> blockTargets = new ArrayList<>();
    public int blockColor = 0xFF55FF55;

    public Map<String, Integer> blockColorOverrides = new HashMap<>();

    public boolean showTracers = true;
    public boolean useOutlines = false;
    public float lineWidth = 2f;

    public static HighlightConfig get() { return instance; }

    public static HighlightConfig init() {
        // Later calls return the first instance without rereading the file.
        if (instance != null) return instance;
        instance = load();
        return instance;
    }

    public static boolean exists() {
        return Files.exists(CONFIG_PATH);
    }

    private static HighlightConfig load() {
        try {
            // A missing file yields defaults without a warning.
            if (Files.exists(CONFIG_PATH)) {
                String json = Files.readString(CONFIG_PATH);
                HighlightConfig cfg = GSON.fromJson(json, HighlightConfig.class);
                // Gson returns null for empty JSON input, so a blank file still gives defaults.
                if (cfg == null) cfg = new HighlightConfig();
                // Fields missing from the JSON keep their initialisers, but a field written as
                // null replaces them; repair restores empty collections for those.
                cfg.repair();
                return cfg;
            }
        } catch (Exception e) {
            // Any read or parse failure logs and falls back to defaults; the file on disk stays as
            // it was until save writes over it.
            Bax.LOGGER.warn("highlight config load fail: {}", e.getMessage());
        }
        return new HighlightConfig();
    }

    public void save() {
        try {
            // The bax subdirectory may not exist yet on first save.
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(this));
        } catch (Exception e) {
            Bax.LOGGER.warn("highlight config save fail: {}", e.getMessage());
        }
    }

    /**
     * tab selects the category: 0 names, 1 entities, 2 blocks. For tab 1 and an entry absent from
     * entityColorOverrides the result is entityColor, 0xFFFF5555 by default; any other tab value
     * gets an empty map and returns 0xFFFFFFFF.
     */
    public int getEffectiveColor(int tab, String entry) {
        Map<String, Integer> overrides = switch (tab) {
            case 0 -> nameColorOverrides;
            case 1 -> entityColorOverrides;
            case 2 -> blockColorOverrides;
            default -> Map.of();
        };
        Integer override = overrides.get(entry);
        if (override != null) return override;
        return switch (tab) {
            case 0 -> nameColor;
            case 1 -> entityColor;
            case 2 -> blockColor;
            default -> 0xFFFFFFFF;
        };
    }

    /**
     * Same lookup as getEffectiveColor with tab 0, taking the target string that matched.
     */
    public int getNameColorFor(String matchedTarget) {
        Integer override = nameColorOverrides.get(matchedTarget);
        return override != null ? override : nameColor;
    }

    public int getEntityColorFor(String matchedTarget) {
        Integer override = entityColorOverrides.get(matchedTarget);
        return override != null ? override : entityColor;
    }

    public int getBlockColorFor(String matchedTarget) {
        Integer override = blockColorOverrides.get(matchedTarget);
        return override != null ? override : blockColor;
    }

    /**
     * Only collections are repaired; null is not possible for the primitive fields.
     */
    private void repair() {
        if (nameTargets == null) nameTargets = new ArrayList<>();
        if (entityTargets == null) entityTargets = new ArrayList<>();
        if (blockTargets == null) blockTargets = new ArrayList<>();
        if (nameColorOverrides == null) nameColorOverrides = new HashMap<>();
        if (entityColorOverrides == null) entityColorOverrides = new HashMap<>();
        if (blockColorOverrides == null) blockColorOverrides = new HashMap<>();
    }
}
