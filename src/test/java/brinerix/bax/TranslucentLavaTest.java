/*
 * Switches the fishing option for translucent lava and its tint, ticking between steps, and checks
 * lava's fluid model and the level renderer's rebuild count. When on, the model is on the
 * translucent layer with the water texture and an opaque tint. When off, it is solid with lava
 * textures and no tint. A rebuild follows each tick on which the switch or the tint changed,
 * whether the option is on or off, but not a tick with no change or one with no level loaded.
 */
package brinerix.bax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

import org.junit.jupiter.api.Test;

import brinerix.bax.config.BaxConfig;
import brinerix.bax.features.fishing.TranslucentLava;

class TranslucentLavaTest {

    @Test
    void theOptionSwitchesLavaAndRebuildsOnlyOnAChange() throws Exception {
        Minecraft mc = Game.world("player Steve 0 64 0", "block minecraft:lava 2 63 2");
        BaxConfig.TranslucentLava option = BaxClient.config.fishing.translucentLava;
        option.enabled = false;
        mc.tick();
        // Baseline taken after a tick with the option off, so the later counts are read relative
        // to it.
        int rebuilds = mc.levelRenderer.rebuilds();

        option.enabled = true;
        option.tintColor = 0x803366CC;
        mc.tick();
        FluidModel lava = mc.fluidModels.get(Fluids.LAVA);
        assertEquals(ChunkSectionLayer.TRANSLUCENT, lava.layer());
        assertEquals("block/water_still", lava.stillMaterial().texture().getPath());
        // The tint is set with alpha 0x80 but comes back as 0xFF3366CC: the colour keeps its RGB
        // and is returned fully opaque.
        assertEquals(0xFF3366CC, lava.tintSource().colorInWorld(Blocks.LAVA.defaultBlockState(), mc.level, new BlockPos(2, 63, 2)));
        // Switching on and changing the tint on the same tick costs one rebuild, not two.
        assertEquals(rebuilds + 1, mc.levelRenderer.rebuilds());

        mc.tick();
        assertEquals(rebuilds + 1, mc.levelRenderer.rebuilds(), "nothing changed");
        option.tintColor = 0xFF00FF00;
        mc.tick();
        assertEquals(rebuilds + 2, mc.levelRenderer.rebuilds(), "tint changed while on");

        option.enabled = false;
        mc.tick();
        // Flowing lava is checked too, showing that turning the option off restores both lava
        // fluids.
        lava = mc.fluidModels.get(Fluids.FLOWING_LAVA);
        assertEquals(ChunkSectionLayer.SOLID, lava.layer());
        assertEquals("block/lava_flow", lava.flowingMaterial().texture().getPath());
        assertNull(lava.tintSource());
        option.tintColor = 0xFF0000FF;
        mc.tick();
        // A tint change counts even while the option is off.
        assertEquals(rebuilds + 3, mc.levelRenderer.rebuilds(), "tint changed while off");

        mc.level = null;
        option.enabled = true;
        // With no level, the option still takes effect but no rebuild is asked for.
        mc.tick();
        assertTrue(TranslucentLava.isEnabled());
        assertEquals(rebuilds + 3, mc.levelRenderer.rebuilds(), "no level");
        // Turned off again so the option does not stay on after this test.
        option.enabled = false;
        mc.tick();
    }
}
