package brinerix.bax;

import java.nio.file.Files;

import net.fabricmc.loader.impl.launch.Knot;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Loads the tests through the launch's class loader, so they run on the woven game and mod, with
 * the configs in a new folder.
 */
public class GameSession implements LauncherSessionListener {

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            System.setProperty("fabric.configDir", Files.createTempDirectory("bax-config").toString());
            Thread.currentThread().setContextClassLoader(Knot.init());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
