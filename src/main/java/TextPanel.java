import javax.microedition.lcdui.Graphics;

// A text panel: lays a text out in its area and shows it a page at a time.
// Up and down scroll it by a line; while more text follows, it offers a "More" key.
// One panel is active at a time, so the text and its scroll state are kept statically.
final class TextPanel {

	// The action id of the "More" soft key
	private static final int MORE = 53;

	private static TextPanel active;
	private static String text;
	private static final short[] lines = new short[128];
	private static int lineCount;
	private static int top;
	private static int perPage;
	private static int lastPress;

	// Whether the panel offers the "More" key
	boolean offersMore;
	// The area, x << 48 | y << 32 | width << 16 | height
	long bounds;
	private int font;
	private int headFont;
	private int lineHeight;
	private final int firstLine;

	TextPanel(int firstLine) {
		this.firstLine = firstLine;
	}

	void setUp(long area, int font, int headFont, int lineHeight) {
		bounds = area;
		this.font = font;
		this.headFont = headFont;
		this.lineHeight = lineHeight;
	}

	// Makes this the active panel and breaks the text into lines.
	void setText(String s) {
		active = this;
		text = s;
		lineCount = 0;
		perPage = AppTHQLoot.unpackHeight(bounds) / lineHeight;
		lastPress = AppTHQLoot.getKeyPressTime();
		if (s != null) {
			int width = AppTHQLoot.unpackWidth(bounds);
			int pos = 0;
			int lineFont = -1;
			while (pos < s.length() && lineCount < lines.length) {
				lineFont = AppTHQLoot.getLineFont(lineFont, s, pos, headFont, font);
				int length = AppTHQLoot.countFittingChars(lineFont, width, s, pos);
				if (length == 0) {
					break;
				}
				lines[lineCount++] = (short) length;
				pos += length;
			}
		}
		top = Math.min(firstLine, Math.max(0, lineCount - perPage));
	}

	void draw(Graphics g, int x, int y) {
		if (active != this || text == null) {
			return;
		}
		AppTHQLoot.pushPackedRegion(bounds, x, y);
		int start = 0;
		for (int line = 0; line < top; line++) {
			start += lines[line];
		}
		AppTHQLoot.drawLineRange(g, 0, 0, text, start, lines, AppTHQLoot.unpackWidth(bounds), top, Math.min(perPage, lineCount - top),
				headFont, font, 20, AppTHQLoot.containsSoftBreaks(text));
		AppTHQLoot.popRegion();
	}

	// Scrolls by a line on up or down, repeating while the key is held.
	void scroll() {
		int keys = AppTHQLoot.getKeyGroupBits(0) & 5;
		if (active != this || keys == 0) {
			return;
		}
		int press = AppTHQLoot.pollKeyRepeat(lastPress, 0);
		if (press <= 0) {
			return;
		}
		lastPress = press;
		int scrolled = Math.max(0, Math.min(top + (keys == 1 ? -1 : 1), lineCount - perPage));
		if (scrolled != top) {
			top = scrolled;
			AppTHQLoot.requestRepaint(true);
		}
	}

	// The "More" action while a further page follows, -128 otherwise.
	int moreAction() {
		if (offersMore && active == this && hasTextBelow()) {
			return MORE;
		}
		return -128;
	}

	// Turns to the next page.
	void nextPage() {
		top = Math.max(0, Math.min(top + perPage, lineCount - perPage));
		AppTHQLoot.requestRepaint(true);
	}

	// Whether text follows below the visible part.
	static boolean hasTextBelow() {
		return active != null && top + perPage < lineCount;
	}

	// Whether text lies above the visible part.
	static boolean hasTextAbove() {
		return active != null && top > 0;
	}

	static String activeText() {
		return text;
	}

	static void clearActive() {
		active = null;
		text = null;
	}
}
