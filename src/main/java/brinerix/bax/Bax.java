package brinerix.bax;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared constants of the mod.
 */
public final class Bax {

    public static final Logger LOGGER = LoggerFactory.getLogger("Bax");

    private Bax() {}
}
