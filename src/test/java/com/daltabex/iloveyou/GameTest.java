package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltabex.iloveyou.config.ILoveYouConfig;
import com.daltabex.iloveyou.example.ILoveYouExample;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Base of the tests: each test starts a new world through the example, with the config at its
 * defaults, and drives it with the lines a person would type.
 */
public abstract class GameTest {
    protected ILoveYouExample game;

    /** The client's game directory, where the camera saves its screenshots. */
    @TempDir
    protected Path gameDirectory;

    @BeforeEach
    void resetConfig() {
        ILoveYouConfig.SPEC.resetToDefaults();
    }

    /** Starts a world with these players; the first one has the client and is an operator. */
    protected ILoveYouExample start(String... names) {
        game = ILoveYouExample.start(names);
        Minecraft.m_91087_().setGameDirectory(gameDirectory.toFile());
        return game;
    }

    protected void run(String... lines) {
        for (String line : lines) {
            game.run(line);
        }
    }

    protected List<String> messages(String player) {
        return game.messages(player);
    }

    /** Asserts that some message of the player contains the text. */
    protected void assertGot(String player, String text) {
        List<String> got = messages(player);
        assertTrue(got.stream().anyMatch(message -> message.contains(text)),
                () -> player + " got no message containing \"" + text + "\" but " + got);
    }

    protected void assertNotGot(String player, String text) {
        List<String> got = messages(player);
        assertTrue(got.stream().noneMatch(message -> message.contains(text)),
                () -> player + " got a message containing \"" + text + "\": " + got);
    }
}
