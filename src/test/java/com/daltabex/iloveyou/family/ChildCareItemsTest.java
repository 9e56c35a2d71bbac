/*
 * Takes a couple's newborn child through each care item and checks the chat replies, the child's
 * need values and how many items are left in hand. Each test starts named players, has a child for
 * two of them, gives an item and interacts with the child. need then reads a stored value, which
 * is compared with the starting 80 hunger, 70 affection and 70 sleep that the family book shows.
 * The last test adds the two-second care wait, the parent-only rule and the enable_children
 * switch.
 */
package com.daltabex.iloveyou.family;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.daltabex.iloveyou.FamilyGameTest;

import org.junit.jupiter.api.Test;

class ChildCareItemsTest extends FamilyGameTest {
    /**
     * Builds the key as iloveyou_ plus the name, so need("hunger") asks child()'s persistent data
     * for iloveyou_hunger through m_128451_.
     */
    private int need(String key) {
        return child().getPersistentData().m_128451_("iloveyou_" + key);
    }

    @Test
    void babyBottleFeedsTheChildAndIsUsedUp() {
        start("BottleAna", "BottleBen");
        String child = haveChild("BottleAna", "BottleBen");
        // Two bottles are given, so 1 left afterwards shows that exactly one was used up.
        run("BottleAna give iloveyou:baby_bottle 2", "BottleAna interact " + child);
        assertGot("BottleAna", "You fed " + child + ". Care points: 1");
        assertGot("BottleAna", "+2 family reputation for child care. Total: 2");
        // Starting from 80 hunger and 70 affection, a bottle fills hunger to 100 and adds 8
        // affection, giving 78.
        assertEquals(100, need("hunger"));
        assertEquals(78, need("affection"));
        assertEquals(1, held("BottleAna"));
    }

    @Test
    void infantFoodFeedsTheChildAndIsUsedUp() {
        start("FoodAna", "FoodBen");
        String child = haveChild("FoodAna", "FoodBen");
        run("FoodAna give iloveyou:infant_food", "FoodAna interact " + child);
        assertGot("FoodAna", child + " ate. Hunger: 100, care points: 1");
        // Infant food also fills hunger but adds only 5 affection, from 70 to 75, and the single
        // item given is gone.
        assertEquals(75, need("affection"));
        assertEquals(0, held("FoodAna"));
    }

    @Test
    void childToyPlaysWithTheChildAndIsKept() {
        start("ToyAna", "ToyBen");
        String child = haveChild("ToyAna", "ToyBen");
        run("ToyAna give iloveyou:child_toy", "ToyAna interact " + child);
        assertGot("ToyAna", "You played with " + child + ". Affection: 95, care points: 1");
        // Playing costs sleep, which drops from 70 to 65, while affection rises by 25 to 95.
        assertEquals(65, need("sleep"));
        assertEquals("excited", child().getPersistentData().m_128461_("iloveyou_child_emotion"));
        assertEquals(1, held("ToyAna"));
    }

    @Test
    void childBlanketTucksTheChildInAndIsKept() {
        start("BlanketAna", "BlanketBen");
        String child = haveChild("BlanketAna", "BlanketBen");
        run("BlanketBen give iloveyou:child_blanket", "BlanketBen interact " + child);
        // The blanket fills sleep to 100 and adds 10 affection. Here the other parent uses it, so
        // either parent may care for the child.
        assertGot("BlanketBen", "You tucked " + child + " in. Sleep: 100, affection: 80");
        assertEquals("tired", child().getPersistentData().m_128461_("iloveyou_child_emotion"));
        assertEquals(1, held("BlanketBen"));
    }

    @Test
    void emptyHandComfortsTheChild() {
        start("HugAna", "HugBen");
        String child = haveChild("HugAna", "HugBen");
        // With nothing in hand the interaction comforts the child: affection goes from 70 to 88
        // and sleep from 70 to 75.
        run("HugBen interact " + child);
        assertGot("HugBen", "You comforted " + child + ". Affection: 88");
        assertEquals(75, need("sleep"));
    }

    @Test
    void birthCertificateShowsTheChildsRecord() {
        start("BirthAna", "BirthBen");
        String child = haveChild("BirthAna", "BirthBen");
        run("BirthBen give iloveyou:birth_certificate", "BirthBen interact " + child);
        // split(" ")[0] is the first word of the child's name, which the certificate lists after
        // the full name.
        assertGot("BirthBen", "Birth certificate: " + child + ", " + child.split(" ")[0]
                + ", child of BirthAna and BirthBen, 0 days old, stage: Baby");
    }

    @Test
    void familyBookShowsTheFamilyTheChildAndCyclesItsMode() {
        start("BookAna", "BookBen");
        String child = haveChild("BookAna", "BookBen");
        run("BookAna give iloveyou:family_book", "BookAna use", "BookAna interact " + child);
        assertGot("BookAna", "Partner: BookBen (Married)");
        assertGot("BookAna", child + ": " + child.split(" ")[0] + ", Baby, ");
        assertGot("BookAna", "Following, custody: Both parents\nCare points: 0, hunger: 80, affection: 70, sleep: 70, age: 0 days");

        // Each sneaking interact while holding the book moves the mode one step: follow to
        // Staying, then At home, and the third step returns it to follow.
        run("BookAna sneak on", "BookAna interact " + child, "BookAna interact " + child, "BookAna interact " + child);
        assertGot("BookAna", "Mode of " + child + ": Staying");
        assertGot("BookAna", "Mode of " + child + ": At home");
        assertEquals("follow", child().getPersistentData().m_128461_("iloveyou_child_mode"));
    }

    @Test
    void childCareWaitsTwoSecondsRefusesStrangersAndObeysTheSwitch() {
        start("CareAna", "CareBen", "CareCid");
        String child = haveChild("CareAna", "CareBen");
        // With three bottles, the second interact comes too soon and is refused without using a
        // bottle, so 2 remain.
        run("CareAna give iloveyou:baby_bottle 3", "CareAna interact " + child, "CareAna interact " + child);
        assertGot("CareAna", "Wait 2 seconds before caring for this child again.");
        assertEquals(2, held("CareAna"));
        // CareAna's wait does not hold back CareBen, whose feed gives care point 2. After 40
        // ticks, which is two seconds, CareAna's next feed gives point 3.
        run("CareBen give iloveyou:baby_bottle", "CareBen interact " + child, "tick 40", "CareAna interact " + child);
        assertGot("CareBen", "You fed " + child + ". Care points: 2");
        assertGot("CareAna", "You fed " + child + ". Care points: 3");

        // CareCid is not a parent, so both the bottle feed and the sneaking mode change with the
        // book are refused, and the mode stays follow.
        run("CareCid give iloveyou:baby_bottle", "CareCid interact " + child, "CareCid sneak on",
                "CareCid give iloveyou:family_book", "CareCid interact " + child);
        assertEquals(2, messages("CareCid").stream().filter("You are not this child's parent."::equals).count());
        assertEquals("follow", child().getPersistentData().m_128461_("iloveyou_child_mode"));

        // With enable_children false neither feeding nor the toy works, the bottle stays in hand
        // and the care points stay at 3.
        run("CareAna /iloveyou admin config enable_children false", "CareAna interact " + child,
                "CareBen give iloveyou:child_toy", "CareBen interact " + child);
        assertGot("CareAna", "Children are disabled on this server.");
        assertGot("CareBen", "Children are disabled on this server.");
        assertEquals(1, held("CareAna"));
        assertEquals(3, child().getPersistentData().m_128451_("iloveyou_care_points"));
    }
}
