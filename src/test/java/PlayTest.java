/*
 * Plays the first world on fresh phones, some given a progress record from Phone.progress so that
 * levels start done or open. The helpers move the thief by writing its position straight into
 * objectX and objectY under the game's lock, then hold keys so the game's own ticks act. Each test
 * ends by checking a screen number, a statics value or a saved record.
 */
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.*;

// A new game, choosing a world and level, playing, the in-game menu, the level's end, all done.
public class PlayTest extends PhoneTest {

    /**
     * The record is stored as lootgf before the MIDlet starts, so the game reads it at start-up;
     * hints are given as 0.
     */
    private Phone withProgress(int done, int open, int... best) throws Exception {
        Map<String, byte[]> records = new HashMap<String, byte[]>();
        records.put("lootgf", Phone.progress(done, open, 0, best));
        return new Phone(records, ENGLISH).toMenu(true);
    }

    // Puts the thief at a cell's centre.
    private void thiefAt(double x, double y) throws Exception {
        // Positions are cells times 65536, so 2.5 is the middle of cell 2. Both coordinates are
        // written under the lock so a tick never reads one new and one old.
        synchronized (phone.lock()) {
            int thief = phone.i("thiefSlot");
            ((int[]) phone.get("objectX"))[thief] = (int) (x * 65536);
            ((int[]) phone.get("objectY"))[thief] = (int) (y * 65536);
        }
    }

    // From the cell above a piece of loot, pushes down into it with 5 held.
    private void takeBelow(double x, double y) throws Exception {
        int taken = phone.i("lootCount");
        thiefAt(x, y);
        // Holding 5 with 8 pushes down into the loot; the 500 ms give the ticks time to take it.
        phone.hold(500, '5', '8');
        assertEquals("loot taken", taken + 1, phone.i("lootCount"));
    }

    // Takes the villa's quota of two, closes the hint and walks out.
    private void escapeWithTheQuota() throws Exception {
        takeBelow(2.5, 3.5);
        takeBelow(3.5, 5.5);
        // Slot 5, the fire key, holding item 0 marks the hint taking the quota shows; fire closes
        // it.
        phone.waitForKey(5, 0);
        phone.tap(Phone.FIRE);
        // From this cell, holding 8 walks the thief down and out, which ends the level on screen
        // 51.
        thiefAt(3.5, 11.5);
        phone.hold(300, '8');
        phone.waitFor(51);
    }

    @Test
    public void newGameStartsAtTheFirstLevel() throws Exception {
        phone = new Phone(ENGLISH).toMenu(true);
        // World and level are set away from 0 first, so the checks below show that New game resets
        // them.
        phone.set("currentWorld", 2);
        phone.set("currentLevel", 1);
        phone.go(31, 40);
        assertEquals(0, phone.i("currentWorld"));
        assertEquals(0, phone.i("currentLevel"));
        assertEquals("the level's loot quota", 2, phone.i("lootQuota"));
        phone.tap(Phone.LEFT_SOFT);
        phone.waitFor(37);
        phone.tap(Phone.LEFT_SOFT);
        phone.waitFor(3);
        // The left soft key reads More while pages remain, so it is pressed until the label
        // changes and then once more to go on.
        while ("More".equals(phone.call("getLeftSoftKeyLabel"))) {
            phone.tap(Phone.LEFT_SOFT);
        }
        phone.tap(Phone.LEFT_SOFT);
        phone.waitFor(7);
        assertEquals("the villa is loaded", 18, phone.i("mapWidth"));
    }

    @Test
    public void lockedWorldsAndLevelsAreMarkedAndRefused() throws Exception {
        // Done bits 1 and open bits 3 give the first level done and the first two open, with 500
        // as the first level's best time.
        phone = withProgress(1, 3, 500);
        phone.go(32, 1);
        assertEquals("Museum", phone.call("getListEntryLabel", 1));
        assertEquals("open", 2, phone.call("getListEntryFlags", 0));
        assertEquals("locked", 1, phone.call("getListEntryFlags", 1));
        phone.tap(Phone.DOWN);
        // -128 in the fire slot is the empty item, so fire does nothing and the screen stays 1.
        assertEquals("no Select on a locked world", -128, ((int[]) phone.get("keySlotItems"))[5]);
        phone.tap(Phone.FIRE);
        assertEquals(1, phone.i("currentScreen"));
        phone.tap(Phone.UP, Phone.FIRE);
        phone.waitFor(2);
        assertEquals("3 loot", phone.call("getListEntryLabel", 1));
        assertEquals("best time of the level", 500, phone.call("getBestTime", 0, 0, 0));
        // Two steps down reach the third level, whose bit 2 is not in the open bits, so fire
        // leaves the screen at 2.
        phone.tap(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals("the third level is locked", 2, phone.i("currentScreen"));
        phone.tap(Phone.UP, Phone.FIRE);
        phone.waitFor(4);
        assertEquals(1, phone.i("currentLevel"));
    }

    @Test
    public void playingMovesTheThiefTakesLootAndGuardsPatrol() throws Exception {
        phone = new Phone(ENGLISH).toMenu(true).play(0, 0);
        int guard = 0;
        while (((byte[]) phone.get("objectType"))[guard] != 1) {
            guard++;
        }
        int guardX = ((int[]) phone.get("objectX"))[guard];
        phone.hold(150, '6');
        phone.hold(1000, '5', '8');
        assertEquals("the loot under the thief's way", 1, phone.i("lootCount"));
        assertTrue("the guard walks his round", ((int[]) phone.get("objectX"))[guard] != guardX);
        assertTrue("the timer runs", phone.i("levelTime") > 1);
        // Column 17 is the last of the 18-wide villa; within 300 ms the game puts the thief back
        // at 16.5.
        thiefAt(17.5, 11.5);
        Thread.sleep(300);
        assertEquals("pushed out of the wall to its only free side, the left", 16.5 * 65536,
                ((int[]) phone.get("objectX"))[phone.i("thiefSlot")], 0);
    }

    @Test
    public void inGameMenuPausesResumesAndQuits() throws Exception {
        phone = new Phone(ENGLISH).toMenu(true).play(0, 0);
        phone.tap(Phone.RIGHT_SOFT);
        phone.waitFor(19);
        assertEquals("paused", 2, phone.i("gameState"));
        int time = phone.clock("gameClock");
        Thread.sleep(300);
        assertEquals(time, phone.clock("gameClock"));
        phone.tap(Phone.RIGHT_SOFT);
        phone.waitFor(6);
        assertEquals("playing", 1, phone.i("gameState"));
        phone.tap(Phone.RIGHT_SOFT);
        phone.waitFor(19);
        // Entry 26 of the in-game menu asks on screen 8; left soft confirms and returns to the
        // main menu.
        phone.go(26, 8);
        phone.tap(Phone.LEFT_SOFT);
        phone.waitFor(9);
        assertEquals("the game stopped", 0, phone.i("gameState"));
    }

    @Test
    public void escapingWithTheLootWinsAndKeepsTheBestTime() throws Exception {
        phone = new Phone(ENGLISH).toMenu(true).play(0, 0);
        escapeWithTheQuota();
        int time = phone.i("levelTime");
        assertEquals("the first time is the best", time, phone.call("getBestTime", 0, 0, 0));
        assertEquals("the previous best", 5000, phone.i("previousBestTime"));
        phone.tap(Phone.FIRE);
        phone.waitFor(27);
        // Offset 12 of lootgf is the first level's best time, after the done, open and hints ints.
        assertEquals(time, java.nio.ByteBuffer.wrap(phone.record("lootgf")).getInt(12));
        assertTrue("the next level opened", (Boolean) phone.call("isLevelUnlocked", 0, 0, 1));
        phone.tap(Phone.FIRE);
        phone.waitFor(2);
    }

    @Test
    public void caughtLoses() throws Exception {
        phone = new Phone(ENGLISH).toMenu(true).play(0, 0);
        thiefAt(12.5, 3.5);
        phone.waitForKey(5, 0);
        phone.tap(Phone.FIRE);
        phone.waitFor(33);
        assertFalse("not escaped", (Boolean) phone.get("hasEscaped"));
        assertEquals("no time kept", 5000, phone.call("getBestTime", 0, 0, 0));
        phone.tap(Phone.RIGHT_SOFT);
        phone.waitFor(2);
    }

    @Test
    public void theLastLevelDoneShowsTheFireworksAndTheProgress() throws Exception {
        // 0x1fe has every done bit but the first and 0x1ff opens all nine, so escaping the first
        // level completes the last one missing.
        phone = withProgress(0x1fe, 0x1ff);
        phone.play(0, 0);
        escapeWithTheQuota();
        phone.tap(Phone.FIRE);
        phone.waitFor(52);
        assertEquals(9, phone.call("countCompletedLevels"));
        // Bit 10 of completedLevels, above the nine level bits, records that the fireworks screen
        // has been shown.
        assertTrue("shown once", (Boolean) phone.call("isBitSet", phone.get("completedLevels"), 10));
        phone.tap(Phone.FIRE);
        phone.waitFor(57);
        assertEquals("Levels done: 9/9", phone.panel("activeText"));
    }
}
