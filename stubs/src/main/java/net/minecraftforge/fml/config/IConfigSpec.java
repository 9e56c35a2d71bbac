// Stand-in for Forge's IConfigSpec (not the game): the type of a registered config spec.
package net.minecraftforge.fml.config;

public interface IConfigSpec<T extends IConfigSpec<T>> {
}
