package brinerix.bax;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

import brinerix.bax.config.BaxConfig;
import brinerix.bax.config.BaxConfigScreen;
import brinerix.bax.data.HypixelData;
import brinerix.bax.event.EventBus;
import brinerix.bax.event.types.BaxTickEvent;
import brinerix.bax.features.fishing.TranslucentLava;
import brinerix.bax.features.highlight.HighlightConfig;
import brinerix.bax.features.highlight.HighlightRenderer;
import brinerix.bax.features.highlight.HighlightSettingsScreen;

/**
 * Client entrypoint: loads the configs, registers the modules and keys, and posts a BaxTickEvent
 * at the end of every client tick.
 */
public class BaxClient implements ClientModInitializer {

    public static BaxConfig config;

    @Override
    public void onInitializeClient() {
        config = BaxConfig.load();
        HighlightConfig.init();

        EventBus.register(new TranslucentLava());
        EventBus.register(new HighlightRenderer());
        TranslucentLava.registerFluidModel();

        KeyMapping configKey = KeyBindingHelper.registerKeyBinding(
                new KeyMapping("key.bax.config", GLFW.GLFW_KEY_RIGHT_SHIFT, "key.categories.bax"));
        KeyMapping highlightKey = KeyBindingHelper.registerKeyBinding(
                new KeyMapping("key.bax.highlight", GLFW.GLFW_KEY_H, "key.categories.bax"));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The location state is refreshed first, so this tick's handlers filter against it.
            HypixelData.update();
            while (configKey.consumeClick()) client.setScreen(new BaxConfigScreen(config));
            while (highlightKey.consumeClick()) client.setScreen(new HighlightSettingsScreen());
            EventBus.post(new BaxTickEvent());
        });
    }
}
