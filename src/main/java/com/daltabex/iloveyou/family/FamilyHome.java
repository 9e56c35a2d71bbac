/*
 * Pairs a dimension key with a block position to mark one location.
 */
package com.daltabex.iloveyou.family;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record FamilyHome(ResourceKey<Level> dimension, BlockPos pos) {
}
