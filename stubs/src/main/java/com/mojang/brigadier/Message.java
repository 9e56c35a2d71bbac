// Stand-in for Brigadier's Message (not Brigadier): a text that can be shown.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
