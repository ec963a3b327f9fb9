/*
 * Starts the game from chosen record stores and checks what it reads back. The first test starts
 * with no stores and checks the defaults. The second plays the first-start menus with cheats
 * enabled, keeps two of the stores it writes, and builds the progress store with Phone.progress.
 * It then starts a new phone from those bytes.
 */
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.*;

// Settings, open levels and best times survive a restart; missing record stores give the defaults.
public class SaveTest extends PhoneTest {

    @Test
    public void missingStoresGiveTheDefaults() throws Exception {
        // With no stores, all nine best times are 5000, only bit 0 of unlockedLevels is set, and
        // the lootgf store is absent.
        phone = new Phone(ENGLISH).toMenu(true);
        assertArrayEquals(new int[] {5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000}, (int[]) phone.get("bestTimes"));
        assertArrayEquals("the first level open", new int[] {1}, (int[]) phone.get("unlockedLevels"));
        assertArrayEquals("nothing done", new int[] {0}, (int[]) phone.get("completedLevels"));
        assertFalse("not cheated", (Boolean) phone.get("cheated"));
        assertNull("nothing saved yet", phone.record("lootgf"));
    }

    @Test
    public void savedStateSurvivesARestart() throws Exception {
        // The first start asks for the language on screen 58. Down then fire picks index 1, the
        // German entry, which the restart checks.
        phone = new Phone("Enable-Cheats: TRUE");
        phone.waitFor(44);
        phone.waitForKey(5, 56);
        phone.tap(Phone.LEFT_SOFT);
        phone.waitFor(58);
        phone.tap(Phone.DOWN, Phone.FIRE);
        phone.waitFor(15);
        phone.tap(Phone.LEFT_SOFT);
        phone.waitFor(9);
        phone.levels(0);
        // With cheats enabled by the property, this key sequence is typed on screen 9. The cheat
        // mark it leaves is read back after the restart.
        phone.type("*2242#");
        phone.tap(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
        phone.waitFor(9);
        phone.go(33, 16);
        phone.choose(27);
        phone.tap(Phone.RIGHT_SOFT);
        phone.waitFor(30);
        Map<String, byte[]> records = new HashMap<String, byte[]>();
        // The language and game stores are copied as the game wrote them. The progress store is
        // replaced by one with 321 as the best time and 8 as the hints shown.
        for (String name : new String[] {"lootla", "lootgd"}) {
            records.put(name, phone.record(name));
        }
        records.put("lootgf", Phone.progress(1, 3, 8, 321));
        phone.close();
        // With a language already stored, no language screen comes up, so the left soft key leads
        // straight to screen 15.
        phone = new Phone(records);
        phone.waitFor(44);
        phone.waitForKey(5, 56);
        assertEquals("the language", "de", phone.get("languageCode"));
        assertTrue("the cheat mark", (Boolean) phone.get("cheated"));
        assertEquals(321, phone.call("getBestTime", 0, 0, 0));
        assertTrue((Boolean) phone.call("isLevelUnlocked", 0, 0, 1));
        assertFalse((Boolean) phone.call("isLevelUnlocked", 0, 0, 2));
        assertEquals("hints shown", 8, phone.i("shownHints"));
        phone.tap(Phone.LEFT_SOFT);
        phone.waitFor(15);
    }
}
