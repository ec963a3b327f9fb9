import org.junit.Test;

import static org.junit.Assert.*;

// The clock tree: a child clock runs on its parent's samples.
public class ClockTest {

    private static void sleep(int ms) throws InterruptedException {
        Thread.sleep(ms);
    }

    @Test
    public void childStopsWithItsParentAndResetsToZero() throws Exception {
        c root = new c(null);
        c game = new c(root);
        root.a_4();
        sleep(20);
        root.d();
        game.a_4();
        assertEquals("a new clock is at 0", 0, game.a());
        sleep(60);
        root.d();
        game.d();
        int ran = game.a();
        assertTrue("runs with its parent", ran >= 50);
        root.b_2();
        sleep(60);
        root.d();
        game.d();
        assertEquals("held while the parent is paused", ran, game.a());
        root.a_4();
        sleep(60);
        root.d();
        assertEquals("only d() takes a sample", ran, game.a());
        game.d();
        assertTrue("resumes from where it was", game.a() >= ran + 50 && game.a() < ran + 200);
        game.b_2();
        game.c();
        assertEquals("stopped and reset", 0, game.a());
        game.a_4();
        root.d();
        game.d();
        assertTrue("starts again from 0", game.a() < 50);
    }
}
