/*
 * Checks that loading DataPaths moves an old flat config file into the bax subfolder once, and
 * never lets a flat file replace a file that is already there. pathAtStart loads DataPaths again
 * in a new class loader, so its static fields are computed afresh against a temporary config
 * folder. It passes that folder through the fabric.configDir property and puts the previous value
 * back afterwards.
 */
package brinerix.bax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class DataPathsTest {

    @Test
    void anOldFileMovesOnceAndNeverOverANewOne() throws Exception {
        Path dir = Files.createTempDirectory("paths");
        Files.writeString(dir.resolve("bax-equipment.json"), "old equipment");
        // First start: only bax-equipment.json exists, so it is moved to bax/equipment.json with
        // its content and the flat file is gone.
        assertEquals(dir.resolve("bax/equipment.json"), pathAtStart(dir, "EQUIPMENT"));
        assertEquals("old equipment", Files.readString(dir.resolve("bax/equipment.json")));
        assertFalse(Files.exists(dir.resolve("bax-equipment.json")));

        // Second start: both bax files already exist, so neither flat file may overwrite them, and
        // the flat storage file must stay where it was.
        Files.writeString(dir.resolve("bax-equipment.json"), "older equipment");
        Files.writeString(dir.resolve("bax-storage.json"), "old storage");
        Files.writeString(dir.resolve("bax/storage.json"), "new storage");
        assertEquals(dir.resolve("bax/storage.json"), pathAtStart(dir, "STORAGE"));
        assertEquals("old equipment", Files.readString(dir.resolve("bax/equipment.json")));
        assertEquals("new storage", Files.readString(dir.resolve("bax/storage.json")));
        assertEquals("old storage", Files.readString(dir.resolve("bax-storage.json")));
    }

    /** Reads the field as a new start of the game does: DataPaths loaded afresh. */
    private static Object pathAtStart(Path configDir, String field) throws Exception {
        // The loader gets the test class path but only the platform loader as parent, so it cannot
        // hand back the already initialised DataPaths and must define and initialise a new copy.
        String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] urls = new URL[entries.length];
        for (int i = 0; i < entries.length; i++) urls[i] = Path.of(entries[i]).toUri().toURL();
        String before = System.getProperty("fabric.configDir");
        // Set before Class.forName below initialises the class (its second argument is true),
        // because the fields are computed during that initialisation.
        System.setProperty("fabric.configDir", configDir.toString());
        try (URLClassLoader start = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader())) {
            return Class.forName("brinerix.bax.utils.DataPaths", true, start).getField(field).get(null);
        } finally {
            System.setProperty("fabric.configDir", before);
        }
    }
}
