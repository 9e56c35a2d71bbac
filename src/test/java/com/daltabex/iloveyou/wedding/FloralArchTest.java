/*
 * Tests the floral arch: one placement builds eight blocks turned toward the placing player,
 * breaking any part removes them all, and a blocked spot stops the placement. arch scans a 17 by 7
 * by 17 box around the origin and maps each arch block's position to its part name and facing, so
 * a whole arch can be compared as one map.
 */
package com.daltabex.iloveyou.wedding;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.daltabex.iloveyou.GameTest;
import com.daltabex.iloveyou.block.RotatingILoveYouBlock;
import com.daltabex.iloveyou.registry.ModItems;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class FloralArchTest extends GameTest {
    /** Every arch block around the players, as "x y z" -> "part facing". */
    private Map<String, String> arch() {
        // The TreeMap keeps the keys in order, while equality with Map.of compares only content.
        Map<String, String> parts = new TreeMap<>();
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-8, 64, -8), new BlockPos(8, 70, 8))) {
            BlockState state = game.server.m_129783_().m_8055_(pos);
            if (state.m_60713_(ModItems.FLORAL_ARCH.get())) {
                parts.put(pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_(),
                        state.m_61143_(FloralArchBlock.PART).m_7912_() + " " + state.m_61143_(RotatingILoveYouBlock.FACING));
            }
        }
        return parts;
    }

    @Test
    void archBuildsItsEightPartsFacingThePlayerAndFallsAsAWhole() {
        start("ArchAna");
        run("ArchAna give iloveyou:floral_arch", "ArchAna useon 0 63 3");
        // Placed on 0 63 3 facing north, the anchor sits at 0 64 3. The pillars stand two blocks
        // to either side along x and are two blocks high, and the three top parts run along y 66
        // from x -1 to 1.
        assertEquals(Map.of("0 64 3", "anchor north", "-2 64 3", "left_base north", "-2 65 3", "left_top north",
                "2 64 3", "right_base north", "2 65 3", "right_top north", "-1 66 3", "top_left north",
                "0 66 3", "top_center north", "1 66 3", "top_right north"), arch());
        // Breaking a pillar top, not the anchor, still clears all eight parts.
        run("ArchAna break 2 65 3");
        assertEquals(Map.of(), arch());

        game.player("ArchAna").m_146922_(90.0F); // turn to look west: no action turns a player
        run("ArchAna give iloveyou:floral_arch", "ArchAna useon -3 63 0");
        assertEquals(8, arch().size());
        // Facing east, the span runs along z from the anchor column at -3 64 0: right_base is at z
        // 2 and top_left at z -1.
        assertEquals("right_base east", arch().get("-3 64 2"));
        assertEquals("top_left east", arch().get("-3 66 -1"));
        BlockPos pillarPos = new BlockPos(-3, 64, 2);
        AABB pillar = game.server.m_129783_().m_8055_(pillarPos).m_60812_(game.server.m_129783_(), pillarPos).m_83215_();
        assertEquals(List.of(0.25, 0.1875, 0.75, 0.8125), List.of(pillar.minX, pillar.minZ, pillar.maxX, pillar.maxZ)); // turned with the span
    }

    @Test
    void archIsRefusedWhereAPartDoesNotFit() {
        start("ArchBen");
        // Stone at 1 66 3 fills the top_right spot, so no part of the arch is built and the held
        // item count stays at 1.
        run("ArchBen setblock 1 66 3 minecraft:stone", "ArchBen give iloveyou:floral_arch", "ArchBen useon 0 63 3");
        assertEquals(Map.of(), arch());
        assertEquals(1, game.player("ArchBen").m_21205_().m_41613_());
    }
}
