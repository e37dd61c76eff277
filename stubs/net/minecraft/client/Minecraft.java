/*
 * Drives this stub's client. The constructor records the instance and runs the mods' client
 * entrypoints before baking fluid models. loadWorld builds a fresh level, player, sidebar and tab
 * list from the world file, then triggers one geometry rebuild. run polls GLFW, catches ticks up
 * at 50 ms each and renders with the remainder as partial tick: 130 ms elapsed gives ticks 1 and
 * 2, then 0.6. Once a level is loaded, renderFrame needs a player, since the camera follows it.
 */
package net.minecraft.client;

import com.mojang.blaze3d.systems.GpuSurface;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.impl.launch.Knot;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.FluidStateModelSet;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;

/**
 * Stand-in for Minecraft's client, not the game: a world read from a small text file, ticks at 20
 * per second, frames that submit the level's features and present the GpuSurface, and a GLFW
 * window whose keys reach the key mappings, or the open screen. It draws no world.
 *
 * World file lines: "player NAME X Y Z [YAW PITCH]", "entity ID X Y Z [NAME]", "block ID X Y Z
 * [X2 Y2 Z2]" (a filled box), "title TEXT" (the sidebar's title), "line TEXT" (a sidebar line),
 * "tab TEXT" (a tab list entry); "#" starts a comment.
 */
public class Minecraft {

    private static Minecraft instance;

    public final GameRenderer gameRenderer = new GameRenderer();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public final Options options = new Options();
    public final GpuSurface surface = new GpuSurface();
    public final FluidStateModelSet fluidModels = new FluidStateModelSet();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    /** The GLFW window; 0 while the game runs without one. */
    public long window;

    private final BlockColors blockColors = new BlockColors();
    private final LevelRenderState renderState = new LevelRenderState();
    private ClientPacketListener connection;
    private User user = new User("Player");
    private float partialTick;
    private long ticks;

    /** Starts the client as Fabric's hook does: the mods' entrypoints, then the resource load. */
    public Minecraft() {
        instance = this;
        Knot.startClient();
        fluidModels.bake();
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /**
     * The argument is ignored here, unlike Minecraft's tracker, which can give a frozen value
     * while the game is paused.
     */
    public DeltaTracker getDeltaTracker() {
        return runsNormally -> partialTick;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public User getUser() {
        return user;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /**
     * Unlike Minecraft, which also initialises the new screen, this only calls removed on the old
     * one and logs the change.
     */
    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        System.out.println("[game] screen: " + (next == null ? "none" : next.getTitle().getString()));
    }

    /** Joins the world that the file describes, then compiles its geometry. */
    public void loadWorld(Path file) throws IOException {
        ClientLevel world = new ClientLevel();
        Objective sidebar = null;
        List<PlayerInfo> tabList = new ArrayList<>();
        for (String raw : Files.readAllLines(file)) {
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] w = line.split("\\s+", 2);
            String rest = w.length > 1 ? w[1] : "";
            String[] a = rest.split("\\s+");
            switch (w[0]) {
                case "player" -> {
                    player = new LocalPlayer(a[0], vec(a, 1));
                    if (a.length > 5) player.setRot(Float.parseFloat(a[4]), Float.parseFloat(a[5]));
                    user = new User(a[0]);
                    world.addEntity(player);
                }
                case "entity" -> {
                    String[] e = rest.split("\\s+", 5);
                    String name = e.length > 4 ? e[4] : null;
                    EntityType type = EntityType.byString(a[0]);
                    world.addEntity(type == EntityType.PLAYER ? new Player(name, vec(a, 1))
                            : type == EntityType.ARMOR_STAND ? new ArmorStand(name, vec(a, 1))
                            : new Entity(type, name, vec(a, 1)));
                }
                case "block" -> {
                    BlockState state = Blocks.byString(a[0]).defaultBlockState();
                    int[] c = new int[6];
                    for (int i = 0; i < 6; i++) c[i] = Integer.parseInt(a[a.length > 4 ? i + 1 : i % 3 + 1]);
                    for (int x = Math.min(c[0], c[3]); x <= Math.max(c[0], c[3]); x++)
                        for (int y = Math.min(c[1], c[4]); y <= Math.max(c[1], c[4]); y++)
                            for (int z = Math.min(c[2], c[5]); z <= Math.max(c[2], c[5]); z++)
                                world.setBlock(new BlockPos(x, y, z), state);
                }
                case "title" -> {
                    sidebar = new Objective(Component.literal(rest));
                    world.getScoreboard().setDisplayObjective(DisplaySlot.SIDEBAR, sidebar);
                }
                case "line" -> world.getScoreboard().setScore(sidebar, rest, 0);
                case "tab" -> tabList.add(new PlayerInfo(Component.literal(rest)));
                default -> throw new IOException("unknown world line: " + line);
            }
        }
        level = world;
        connection = new ClientPacketListener(tabList);
        System.out.println("[game] joined world " + file + " as " + user.getName());
        levelRenderer.invalidateCompiledGeometry(level, options, gameRenderer.mainCamera(), blockColors);
    }

    private static Vec3 vec(String[] a, int from) {
        return new Vec3(Double.parseDouble(a[from]), Double.parseDouble(a[from + 1]), Double.parseDouble(a[from + 2]));
    }

    /**
     * Only Fabric's end-of-tick listeners run here; the game's own tick work and the start-of-tick
     * event are absent.
     */
    public void tick() {
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
        if (++ticks % 200 == 1) System.out.println("[game] tick " + ticks);
    }

    public void renderFrame(float partialTick) {
        this.partialTick = partialTick;
        surface.beginFrame();
        if (level != null) {
            gameRenderer.mainCamera().setup(player, partialTick);
            renderState.cameraRenderState.pos = gameRenderer.mainCamera().position();
            levelRenderer.submitFeatures(renderState, new SubmitNodeCollector(), false);
        }
        if (screen != null) screen.render(new GuiGraphicsExtractor(), 0, 0, partialTick);
        surface.present();
    }

    /** A key press from the window: the open screen takes it, else the key mappings. */
    public void keyPress(int key, int scancode, int modifiers) {
        if (screen != null) screen.keyPressed(key, scancode, modifiers);
        else KeyMapping.click(key);
    }

    /** Opens the window, runs until it is closed. */
    public void run() {
        openWindow(1280, 720);
        long start = System.nanoTime();
        while (!GLFW.glfwWindowShouldClose(window)) {
            GLFW.glfwPollEvents();
            long elapsed = System.nanoTime() - start;
            while (ticks < elapsed / 50_000_000L) tick();
            int[] w = new int[1], h = new int[1];
            GLFW.glfwGetFramebufferSize(window, w, h);
            GL11.glViewport(0, 0, w[0], h[0]);
            GL11.glClearColor(0.47f, 0.65f, 1f, 1f);
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
            renderFrame((elapsed % 50_000_000L) / 50_000_000f);
            GLFW.glfwSwapBuffers(window);
        }
        GLFW.glfwTerminate();
    }

    public void openWindow(int width, int height) {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW can't start");
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
        window = GLFW.glfwCreateWindow(width, height, "Minecraft (stand-in) with Bax", 0, 0);
        if (window == 0) throw new IllegalStateException("no window");
        GLFW.glfwMakeContextCurrent(window);
        GLFW.glfwSwapInterval(1);
        GL.createCapabilities();
        GLFW.glfwSetKeyCallback(window, (win, key, scancode, action, mods) -> {
            if (action == GLFW.GLFW_PRESS) keyPress(key, scancode, mods);
        });
    }
}
