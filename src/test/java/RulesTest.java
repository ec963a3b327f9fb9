/*
 * Checks the game's rules on one shared phone, calling the game's own methods and reading and
 * writing its fields by name through Phone. Setup runs once for the class: it enters a level,
 * opens screen 19 and finds the thief's and a guard's object slots. Before each test, loot,
 * search, escape and level-end fields are reset. Tests that change other shared state, such as
 * openDoors, guardsBlind, alarmEndTime or the current screen, put it back themselves. Positions
 * are 16.16 fixed point, so one map cell is 65536 units.
 */
import javax.microedition.lcdui.Canvas;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

// The rules the game rests on, checked on the villa with the game held in its in-game menu.
public class RulesTest {
    /**
     * Shared by every test: setup builds it once and the class teardown closes it, so state one
     * test leaves can reach the next.
     */
    private static Phone phone;
    /**
     * The object slot the game reports as the thief's, read once in setup.
     */
    private static int thief;
    /**
     * Starts at 0 and is raised in setup to the first slot whose objectType is 1.
     */
    private static int guard;

    @BeforeClass
    public static void intoTheVilla() throws Exception {
        // toMenu(true) answers yes to the sound question, as StartTest shows; play(0, 0) then
        // starts the level the tests use.
        phone = new Phone("Multi-Language-Options: en").toMenu(true).play(0, 0);
        phone.tap(Phone.RIGHT_SOFT);
        // backLinksUnwind switches back to screen 19 at its end, so every test finds the game on
        // the screen reached here.
        phone.waitFor(19);
        thief = phone.i("thiefSlot");
        // Scans objectType from slot 0 and stops at the first guard type. With no such slot, the
        // index runs past the array and setup fails.
        while (((byte[]) phone.get("objectType"))[guard] != 1) {
            guard++;
        }
    }

    @AfterClass
    public static void close() throws Exception {
        phone.close();
    }

    @Before
    public void freshRun() throws Exception {
        // searchCell -1 means no search is under way, and levelEndTick -1 means the level has not
        // ended. levelEndsWin... relies on this to check that a level ends only once.
        phone.set("lootCount", 0);
        phone.set("searchCell", -1);
        phone.set("hasEscaped", false);
        phone.set("levelEndTick", -1);
    }

    /**
     * The map is 18 cells wide and stored row by row. For example, cell(5, 4) reads index 4 * 18 +
     * 5 = 77.
     */
    private static int cell(int x, int y) throws Exception {
        return ((int[]) phone.get("mapCells"))[y * 18 + x];
    }

    /**
     * Converts cell coordinates to 16.16: 4.5 becomes 294912. Facing is a direction bit: 1, 2, 4
     * or 8, turning clockwise.
     */
    private static void put(int slot, double x, double y, int facing) throws Exception {
        // The two coordinate writes and the facing call are done under the phone's lock as one
        // step.
        synchronized (phone.lock()) {
            ((int[]) phone.get("objectX"))[slot] = (int) (x * 65536);
            ((int[]) phone.get("objectY"))[slot] = (int) (y * 65536);
            phone.call("setFacing", slot, facing);
        }
    }

    @Test
    public void mapCellsPackTheirParts() throws Exception {
        // A cell packs several fields. Bits 0-1 hold the shape (0 wall, 1 floor, 2 furniture, 3
        // door). Bits 2-5 hold a part index, bits 6-10 and 11-15 hold two 5-bit item fields, bits
        // 16-18 a 3-bit field, and bits 19-27 a 9-bit link.
        int painting = cell(6, 9);
        assertEquals("wall", 0, painting & 3);
        assertEquals("hangs loot", 1, painting >> 6 & 31);
        assertEquals("link", 5, painting >> 19 & 0x1ff);
        int loot = cell(16, 7);
        assertEquals("floor", 1, loot & 3);
        assertEquals("solid until taken", 4, loot >> 16 & 7);
        int door = cell(5, 4);
        assertEquals(3, door & 3);
        assertEquals("door id", 0, door >> 19 & 0x1ff);
        assertEquals("the wall above frames it", 1, cell(5, 3) >> 11 & 31);
        // 3 | 1 << 2 is 7: shape door, part 1, masked to the low six bits.
        assertEquals("the door's second cell", 3 | 1 << 2, cell(5, 5) & 63);
        int alarm = cell(15, 8);
        assertEquals("an alarm box becomes furniture", 2 | 23 << 6, alarm & 0x7ff);
        assertEquals(500, alarm >> 19 & 0x1ff);
        // Counts the objects of type 9 across all slots; the level must hold exactly one.
        int lamps = 0;
        for (byte type : (byte[]) phone.get("objectType")) {
            lamps += type == 9 ? 1 : 0;
        }
        assertEquals("with its lamp", 1, lamps);
        // routeMarkers uses the same 18-wide layout, so the index is cell (7, 3); its marker is
        // direction bit 8.
        assertEquals("route marker under the guard", 8, ((byte[]) phone.get("routeMarkers"))[3 * 18 + 7]);
    }

    @Test
    public void wallsBlockAndDoorsOpenWhenPushed() throws Exception {
        // A step of 30000 from 4.5 takes the thief toward x 4.96, into the wall cell at x 5. The
        // tolerance of 1 allows for rounding.
        put(thief, 4.5, 2.5, 2);
        assertTrue("hits the wall", (Boolean) phone.call("moveAndCollide", thief, 30000, 0));
        // 4.75 cells is 311296 units, a quarter cell short of the wall edge at x 5.
        assertEquals("pushed back out of it", 4.75 * 65536, ((int[]) phone.get("objectX"))[thief], 1);
        put(thief, 4.5, 4.5, 2);
        // With no push counted yet, the closed door at (5, 4) blocks. moveAndCollide only raises
        // pushingDoor.
        phone.set("doorPushTicks", 0);
        assertTrue("a closed door stops", (Boolean) phone.call("moveAndCollide", thief, 30000, 0));
        assertTrue("counts the push", (Boolean) phone.get("pushingDoor"));
        // Three counted push ticks are enough for the next push to open door 0, which line up with
        // the id read from the cell.
        phone.set("doorPushTicks", 3);
        put(thief, 4.5, 4.5, 2);
        assertFalse("pushed long enough it opens", (Boolean) phone.call("moveAndCollide", thief, 30000, 0));
        assertTrue((Boolean) phone.call("isBitSet", phone.get("openDoors"), 0));
        // After opening, getCellShape gives 0 for the door cell, the value the floor-loot test
        // also expects once a taken item's cell can be walked again.
        assertEquals("open doors let through", 0, phone.call("getCellShape", cell(5, 4)));
        ((int[]) phone.get("openDoors"))[0] = 0;
    }

    @Test
    public void floorLootIsTakenOnlyWhileSearching() throws Exception {
        // Starting at y 3.7, five steps of 10000 each (about 0.15 cell) push the thief down into
        // the loot cell at (2, 4).
        put(thief, 2.5, 3.7, 4);
        for (int tick = 0; tick < 5; tick++) {
            phone.call("moveAndCollide", thief, 0, 10000);
        }
        assertEquals("without 5 held it only blocks", 0, phone.i("lootCount"));
        // Key 5 is held only around the second run of steps and released afterwards, so it is not
        // left held for later tests.
        phone.press('5');
        for (int tick = 0; tick < 5; tick++) {
            phone.call("moveAndCollide", thief, 0, 10000);
        }
        phone.release('5');
        assertEquals(1, phone.i("lootCount"));
        assertEquals("the cell is walkable again", 0, phone.call("getCellShape", cell(2, 4)));
    }

    @Test
    public void searchingTakesLootFromFurnitureWallsAndCases() throws Exception {
        // searchInFront takes the thief's position, and facing 4 aims it at the cabinet below in
        // (3, 6). Three calls take nothing; the fourth takes the item.
        put(thief, 3.5, 5.5, 4);
        for (int tick = 0; tick < 3; tick++) {
            phone.call("searchInFront", (int) (3.5 * 65536), (int) (5.5 * 65536));
        }
        assertEquals("takes a few ticks", 0, phone.i("lootCount"));
        phone.call("searchInFront", (int) (3.5 * 65536), (int) (5.5 * 65536));
        assertEquals(1, phone.i("lootCount"));
        // Taking the item clears bits 11-15 of the cabinet cell. That field is the one holding its
        // loot.
        assertEquals("the cabinet is empty", 0, cell(3, 6) >> 11 & 31);
        assertEquals("Stolen!", phone.get("noticeTitle"));
        // Four calls in front of (13, 9) take the painting; here the item sits in bits 6-10
        // instead.
        put(thief, 13.5, 8.5, 4);
        for (int tick = 0; tick < 4; tick++) {
            phone.call("searchInFront", (int) (13.5 * 65536), (int) (8.5 * 65536));
        }
        assertEquals(2, phone.i("lootCount"));
        assertEquals("the painting is gone", 0, cell(13, 9) >> 6 & 31);
        ((int[]) phone.get("mapCells"))[6 * 18 + 3] = 2 | 24 << 6 | 4 << 16 | 40 << 19;
        put(thief, 3.5, 5.5, 4);
        for (int piece = 40; piece < 42; piece++) {
            // Resetting searchCell restarts the search, so each round of four ticks can take one
            // more piece. The rounds show pieces 40 and 41 come out and 42 does not.
            phone.set("searchCell", -1);
            for (int tick = 0; tick < 4; tick++) {
                phone.call("searchInFront", (int) (3.5 * 65536), (int) (5.5 * 65536));
            }
            assertTrue("a case gives its pieces in turn", (Boolean) phone.call("isBitSet", phone.get("takenLootBits"), piece));
        }
        assertFalse((Boolean) phone.call("isBitSet", phone.get("takenLootBits"), 42));
    }

    @Test
    public void guardsSeeAheadWithinRangeNotThroughWalls() throws Exception {
        // The guard stands on a cell corner facing 2, to the right. Targets are then 3.5 cells
        // ahead, 1.5 cells behind and 8.5 cells away.
        put(guard, 8, 3, 2);
        put(thief, 11.5, 3.5, 1);
        assertTrue("ahead", (Boolean) phone.call("canSeeThief", guard));
        put(thief, 6.5, 3.5, 1);
        assertFalse("behind", (Boolean) phone.call("canSeeThief", guard));
        put(thief, 16.5, 2.5, 1);
        assertFalse("beyond reach", (Boolean) phone.call("canSeeThief", guard));
        // The guard faces left, toward a thief on the same row; a wall cell between them must
        // block sight.
        put(guard, 8, 7, 8);
        put(thief, 3.5, 7.5, 1);
        assertFalse("a wall between", (Boolean) phone.call("canSeeThief", guard));
        phone.set("guardsBlind", true);
        put(guard, 8, 3, 2);
        put(thief, 11.5, 3.5, 1);
        assertFalse("the blind code", (Boolean) phone.call("canSeeThief", guard));
        // Cleared again so later tests get guards that can see.
        phone.set("guardsBlind", false);
    }

    @Test
    public void anAlarmRingsAndSendsTheGuardsToIt() throws Exception {
        put(guard, 8, 3, 2);
        // Puts the guard in state 1 first, so the check below shows the alarm changes it.
        phone.call("setObjectState", guard, 1, 0);
        // 500 is the link stored in the alarm box cell at (15, 8).
        phone.call("raiseAlarm", 500, 143, 2000);
        assertTrue((Boolean) phone.call("isAlarmRinging"));
        assertEquals("Alarm!", phone.get("noticeTitle"));
        // Alarm spots pack x << 16 | y, so cell (15, 8) is 983048. The newest spot is the last one
        // counted.
        assertEquals("marks its place", 15 << 16 | 8, ((int[]) phone.get("alarmSpots"))[phone.i("alarmSourceCount") - 1]);
        int state = ((int[]) phone.get("objectState"))[guard];
        assertTrue("the guard goes to look", state == 9 || state == 10);
        // Zeroing the end time stops the ringing, which also leaves the alarm silent for later
        // tests.
        phone.set("alarmEndTime", 0);
        assertFalse((Boolean) phone.call("isAlarmRinging"));
    }

    @Test
    public void routesTurnAndKeepOnlyOpenWays() throws Exception {
        // Direction bits run 1, 2, 4, 8 clockwise, so the opposite is two turns away: 1 gives 4
        // and 2 gives 8. The clockwise turn from 8 wraps to 1.
        assertEquals(4, phone.call("oppositeDir", 1));
        assertEquals(8, phone.call("oppositeDir", 2));
        assertEquals(2, phone.call("turnClockwise", 1));
        assertEquals(1, phone.call("turnClockwise", 8));
        int[] ways = (int[]) phone.get("candidateDirs");
        put(guard, 6, 3, 2);
        // keepPassableDirs takes a count (4 here) of entries in candidateDirs. It packs the
        // passable ones to the front and returns how many are left: 1, 2 and 4 stay, and 8 is
        // dropped.
        ways[0] = 1;
        ways[1] = 2;
        ways[2] = 4;
        ways[3] = 8;
        assertEquals("the wall on the left is no way", 3, phone.call("keepPassableDirs", 4, guard));
        assertArrayEquals(new int[] {1, 2, 4}, java.util.Arrays.copyOf(ways, 3));
    }

    @Test
    public void levelEndsWinOnlyWithTheQuotaAndKeepTheBestTime() throws Exception {
        // Winning needs both an escape and loot at least equal to the quota. Each is removed in
        // turn below.
        phone.set("lootQuota", 2);
        phone.set("lootCount", 2);
        phone.call("endLevelEscaped");
        assertTrue((Boolean) phone.call("isLevelWon"));
        // A second ending, here being caught, must not change the tick the first one recorded.
        int ended = phone.i("levelEndTick");
        phone.call("endLevelCaught");
        assertEquals("ends once", ended, phone.i("levelEndTick"));
        phone.set("lootCount", 1);
        assertFalse("short of the quota", (Boolean) phone.call("isLevelWon"));
        phone.set("hasEscaped", false);
        phone.set("lootCount", 2);
        assertFalse("caught", (Boolean) phone.call("isLevelWon"));
        // bestTimes slot 5 is the one recordBestTime(0, 1, 2, …) writes. Only a lower time
        // replaces it, and the stored value is kept in previousBestTime either way.
        int[] best = (int[]) phone.get("bestTimes");
        best[5] = 300;
        phone.call("recordBestTime", 0, 1, 2, 400);
        assertEquals("a slower time is not kept", 300, best[5]);
        assertEquals(300, phone.i("previousBestTime"));
        phone.call("recordBestTime", 0, 1, 2, 200);
        assertEquals(200, best[5]);
        phone.set("currentWorld", 0);
        phone.set("currentLevel", 2);
        // Completing level 2 of world 0 sets completedLevels bit 2 and opens (0, 1, 0).
        phone.call("completeLevel");
        assertTrue("done", (Boolean) phone.call("isBitSet", phone.get("completedLevels"), 2));
        assertTrue("the next world opens", (Boolean) phone.call("isLevelUnlocked", 0, 1, 0));
        phone.call("unlockLevel", 3, 2, 2);
        assertFalse("modes this build does not keep", (Boolean) phone.call("isLevelUnlocked", 0, 2, 2));
    }

    @Test
    public void recordsRoundTripAndMissingOnesGiveDefaults() throws Exception {
        int[] best = (int[]) phone.get("bestTimes");
        // Sets marker values, saves them, overwrites them, then loads them again to prove they
        // came from the record.
        best[4] = 777;
        phone.set("shownHints", 24);
        phone.call("saveRecord", "gf");
        best[4] = 1;
        phone.set("shownHints", 0);
        phone.call("loadRecord", "gf");
        assertEquals(777, best[4]);
        assertEquals(24, phone.i("shownHints"));
        // Loading gd finds no stored game record in this run, so cheated and unlockAllUsed fall
        // back to false and 0.
        phone.set("cheated", true);
        phone.set("unlockAllUsed", (byte) 5);
        phone.call("loadRecord", "gd");
        assertFalse("no game record yet", (Boolean) phone.get("cheated"));
        assertEquals(0, phone.i("unlockAllUsed"));
    }

    @Test
    public void conditionsNegateAndTransitionsReadTheTables() throws Exception {
        // Condition 3 is false. Adding 128 sets bit 7, which negates the condition.
        assertFalse((Boolean) phone.call("checkCondition", 3));
        assertTrue("bit 7 negates", (Boolean) phone.call("checkCondition", 3 + 128));
        // A transition packs its event in bits 8-15 and its screen from bit 16 up: 4 << 8 | 6 <<
        // 16 is 394240. Screen 59 has none, so 0 comes back.
        assertEquals("resume: event 4, screen 6", 4 << 8 | 6 << 16, phone.call("findTransition", 17));
        assertEquals("no transition", 0, phone.call("findTransition", 59));
        // Row counts are read unsigned; the loop then looks for any row in table 4 whose value
        // shifted right by 16 is -4. The arithmetic shift keeps the sign.
        int rows = ((short[]) phone.get("tableRowCounts"))[4] & 0xffff;
        boolean back = false;
        for (int row = 0; row < rows; row++) {
            back |= (Integer) phone.call("readTableValue", 4, row, 1) >> 16 == -4;
        }
        assertTrue("the first byte keeps its sign", back);
    }

    @Test
    public void backLinksUnwind() throws Exception {
        // Three switches and the checks between them run under the lock, so nothing else changes
        // backLinks between steps.
        synchronized (phone.lock()) {
            // Going from 60 to 62 records 60 as the way back from 62. Returning to 60 clears that
            // entry.
            phone.call("switchScreen", 60, false);
            phone.call("switchScreen", 62, false);
            assertEquals(60, ((int[]) phone.get("backLinks"))[62]);
            phone.call("switchScreen", 60, false);
            assertEquals("the way back is cleared", 0, ((int[]) phone.get("backLinks"))[62]);
            // Back to screen 19, the screen the class setup left the game on, for the tests that
            // follow. The check below runs after the lock is released.
            phone.call("switchScreen", 19, false);
        }
        assertEquals(19, phone.i("currentScreen"));
    }

    @Test
    public void textBreaksAtSpacesAndBarsAndTagsHaveNoWidth() throws Exception {
        String text = "Guards walk their rounds every night";
        // With font 3 and 60 pixels, the sentence must break partway. The break comes right after
        // a space.
        int line = (Integer) phone.call("countFittingChars", 3, 60, text, 0);
        assertTrue(line > 0 && line < text.length());
        assertEquals("breaks after a space", ' ', text.charAt(line - 1));
        assertEquals("a bar ends the line", 3, phone.call("countFittingChars", 3, 200, "ab|cd", 0));
        int word = (Integer) phone.call("getSubstringWidth", 3, "abc", 0, 3);
        // One pixel more than "abc" fits the word and both spaces, so the count is 5 and the next
        // line starts with 'd'.
        assertEquals("the next word keeps its first letter", 5, phone.call("countFittingChars", 3, word + 1, "abc  def", 0));
        final Object[] started = new Object[1];
        // This call runs without the lock on its own daemon thread, with a 5-second join. If it
        // never returns, started stays null and the test fails instead of hanging.
        Thread layout = new Thread() {
            public void run() {
                try {
                    started[0] = phone.callUnlocked("countFittingChars", 3, 60, "\nabc", 0);
                } catch (Exception e) {
                }
            }
        };
        layout.setDaemon(true);
        layout.start();
        layout.join(5000);
        assertEquals("a glyph of no width starts a line", 4, started[0]);
        // The {h} tag adds no width, so both strings measure the same.
        assertEquals(phone.call("getSubstringWidth", 3, "abc", 0, 3), phone.call("getSubstringWidth", 3, "{h}abc", 0, 6));
        assertEquals("panels step 12 pixels", 12, phone.call("getLineHeight", 3));
    }

    @Test
    public void aKeyReleasedInTheFrameItWasPressedStaysHeldTillTheFrameEnds() throws Exception {
        // Press and release run under one lock, so they fall in the same frame. The key still
        // counts as held until that frame ends.
        synchronized (phone.lock()) {
            phone.call("handleKeyPress", Canvas.KEY_NUM0);
            phone.call("handleKeyRelease", Canvas.KEY_NUM0);
            assertTrue((Boolean) phone.call("isKeyHeld", Canvas.KEY_NUM0));
        }
        // 200 ms lets at least one frame end, after which the release applies.
        Thread.sleep(200);
        assertFalse((Boolean) phone.call("isKeyHeld", Canvas.KEY_NUM0));
        int[] bits = new int[2];
        // Bit 37 lands in word 37 >> 5 = 1 at bit 37 & 31 = 5, so bits[1] becomes 32.
        phone.call("setBit", bits, 37);
        assertEquals(1 << 5, bits[1]);
        assertTrue((Boolean) phone.call("isBitSet", bits, 37));
        assertFalse((Boolean) phone.call("isBitSet", bits, 36));
    }
}
