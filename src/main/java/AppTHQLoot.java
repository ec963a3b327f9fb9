import java.io.DataInputStream;
import java.util.Random;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQLoot extends MIDlet implements Runnable, PlayerListener {

	private static int maxFps = 60;
	
	private static b screens;
	
	private static Display display;
	private static AppTHQLoot app;
	private static Object lock = new Object();
	private static byte[] saveData;

	private static int counter;
	
	private static Graphics graphics;
	private static int clipWidth;
	private static int clipHeight;
	private static int offsetX;
	private static int offsetY;

	private static int[] stack = new int[72];
	private static int stackTop;  

	private static int[] chunkOffsets = new int[34];
	private static Object[] chunks = new Object[34];
	private static int[] chunkParents = new int[34];

	private static int pendingSlot = -1;

	private static final byte[] chunkFlags = new byte[34];

	
	private static boolean soundOn = true;
	private static boolean volumeOn = true;
	private static int currentSlot = -1;

	private static Object currentPlayer;
	private static boolean loading;
	private static boolean pending;

	private static int volume = 1;
	private static int savedVolume = 1;

	private static String[] strings = new String[177];
	private static final int[] stringIds = new int[177];
	private static String strBuffer;

	private static int[] sinTable = new int[129];
	private static int tableIndex;
	private static int[] stats;
	private static byte[] buf6402;
	private static DataInputStream chunkStream;
	private static byte[] chunkHeaders;
	private static byte[] slotData;
	private static byte[] slotMask;
	private static int chunkIndex;
	private static int streamPos;

	private static int[] gridValues;

	private static int pendingCount;
	private static int pendingIndex;

	private static boolean flagA;
	private static boolean flagB;
	private static boolean flagC;
	private static boolean flagD;
	private static boolean flagE;
	private static boolean flagF;
	private static long startTime;

	private static byte[][] bitmaps1;
	private static byte[][] bitmaps2;
	private static byte[][] bitmaps3;
	private static Image[] images;
	private static byte[] imageData;
	private static int tick;
	private static boolean pausedFlag;
	private static byte[] pixelBuf;
	private static int rowCount;
	private static int colCount;
	private static boolean flagG;
	private static byte[][][] levelsA;
	private static byte[][][] levelsB;
	private static byte[][] tileInfo;
	private static byte[][][] levelsC;
	private static Font[] fonts;
	private static String message;
	private static int mode;
	private static int nextMode;
	private static int lastMode;
	private static long timeA;
	private static long timeB;
	private static long timeC;
	private static byte[] bufA;
	private static byte[] bufB;
	private static byte[] bufC;
	private static int cursorX;
	private static int cursorY;
	private static int posA;
	private static int posB;
	private static byte[][] tilesA;
	private static byte[][] tilesB;
	private static short[] spriteIds;
	private static byte[] bufD;
	private static byte[] bufE;
	private static int frameCounter;
	private static String title;
	private static int menuIndex;
	private static String label;
	private static int selectX;
	private static int selectY;
	private static int hitX;
	private static int hitY;
	
	private static final d[] panels;
	
	private static short[] levelScores;
	private static char keyChar;
	private static int keyCode;
	private static int[] keyStates;
	private static int hudX;
	private static int hudY;
	private static int scrollX;
	private static int scrollY;
	private static int animStep;
	private static int animFrame;
	private static int animCount;
	private static int animTimer;
	private static Thread[] threads;
	private static String[] names;
	private static int busyCount;
	private static int queued;
	private static int retries;
	private static boolean ready;
	private static int spawnX;
	private static int spawnY;
	private static volatile int stateCode;
	private static boolean running;
	private static volatile boolean stopRequested;
	private static byte[][] hashes;
	private static int[] hashTimes;
	private static final c emptyContext; 
	private static int lastCode;
	private static int prevCode;
	private static int[] codeA;
	private static int[] codeB;
	private static int lowX;
	private static int lowY;
	private static int minDist;
	private static int maxDist;
	private static boolean flagH;
	private static boolean flagI;
	private static boolean flagJ;
	private static d activePanel;
	private static int dirX;
	private static int dirY;
	private static boolean flagK;
	private static boolean flagL;
	private static boolean flagM;
	private static boolean flagN;
	private static int minSample;
	private static int[] colors;
	private static String errorText;
	private static boolean[] keyDown;
	private static int[] keyHold;
	private static int soundId;
	private static int soundPos;
	private static int soundLen;
	private static int soundVol;
	private static int soundPan;
	private static int soundRate;
	private static int soundFlags;
	private static int soundMix;
	private static int soundTick;
	private static int[] outBuf;
	private static byte[] outBytes;
	private static int[] pairInts;
	private static byte[] pairBytes;
	private static boolean flagO;
	private static boolean flagP;
	private static int gfxState;
	private static Image offscreen;
	private static Graphics offGraphics;
	private static int lineCount;
	private static int lineStart;
	private static int lineEnd;
	private static int lineIndex;
	private static byte[] slotBytes;
	private static int[] slotA;
	private static int[] slotB;
	private static int[] slotC;
	private static int[] slotD;
	private static int[] slotE;
	private static int[] slotF;
	private static int[] slotG;
	private static short[] slotShorts;
	private static int viewX;
	private static int viewY;
	private static int[] slotI;
	private static int[] slotJ;
	private static int[] slotK;
	private static int frameTick;
	private static int frameLimit;
	private static int frameSkip;
	private static StringBuffer textBuf;
	private static boolean dirty;
	private static boolean redraw;
	private static String hintText;
	private static String hintText2;
	private static int hintIndex;
	private static boolean hintShown;
	private static int[] hintX;
	private static int[] hintY;
	private static byte modeByte;
	private static int[] hintW;
	private static int hintH;
	private static int hintMode;
	private static int[] tempInts;
	private static byte[] tempBytes;
	private static int[] tempIdx;
	private static byte byteA;
	private static byte byteB;
	private static int valueA;
	private static int[] tableA;
	private static int[] tableB;
	private static int cursorLeft;
	private static int cursorTop;
	private static int cursorRight;
	private static int cursorBottom;
	private static boolean menuOpen;
	private static int scoreA;
	private static int scoreB;
	private static int scoreC;
	private static boolean scoreDirty;
	private static int shakeX;
	private static int shakeY;
	private static int[] itemIds;
	private static int[] itemCounts;
	private static int[] itemPrices;
	private static int[] itemFlags;
	private static byte[] itemBytes;
	private static int[] noteTable;
	private static short[] shortBuf;
	private static int bufLen;
	private static int bufPos;
	private static int bufCap;
	private static int bufMark;
	private static int[] chanVol;
	private static int[] chanPan;
	private static int[] chanPitch;
	private static int chanCount;
	private static int[] chanState;
	private static boolean paused;
	private static int seqPos;
	private static int seqLen;
	private static int seqTick;
	private static int seqRepeat;
	private static int seqTempo;
	private static int seqEnd;
	private static boolean seqActive;
	private static int[] seqNotes;
	private static int seqIndex;
	private static String nameA;
	private static String nameB;
	private static int mapW;
	private static int mapH;
	private static int tileW;
	private static int tileH;
	private static int tilesAcross;
	private static int tilesDown;
	private static int camX;
	private static int camY;
	private static int targetX;
	private static int targetY;
	private static int velX;
	private static int velY;
	private static boolean jumping;
	private static int[] tileCodes;
	private static int[] tileCounts;
	private static boolean gridOn;
	private static boolean gridDirty;
	private static boolean gridLocked;
	private static int gridRows;
	private static c ctxA;
	private static c ctxB;
	private static int textX;
	private static int textY;
	private static char[] charsA;
	private static char[] charsB;
	private static int charIdx;
	private static boolean charsReady;
	private static int stageId;
	private static int stageCount;
	private static int stageDelay;
	private static int stageTime;
	private static int lives;
	private static int bonus;
	private static boolean gameOver;
	private static int coins;
	private static int gems;
	private static int keys;
	private static int ammo;
	private static int health;
	private static String labelA;
	private static String labelB;
	private static String labelC;
	private static String labelD;
	private static String labelE;
	private static String labelF;
	private static int labelIndex;
	private static boolean showLabel;
	private static boolean labelDirty;
	private static String tipA;
	private static String tipB;
	private static boolean tipVisible;
	private static int tipIndex;
	private static boolean tipDirty;
	private static String credit;
	private static String creditB;
	private static int creditIndex;
	private static Image logo;
	private static int logoX;
	private static int logoY;
	private static boolean logoShown;
	private static String[][] menuItems;
	private static int menuCount;
	
	static {
		// Fixed-point sine table built by stepping an oscillator 128 times
		long sin = 0L;
		long cos = 0x1000000L;
		long damp = 1263L;
		long rate = 205882L;

		for (int step = 0; step < 0x80; step++) {
			long prevCos = cos;
			cos -= ((damp * cos) >> 24) + ((rate * sin) >> 24);
			sin += ((rate * prevCos) >> 24) - ((damp * sin) >> 24);
			sinTable[step + 1] = (int) (sin >> 8);
		}
		
		stats = new int[2];
		buf6402 = new byte[6402];
		tileInfo = new byte[5][];
		fonts = new Font[5];
		mode = -1;
		nextMode = 0;
		lastMode = -1;
		bufA = new byte[0x40];
		bufB = new byte[0x40];
		bufC = new byte[0x40];
		char[] keyChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '0', '#'};
		int[] keyCodes = {49, 50, 51, 52, 53, 54, 55, 56, 57, 42, 48, 35};
		bufE = new byte[6354];
		panels = new d[7];
		levelScores = new short[20];
		threads = new Thread[5];
		names = new String[17];
		stateCode = 0;
		hashes = new byte[69][8];
		hashTimes = new int[69];
		emptyContext = new c(null);
		lastCode = 0;
		prevCode = -1;
		codeA = new int[6];
		codeB = new int[16];
		minDist = Integer.MAX_VALUE;
		flagN = false;
		minSample = -128;
		colors = new int[69];
		keyDown = new boolean[90];
		keyHold = new int[90];
		outBuf = new int[1600];
		outBytes = new byte[1600];
		pairInts = new int[2];
		pairBytes = new byte[64];
		slotBytes = new byte[24];
		slotA = new int[24];
		slotB = new int[24];
		slotC = new int[24];
		slotD = new int[24];
		slotE = new int[24];
		slotF = new int[24];
		slotG = new int[24];
		slotShorts = new short[24];
		slotI = new int[24];
		slotJ = new int[24];
		slotK = new int[24];
		textBuf = new StringBuffer(1000);
		tempInts = new int[16];
		tempBytes = new byte[4];
		tempIdx = new int[4];
		tableA = new int[] {3, 5, 4, 8, 7, 5, 6};
		tableB = new int[] {-1, -1, 172, 173, -1, -1};
		itemIds = new int[512];
		itemCounts = new int[8];
		itemPrices = new int[8];
		itemFlags = new int[8];
		itemBytes = new byte[8];
		noteTable = new int[128];
		shortBuf = new short[1600];
		chanVol = new int[8];
		chanPan = new int[8];
		chanPitch = new int[4];
		chanState = new int[24];
		seqNotes = new int[16];
		tileCodes = new int[] {139, 134, 132, 142, 120, 123, 130, 136, 137, 118, 126, 144, 138};
		tileCounts = new int[] {3, 2, 2, 1, 3, 3, 2, 1, 1, 2, 4, 5, 1};
		int[] palette1 = new int[] {Integer.MAX_VALUE, Integer.MAX_VALUE, 17, 136, 21, 170, 255, 17};
		int[] palette2 = new int[] {17, 85, 17, 170, 255, 170, 255, 17};
		gridLocked = false;
		ctxA = new c(emptyContext);
		int[] palette3 = new int[] {12896593, 16769673, 16758132, 16737589, 11166152, 8113121, 16553215, 337456};
		charsA = new char[2];
		charsB = new char[3];
		charsReady = false;
		int[] fadeLevels = {128, 51, 26, 15, 8, 0};
		stageCount = -1;
		int[] seeds = {37138, 9794, 12836, 18584, 55707, 28494, 30573, 28123};
		new Random();
		gems = 0;
		keys = -1;
		logoY = 0;
		logoShown = false;
	}
	
	private static void handleCommand(String command) {
		if (command.equals("la")) {
			menuIndex = -1;
		} else if (command.equals("gd")) {
			resetGame();
		} else if (command.equals("gf")) {
			resumeGame();
		}
	}

	private static void exitApp() {
		app.destroyApp(true);
		app.notifyDestroyed();
	}


	static final void drawPacked(long packed1, int offsetX, int offsetY) {
		int height2 = (int)packed1 & 0xffff;
		int width2 = (int)(packed1 >> 16) & 0xffff;
		int y2 = ((int)(packed1 >> 32) & 0xffff) - AppTHQLoot.offsetY;
		int x2 = ((int)(packed1 >> 48) & 0xffff) - AppTHQLoot.offsetX;
		pushRegion(x2 + offsetX, y2 + offsetY, width2, height2, x2, y2);
	}

  private static void drawRegion(int x2, int y2, int width2, int height2) {
	  pushRegion(x2, y2, width2, height2, x2, y2);
  }

	// Restores the translation, offsets and clip size saved by pushRegion.
	static final void popState() {
		stackTop -= 2;
		int y2 = stack[--stackTop];
		int x2 = stack[--stackTop];
		int y1 = stack[--stackTop];
		int x1 = stack[--stackTop];
		
		clipHeight = stack[stackTop-1];
		clipWidth = stack[stackTop-2];
		
		graphics.translate(-x1,-y1);
		
		drawBackdrop(graphics, 0,0, clipWidth,clipHeight);

		AppTHQLoot.offsetX -= x2;
		AppTHQLoot.offsetY -= y2;
	}
	
    private static void redrawState(int p) {
        drawLayer(graphics,p);
        fillArea(graphics,0,0, clipWidth,clipHeight);
    }

	private static int drawText(int i0, String str, int align) {
		if (str == null)
			return 0;
		int baselineX = 0;
		int baselineY = 0;
		if ((align & 8) != 0)
			baselineX += clipWidth;
		else if ((align & 1) != 0)
			baselineX += (clipWidth >> 1);
		if ((align & 32) != 0)
			baselineY += clipHeight;
		else if ((align & 2) != 0)
			baselineY += clipHeight >> 1;
		else if ((align & 64) != 0)
			if (tileInfo[i0][0] == 0) {
				baselineY += fonts[i0].getBaselinePosition() + tileInfo[i0][6];
			} else if (tileInfo[i0][0] == 1) {
				byte b[] = tileInfo[i0];
				baselineY += fontHeight(readSize(b)) + b[3] + tileInfo[i0][5];
			}
		return drawString(i0, str, baselineX, baselineY, align);
	}
	
	private static long packCoords(int x, int y, int width, int height) {
    	return (long)x << 48 | (long)y << 32 | width << 16 | height;
    }

	static final int unpackWidth(long packed) {
		return (int)(packed >> 16) & 0xffff;
	}
	
	static final int unpackHeight(long packed) {
		return (int)packed & 0xffff;
	}

	private static void initGraphics(Graphics graphics2) {
		graphics = graphics2;
		stackTop = 0;
		AppTHQLoot.offsetX = 0;
		AppTHQLoot.offsetY = 0;
		stack[stackTop++] = 128;
		clipWidth = 128;
		stack[stackTop++] = 160;
		clipHeight = 160;
		drawBackdrop(graphics, 0,0, clipWidth,clipHeight);
	}
	
	private static void drawDebugScreen() {
		if (counter > 0) {
			if (counter >= emptyContext.a() - 2500) {
				graphics.setColor(0xffffff);
				graphics.fillRect(0,0,128,160);
				graphics.setColor(0);
				graphics.drawString("TST "+(saveData != null), 64, 80, 17);

        		setTestMode(true);
			} else {
				counter = 0;
			}
		}
		graphics = null;
	}
	
	// Saves translation, offsets and clip size on the stack, then translates and clips.
	private static final void pushRegion(int tx, int ty, int width, int height, int x2, int y2) {
		stack[stackTop++] = tx;
		stack[stackTop++] = ty;
		stack[stackTop++] = x2;
		stack[stackTop++] = y2;
		stack[stackTop++] = width;
		clipWidth = width;
		stack[stackTop++] = height;
		clipHeight = height;
	    graphics.translate(tx, ty);
	    clipFill(graphics, 0, 0, width, height);
	    AppTHQLoot.offsetX += x2;
		AppTHQLoot.offsetY += y2;
	}

	private static int getVolume() {
		if (isAudible())
			return volume;
		return 0;
	}

		private static void setVolume(int i) {
		setSoundEnabled(i != 0);
		if (volume != i) {
			volume = i;
		}
	}

	private static void releaseCurrentPlayer() {

		if (currentPlayer != null) {
			closePlayer(currentPlayer);
			app.releaseChunk(currentPlayer);
			currentPlayer = null;
		}
		pendingSlot = -1;
		currentSlot = -1;
	}

	private static void selectPlayer(int i) {

		if (chunks[i] == null)
			return;

		if (isPinned(i)) {
			if (isPlayingSlot(i))
				return;
			if (currentSlot != -1 && chunks[i] == chunks[currentSlot]
					&& isPlayingSlot(currentSlot) && isPinned(currentSlot)) {
				currentSlot = i;
				return;
			}
		}

		releaseCurrentPlayer();

		if (pending) {
			if (isPriority(i))
				pendingSlot = i;
			return;
		}
		currentSlot = i;
		if (!canPlay(i))
			return;

		currentPlayer = app.loadChunk(i);
	}

	private static boolean isPinned(int i) {

		if ((chunkFlags[i] & 0x1) == 1)
			return true;
		return false;
	}

	private static boolean isPriority(int i) {

		if ((chunkFlags[i] & 0x2) != 0)
			return true;
		return false;
	}

	private static void setSoundEnabled(boolean flag) {
		if (flag != soundOn) {
			if (flag && getVolume() == 0)
				volume = 1;
			soundOn = flag;
			refreshPlayer();
		}
	}

	private static void setMuted(boolean flag) {
		if (flag != isVolumeOn()) {
			soundOn = flag;
			volumeOn = flag;
			if (flag)
				volume = savedVolume;
			else {
				if (volume != 0)
					savedVolume = volume;
				volume = 0;
			}
			refreshPlayer();
		}
	}

	private static boolean isAudible() {

		if (isVolumeOn() && soundOn)
			return true;
		return false;
	}

	private static boolean isVolumeOn() {

		if (volume > 0)
			return true;
		return false;
	}

	private static boolean loadNextChunk() {
		if (chunkIndex < 0x22)
			try {
				if (needsLoad(chunkIndex) && chunks[chunkIndex] == null) {
					chunkStream.skipBytes(chunkOffsets[chunkIndex] - streamPos);
					int i2 = chunkStream.readUnsignedShort();
					chunks[chunkIndex] = app
							.readChunk(chunkIndex, chunkStream, i2);
					streamPos = chunkOffsets[chunkIndex] + 2 + i2;
					stats[1]++;
				}
				chunkIndex++;
			} catch (Exception _ex) {
			}

		if (chunkIndex == 0x22) {
			if (chunkStream != null) {
				try {
					chunkStream.close();
				} catch (Exception _ex) {
				}
				chunkStream = null;
			}
			for (int i = 0x21; i >= 0; i--) {
				if (!matchesHeader(slotAt(7, i, 0), chunkHeaders)) {
					if (chunkParents[i] == -1)
						chunks[i] = null;
				} else if (chunkParents[i] >= 0)
					chunks[i] = chunks[chunkParents[i]];
			}

			stats[1]++;
			return true;
		}
		return false;
	}

	private static void stopPending() {

		if (loading || currentSlot != -1) {
			int j = currentSlot;
			releaseCurrentPlayer();
			if (j != -1)
				pendingSlot = j;
			pending = true;
		} else {
			pending = true;
		}
	}

	private static void refreshPlayer() {
		if (currentSlot == -1)
			return;
		if (canPlay(currentSlot)) {
			if (isPriority(currentSlot)) {
				int i = currentSlot;
				releaseCurrentPlayer();
				selectPlayer(i);
			}
		} else if (currentPlayer != null) {
			closePlayer(currentPlayer);
			app.releaseChunk(currentPlayer);
			currentPlayer = null;
		}
	}

	private static boolean needsLoad(int i) {

		if (chunkParents[i] == -1) {
			if (matchesHeader(slotAt(7, i, 0), chunkHeaders))
				return true;
			for (int j = i + 1; j < 0x22; j++)
				if (chunkParents[j] == i
						&& matchesHeader(slotAt(7, j, 0), chunkHeaders))
					return true;

		}
		return false;
	}

	private static final boolean isPlayingSlot(int i) {
		if (currentSlot == i && currentPlayer != null)
			if (isPriority(i))
				return true;
			else if (((Player) currentPlayer).getState() == 400)
				return true;
		return false;
	}

	private static final boolean canPlay(int i) {
		if (!isVolumeOn())
			return false;
		if (isPinned(i))
			return soundOn;
		return volumeOn;
	}
}
