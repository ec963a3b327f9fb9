/*
 * Full-screen canvas that passes show, hide and key events to static AppTHQLoot handlers and, on
 * each render, has AppTHQLoot draw a frame before flushing it.
 */
import com.hellomoto.fullscreen.game.GAMECANVAS;

import javax.microedition.lcdui.Graphics;

final class GameView extends GAMECANVAS {
	private Graphics graphics;

	GameView() {
		super(false);
		setFullScreenMode(true);
		this.graphics = getGraphics();
	}

	protected final void showNotify() {
		AppTHQLoot.handleShowNotify();
	}

	protected final void hideNotify() {
		AppTHQLoot.handleHideNotify();
	}

	protected final void KEYPRESSED(int keyCode) {
		AppTHQLoot.handleKeyPress(keyCode);
	}

	protected final void KEYRELEASED(int keyCode) {
		AppTHQLoot.handleKeyRelease(keyCode);
	}
	
	/**
	 * Nothing to do here because render reads the current width and height every frame.
	 */
	protected final void sizeChanged(int w, int h) {
	}

	// Draws the game onto the screen and pushes it to the display.
	public final void render() {
        // Fetches the graphics again if the constructor left it null.
        if (graphics == null) graphics = getGraphics();
        AppTHQLoot.drawFrame(graphics, getWidth(), getHeight());
        flushGraphics();
	}
}
