/*
 * Drives the game as the phone does, through pauseApp and key events sent to the emulator's
 * display, then watches the frame loop, the clocks and the music slot in the game's statics. Each
 * test builds its own Phone, so every test starts with a fresh MIDlet and an empty record store.
 */
import org.junit.Test;

import static org.junit.Assert.*;

// What the phone calls: pause and resume, keys, the frame loop, music.
public class HostTest extends PhoneTest {

    @Test
    public void hidingPausesTheGameAndContinueResumesIt() throws Exception {
        phone = new Phone(ENGLISH).toMenu(true).play(0, 0);
        Thread.sleep(300);
        // The game clock's time is compared across a 400 ms sleep, so pauseApp must hold the clock
        // as well as stop the music.
        phone.hide();
        assertEquals(2, phone.i("appState"));
        int paused = phone.clock("gameClock");
        Thread.sleep(400);
        assertEquals("game clock held", paused, phone.clock("gameClock"));
        assertEquals("suspended screen", 0xffffff, phone.pixel(64, 40));
        assertEquals("music stopped", -1, phone.i("currentSlot"));
        // The left soft key on the suspended screen continues, back to screen 6 where the level
        // was being played.
        phone.tap(Phone.LEFT_SOFT);
        assertEquals(1, phone.i("appState"));
        assertEquals(6, phone.i("currentScreen"));
        Thread.sleep(400);
        assertTrue("game clock runs", phone.clock("gameClock") > paused);
        assertEquals("music restored", 3, phone.i("currentSlot"));
    }

    @Test
    public void softKeysJoystickAndKeypadAllAct() throws Exception {
        phone = new Phone(ENGLISH).toMenu(true);
        int[] selection = (int[]) phone.get("listSelections");
        phone.tap(Phone.DOWN);
        assertEquals(1, selection[9]);
        // Keypad 8 and 2 act as down and up on the menu, so the main menu's selection goes 1, 2,
        // 1.
        phone.tap('8');
        assertEquals(2, selection[9]);
        phone.tap('2');
        assertEquals(1, selection[9]);
        // Left soft opens screen 1 and right soft comes back to the main menu, so both soft keys
        // reach the game.
        phone.tap(Phone.LEFT_SOFT);
        phone.waitFor(1);
        phone.tap(Phone.RIGHT_SOFT);
        phone.waitFor(9);
        phone.play(0, 0);
        int[] x = (int[]) phone.get("objectX");
        int thief = phone.i("thiefSlot");
        int start = x[thief];
        // Keys are held rather than tapped so the thief moves over several ticks; only the
        // direction of the change is checked.
        phone.hold(200, '6');
        assertTrue("6 moves right", x[thief] > start);
        start = x[thief];
        phone.hold(200, Phone.LEFT);
        assertTrue("the joystick moves left", x[thief] < start);
    }

    @Test
    public void theLoopPaintsAndTicks() throws Exception {
        phone = new Phone(ENGLISH).toMenu(true).play(0, 0);
        int frames = phone.i("framesPainted");
        int ticks = phone.i("gameTick");
        Thread.sleep(600);
        assertTrue("frames painted", phone.i("framesPainted") > frames + 3);
        assertTrue("game ticks", phone.i("gameTick") > ticks + 3);
        int thief = phone.i("thiefSlot");
        // The thief's stored position is turned into canvas coordinates through the view's corner,
        // then its colour is read from the offscreen buffer.
        int x = (((int[]) phone.get("objectX"))[thief] >> 12) - phone.i("viewLeft");
        int y = (((int[]) phone.get("objectY"))[thief] >> 12) - phone.i("viewTop") + 12;
        assertEquals("the thief is drawn", 0x40e060, phone.pixel(x, y - 2));
    }

    @Test
    public void screensPlayTheirMusicAsTheSoundSettingsSay() throws Exception {
        phone = new Phone(ENGLISH).toMenu(true);
        assertEquals("menu music", 0, phone.i("currentSlot"));
        assertTrue("it loops", (Boolean) phone.call("isLooping", 0));
        assertNotNull(phone.get("currentPlayer"));
        // In the options the sound entry turns sound off and drops the player; fire on the same
        // entry turns it on again.
        phone.go(33, 16);
        phone.choose(27);
        assertNull("sound off stops it", phone.get("currentPlayer"));
        phone.tap(Phone.FIRE);
        assertNotNull("sound on plays it again", phone.get("currentPlayer"));
        assertEquals(0, phone.i("currentSlot"));
    }
}
