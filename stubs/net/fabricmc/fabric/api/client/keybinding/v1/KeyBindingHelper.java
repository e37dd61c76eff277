package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.client.KeyMapping;

/**
 * Stand-in for Fabric API's KeyBindingHelper; a KeyMapping here is live once made.
 */
public final class KeyBindingHelper {

    private KeyBindingHelper() {}

    public static KeyMapping registerKeyBinding(KeyMapping mapping) {
        System.out.println("[fabric] key mapping " + mapping.getName());
        return mapping;
    }
}
