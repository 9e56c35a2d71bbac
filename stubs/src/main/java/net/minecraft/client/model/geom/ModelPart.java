// Stand-in for Minecraft's ModelPart (not the game): a baked part; nothing is rendered, so it holds nothing.
package net.minecraft.client.model.geom;

public final class ModelPart {
}
