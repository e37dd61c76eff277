package brinerix.bax.utils.render;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

/**
 * Entities to outline and their colours; EntityGlowMixin makes them glow with that colour.
 */
public final class EntityGlowManager {

    private static final Map<UUID, Integer> GLOWS = new ConcurrentHashMap<>();

    private EntityGlowManager() {}

    public static void addGlow(Entity entity, int argb) {
        GLOWS.put(entity.getUUID(), argb);
    }

    public static void removeGlow(UUID uuid) {
        GLOWS.remove(uuid);
    }

    /**
     * The outline colour for the entity, or null when it has none.
     */
    public static Integer getGlow(UUID uuid) {
        return GLOWS.get(uuid);
    }
}
