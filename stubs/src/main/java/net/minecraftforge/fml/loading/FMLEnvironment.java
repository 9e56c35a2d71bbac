// Stand-in for Forge's FMLEnvironment (not the game): which physical side this run is (a client by default).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** CLIENT: the example is a single-player client with its integrated server. */
    public static Dist dist = Dist.CLIENT;
}
