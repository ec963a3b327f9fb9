/*
 * Walks the menus on fresh phones, picking entries with Phone.choose and waiting for the screen
 * numbers they lead to. Labels are checked through the game's text methods, and saved settings
 * through the records in the memory record store. Tests that pass ENGLISH fix the language; the
 * others take the language the phone starts with, which the first two expect to be English.
 */
import org.junit.Test;

import static org.junit.Assert.*;

// The menus and the pages they lead to.
public class MenuTest extends PhoneTest {

    @Test
    public void mainMenuListsItsEntriesAndEachLeadsToItsScreen() throws Exception {
        phone = new Phone().toMenu(true);
        // listItems has more slots than are in use, so only the first listItemCount entries are
        // compared.
        assertArrayEquals(new int[] {30, 31, 32, 33, 36, 37, 38, 39, 44},
                java.util.Arrays.copyOf((int[]) phone.get("listItems"), phone.i("listItemCount")));
        assertEquals("Language: English", phone.call("getMenuItemText", 0));
        // Each pair is an entry id and the screen it opens; right soft then backs out to the main
        // menu, screen 9.
        int[][] leads = {{30, 17}, {31, 40}, {32, 1}, {33, 16}, {36, 63}, {37, 65}, {38, 60}, {39, 67}, {44, 57}};
        for (int[] lead : leads) {
            phone.choose(lead[0]);
            phone.waitFor(lead[1]);
            phone.tap(Phone.RIGHT_SOFT);
            // Backing out of screen 67 leads to 68 rather than the menu, so it takes a second
            // right soft.
            if (lead[1] == 67) {
                phone.waitFor(68);
                phone.tap(Phone.RIGHT_SOFT);
            }
            phone.waitFor(9);
        }
    }

    @Test
    public void soundOptionChangesItsLabelAndIsSaved() throws Exception {
        phone = new Phone(ENGLISH).toMenu(true);
        phone.go(33, 16);
        phone.choose(27);
        assertEquals("Sound: Off", phone.call("getMenuItemText", 1));
        assertEquals(0, phone.call("getEffectiveVolume"));
        phone.tap(Phone.RIGHT_SOFT);
        phone.waitFor(30);
        // The volume is byte 2 of the first record in lootgd, written when the options screen is
        // left.
        assertEquals("volume saved", 0, phone.record("lootgd")[2]);
    }

    @Test
    public void languageOptionChangesAllTexts() throws Exception {
        phone = new Phone().toMenu(true);
        phone.go(33, 16);
        phone.go(41, 17);
        assertEquals("the list starts at the language in use", 0, phone.i("languageChoice"));
        // Three steps down from the language in use, entry 0, reach French, whose index 3 is saved
        // alone in lootla.
        phone.tap(Phone.DOWN, Phone.DOWN, Phone.DOWN);
        phone.tap(Phone.FIRE);
        phone.waitFor(9);
        assertEquals("fr", phone.get("languageCode"));
        assertEquals("Nouvelle partie", phone.call("getText", 39));
        assertEquals("Langue : Français", phone.call("getMenuItemText", 0));
        assertEquals("Continuer", phone.call("getActionLabel", 0));
        assertArrayEquals(new byte[] {3}, phone.record("lootla"));
    }

    @Test
    public void helpShowsFourTopicsEachAPage() throws Exception {
        phone = new Phone(ENGLISH).toMenu(true);
        phone.go(38, 60);
        assertEquals(4, phone.call("getListLength"));
        assertEquals("Guards", phone.call("getListEntryLabel", 3));
        // Two steps down select the third topic, whose page is text 79.
        phone.tap(Phone.DOWN, Phone.DOWN);
        phone.tap(Phone.FIRE);
        phone.waitFor(62);
        assertEquals(phone.call("getText", 79), phone.panel("activeText"));
        phone.tap(Phone.RIGHT_SOFT);
        phone.waitFor(60);
    }

    @Test
    public void aboutHasThreePagesTheFirstWithVersionAndName() throws Exception {
        phone = new Phone(ENGLISH).toMenu(true);
        phone.go(39, 67);
        phone.tap(Phone.FIRE);
        phone.waitFor(68);
        assertEquals("AppTHQLoot|Version 1.0|Sneak in, take the loot, get out.", phone.panel("activeText"));
        // Holding right turns to the next page of the same screen, so the screen stays 68 and
        // aboutPage becomes 1.
        phone.hold(150, Phone.RIGHT);
        phone.waitFor(68);
        assertEquals(1, phone.i("aboutPage"));
        assertEquals(phone.call("getText", 4), phone.panel("activeText"));
    }

    @Test
    public void longTextPagesWithMore() throws Exception {
        phone = new Phone(ENGLISH).toMenu(true);
        phone.go(31, 40);
        // Left soft goes on from screen 40 to 37 and then to 3, a text long enough to need the
        // More key.
        phone.tap(Phone.LEFT_SOFT);
        phone.waitFor(37);
        phone.tap(Phone.LEFT_SOFT);
        phone.waitFor(3);
        assertEquals("More", phone.call("getLeftSoftKeyLabel"));
        // A short hold of down scrolls a single line, so the panel's top is above 0 before paging
        // starts.
        phone.hold(100, Phone.DOWN);
        assertTrue("scrolled a line", (Boolean) phone.panel("hasTextAbove"));
        // At most five pages are turned, so a text that never ends fails the assert below instead
        // of hanging the test.
        for (int page = 0; page < 5 && (Boolean) phone.panel("hasTextBelow"); page++) {
            phone.tap(Phone.LEFT_SOFT);
            assertTrue("turned to the next page", (Boolean) phone.panel("hasTextAbove"));
        }
        assertFalse("the last page", (Boolean) phone.panel("hasTextBelow"));
        assertEquals("Continue", phone.call("getLeftSoftKeyLabel"));
        phone.tap(Phone.LEFT_SOFT);
        phone.waitFor(14);
    }

    @Test
    public void linkEntriesTakeTheirLabelAndRememberTheUrlOnExit() throws Exception {
        phone = new Phone(ENGLISH).toMenu(true);
        assertEquals("More games", phone.call("getMenuItemText", 3));
        phone.go(36, 63);
        phone.tap(Phone.LEFT_SOFT);
        phone.waitFor(64);
        phone.tap(Phone.LEFT_SOFT);
        // Leaving through the link entry keeps the address in exitUrl and blocks suspending as the
        // game ends.
        assertEquals("http://localhost:8080/more-games/en", phone.get("exitUrl"));
        assertTrue("the game ended", (Boolean) phone.get("suspendBlocked"));
        assertFalse("a missing link file fails", (Boolean) phone.call("loadConfigFile", "/missing.txt"));
    }
}
