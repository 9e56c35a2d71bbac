package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltabex.iloveyou.config.ILoveYouConfig;
import com.daltabex.iloveyou.example.ILoveYouExample;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Base of the tests: each test starts a new world through the example, with the config at its
 * defaults, and drives it with the lines a person would type.
 */
public abstract class GameTest {
    protected ILoveYouExample game;

    /** Holds each client's game directory, where its camera saves the screenshots. */
    @TempDir
    protected Path gameDirectory;

    private String firstPlayer;

    @BeforeEach
    void resetConfig() {
        ILoveYouConfig.SPEC.resetToDefaults();
    }

    /** Starts a world with these players, each with its own client; the first one is an operator. */
    protected ILoveYouExample start(String... names) {
        game = ILoveYouExample.start(names);
        for (String name : names) {
            game.client(name).f_91069_ = gameDirectory.resolve(name).toFile();
        }
        firstPlayer = names[0];
        return game;
    }

    /** What the first player's open screen shows, or null. */
    protected String screen() {
        return game.screen(firstPlayer);
    }

    /** The files in the player's screenshots folder, oldest first (their names start with the time). */
    protected List<String> savedPhotos(String player) throws IOException {
        Path shots = gameDirectory.resolve(player).resolve("screenshots");
        try (Stream<Path> files = Files.exists(shots) ? Files.list(shots) : Stream.empty()) {
            return files.map(file -> file.getFileName().toString()).sorted().toList();
        }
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
