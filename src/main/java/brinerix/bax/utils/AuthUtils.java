package brinerix.bax.utils;

import java.util.Map;

import net.minecraft.client.Minecraft;

import brinerix.bax.Bax;

/**
 * Access check for the gated features: asks the Bax API in the background whether this player
 * may use them and caches the answer. It reads false until the API has said yes; a refusal or a
 * failure is asked again after a minute.
 */
public final class AuthUtils {

    private static final long RETRY_MS = 60_000;

    private static volatile boolean allowed = false;
    private static volatile boolean asking = false;
    private static volatile long lastAsked = 0;

    private AuthUtils() {}

    public static boolean isAllowed() {
        if (allowed) return true;
        long now = System.currentTimeMillis();
        if (!asking && (lastAsked == 0 || now - lastAsked > RETRY_MS)) {
            asking = true;
            lastAsked = now;
            BaxApi.post("/access", Map.of("player", Minecraft.getInstance().getUser().getName()))
                    .whenComplete((answer, error) -> {
                        if (error != null) {
                            Bax.LOGGER.warn("access check failed: {}", error.getMessage());
                        } else {
                            allowed = answer.has("allowed") && answer.get("allowed").getAsBoolean();
                            Bax.LOGGER.info("access check: {}", allowed ? "allowed" : "refused");
                        }
                        asking = false;
                    });
        }
        return false;
    }
}
