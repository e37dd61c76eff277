package net.minecraft.world.level.material;

/**
 * Stand-in for Minecraft's Fluids.
 */
public final class Fluids {

    /**
     * Plain instances, not registered as Minecraft's are.
     */
    public static final Fluid LAVA = new Fluid();
    public static final Fluid FLOWING_LAVA = new Fluid();

    private Fluids() {}
}
