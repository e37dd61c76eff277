package net.minecraft.client.renderer.block;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/**
 * Stand-in for Minecraft's fluid models: baked on resource load, from Fabric's registered model
 * where there is one, and looked up per fluid by the chunk rebuild.
 */
public class FluidStateModelSet {

    private static final FluidModel.Unbaked LAVA = new FluidModel.Unbaked(
            new Material(Identifier.withDefaultNamespace("block/lava_still")),
            new Material(Identifier.withDefaultNamespace("block/lava_flow")), null, null);

    private final Map<Fluid, FluidModel> models = new HashMap<>();

    public void bake() {
        for (Fluid fluid : new Fluid[]{Fluids.LAVA, Fluids.FLOWING_LAVA}) {
            FluidModel.Unbaked registered = FluidRenderingRegistry.get(fluid);
            models.put(fluid, (registered != null ? registered : LAVA).bake(ChunkSectionLayer.SOLID));
        }
    }

    public FluidModel get(Fluid fluid) {
        return models.get(fluid);
    }
}
