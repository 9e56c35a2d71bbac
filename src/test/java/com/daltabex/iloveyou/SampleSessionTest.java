package com.daltabex.iloveyou;

import org.junit.jupiter.api.Test;

class SampleSessionTest extends GameTest {
    @Test
    void readmeSessionEngagesTheCoupleAndShowsTheStatus() {
        start("Alice", "Bob");
        run("Alice /iloveyou admin config min_engagement_love 0",
                "Alice give iloveyou:engagement_ring",
                "Alice /iloveyou relationship propose Bob",
                "Bob /iloveyou relationship accept",
                "Alice /iloveyou status Bob");
        assertGot("Bob", "Alice asks you to get engaged!");
        assertGot("Alice", "You are now engaged to Bob!");
        assertGot("Alice", "Bob: love 20/100, Engaged");
    }
}
