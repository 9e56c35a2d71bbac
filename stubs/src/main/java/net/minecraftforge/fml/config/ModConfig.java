// Stand-in for Forge's ModConfig (not the game): the config types a mod registers its specs under.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type {
        COMMON
    }
}
