// Stand-in for Minecraft's SoundEvent (not the game): a sound (nothing is ever played).
package net.minecraft.sounds;

public class SoundEvent {
}
