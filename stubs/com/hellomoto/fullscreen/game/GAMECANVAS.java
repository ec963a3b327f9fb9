/*
 * Stand-in for Motorola's full-screen game canvas (com.hellomoto.fullscreen.game.GAMECANVAS),
 * which no registry serves. A MIDP GameCanvas that hands its key events on to
 * KEYPRESSED/KEYRELEASED, the hooks GameView overrides.
 */
package com.hellomoto.fullscreen.game;

import javax.microedition.lcdui.game.GameCanvas;

public abstract class GAMECANVAS extends GameCanvas {

	protected GAMECANVAS(boolean suppressKeyEvents) {
		super(suppressKeyEvents);
	}

	protected void keyPressed(int keyCode) {
		KEYPRESSED(keyCode);
	}

	protected void keyReleased(int keyCode) {
		KEYRELEASED(keyCode);
	}

	protected void KEYPRESSED(int keyCode) {
	}

	protected void KEYRELEASED(int keyCode) {
	}
}
