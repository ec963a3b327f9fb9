/*
 * Types keypad codes into a fresh phone and reads the game's statics by reflection to see each
 * code act. The cheat codes are tried first on a phone without the Enable-Cheats property and then
 * on one whose JAD sets it; the debug codes need no property.
 */
import org.junit.Test;

import static org.junit.Assert.*;

// The cheat codes with Enable-Cheats, and the debug codes.
public class CodeTest extends PhoneTest {

    @Test
    public void cheatCodesWorkOnlyWhenEnabled() throws Exception {
        phone = new Phone(ENGLISH).toMenu(true);
        phone.levels(0);
        phone.type("*2242#");
        // 5000 is the best time of an unplayed level, the same default Phone.progress writes for a
        // level given no time.
        assertEquals("ignored", 5000, phone.call("getBestTime", 0, 0, 0));
        phone.close();
        phone = new Phone(ENGLISH, "Enable-Cheats: TRUE").toMenu(true);
        phone.levels(0);
        phone.type("*2242#");
        assertEquals("level done in 100 ticks", 100, phone.call("getBestTime", 0, 0, 0));
        assertTrue((Boolean) phone.call("isLevelUnlocked", 0, 0, 1));
        assertTrue("marked as cheated", (Boolean) phone.get("cheated"));
        phone.type("*8624#");
        assertTrue("all open", (Boolean) phone.call("isLevelUnlocked", 0, 2, 2));
        // The codes below act inside a level, so the first level is started through its briefing
        // screens.
        phone.start(0);
        phone.type("*4478#");
        assertTrue("guards blind", (Boolean) phone.get("guardsBlind"));
        phone.type("*7373#");
        assertTrue(phone.i("levelTime") >= 2000);
        phone.type("*4688#");
        assertEquals("the quota taken", phone.i("lootQuota"), phone.i("lootCount"));
        assertEquals("its hint", 173, phone.i("messageText"));
        // Fire closes the hint that taking the quota put up, so the next code reaches the running
        // level.
        phone.tap(Phone.FIRE);
        phone.type("*3276#");
        assertTrue("caught", phone.i("levelEndTick") >= 0);
    }

    @Test
    public void debugCodesShowTheirReports() throws Exception {
        phone = new Phone(ENGLISH).toMenu(true);
        phone.type("*878#");
        assertNotNull(phone.get("testModeBuffer"));
        assertTrue(phone.i("testBannerTime") > 0);
        // The pause lets the loop paint at least one frame before the canvas pixel is read.
        Thread.sleep(200);
        assertEquals("TST screen", 0xffffff, phone.pixel(10, 10));
        phone.type("*787#");
        assertNotNull("text-fit report", phone.get("textCheckReport"));
        // The same code typed again takes the report away.
        phone.type("*787#");
        assertNull(phone.get("textCheckReport"));
        phone.type("*368#");
        assertTrue(((String) phone.get("debugText")).startsWith("Screen 9|"));
        phone.type("*3682#");
        assertEquals("scrolled", 1, phone.i("debugScroll"));
        phone.type("*3688#");
        assertEquals(0, phone.i("debugScroll"));
        phone.type("*368#");
        assertNull(phone.get("debugText"));
    }
}
