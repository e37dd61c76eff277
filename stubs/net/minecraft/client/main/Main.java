package net.minecraft.client.main;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

/**
 * Stand-in for Minecraft's client main: starts the client, joins the world file given as the
 * first argument (world.txt by default) and runs the window.
 */
public final class Main {

    private Main() {}

    public static void main(String[] args) throws Exception {
        Minecraft minecraft = new Minecraft();
        minecraft.loadWorld(Path.of(args.length > 0 ? args[0] : "world.txt"));
        minecraft.run();
    }
}
