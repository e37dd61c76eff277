package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader's launcher. It reads fabric.mod.json, hands the mixin configs it
 * lists to the Mixin library, and loads the game, Fabric API and the mod through a class loader
 * of its own that weaves their classes. The game calls startClient() once it is constructed,
 * which runs the mod's client entrypoints. Arguments go on to the game's main.
 */
public final class Knot {

    /** Loaded, and woven, by the game's loader; everything else comes from the parent. */
    private static final String[] GAME_PACKAGES = {"net.minecraft.", "com.mojang.", "net.fabricmc.fabric.", "brinerix."};

    private static GameClassLoader loader;
    private static JsonObject mod;

    private Knot() {}

    public static void main(String[] args) throws Throwable {
        ClassLoader game = init();
        Thread.currentThread().setContextClassLoader(game);
        Class.forName("net.minecraft.client.main.Main", true, game).getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** Sets up Mixin and the game's loader, once. */
    public static synchronized ClassLoader init() throws Exception {
        if (loader != null) return loader;
        try (InputStream in = resource("fabric.mod.json")) {
            mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        loader = new GameClassLoader(MixinServiceKnot.enterDefaultPhase());
        System.out.println("[fabric] loaded " + mod.get("name").getAsString() + " " + mod.get("version").getAsString());
        return loader;
    }

    static ClassLoader gameLoader() {
        return loader != null ? loader : Knot.class.getClassLoader();
    }

    static InputStream resource(String name) {
        return Knot.class.getClassLoader().getResourceAsStream(name);
    }

    /** Fabric's hook in the game's constructor: runs every "client" entrypoint. */
    public static void startClient() {
        try {
            for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                Class<?> type = Class.forName(name.getAsString(), true, loader);
                ((ClientModInitializer) type.getConstructor().newInstance()).onInitializeClient();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("client entrypoint failed", e);
        }
    }

    private static final class GameClassLoader extends ClassLoader {

        private final IMixinTransformer transformer;

        GameClassLoader(IMixinTransformer transformer) {
            super(Knot.class.getClassLoader());
            this.transformer = transformer;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            boolean game = false;
            for (String prefix : GAME_PACKAGES) game |= name.startsWith(prefix);
            if (!game) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> type = findLoadedClass(name);
                if (type == null) {
                    byte[] bytes = MixinServiceKnot.classBytes(name);
                    // A class the parent lacks may be one that Mixin generates.
                    bytes = bytes != null ? transformer.transformClassBytes(name, name, bytes)
                            : transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
                    if (bytes == null) throw new ClassNotFoundException(name);
                    type = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) resolveClass(type);
                return type;
            }
        }
    }
}
