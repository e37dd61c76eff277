/*
 * Builds a world with a named player, a labelled armour stand beside him, a zombie under a
 * Revenant name stand, a skeleton and diamond ore, then turns every highlight kind on. The first
 * test only renders a frame and expects no name- or entity-coloured draw, since AuthUtils refuses.
 * The second registers this class as a WorldRenderEvent handler that, while behindTheCheck is set,
 * calls the renderer's private entity and block methods by reflection with the frame's renderer
 * and tick delta. It then counts draws on the surface by kind and colour, and after switching to
 * outlines checks each entity's glow and team colour.
 */
package brinerix.bax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.GpuSurface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

import brinerix.bax.event.EventBus;
import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.WorldRenderEvent;
import brinerix.bax.features.highlight.HighlightConfig;
import brinerix.bax.features.highlight.HighlightRenderer;
import brinerix.bax.utils.AuthUtils;
import brinerix.bax.utils.render.BaxRenderer;

/**
 * The access check stays in force, so the drawing that follows it is run here from a frame's
 * WorldRenderEvent, through the real buffers, camera capture and flush.
 */
class HighlightRendererTest {

    /**
     * Three opaque colours, all different, so each draw can be traced back to the target list that
     * produced it by its colour alone.
     */
    static final int NAME = 0xFF0000AA, ENTITY = 0xFF00AA00, BLOCK = 0xFFAA0000;

    private static HighlightConfig setUp() throws Exception {
        Game.world("player Steve 0 64 0",
                "entity minecraft:player 6 64 4 §bTechnoblade",
                "entity minecraft:armor_stand 6.5 66 4 §6Technoblade's Pig",
                "entity minecraft:zombie 10 64 -3",
                "entity minecraft:armor_stand 10 66 -3 §c☠ §bRevenant Horror",
                "entity minecraft:skeleton -8 64 6",
                "block minecraft:diamond_ore 5 60 5 6 60 5",
                "block minecraft:diamond_ore -4 58 -4");
        HighlightConfig cfg = HighlightConfig.get();
        // Chained assignment: all four switches become true.
        cfg.nameEspEnabled = cfg.entityEspEnabled = cfg.blockEspEnabled = cfg.showTracers = true;
        // Outlines off first, so matched entities show up as line boxes and tracers that can be
        // counted.
        cfg.useOutlines = false;
        // "revenant" is lower case yet the Revenant Horror stand is expected to match, and its box
        // lands on the zombie beneath it.
        cfg.nameTargets = new ArrayList<>(List.of("Technoblade", "revenant"));
        cfg.entityTargets = new ArrayList<>(List.of("skeleton"));
        cfg.blockTargets = new ArrayList<>(List.of("diamond_ore"));
        cfg.nameColor = NAME;
        cfg.entityColor = ENTITY;
        cfg.blockColor = BLOCK;
        // Overrides are cleared so every draw uses the base colours that the filters below look
        // for.
        cfg.nameColorOverrides.clear();
        cfg.entityColorOverrides.clear();
        cfg.blockColorOverrides.clear();
        return cfg;
    }

    @Test
    void theAccessCheckRefusesAndNothingIsDrawn() throws Exception {
        setUp();
        Minecraft mc = Game.mc();
        mc.renderFrame(0);
        assertFalse(AuthUtils.isAllowed());
        // Only name and entity colours are filtered here; block draws are not checked in this
        // test.
        assertEquals(List.of(), mc.surface.presented().stream().filter(d -> d.color() == NAME || d.color() == ENTITY).toList());
    }

    static HighlightRenderer behindTheCheck;

    @HandleEvent
    void afterTheCheck(WorldRenderEvent event) throws Exception {
        // The handler can stay registered after its test, so the null check makes it do nothing
        // whenever no renderer is set.
        if (behindTheCheck == null) return;
        HighlightConfig cfg = HighlightConfig.get();
        Method entities = HighlightRenderer.class.getDeclaredMethod("renderEntityHighlights",
                HighlightConfig.class, BaxRenderer.class, float.class, boolean.class, boolean.class);
        Method blocks = HighlightRenderer.class.getDeclaredMethod("renderBlockHighlights", HighlightConfig.class, BaxRenderer.class);
        entities.setAccessible(true);
        blocks.setAccessible(true);
        // The arguments follow the parameter list looked up above: the config, the frame's
        // renderer, its tick delta and two flags set to true.
        entities.invoke(behindTheCheck, cfg, event.getRenderer(), event.getTickDelta(), true, true);
        blocks.invoke(behindTheCheck, cfg, event.getRenderer());
    }

    private static List<GpuSurface.Draw> drawn(String kind, int color) {
        // Reads only the last presented frame, so each count below covers a single renderFrame.
        return Game.mc().surface.presented().stream().filter(d -> d.kind().equals(kind) && d.color() == color).toList();
    }

    @Test
    void matchesReachTheRendererAsBoxesTracersClustersAndOutlines() throws Exception {
        HighlightConfig cfg = setUp();
        Minecraft mc = Game.mc();
        EventBus.register(this);
        behindTheCheck = new HighlightRenderer();
        try {
            mc.renderFrame(0);
            // Technoblade and the zombie under the Revenant stand: a box of 12 edges and a tracer
            // each; the stand beside Technoblade is his label and is skipped.
            List<GpuSurface.Draw> names = drawn("line", NAME);
            // Two matched entities, each with 12 box edges and one tracer: 2 × 13 = 26.
            assertEquals(26, names.size());
            // Points are two (x, y, z) ends; both y values below 66 mean no line reaches the
            // stands at y 66. No line is depth tested either, so all are drawn through walls.
            assertTrue(names.stream().allMatch(d -> !d.depthTest() && d.points()[1] < 66 && d.points()[4] < 66), "no stand drawn");
            // The zombie stands at x 10, z -3; a box half 0.3 wide puts its far corner at 10.3 and
            // -2.7.
            assertTrue(names.stream().anyMatch(d -> Math.abs(d.points()[3] - 10.3f) < 1e-4 && Math.abs(d.points()[5] + 2.7f) < 1e-4), "zombie's box");
            // Only the skeleton matches the entity list: 12 edges plus one tracer.
            assertEquals(13, drawn("line", ENTITY).size());
            // Two diamond ore clusters: 10 + 6 exposed faces, 16 + 12 edges between exposed faces.
            assertEquals(16, drawn("quad", 0x1EAA0000).size());
            assertEquals(28, drawn("line", BLOCK).size());

            // With outlines on and tracers off, matched entities get no more name-coloured lines
            // and are marked through glow and team colour instead.
            cfg.useOutlines = true;
            cfg.showTracers = false;
            mc.renderFrame(0);
            assertEquals(List.of(), drawn("line", NAME));
            for (Entity entity : mc.level.entitiesForRendering()) {
                String name = entity.getName().getString();
                boolean matched = name.equals("§bTechnoblade") || name.equals("Zombie") || name.equals("Skeleton");
                assertEquals(matched, entity.isCurrentlyGlowing(), name);
                // The team colour is the configured colour without its alpha byte: NAME & 0xFFFFFF
                // for the two name matches, ENTITY's for the skeleton.
                if (matched) assertEquals((name.equals("Skeleton") ? ENTITY : NAME) & 0xFFFFFF, entity.getTeamColor());
            }
            mc.renderFrame(0);
            // One more frame, then one outline draw is expected per matched entity: three.
            assertEquals(3, mc.surface.presented().stream().filter(d -> d.kind().equals("outline")).count());
        } finally {
            // Cleared in finally so the still-registered handler goes inert for later tests even
            // when an assertion fails.
            behindTheCheck = null;
        }
    }
}
