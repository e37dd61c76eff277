package brinerix.bax.features.highlight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.WorldRenderEvent;
import brinerix.bax.module.BaxModule;
import brinerix.bax.utils.AuthUtils;
import brinerix.bax.utils.McClient;
import brinerix.bax.utils.StringUtils;
import brinerix.bax.utils.render.BaxGeometryBuffer;
import brinerix.bax.utils.render.BaxRenderer;
import brinerix.bax.utils.render.EntityGlowManager;
import brinerix.bax.utils.render.World3DRenderer;

/**
 * Renders the highlight ESP systems each frame:
 *
 * <ul>
 *   <li><b>Name ESP</b> — matches player and {@link net.minecraft.world.entity.decoration.ArmorStand}
 *       display-name substrings. Matching players are highlighted directly; for matching stands
 *       the nearest entity below the stand (or the stand itself) is highlighted.</li>
 *   <li><b>Entity ESP</b> — matches entity registry IDs (e.g. "minecraft:allay")
 *       and highlights any entity whose ID matches an entry in the entity targets list.</li>
 *   <li><b>Block ESP</b> — matches block registry IDs around the player and draws the
 *       exposed faces of connected block groups.</li>
 * </ul>
 *
 * <h3>Notes</h3>
 * <ul>
 *   <li>Entity iteration uses a squared-distance check.</li>
 *   <li>"Near any" checks use squared distances throughout.</li>
 *   <li>Target lists are pre-lowercased once per frame, not once per entity.</li>
 *   <li>Block ESP scans a 3D cube around the player every {@value BLOCK_SCAN_INTERVAL_MS}ms or when targets/player-pos change.</li>
 * </ul>
 */
@BaxModule("Highlight Renderer")
public class HighlightRenderer {

    /**
     * Shared client instance; every method here reads the player and level through it on the
     * render thread.
     */
    private static final Minecraft client = Minecraft.getInstance();

    /** Maximum distance (blocks) to render ESP entities; compared against squared distances. */
    private static final double MAX_ENTITY_DISTANCE = 100.0;
    /** Squared distance within which a matched armor stand is treated as belonging to an already highlighted player. */
    private static final double DEDUP_DISTANCE_SQ = 16.0;

    @HandleEvent
    public void onWorldRender(WorldRenderEvent event) {
        // Nothing is drawn, and last frame's glows are not cleared, unless authorization passes.
        if (!AuthUtils.isAllowed()) return;

        HighlightConfig cfg = HighlightConfig.get();
        if (cfg == null) return;
        if (client.player == null || client.level == null) return;
        // Skips rendering while any screen is open. Outlines added on the previous frame stay
        // until the next frame that passes these checks.
        if (McClient.screen() != null) return;

        // Clean up outlines from previous frame
        if (!outlinedEntities.isEmpty()) {
            // Glows are rebuilt from scratch every frame. Without this removal, an entity that
            // leaves range, dies or stops matching would keep its outline.
            for (var uuid : outlinedEntities) {
                EntityGlowManager.removeGlow(uuid);
            }
            outlinedEntities.clear();
        }

        BaxRenderer r          = event.getRenderer();
        float       tickDelta  = event.getTickDelta();

        // A mode runs only when it is enabled and has at least one target, so the matching loops
        // never run against an empty list.
        boolean nameMode   = cfg.nameEspEnabled   && !cfg.nameTargets.isEmpty();
        boolean entityMode = cfg.entityEspEnabled && !cfg.entityTargets.isEmpty();

        // ── Entity / Name ESP ──────────────────────────────────────────
        if (nameMode || entityMode) {
            renderEntityHighlights(cfg, r, tickDelta, nameMode, entityMode);
        }

        // ── Block ESP ──────────────────────────────────────────────────
        if (cfg.blockEspEnabled && !cfg.blockTargets.isEmpty()) {
            renderBlockHighlights(cfg, r);
        }
    }

    private void renderEntityHighlights(HighlightConfig cfg, BaxRenderer r,
                                         float tickDelta, boolean nameMode, boolean entityMode) {
        boolean xray = true;
        // Config line width is scaled down by 100, e.g. a width of 150 becomes 1.5.
        float   lineHW = cfg.lineWidth * 0.01f;

        // Pre-lowercase targets once per frame
        List<String> nameLower   = nameMode   ? toLower(cfg.nameTargets)   : List.of();
        List<String> entityLower = entityMode ? toLower(cfg.entityTargets) : List.of();

        // Collect positions of matched players for deduplication
        List<Vec3> playerHitPositions = nameMode ? new ArrayList<>() : List.of();

        // ── Phase 1: Labeled entities (players by name tag, entities by registry ID) ──
        for (Entity entity : client.level.entitiesForRendering()) {
            if (entity == client.player || !entity.isAlive()) continue;
            // Compared squared against 100 * 100 = 10,000 to avoid a square root per entity.
            if (entity.distanceToSqr(client.player) > MAX_ENTITY_DISTANCE * MAX_ENTITY_DISTANCE) continue;

            boolean isPlayer     = entity instanceof Player;
            boolean isArmorStand = entity instanceof ArmorStand;

            // Name ESP: label-matched PLAYERS
            if (nameMode && (isPlayer || isArmorStand)) {
                // Colour codes are stripped and whitespace trimmed so formatted name tags still
                // match plain target text.
                String name = StringUtils.noColorCodes(entity.getName().getString()).trim();
                String matched = findMatchingTarget(name, nameLower, cfg.nameTargets);
                // Matching armor stands are not drawn here. They are handled in phase 2, after all
                // player positions are known.
                if (matched != null && isPlayer) {
                    // Forces full alpha whatever the configured colour holds, e.g. 0x00FF00
                    // becomes 0xFF00FF00.
                    int color = cfg.getNameColorFor(matched) | 0xFF000000;
                    // Stored so phase 2 can skip stands that label a player already highlighted.
                    playerHitPositions.add(entity.getPosition(tickDelta));
                    applyEntityHighlight(cfg, r, entity, name, color, xray, lineHW);
                }
            }

            // Entity ESP: registry ID match
            if (entityMode && !isArmorStand) {
                // Armor stands are excluded from ID matching, so a target like "armor_stand" never
                // highlights them here.
                Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
                String matched = findMatchingIdTarget(id, entityLower, cfg.entityTargets);
                if (matched != null) {
                    int color = cfg.getEntityColorFor(matched) | 0xFF000000;
                    applyEntityHighlight(cfg, r, entity, id.toString(), color, xray, lineHW);
                }
            }
        }

        // ── Phase 2: Unlabeled entities near ArmorStands (no name tag) ────────
        if (nameMode) {
            // This pass must follow phase 1, because the dedup check reads playerHitPositions,
            // which phase 1 fills.
            for (Entity entity : client.level.entitiesForRendering()) {
                if (entity == client.player || !entity.isAlive()) continue;
                if (entity.distanceToSqr(client.player) > MAX_ENTITY_DISTANCE * MAX_ENTITY_DISTANCE) continue;
                if (!(entity instanceof ArmorStand)) continue;

                String name = StringUtils.noColorCodes(entity.getName().getString()).trim();
                String matched = findMatchingTarget(name, nameLower, cfg.nameTargets);
                if (matched == null) continue;

                Vec3 pos = entity.getPosition(tickDelta);
                // A stand closer than 4 blocks (squared 16) to a highlighted player is taken as
                // that player's label and skipped.
                if (isNearAny(pos, playerHitPositions)) continue;

                // The mob under the stand is highlighted. If none is found, the stand itself is.
                Entity target = findEntityBelow(entity, tickDelta);
                if (target == null) target = entity;

                int color = cfg.getNameColorFor(matched) | 0xFF000000;
                if (cfg.useOutlines) {
                    EntityGlowManager.addGlow(target, color);
                    outlinedEntities.add(target.getUUID());
                } else {
                    r.drawEntityESP(target, color, xray, lineHW);
                }
                if (cfg.showTracers) {
                    r.drawEntityTracer(target, color, xray, lineHW);
                }
            }
        }
    }

    /** Helper: applies an outline or ESP box, and a tracer, for a single entity highlight. */
    private void applyEntityHighlight(HighlightConfig cfg, BaxRenderer r, Entity entity,
                                       String label, int color, boolean xray, float lineHW) {
        if (cfg.useOutlines) {
            EntityGlowManager.addGlow(entity, color);
            outlinedEntities.add(entity.getUUID());
        } else {
            r.drawEntityESP(entity, color, xray, lineHW);
        }
        if (cfg.showTracers) {
            r.drawEntityTracer(entity, color, xray, lineHW);
        }
    }

    // ─── Block ESP ──
    private static final int    BLOCK_SCAN_RADIUS       = 32;
    /**
     * Also the template for the class doc's rescan interval.
     */
    private static final long   BLOCK_SCAN_INTERVAL_MS  = 500;

    // Cached data from last scan
    private final List<BlockPos> cachedBlockPositions = new ArrayList<>();
    /**
     * Remembers which configured target each cached block matched, so a cluster can take that
     * target's colour.
     */
    private final Map<BlockPos, String> cachedBlockMatchedTargets = new HashMap<>();
    private long        lastBlockScanTime = 0;
    /**
     * Starts at ZERO with a scan time of 0, so the first call always rescans.
     */
    private BlockPos    lastScanOrigin    = BlockPos.ZERO;
    private List<String> lastBlockTargets  = List.of();

    // ─── Outlines tracking ──
    private final Set<UUID> outlinedEntities = new HashSet<>();

    // ─── Contiguous block groups (computed from flat block list each scan) ──

    private final List<BlockCluster> cachedClusters = new ArrayList<>();

    private record BlockCluster(
        Set<BlockPos> blocks,
        int           count,
        String        blockName,
        Vec3          labelPos,
        int           color        // ARGB
    ) {}

    // ─── Block ESP implementation ───

    private void renderBlockHighlights(HighlightConfig cfg, BaxRenderer r) {
        BlockPos playerPos = client.player.blockPosition();
        boolean xray      = true;
        float   lineHW    = cfg.lineWidth * 0.01f;
        long    now       = System.currentTimeMillis();

        // List equality compares contents. The snapshot taken after each scan means in-place edits
        // to the config list are also detected.
        boolean targetsChanged = !cfg.blockTargets.equals(lastBlockTargets);
        // distSqr above 4 means a move of more than 2 blocks, e.g. 3 blocks along one axis gives
        // 9.
        boolean playerMoved    = playerPos.distSqr(lastScanOrigin) > 4.0;
        // A rescan happens when any one of three things is true: the interval has elapsed, the
        // player moved, or the targets changed. Otherwise the cached clusters are redrawn as they
        // are.
        if ((now - lastBlockScanTime) > BLOCK_SCAN_INTERVAL_MS || playerMoved || targetsChanged) {
            cachedBlockPositions.clear();
            cachedBlockMatchedTargets.clear();

            List<String> targetsLower = toLower(cfg.blockTargets);

            // The cube spans 65 blocks per axis, i.e. 65^3 = 274,625 block-state lookups per scan.
            for (int x = -BLOCK_SCAN_RADIUS; x <= BLOCK_SCAN_RADIUS; x++) {
                for (int y = -BLOCK_SCAN_RADIUS; y <= BLOCK_SCAN_RADIUS; y++) {
                    for (int z = -BLOCK_SCAN_RADIUS; z <= BLOCK_SCAN_RADIUS; z++) {
                        BlockPos pos = playerPos.offset(x, y, z);
                        BlockState state = client.level.getBlockState(pos);
                        // Air is never matched, which keeps most lookups out of the registry and
                        // string work.
                        if (state.isAir()) continue;

                        Identifier blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
                        String matched = findMatchingIdTarget(blockId, targetsLower, cfg.blockTargets);
                        if (matched != null) {
                            // Stored as a list entry and a map key, so it is kept as an immutable
                            // position.
                            BlockPos immutable = pos.immutable();
                            cachedBlockPositions.add(immutable);
                            cachedBlockMatchedTargets.put(immutable, matched);
                        }
                    }
                }
            }
            // Build contiguous groups
            cachedClusters.clear();
            // Clusters are rebuilt only on a scan. Each frame just redraws them from this cache.
            cachedClusters.addAll(buildClusters(cachedBlockPositions, cfg));

            lastBlockScanTime = now;
            lastScanOrigin    = playerPos;
            lastBlockTargets  = List.copyOf(cfg.blockTargets);
        }

        Vec3 camPos = r.camPos();

        for (BlockCluster cluster : cachedClusters) {
            int color = cluster.color | 0xFF000000;
            // The fill uses the same colour at alpha 30 of 255, so faces stay see-through under
            // their opaque outline.
            int fillColor = World3DRenderer.withAlpha(color, 30);
            renderClusterExposedFaces(camPos, cluster, fillColor, color, xray, lineHW);
        }
    }

    /**
     * Renders only the <b>exposed</b> faces of a block cluster — faces that
     * do NOT touch another block in the same cluster. Each exposed face gets
     * a transparent fill quad, and edges between two exposed faces get an outline.
     * This creates the illusion of a single connected shape with no internal walls.
     */
    private static void renderClusterExposedFaces(Vec3 camPos, BlockCluster cluster,
                                                   int fillColor, int outlineColor,
                                                   boolean xray, float lineHW) {
        BaxGeometryBuffer buf = BaxGeometryBuffer.INSTANCE;
        Set<BlockPos> blocks  = cluster.blocks;

        for (BlockPos pos : blocks) {
            // Coordinates are taken relative to the camera before narrowing to float. This keeps
            // precision far from the world origin.
            float x1 = (float)(pos.getX() - camPos.x);
            float y1 = (float)(pos.getY() - camPos.y);
            float z1 = (float)(pos.getZ() - camPos.z);
            float x2 = x1 + 1, y2 = y1 + 1, z2 = z1 + 1;

            // A face counts as exposed only when the neighbour is not in this cluster.
            // Face-adjacent matched blocks always share a cluster, so no face is drawn between two
            // of them.
            boolean noUp    = !blocks.contains(pos.above());
            boolean noDown  = !blocks.contains(pos.below());
            boolean noNorth = !blocks.contains(pos.north());
            boolean noSouth = !blocks.contains(pos.south());
            boolean noEast  = !blocks.contains(pos.east());
            boolean noWest  = !blocks.contains(pos.west());

            // Fill quads — only for exposed faces
            if (noUp)    buf.addQuad(xray, x1,y2,z1, fillColor, x1,y2,z2, fillColor, x2,y2,z2, fillColor, x2,y2,z1, fillColor);
            if (noDown)  buf.addQuad(xray, x1,y1,z1, fillColor, x2,y1,z1, fillColor, x2,y1,z2, fillColor, x1,y1,z2, fillColor);
            if (noNorth) buf.addQuad(xray, x1,y1,z1, fillColor, x1,y2,z1, fillColor, x2,y2,z1, fillColor, x2,y1,z1, fillColor);
            if (noSouth) buf.addQuad(xray, x1,y1,z2, fillColor, x2,y1,z2, fillColor, x2,y2,z2, fillColor, x1,y2,z2, fillColor);
            if (noEast)  buf.addQuad(xray, x2,y1,z1, fillColor, x2,y2,z1, fillColor, x2,y2,z2, fillColor, x2,y1,z2, fillColor);
            if (noWest)  buf.addQuad(xray, x1,y1,z1, fillColor, x1,y1,z2, fillColor, x1,y2,z2, fillColor, x1,y2,z1, fillColor);

            // Outline edges — only for edges between exposed faces
            if (noDown  && noNorth) buf.addLine(xray, x1,y1,z1, x2,y1,z1, outlineColor, lineHW);
            if (noDown  && noSouth) buf.addLine(xray, x1,y1,z2, x2,y1,z2, outlineColor, lineHW);
            if (noDown  && noWest)  buf.addLine(xray, x1,y1,z1, x1,y1,z2, outlineColor, lineHW);
            if (noDown  && noEast)  buf.addLine(xray, x2,y1,z1, x2,y1,z2, outlineColor, lineHW);
            if (noUp    && noNorth) buf.addLine(xray, x1,y2,z1, x2,y2,z1, outlineColor, lineHW);
            if (noUp    && noSouth) buf.addLine(xray, x1,y2,z2, x2,y2,z2, outlineColor, lineHW);
            if (noUp    && noWest)  buf.addLine(xray, x1,y2,z1, x1,y2,z2, outlineColor, lineHW);
            if (noUp    && noEast)  buf.addLine(xray, x2,y2,z1, x2,y2,z2, outlineColor, lineHW);
            if (noNorth && noWest)  buf.addLine(xray, x1,y1,z1, x1,y2,z1, outlineColor, lineHW);
            if (noNorth && noEast)  buf.addLine(xray, x2,y1,z1, x2,y2,z1, outlineColor, lineHW);
            if (noSouth && noWest)  buf.addLine(xray, x1,y1,z2, x1,y2,z2, outlineColor, lineHW);
            if (noSouth && noEast)  buf.addLine(xray, x2,y1,z2, x2,y2,z2, outlineColor, lineHW);
        }
    }

    /**
     * Clusters flat block positions into connected groups via BFS
     * (6-directional face adjacency), computes the centroid and max-Y top,
     * and builds a {@link BlockCluster} per group with the color of the
     * seed block's matched target.
     */
    private List<BlockCluster> buildClusters(List<BlockPos> positions, HighlightConfig cfg) {
        // Each position is removed from this set exactly once, so every block lands in exactly one
        // cluster, and the loop ends when the set is empty.
        Set<BlockPos> remaining = new HashSet<>(positions);
        List<BlockCluster> clusters       = new ArrayList<>();

        while (!remaining.isEmpty()) {
            // The seed comes from HashSet iteration order. A cluster mixing blocks of different
            // targets takes its name and colour from whichever block is picked.
            BlockPos seed = remaining.iterator().next();
            remaining.remove(seed);

            // BFS — collect all face-adjacent matched blocks
            Queue<BlockPos> queue = new LinkedList<>();
            queue.add(seed);
            Set<BlockPos> clusterBlocks = new HashSet<>();
            clusterBlocks.add(seed);
            // Sums use block centres (+0.5) so the centroid sits in the middle of the blocks.
            double sumX = seed.getX() + 0.5, sumY = seed.getY() + 0.5, sumZ = seed.getZ() + 0.5;
            int maxY = seed.getY();

            while (!queue.isEmpty()) {
                BlockPos current = queue.poll();
                for (BlockPos neighbor : new BlockPos[]{
                    current.above(), current.below(),
                    current.north(), current.south(),
                    current.east(),  current.west()}) {
                    // remove returning true doubles as the visited check: a neighbour is queued
                    // only if it matched and is not yet claimed.
                    if (remaining.remove(neighbor)) {
                        queue.add(neighbor);
                        clusterBlocks.add(neighbor);
                        sumX += neighbor.getX() + 0.5;
                        sumY += neighbor.getY() + 0.5;
                        sumZ += neighbor.getZ() + 0.5;
                        maxY = Math.max(maxY, neighbor.getY());
                    }
                }
            }

            int count = clusterBlocks.size();
            // count is at least 1 because the seed is always included. The label sits 1.5 above
            // the highest block's base, e.g. maxY 64 gives y = 65.5.
            Vec3 labelPos = new Vec3(sumX / count, maxY + 1.5, sumZ / count);
            String blockName = BuiltInRegistries.BLOCK
                .getKey(client.level.getBlockState(seed).getBlock()).getPath();
            String matchedTarget = cachedBlockMatchedTargets.getOrDefault(seed, "");
            int color        = cfg.getBlockColorFor(matchedTarget);

            clusters.add(new BlockCluster(clusterBlocks, count, blockName, labelPos, color));
        }

        return clusters;
    }

    /**
     * Searches a 2×3×2 bounding box below the given ArmorStand for any
     * entity that is neither an ArmorStand nor a player. Returns the closest match or null.
     */
    private static Entity findEntityBelow(Entity armorStand, float tickDelta) {
        Vec3 asPos = armorStand.getPosition(tickDelta);
        // The box spans x and z by ±1 and y from 3 below the stand up to its feet: 2×3×2 blocks.
        AABB searchBox = new AABB(
            asPos.x - 1, asPos.y - 3, asPos.z - 1,
            asPos.x + 1, asPos.y,     asPos.z + 1
        );

        Entity closest = null;
        double closestDist = Double.MAX_VALUE;

        // The stand itself is passed as the excluded entity.
        for (Entity e : client.level.getEntities(armorStand, searchBox)) {
            if (e instanceof ArmorStand || e instanceof Player) continue;
            double dist = e.getPosition(tickDelta).distanceToSqr(asPos);
            if (dist < closestDist) {
                closestDist = dist;
                closest     = e;
            }
        }
        return closest;
    }

    /** Returns {@code true} if the squared distance from {@code pos} to any position in {@code positions} is below {@link #DEDUP_DISTANCE_SQ}. */
    private static boolean isNearAny(Vec3 pos, List<Vec3> positions) {
        for (Vec3 p : positions) {
            // Strict comparison: a stand exactly 4 blocks away is not treated as near.
            if (pos.distanceToSqr(p) < DEDUP_DISTANCE_SQ) return true;
        }
        return false;
    }

    /** Pre-lowercases a list of target strings for per-frame use. */
    private static List<String> toLower(List<String> targets) {
        List<String> result = new ArrayList<>(targets.size());
        for (String t : targets) result.add(t.toLowerCase());
        return result;
    }

    /**
     * Returns the configured target string that matches {@code name}'s
     * display name (case-insensitive substring), or {@code null}.
     * Expects pre-lowercased {@code lowercaseTargets}.
     */
    private static String findMatchingTarget(String name, List<String> lowercaseTargets, List<String> originalTargets) {
        String lower = name.toLowerCase();
        for (int i = 0; i < lowercaseTargets.size(); i++) {
            // Lowercase and original lists must share size and order, since the index maps back to
            // the configured spelling. The first target in list order wins.
            if (lower.contains(lowercaseTargets.get(i))) return originalTargets.get(i);
        }
        return null;
    }

    /**
     * Returns the configured target string that matches a registry
     * identifier (case-insensitive substring against the full ID string
     * or its path), or {@code null}. Expects pre-lowercased
     * {@code lowercaseTargets}.
     */
    private static String findMatchingIdTarget(Identifier id, List<String> lowercaseTargets, List<String> originalTargets) {
        String full = id.toString().toLowerCase();
        String path = id.getPath().toLowerCase();
        for (int i = 0; i < lowercaseTargets.size(); i++) {
            String t = lowercaseTargets.get(i);
            // Targets match as substrings of the full ID or its path, so "allay" matches
            // "minecraft:allay", and "stone" also matches "redstone_ore". The first target in list
            // order wins.
            if (full.equals(t) || path.equals(t)
                || full.contains(t) || path.contains(t)) {
                return originalTargets.get(i);
            }
        }
        return null;
    }
}
