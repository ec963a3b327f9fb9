/*
 * Stand-in for the Nokia UI API's DirectGraphics (com.nokia.mid.ui), which no registry serves.
 * Draws through the wrapped MIDP Graphics: flips and rotations become drawRegion transforms,
 * a translucent triangle is blended through an ARGB image, opaque colours go straight through.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {

	public static final int FLIP_HORIZONTAL = 0x2000;
	public static final int FLIP_VERTICAL = 0x4000;
	public static final int ROTATE_90 = 90;
	public static final int ROTATE_180 = 180;
	public static final int ROTATE_270 = 270;

	// Sprite transforms for a clockwise turn of 0, 90, 180, 270 degrees, without and with mirroring
	private static final int[] TRANSFORMS = {Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270, Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT90, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT270};

	private final Graphics g;

	DirectGraphics(Graphics g) {
		this.g = g;
	}

	// Flips first, then turns counter-clockwise, as the manipulation asks.
	public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
		boolean flipH = (manipulation & FLIP_HORIZONTAL) != 0;
		boolean flipV = (manipulation & FLIP_VERTICAL) != 0;
		int clockwise = (360 - (manipulation & 0x1ff) % 360 + (flipV ? 180 : 0)) % 360;
		int transform = TRANSFORMS[(flipH != flipV ? 4 : 0) + clockwise / 90];
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
	}

	public void setARGBColor(int argb) {
		g.setColor(argb & 0xffffff);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argb) {
		if (argb >>> 24 == 0xff) {
			g.setColor(argb & 0xffffff);
			g.fillTriangle(x1, y1, x2, y2, x3, y3);
			return;
		}
		int left = Math.min(x1, Math.min(x2, x3));
		int top = Math.min(y1, Math.min(y2, y3));
		int width = Math.max(x1, Math.max(x2, x3)) - left + 1;
		int height = Math.max(y1, Math.max(y2, y3)) - top + 1;
		int[] pixels = new int[width * height];
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				int px = left + col;
				int py = top + row;
				long e1 = edge(x1, y1, x2, y2, px, py);
				long e2 = edge(x2, y2, x3, y3, px, py);
				long e3 = edge(x3, y3, x1, y1, px, py);
				if (e1 >= 0 && e2 >= 0 && e3 >= 0 || e1 <= 0 && e2 <= 0 && e3 <= 0) {
					pixels[row * width + col] = argb;
				}
			}
		}
		g.drawImage(Image.createRGBImage(pixels, width, height, true), left, top, Graphics.TOP | Graphics.LEFT);
	}

	private static long edge(int ax, int ay, int bx, int by, int px, int py) {
		return (long) (bx - ax) * (py - ay) - (long) (by - ay) * (px - ax);
	}
}
