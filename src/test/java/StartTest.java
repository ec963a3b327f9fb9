/*
 * Drives the game from launch through its first screens and checks the fields each step leaves.
 * Each test builds a new Phone. With ENGLISH the language is already set. With no argument the
 * game asks for it on screen 58 and stores the choice. toMenu(true) and toMenu(false) answer the
 * sound question, and the exit test runs until the game is destroyed.
 */
import org.junit.Test;

import static org.junit.Assert.*;

// Start-up, splash and loading, the first language choice, the sound question, exit.
public class StartTest extends PhoneTest {

    @Test
    public void startsWithTheSplashAndLoadsToTheMenu() throws Exception {
        phone = new Phone(ENGLISH);
        // Before the splash, screen 48 is shown.
        assertEquals(48, phone.i("currentScreen"));
        phone.waitFor(44);
        assertNotNull("splash image", phone.get("splashImage"));
        // After loading, the splash has moved to its second page and its image is freed. The
        // progress pair shows more than one step done, and the done count is no higher than the
        // total.
        phone.waitForKey(5, 56);
        assertTrue("loaded", (Boolean) phone.get("startupLoaded"));
        assertEquals("second splash page", 1, phone.i("splashIndex"));
        assertNull("splash image freed", phone.get("splashImage"));
        assertEquals("A stealth game", phone.call("getText", 149));
        int[] progress = (int[]) phone.get("loadProgress");
        assertTrue("progress counted", progress[0] > 1 && progress[1] >= progress[0]);
        // The left soft key goes from the splash to the main menu (15), and again to screen 9.
        phone.tap(Phone.LEFT_SOFT);
        phone.waitFor(15);
        phone.tap(Phone.LEFT_SOFT);
        phone.waitFor(9);
    }

    @Test
    public void firstStartAsksForTheLanguageAndKeepsIt() throws Exception {
        phone = new Phone();
        phone.waitFor(44);
        phone.waitForKey(5, 56);
        phone.tap(Phone.LEFT_SOFT);
        phone.waitFor(58);
        // Five languages are offered. Down moves the choice from index 0 to 1.
        assertEquals(5, phone.i("languageCount"));
        phone.tap(Phone.DOWN);
        assertEquals(1, phone.i("languageIndex"));
        phone.tap(Phone.FIRE);
        phone.waitFor(15);
        assertEquals("de", phone.get("languageCode"));
        assertEquals("Neues Spiel", phone.call("getText", 39));
        // The chosen index is saved as the one byte of lootla.
        assertArrayEquals(new byte[] {1}, phone.record("lootla"));
    }

    @Test
    public void soundQuestionSwitchesTheSound() throws Exception {
        phone = new Phone(ENGLISH).toMenu(false);
        // The volume is read once after each answer, on a new phone each time.
        assertEquals("No turns the sound off", 0, phone.call("getEffectiveVolume"));
        phone.close();
        phone = new Phone(ENGLISH).toMenu(true);
        assertEquals("Yes keeps it on", 1, phone.call("getEffectiveVolume"));
    }

    @Test
    public void exitShowsTheOutroAndEnds() throws Exception {
        phone = new Phone(ENGLISH).toMenu(true);
        phone.tap(Phone.RIGHT_SOFT);
        phone.waitFor(10);
        phone.tap(Phone.LEFT_SOFT);
        phone.waitFor(29);
        phone.tap(Phone.FIRE);
        phone.waitFor(44);
        assertNotNull("outro image", phone.get("splashImage"));
        // Polls every 100 ms for up to 50 rounds, about 5 seconds, until the game blocks
        // suspending, its destroyed state; screen 0 then shows.
        for (int n = 0; n < 50 && !(Boolean) phone.get("suspendBlocked"); n++) {
            Thread.sleep(100);
        }
        assertTrue("destroyed", (Boolean) phone.get("suspendBlocked"));
        assertEquals(0, phone.i("currentScreen"));
    }
}
