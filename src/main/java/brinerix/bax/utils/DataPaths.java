package brinerix.bax.utils;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import brinerix.bax.Bax;

/**
 * Kanonische Pfade fuer persistente Bax-Daten. Alles liegt unter einem Ordner
 * "bax" im Config-Verzeichnis.
 *
 * Beim Laden der Klasse wird einmalig eine Migration durchlaufen: existiert an der
 * alten Stelle (direkt im Config-Verzeichnis) noch eine Datei und fehlt die neue,
 * wird diese in den neuen Ordner verschoben.
 */
public final class DataPaths {

    private static final Path BASE = FabricLoader.getInstance().getConfigDir().resolve("bax");

    /**
     * Static fields run in textual order, so BASE must stay declared above these.
     */
    public static final Path EQUIPMENT = resolve("equipment.json", "bax-equipment.json");
    public static final Path STORAGE = resolve("storage.json", "bax-storage.json");

    private DataPaths() {}

    private static Path resolve(String newName, String oldName) {
        Path newPath = BASE.resolve(newName);
        Path oldPath = FabricLoader.getInstance().getConfigDir().resolve(oldName);
        try {
            Files.createDirectories(BASE);
            // Einmalige Migration: alte Datei uebernehmen, falls die neue noch fehlt
            if (Files.exists(oldPath) && !Files.exists(newPath)) {
                Files.move(oldPath, newPath);
            }
        } catch (Exception e) {
            Bax.LOGGER.warn("migrate fail {} : {}", oldName, e.getMessage());
        }
        return newPath;
    }
}
