/*
 * Checks the Clock tree in real time: the root clock reads System.currentTimeMillis and the child
 * reads the root's last sample. So the root is always sampled before the child, and the sleeps
 * leave loose margins, with one upper bound to catch a jump.
 */
import org.junit.Test;

import static org.junit.Assert.*;

// The clock tree: a child clock runs on its parent's samples.
public class ClockTest {

    private static void sleep(int ms) throws InterruptedException {
        Thread.sleep(ms);
    }

    @Test
    public void childStopsWithItsParentAndResetsToZero() throws Exception {
        Clock root = new Clock(null);
        Clock game = new Clock(root);
        root.start();
        sleep(20);
        root.takeSample();
        // The child's start sets its base from the root's sample but takes no sample of its own,
        // so time() still returns the initial 0.
        game.start();
        assertEquals("a new clock is at 0", 0, game.time());
        sleep(60);
        root.takeSample();
        game.takeSample();
        int ran = game.time();
        assertTrue("runs with its parent", ran >= 50);
        root.pause();
        sleep(60);
        root.takeSample();
        game.takeSample();
        assertEquals("held while the parent is paused", ran, game.time());
        root.start();
        sleep(60);
        root.takeSample();
        assertEquals("only d() takes a sample", ran, game.time());
        // The root kept its total on pause and took a new base on start, so its time leaves out
        // the paused 60 ms. The child, never paused, follows it without a jump.
        game.takeSample();
        assertTrue("resumes from where it was", game.time() >= ran + 50 && game.time() < ran + 200);
        game.pause();
        game.reset();
        assertEquals("stopped and reset", 0, game.time());
        game.start();
        root.takeSample();
        game.takeSample();
        assertTrue("starts again from 0", game.time() < 50);
    }
}
