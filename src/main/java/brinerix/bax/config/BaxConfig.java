package brinerix.bax.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import brinerix.bax.Bax;

/**
 * The mod's options, stored at config/bax/config.json. Public fields are drawn by the config
 * screen: nested objects as sections, booleans as checkboxes, ...Color ints as colour edits.
 */
public class BaxConfig {

    private static final Path CONFIG_PATH = FabricLoader.getInstance()
        .getConfigDir().resolve("bax").resolve("config.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public Fishing fishing = new Fishing();

    public static class Fishing {
        public TranslucentLava translucentLava = new TranslucentLava();
    }

    public static class TranslucentLava {
        public boolean enabled = false;
        public int tintColor = 0xFFFF6A00;
    }

    /**
     * A missing, unreadable or malformed file yields defaults, with a warning logged.
     */
    public static BaxConfig load() {
        try {
            if (Files.exists(CONFIG_PATH)) {
                BaxConfig cfg = GSON.fromJson(Files.readString(CONFIG_PATH), BaxConfig.class);
                if (cfg == null) cfg = new BaxConfig();
                // Explicit nulls in the JSON would overwrite the sections.
                if (cfg.fishing == null) cfg.fishing = new Fishing();
                if (cfg.fishing.translucentLava == null) cfg.fishing.translucentLava = new TranslucentLava();
                return cfg;
            }
        } catch (Exception e) {
            Bax.LOGGER.warn("config load fail: {}", e.getMessage());
        }
        return new BaxConfig();
    }

    public void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(this));
        } catch (Exception e) {
            Bax.LOGGER.warn("config save fail: {}", e.getMessage());
        }
    }
}
