package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's EntityType: a registered kind of entity with its box size.
 */
public class EntityType {

    public static final EntityType PLAYER = register("player", 0.6f, 1.8f);
    public static final EntityType ARMOR_STAND = register("armor_stand", 0.5f, 1.975f);

    final float width;
    final float height;

    private EntityType(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** The registered type of that id; an id first seen is registered with a mob's size. */
    public static EntityType byString(String id) {
        Identifier key = Identifier.parse(id);
        EntityType type = BuiltInRegistries.ENTITY_TYPE.getValue(key);
        return type != null ? type : BuiltInRegistries.ENTITY_TYPE.register(key, new EntityType(0.6f, 1.95f));
    }

    private static EntityType register(String path, float width, float height) {
        return BuiltInRegistries.ENTITY_TYPE.register(Identifier.withDefaultNamespace(path), new EntityType(width, height));
    }
}
