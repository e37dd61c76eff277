/*
 * Keeps entities in insertion order and non-air blocks in a map keyed by position, so unset
 * positions read as air. find compares states by identity, and the map's order decides which match
 * comes first.
 */
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;

/**
 * Stand-in for Minecraft's ClientLevel: entities, the blocks that aren't air, and a scoreboard.
 */
public class ClientLevel implements BlockAndTintGetter {

    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Scoreboard scoreboard = new Scoreboard();

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities;
    }

    /** Entities whose box meets the given one, but the excluded one. */
    public List<Entity> getEntities(Entity except, AABB box) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && entity.getBoundingBox().intersects(box)) found.add(entity);
        }
        return found;
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    /** Where the first block of that kind stands, or null. */
    public BlockPos find(BlockState state) {
        return blocks.entrySet().stream().filter(e -> e.getValue() == state).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }
}
