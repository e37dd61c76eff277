package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Minecraft's Material: a texture.
 */
public record Material(Identifier texture) {
}
