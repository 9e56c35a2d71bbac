package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class CompanionTickTest extends TickManagerTest {
    private void summonNova(String owner, String... others) {
        start(owner, others.length > 0 ? others[0] : owner + "Friend");
        run(owner + " /iloveyou admin config min_engagement_love 0",
                owner + " give iloveyou:companion_contract", owner + " useon 3 63 0",
                owner + " type Nova", owner + " click Summon");
    }

    @Test
    void companionChatsEvery90SecondsAndFollowsFrom9To32Blocks() {
        summonNova("Keeper");
        passEarlierWorlds();
        run("tick 41");
        assertEquals(1, count("Keeper", "<Nova> I'd like to get to know you better."));
        run("Keeper tp 20 64 0", "tick 40", "Keeper /iloveyou companion locate");
        assertGot("Keeper", "Nova is in minecraft:overworld at 20, 64, 0.");
        run("Keeper tp 60 64 0", "tick 1760", "Keeper /iloveyou companion locate");
        assertGot("Keeper", "Nova is in minecraft:overworld at 20, 64, 0.");
        assertEquals(1, count("Keeper", "<Nova>"));
        run("Keeper tp 25 64 0", "tick 40");
        assertEquals(2, count("Keeper", "<Nova> I'd like to get to know you better."));
    }

    @Test
    void ceremonyCountdownAnnouncesTheSecondsToGuests() {
        summonNova("Groom", "Guest");
        run("Groom interact Nova", "Groom click Propose",
                "Groom setblock 2 64 2 iloveyou:wedding_altar", "Groom useon 2 64 2", "Groom click Confirm",
                "tick 100");
        assertEquals(List.of("The wedding starts in 10...", "The wedding starts in 5..."), countdown());
        run("tick 99");
        assertEquals(List.of("The wedding starts in 10...", "The wedding starts in 5...", "The wedding starts in 3...",
                "The wedding starts in 2...", "The wedding starts in 1..."), countdown());
    }

    private List<String> countdown() {
        return messages("Guest").stream().filter(message -> message.startsWith("The wedding starts in")).toList();
    }
}
