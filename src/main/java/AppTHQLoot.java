import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class AppTHQLoot extends MIDlet implements Runnable, PlayerListener {

	private static int framePeriod = 60;
	
	private static GameView canvas;
	
	private static Display display;
	private static AppTHQLoot instance;
	private static Object lock = new Object();
	private static byte[] testModeBuffer;

	private static int testBannerTime;
	
	private static Graphics currentGraphics;
	private static int regionWidth;
	private static int regionHeight;
	private static int offsetX;
	private static int offsetY;

	private static int[] stack = new int[72];
	private static int stackTop;  

	private static int[] chunkOffsets = new int[34];
	private static Object[] chunkPlayers = new Object[34];
	private static int[] chunkParents = new int[34];

	private static int resumeSlot = -1;

	private static final byte[] chunkFlags = new byte[34];

	
	private static boolean soundOn = true;
	private static boolean unpinnedSoundOn = true;
	private static int currentSlot = -1;

	private static Object currentPlayer;
	private static boolean audioIndexRead;
	private static boolean audioSuspended;

	private static int volume = 1;
	private static int savedVolume = 1;

	private static String[] texts = new String[177];
	private static final int[] textOffsets = new int[177];
	private static String textCheckReport;

	private static int[] sineTable = new int[129];
	private static int loadPhase;
	private static int[] loadProgress;
	private static byte[] ioBuffer;
	private static DataInputStream loadStream;
	private static byte[] neededGroups;
	private static byte[] savedGroups;
	private static byte[] loadTaskMask;
	private static int loadIndex;
	private static int streamPos;

	private static int[] extraOutfits;

	private static int pendingLoadTasks;
	private static int loadTaskIndex;

	private static boolean e_4;
	private static boolean textsLoaded;
	private static boolean imagesLoaded;
	private static boolean audioLoaded;
	private static boolean loadTasksDone;
	private static boolean earlyTasksDone;
	private static long loadStartTime;

	private static byte[][] outfits;
	private static byte[][] imageInfo;
	private static byte[][] palettes;
	private static Image[] images;
	private static byte[] imageNeeded;
	private static int imageCount;
	private static boolean pixelBlockUnread;
	private static byte[] pixelData;
	private static int blockWidth;
	private static int blockHeight;
	private static boolean pixelBlockBuffered;
	private static byte[][][] glyphSets;
	private static byte[][][] levelsB;
	private static byte[][] fontDescriptors;
	private static byte[][][] levelsC;
	private static Font[] fonts;
	private static int[] fontColours = {0xffffff, 0, 0, 0, 0};
	private static String debugText;
	private static int debugFont;
	private static int debugScroll;
	private static int typedCode;
	private static long heldActions;
	private static long framePressedActions;
	private static long frameReleasedActions;
	private static byte[] heldKeys;
	private static byte[] framePressedKeys;
	private static byte[] frameReleasedKeys;
	private static int keyPressTime;
	private static int keyReleaseTime;
	private static int dbTableCount;
	private static int gameDbTableCount;
	private static byte[][] tableData;
	private static byte[][] tableColumnWidths;
	private static short[] tableRowCounts;
	private static byte[] tableMaskIds;
	private static byte[] pngBuffer;
	private static int languageCount;
	// Code of the current language
	private static String languageCode;
	// Index of the current language, -1 if none was detected
	private static int languageIndex;
	// Available language codes, comma separated
	private static String languageCodes;
	// Saved clip rectangle
	private static int savedClipX;
	private static int savedClipY;
	private static int savedClipWidth;
	private static int savedClipHeight;
	
	private static final TextPanel[] textPanels;
	
	// Character counts of the lines of the last layout, -1 after the last line
	private static short[] layoutLineLengths;
	// Text mode: 'c' centers, 'i' indents, '\0' for none
	private static char textMode;
	// Widest line found by the last layout
	private static int widestLine;
	private static int[] crcTable;
	private static int adlerSeed;
	private static int adlerSum1;
	private static int adlerSum2;
	private static int currentLevel;
	private static int currentWorld;
	private static int languageChoice;
	private static int helpTopic;
	private static int aboutPage;
	private static Thread[] threads;
	private static String[] builtInTexts;
	private static int listTopRow;
	private static int drawnListSelection;
	private static int splashIndex;
	private static boolean splashDone;
	private static int splashStartTime;
	private static int framesPainted;
	private static volatile int appState;
	private static boolean suspendBlocked;
	private static volatile boolean startupLoaded;
	private static byte[][] screenItemMasks;
	private static int[] listSelections;
	private static final Clock rootClock; 
	private static int currentScreen;
	private static int pendingAction;
	private static int[] keySlotItems;
	private static int[] listItems;
	private static int listItemCount;
	private static int screenStartTime;
	private static int screenDeadline;
	private static int lastFrameTime;
	private static boolean repaintRequested;
	private static boolean fullRepaintRequested;
	private static boolean drawingFullFrame;
	private static TextPanel activePanel;
	private static int choiceCount;
	private static int choiceIndex;
	private static boolean shownEventDone;
	private static boolean screenMusicStarted;
	private static boolean screenDrawn;
	private static boolean switchingScreen;
	private static int panelAction;
	private static int[] backLinks;
	private static String exitUrl;
	private static boolean[] dirtyCells;
	private static int[] redrawQueue;
	private static int alarmEndTime;
	private static int cameraMinY;
	private static int randomSeed;
	private static int viewLeft;
	private static int viewTop;
	private static int mapWidth;
	private static int mapHeight;
	private static int bufferFirstCol;
	private static int bufferFirstRow;
	private static int[] mapCells;
	private static byte[] routeMarkers;
	private static int[] openDoors;
	private static byte[] doorLocks;
	private static boolean redrawWholeMap;
	private static boolean x_2;
	private static int bufferSlot;
	private static Image tileBuffer;
	private static Graphics mapBufferGraphics;
	private static int cameraCenterX;
	private static int cameraCenterY;
	private static int cameraMaxX;
	private static int cameraMaxY;
	private static byte[] objectType;
	private static int[] effectStartTimes;
	private static int[] objectX;
	private static int[] objectY;
	private static int[] objectFacing;
	private static int[] objectState;
	private static int[] stateStartTicks;
	private static int[] objectStateArg;
	private static short[] guardIds;
	private static int freeSlotHint;
	private static int objectCount;
	private static int[] ySortedSlots;
	private static int[] ySortPos;
	private static int[] foundSlots;
	private static int firstVisibleIndex;
	private static int visibleCount;
	private static int redrawQueueSize;
	private static StringBuffer textBuffer;
	private static boolean musicPlaying;
	private static boolean z_2;
	private static String languageLabel;
	private static String webPageUrl;
	private static int webPageDialogId;
	private static boolean settingsChanged;
	private static int[] completedLevels;
	private static int[] unlockedLevels;
	private static byte unlockAllUsed;
	private static int[] bestTimes;
	private static int previousBestTime;
	private static int shownHints;
	private static int[] takenLootBits;
	private static byte[] scriptOps;
	private static int[] scriptArgs;
	private static byte scriptPos;
	private static byte scriptRunning;
	private static int captionText;
	private static int[] tableA;
	private static int[] hintTextIds;
	private static int gameTick;
	private static int gameTickCount;
	private static int levelTime;
	private static int doorPushTicks;
	private static boolean pushingDoor;
	private static int searchCell;
	private static int searchTicks;
	private static int lockPickDoor;
	private static boolean hasEscaped;
	private static int levelEndTick;
	private static int guardCount;
	private static int[] pathNodes;
	private static int[] pathLengths;
	private static int[] pathCursors;
	private static int[] trackingTicks;
	private static byte[] guardMoving;
	private static int[] pathQueue;
	private static short[] pathCosts;
	private static int pathQueueHead;
	private static int pathQueueSize;
	private static int pathGoalX;
	private static int pathGoalY;
	private static int[] chaseTargets;
	private static int[] guardReturnCells;
	private static int[] candidateDirs;
	private static int guardSlotCount;
	private static int[] guardSlots;
	private static boolean D_3;
	private static int aP;
	private static int thiefSlot;
	private static int thiefSpeed;
	private static int walkDistance;
	private static int slideTicks;
	private static int slideDirection;
	private static boolean playerSpotted;
	private static int[] alarmSpots;
	private static int alarmSourceCount;
	private static String noticeTitle;
	private static String noticeDetail;
	private static int noticeTimer;
	private static int lookAheadX;
	private static int lookAheadY;
	private static int walkSpeed;
	private static int lastDirKeys;
	private static int activeDir;
	private static int messageText;
	private static int footerText;
	private static int targetX;
	private static int lootQuota;
	private static int lootCount;
	private static int timerHoldTicks;
	private static boolean worldFrozen;
	private static int[] tileCodes;
	private static int[] tileCounts;
	private static boolean cheatsEnabled;
	private static boolean cheated;
	private static boolean guardsBlind;
	private static int gameState;
	private static Clock gameClock;
	private static Clock secondGameClock;
	private static int pickTicksNeeded;
	private static int pickTicks;
	private static char[] twoDigits;
	private static char[] threeDigits;
	private static int gamePausedAt;
	private static boolean hudDirty;
	private static int drawnSelection;
	private static int listScreen;
	private static int titleFont;
	private static int listTop;
	private static int listRowCount;
	private static int listVisibleHeight;
	private static boolean selectionMoved;
	private static int bs;
	private static int messageDuration;
	private static int timedTextFrame;
	private static int linkPromptId;
	private static int linkPromptKind;
	private static String linkPromptUrl;
	private static String linkPromptTitle;
	private static String linkCaption;
	private static String linkWarning;
	private static String linkPageText;
	private static String linkConfirmText;
	private static int urlLaunchState;
	private static boolean loadTask9Done;
	private static boolean moreGamesEnabled;
	private static String moreGamesLabel;
	private static String moreGamesUrl;
	private static boolean N_3;
	private static int moreGamesDialogId;
	private static boolean freeContentEnabled;
	private static String freeContentLabel;
	private static String freeContentUrl;
	private static int freeContentDialogId;
	private static Image splashImage;
	private static int spinnerDot;
	private static int splashDrawCount;
	private static boolean logoShown;
	private static String[][] configEntries;
	private static int configEntryCount;
	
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
			sineTable[step + 1] = (int) (sin >> 8);
		}
		
		loadProgress = new int[2];
		ioBuffer = new byte[6402];
		fontDescriptors = new byte[5][];
		fonts = new Font[5];
		debugFont = -1;
		debugScroll = 0;
		typedCode = -1;
		heldKeys = new byte[0x40];
		framePressedKeys = new byte[0x40];
		frameReleasedKeys = new byte[0x40];
		char[] keyChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '0', '#'};
		int[] keyCodes = {Canvas.KEY_NUM1, Canvas.KEY_NUM2, Canvas.KEY_NUM3, Canvas.KEY_NUM4, Canvas.KEY_NUM5, Canvas.KEY_NUM6, Canvas.KEY_NUM7, Canvas.KEY_NUM8, Canvas.KEY_NUM9, Canvas.KEY_STAR, Canvas.KEY_NUM0, Canvas.KEY_POUND};
		pngBuffer = new byte[6354];
		textPanels = new TextPanel[7];
		layoutLineLengths = new short[20];
		threads = new Thread[5];
		builtInTexts = new String[17];
		appState = 0;
		screenItemMasks = new byte[69][8];
		listSelections = new int[69];
		rootClock = new Clock(null);
		currentScreen = 0;
		pendingAction = -1;
		keySlotItems = new int[6];
		listItems = new int[16];
		screenDeadline = Integer.MAX_VALUE;
		switchingScreen = false;
		panelAction = -128;
		backLinks = new int[69];
		dirtyCells = new boolean[90];
		redrawQueue = new int[90];
		mapCells = new int[1600];
		routeMarkers = new byte[1600];
		openDoors = new int[2];
		doorLocks = new byte[64];
		objectType = new byte[24];
		effectStartTimes = new int[24];
		objectX = new int[24];
		objectY = new int[24];
		objectFacing = new int[24];
		objectState = new int[24];
		stateStartTicks = new int[24];
		objectStateArg = new int[24];
		guardIds = new short[24];
		ySortedSlots = new int[24];
		ySortPos = new int[24];
		foundSlots = new int[24];
		textBuffer = new StringBuffer(1000);
		takenLootBits = new int[16];
		scriptOps = new byte[4];
		scriptArgs = new int[4];
		tableA = new int[] {3, 5, 4, 8, 7, 5, 6};
		hintTextIds = new int[] {-1, -1, 172, 173, -1, -1};
		pathNodes = new int[512];
		pathLengths = new int[8];
		pathCursors = new int[8];
		trackingTicks = new int[8];
		guardMoving = new byte[8];
		pathQueue = new int[128];
		pathCosts = new short[1600];
		chaseTargets = new int[8];
		guardReturnCells = new int[8];
		candidateDirs = new int[4];
		guardSlots = new int[24];
		alarmSpots = new int[16];
		tileCodes = new int[] {139, 134, 132, 142, 120, 123, 130, 136, 137, 118, 126, 144, 138};
		tileCounts = new int[] {3, 2, 2, 1, 3, 3, 2, 1, 1, 2, 4, 5, 1};
		int[] palette1 = new int[] {Integer.MAX_VALUE, Integer.MAX_VALUE, 17, 136, 21, 170, 255, 17};
		int[] palette2 = new int[] {17, 85, 17, 170, 255, 170, 255, 17};
		guardsBlind = false;
		gameClock = new Clock(rootClock);
		Fireworks.colours = new int[] {12896593, 16769673, 16758132, 16737589, 11166152, 8113121, 16553215, 337456};
		twoDigits = new char[2];
		threeDigits = new char[3];
		hudDirty = false;
		int[] fadeLevels = {128, 51, 26, 15, 8, 0};
		listScreen = -1;
		int[] seeds = {37138, 9794, 12836, 18584, 55707, 28494, 30573, 28123};
		new Random();
		messageDuration = 0;
		timedTextFrame = -1;
		splashDrawCount = 0;
		logoShown = false;
	}
	
	private static void setRecordDefaults(String command) {
		if (command.equals("la")) {
			languageIndex = -1;
		} else if (command.equals("gd")) {
			resetGameRecord();
		} else if (command.equals("gf")) {
			resetProgressRecord();
		}
	}

	private static void exitApp() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}


	static final void pushPackedRegion(long packed, int dx, int dy) {
		int height = (int)packed & 0xffff;
		int width = (int)(packed >> 16) & 0xffff;
		int y = ((int)(packed >> 32) & 0xffff) - AppTHQLoot.offsetY;
		int x = ((int)(packed >> 48) & 0xffff) - AppTHQLoot.offsetX;
		pushRegion(x + dx, y + dy, width, height, x, y);
	}

  private static void pushRect(int x, int y, int width, int height) {
	  pushRegion(x, y, width, height, x, y);
  }

	// Restores the translation, offsets and clip size saved by pushRegion.
	static final void popRegion() {
		stackTop -= 2;
		int y2 = stack[--stackTop];
		int x2 = stack[--stackTop];
		int y1 = stack[--stackTop];
		int x1 = stack[--stackTop];
		
		regionHeight = stack[stackTop-1];
		regionWidth = stack[stackTop-2];
		
		currentGraphics.translate(-x1,-y1);
		
		setClipArea(currentGraphics, 0,0, regionWidth,regionHeight);

		AppTHQLoot.offsetX -= x2;
		AppTHQLoot.offsetY -= y2;
	}
	
    private static void fillRegion(int colour) {
        setOpaqueColor(currentGraphics,colour);
        fillArea(currentGraphics,0,0, regionWidth,regionHeight);
    }

	private static int drawAlignedText(int font, String str, int align) {
		if (str == null)
			return 0;
		int baselineX = 0;
		int baselineY = 0;
		if ((align & 8) != 0)
			baselineX += regionWidth;
		else if ((align & 1) != 0)
			baselineX += (regionWidth >> 1);
		if ((align & 32) != 0)
			baselineY += regionHeight;
		else if ((align & 2) != 0)
			baselineY += regionHeight >> 1;
		else if ((align & 64) != 0)
			if (fontDescriptors[font][0] == 0) {
				baselineY += fonts[font].getBaselinePosition() + fontDescriptors[font][6];
			} else if (fontDescriptors[font][0] == 1) {
				baselineY += getLineHeight(font) + fontDescriptors[font][3] + fontDescriptors[font][5];
			}
		return drawString(font, str, baselineX, baselineY, align);
	}
	
	private static long packRect(int x, int y, int width, int height) {
    	return (long)x << 48 | (long)y << 32 | width << 16 | height;
    }

	static final int unpackWidth(long packed) {
		return (int)(packed >> 16) & 0xffff;
	}
	
	static final int unpackHeight(long packed) {
		return (int)packed & 0xffff;
	}

	private static void beginPaint(Graphics g) {
		currentGraphics = g;
		stackTop = 0;
		AppTHQLoot.offsetX = 0;
		AppTHQLoot.offsetY = 0;
		stack[stackTop++] = 128;
		regionWidth = 128;
		stack[stackTop++] = 160;
		regionHeight = 160;
		setClipArea(currentGraphics, 0,0, regionWidth,regionHeight);
	}
	
	private static void endPaint() {
		if (testBannerTime > 0) {
			if (testBannerTime >= rootClock.time() - 2500) {
				currentGraphics.setColor(0xffffff);
				currentGraphics.fillRect(0,0,128,160);
				currentGraphics.setColor(0);
				currentGraphics.drawString("TST "+(testModeBuffer != null), 64, 80, Graphics.TOP | Graphics.HCENTER);

        		requestRepaint(true);
			} else {
				testBannerTime = 0;
			}
		}
		currentGraphics = null;
	}
	
	// Saves translation, offsets and clip size on the stack, then translates and clips.
	private static final void pushRegion(int tx, int ty, int width, int height, int x2, int y2) {
		stack[stackTop++] = tx;
		stack[stackTop++] = ty;
		stack[stackTop++] = x2;
		stack[stackTop++] = y2;
		stack[stackTop++] = width;
		regionWidth = width;
		stack[stackTop++] = height;
		regionHeight = height;
	    currentGraphics.translate(tx, ty);
	    intersectClip(currentGraphics, 0, 0, width, height);
	    AppTHQLoot.offsetX += x2;
		AppTHQLoot.offsetY += y2;
	}

	private static int getEffectiveVolume() {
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
			stopPlayer(currentPlayer);
			instance.detachPlayer(currentPlayer);
			currentPlayer = null;
		}
		resumeSlot = -1;
		currentSlot = -1;
	}

	private static void selectPlayer(int i) {

		if (chunkPlayers[i] == null)
			return;

		if (isPinned(i)) {
			if (isPlayingSlot(i))
				return;
			if (currentSlot != -1 && chunkPlayers[i] == chunkPlayers[currentSlot]
					&& isPlayingSlot(currentSlot) && isPinned(currentSlot)) {
				currentSlot = i;
				return;
			}
		}

		releaseCurrentPlayer();

		if (audioSuspended) {
			if (isLooping(i))
				resumeSlot = i;
			return;
		}
		currentSlot = i;
		if (!canPlay(i))
			return;

		currentPlayer = instance.startPlayer(i);
	}

	private static boolean isPinned(int i) {

		if ((chunkFlags[i] & 0x1) == 1)
			return true;
		return false;
	}

	private static boolean isLooping(int i) {

		if ((chunkFlags[i] & 0x2) != 0)
			return true;
		return false;
	}

	private static void setSoundEnabled(boolean flag) {
		if (flag != soundOn) {
			if (flag && getEffectiveVolume() == 0)
				volume = 1;
			soundOn = flag;
			refreshPlayer();
		}
	}

	private static void setAllSoundOn(boolean flag) {
		if (flag != isVolumeOn()) {
			soundOn = flag;
			unpinnedSoundOn = flag;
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
		if (loadIndex < 0x22)
			try {
				if (needsLoad(loadIndex) && chunkPlayers[loadIndex] == null) {
					loadStream.skipBytes(chunkOffsets[loadIndex] - streamPos);
					int chunkLength = loadStream.readUnsignedShort();
					chunkPlayers[loadIndex] = instance
							.createMidiPlayer(loadIndex, loadStream, chunkLength);
					streamPos = chunkOffsets[loadIndex] + 2 + chunkLength;
					loadProgress[1]++;
				}
				loadIndex++;
			} catch (Exception ignored) {
			}

		if (loadIndex == 0x22) {
			if (loadStream != null) {
				try {
					loadStream.close();
				} catch (Exception ignored) {
				}
				loadStream = null;
			}
			for (int i = 0x21; i >= 0; i--) {
				if (!matchesMask(readTableValue(7, i, 0), neededGroups)) {
					if (chunkParents[i] == -1)
						chunkPlayers[i] = null;
				} else if (chunkParents[i] >= 0)
					chunkPlayers[i] = chunkPlayers[chunkParents[i]];
			}

			loadProgress[1]++;
			return true;
		}
		return false;
	}

	private static void suspendAudio() {

		if (audioIndexRead || currentSlot != -1) {
			int j = currentSlot;
			releaseCurrentPlayer();
			if (j != -1)
				resumeSlot = j;
			audioSuspended = true;
		} else {
			audioSuspended = true;
		}
	}

	private static void refreshPlayer() {
		if (currentSlot == -1)
			return;
		if (canPlay(currentSlot)) {
			if (isLooping(currentSlot)) {
				int i = currentSlot;
				releaseCurrentPlayer();
				selectPlayer(i);
			}
		} else if (currentPlayer != null) {
			stopPlayer(currentPlayer);
			instance.detachPlayer(currentPlayer);
			currentPlayer = null;
		}
	}

	private static boolean needsLoad(int i) {

		if (chunkParents[i] == -1) {
			if (matchesMask(readTableValue(7, i, 0), neededGroups))
				return true;
			for (int j = i + 1; j < 0x22; j++)
				if (chunkParents[j] == i
						&& matchesMask(readTableValue(7, j, 0), neededGroups))
					return true;

		}
		return false;
	}

	private static final boolean isPlayingSlot(int i) {
		if (currentSlot == i && currentPlayer != null)
			if (isLooping(i))
				return true;
			else if (((Player) currentPlayer).getState() == Player.STARTED)
				return true;
		return false;
	}

	private static final boolean canPlay(int i) {
		if (!isVolumeOn())
			return false;
		if (isPinned(i))
			return soundOn;
		return unpinnedSoundOn;
	}


    /** Reads the audio index: per-entry flags, stream offsets and copy references. */
    private static void readAudioIndex() {
        for (int i = 0; i < 34; i++) {
            chunkParents[i] = -2;
        }
        try {
            InputStream resource = instance.getClass().getResourceAsStream(toResourcePath("/audio"));
            if (resource == null) {
                return;
            }
            DataInputStream audioMap = new DataInputStream(resource);
            audioMap.skipBytes(3);
            int audioCount = audioMap.readUnsignedByte();
            int audioIndex = 4;
            for (int entry = 0; entry < audioCount; entry++) {
                audioIndex++;
                if (audioMap.readBoolean()) {
                    boolean repeat = audioMap.readBoolean();
                    int tone = audioMap.readUnsignedByte();
                    chunkFlags[entry] = (byte) (tone | (repeat ? 2 : 0));
                    byte source = audioMap.readByte();
                    audioIndex += 3;
                    chunkOffsets[entry] = audioIndex;
                    // -1 means the data follows; otherwise this entry reuses another one
                    if (source == -1) {
                        int dataLength = audioMap.readUnsignedShort();
                        audioMap.skipBytes(dataLength);
                        audioIndex += dataLength + 2;
                    } else {
                        chunkPlayers[entry] = chunkPlayers[source];
                    }
                    chunkParents[entry] = source;
                }
            }
            audioMap.close();
        } catch (Exception e) {
        }
        audioIndexRead = true;
    }

    /** Creates a realised MIDI player from the next bytes of the stream. */
    private Object createMidiPlayer(int index, DataInputStream stream, int length) {
        try {
            byte[] data = new byte[length];
            readBytes(stream, data, 0, length);
            Player player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/midi");
            player.setLoopCount(isLooping(index) ? -1 : 1);
            try {
                player.realize();
            } catch (Exception e) {
            }
            return player;
        } catch (Exception e) {
            return null;
        }
    }

    private Object startPlayer(int index) {
        Player player;
        if ((player = prefetchPlayer(index)) != null) {
            try {
                player.start();
            } catch (Exception e) {
            }
        }
        return player;
    }

    private static void stopPlayer(Object o) {
        Player player = (Player) o;
        try {
            player.stop();
            player.deallocate();
        } catch (Exception e) {
        }
    }

    private void detachPlayer(Object o) {
        Player player = (Player) o;
        if (player.getState() != Player.CLOSED) {
            player.removePlayerListener(this);
        }
    }

    public final void playerUpdate(Player player, String event, Object eventData) {
        if ("deviceAvailable".equals(event)) {
            refreshPlayer();
            return;
        }
        "deviceUnavailable".equals(event);
    }

    private final Player prefetchPlayer(int index) {
        Player player = null;
        try {
            player = (Player) chunkPlayers[index];
            player.prefetch();
            player.addPlayerListener(this);
        } catch (Exception e) {
        }
        return player;
    }

    private static String getText(int index) {
        if (index < 0) {
            return null;
        }
        return texts[index];
    }

    private static String getActionLabel(int index) {
        if (index >= 48) {
            return getBuiltInText(index + 3 - 48);
        }
        return texts[index + 8];
    }

    /** Reads the offsets of the entries in the loot text file. */
    private static void readTextOffsets() {
        try {
            DataInputStream lootMap = new DataInputStream(instance.getClass()
                    .getResourceAsStream("/loot" + languageCode));
            lootMap.readUnsignedByte();
            lootMap.readUnsignedByte();
            lootMap.readUnsignedByte();
            int count = lootMap.readUnsignedShort();
            int position = 5;
            for (int entry = 0; entry < count; entry++) {
                int id = lootMap.readUnsignedShort();
                position += 2;
                textOffsets[id] = position;
                int textLength = lootMap.readUnsignedShort();
                lootMap.skipBytes(textLength);
                position += textLength + 2;
            }
            lootMap.close();
        } catch (Exception e) {
        }
    }

    /** Drops unneeded texts and counts the needed ones still to be loaded. */
    private static int pruneTexts() {
        int missing = 0;
        for (int entry = 0; entry < 177; entry++) {
            if (matchesMask(readTableValue(5, entry, 0), neededGroups)) {
                if (texts[entry] == null && textOffsets[entry] != 0) {
                    missing++;
                }
            } else {
                texts[entry] = null;
            }
        }
        return missing;
    }

    private static void openTextStream() {
        if (loadStream == null) {
            loadStream = new DataInputStream(instance.getClass()
                    .getResourceAsStream("/loot" + languageCode));
            streamPos = 0;
            loadIndex = -1;
            seekNextText();
        }
    }

    /** Loads the next missing text; returns true once the whole file has been read. */
    private static boolean loadNextText() {
        boolean loaded = false;
        while (loadIndex < 177 && !loaded) {
            try {
                loadStream.skipBytes(textOffsets[loadIndex] - streamPos);
                int textLength = loadStream.readUnsignedShort();
                if (texts[loadIndex] == null) {
                    texts[loadIndex] = loadStream.readUTF();
                    loadProgress[1]++;
                    loaded = true;
                } else {
                    loadStream.skipBytes(textLength);
                }
                streamPos = textOffsets[loadIndex] + 2 + textLength;
                seekNextText();
            } catch (Exception e) {
            }
        }
        if (loadIndex == 177) {
            try {
                loadStream.close();
            } catch (Exception e) {
            }
            loadStream = null;
            return true;
        }
        return false;
    }

    /** Builds a report of texts that break their layout limits, or clears an existing one. */
    private static void toggleTextCheckReport() {
        if (textCheckReport != null) {
            textCheckReport = null;
            requestRepaint(true);
            return;
        }
        savedGroups = neededGroups;
        neededGroups = readResourceMask(39);
        pruneTexts();
        openTextStream();
        while (!loadNextText()) {
        }
        StringBuffer errorData = new StringBuffer();
        StringBuffer tmp = new StringBuffer();
        try {
            DataInputStream checkMap = new DataInputStream(instance.getClass()
                    .getResourceAsStream(toResourcePath("/$check")));
            for (short key = checkMap.readShort(); key != -1; key = checkMap.readShort()) {
                byte checkCount = checkMap.readByte();
                for (int entry = 0; entry < checkCount; entry++) {
                    byte flags = checkMap.readByte();
                    int limit = checkMap.readUnsignedByte();
                    byte font = checkMap.readByte();
                    byte altFont = font;
                    if (flags != 0) {
                        altFont = checkMap.readByte();
                    }
                    String text = getText(key);
                    tmp.setLength(0);
                    if (text != null) {
                        boolean wrapped = flags == 2;
                        boolean multiLine = flags != 0;
                        long limits;
                        switch (limit) {
                            case 5:
                                limits = 16607646400577550L;
                                break;
                            case 42:
                                limits = 8388768L;
                                break;
                            case 44:
                                limits = 281479279935508L;
                                break;
                            case 64:
                                limits = 5348187772157975L;
                                break;
                            case 74:
                                limits = 3096529693442061L;
                                break;
                            case 75:
                                limits = 6755708683943947L;
                                break;
                            case 76:
                                limits = 3096529693442073L;
                                break;
                            case 82:
                                limits = 5066687025774613L;
                                break;
                            case 87:
                                limits = 5066708500611167L;
                                break;
                            case 89:
                                limits = 5066850234531902L;
                                break;
                            case 90:
                                limits = 5066678435840010L;
                                break;
                            case 91:
                                limits = 5066725680480277L;
                                break;
                            case 98:
                                limits = 4503840151830591L;
                                break;
                            case 100:
                                limits = 3096529693442058L;
                                break;
                            case 128:
                                limits = 3096345009848423L;
                                break;
                            case 157:
                                limits = 81612767249L;
                                break;
                            default:
                                limits = -1L;
                                break;
                        }
                        int widthLimit = (int) limits & 0xffff;
                        int lineLimit = (int) (limits >> 16) & 0xffff;
                        int error;
                        check: {
                            if (multiLine) {
                                if (!wrapped) {
                                    if (layoutText(lineLimit, widthLimit, text, altFont, font) > widthLimit) {
                                        error = 5;
                                        break check;
                                    }
                                } else {
                                    if (getLineHeight(text.indexOf("{h}") >= 0 ? altFont : font) > widthLimit
                                            && widthLimit > 0) {
                                        error = 5;
                                        break check;
                                    }
                                }
                                error = checkTextWrap(text, lineLimit, altFont, font, wrapped);
                            } else if (fontDescriptors[font][0] == 1 && hasMissingGlyph(text, 0, text.length(), font)) {
                                error = 2;
                            } else if (getTextWidth(font, text) > lineLimit && lineLimit > 0) {
                                error = 4;
                            } else if (getLineHeight(font) > widthLimit && widthLimit > 0) {
                                error = 5;
                            } else {
                                error = 0;
                            }
                        }
                        if (error != 0) {
                            if (tmp.length() != 0) {
                                tmp.append(",");
                            }
                            tmp.append(entry);
                            tmp.append(":");
                            tmp.append(error);
                        }
                    }
                }
                if (tmp.length() != 0) {
                    if (errorData.length() != 0) {
                        errorData.append("; ");
                    }
                    errorData.append(key);
                    errorData.append("=");
                    errorData.append((Object) tmp);
                }
            }
            checkMap.close();
            System.gc();
            try {
                Thread.sleep(50L);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        // restore the texts that were loaded on entry
        neededGroups = savedGroups;
        pruneTexts();
        openTextStream();
        while (!loadNextText()) {
        }
        textCheckReport = errorData.toString();
    }

    /** Advances to the next needed text that has an offset. */
    private static void seekNextText() {
        loadIndex++;
        while (loadIndex < 177 && (!matchesMask(readTableValue(5, loadIndex, 0), neededGroups) || textOffsets[loadIndex] == 0)) {
            loadIndex++;
        }
    }

    /** Checks how a text wraps: 2 long word, 3 bad break, 6 too many lines, 0 fine. */
    private static final int checkTextWrap(String s, int width, int altFont, int font, boolean wrapped) {
        int length = s.length();
        int pos = 0;
        int currentFont = -1;
        int lines = 0;
        int lineLength;
        while (pos < length && (lineLength = countFittingChars(currentFont = getLineFont(currentFont, s, pos, altFont, font), width, s, pos)) != 0) {
            lines++;
            if (fontDescriptors[currentFont][0] == 1 && hasMissingGlyph(s, pos, lineLength, currentFont)) {
                return 2;
            }
            if ((pos += lineLength) >= length) {
                break;
            }
            char last = s.charAt(pos - 1);
            if (last != ' ' && last != '-' && last != '\u00ad' && last != '\u200b' && last != '|') {
                return 3;
            }
        }
        if (wrapped && lines > 128 || !wrapped && lines > 20) {
            return 6;
        }
        return 0;
    }

    private static int abs(int value) {
        if (value < 0) {
            return -value;
        }
        return value;
    }

    static final int max(int first, int second) {
        if (first > second) {
            return first;
        }
        return second;
    }

    private static int min(int first, int second) {
        if (first < second) {
            return first;
        }
        return second;
    }

    private static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    private static int cosScaled(int angle, int scale) {
        return sinScaled(angle + 128, scale);
    }

    /** Table sine of a 512-step angle, scaled by the given value. */
    private static int sinScaled(int angle, int scale) {
        int step = angle & 0x1ff;
        long value = 0L;
        switch (step >> 7) {
            case 0:
                value = sineTable[step];
                break;
            case 1:
                value = sineTable[256 - step];
                break;
            case 2:
                value = -sineTable[step - 256];
                break;
            case 3:
                value = -sineTable[512 - step];
                break;
            default:
                break;
        }
        return (int) (value * scale >> 16);
    }

    /** Writes the decimal digits right-aligned; returns the significant digit count, at least 1. */
    private static int writeDigits(char[] digits, int value) {
        int count = 0;
        for (int pos = digits.length - 1; pos >= 0; pos--) {
            if (value > 0) {
                count++;
            }
            digits[pos] = (char) (48 + value % 10);
            value /= 10;
        }
        return max(1, count);
    }

    /** Replaces each "{n}" placeholder with the given number by the text. */
    private static void replacePlaceholder(StringBuffer buffer, int number, String text) {
        for (int pos = 0; pos < buffer.length(); pos++) {
            if (buffer.charAt(pos) == '{') {
                int value = 0;
                int end = pos + 1;
                while (end < pos + 4 && end < buffer.length()) {
                    int digit = buffer.charAt(end) - 48;
                    if (digit >= 0 && digit < 10) {
                        value = value * 10 + digit;
                        end++;
                        continue;
                    }
                    if (digit == 77 && value == number) {
                        end++;
                        buffer.delete(pos, end);
                        buffer.insert(pos, text);
                        pos += text.length() - 1;
                    }
                    break;
                }
            }
        }
    }

    /** Returns the comma separated field at the given index. */
    private static String getCommaField(String s, int index, char separator) {
        int length = s.length();
        int end;
        for (int start = 0; start <= length - 1; start = end + 1) {
            if ((end = s.indexOf(44, start)) == -1) {
                end = length;
            }
            if (index == 0) {
                return s.substring(start, end);
            }
            index--;
        }
        return null;
    }

    private static int getDirectionIndex(int direction) {
        switch (direction) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 4:
                return 2;
            case 8:
                return 3;
            default:
                return -1;
        }
    }

    private static int getDirectionDx(int direction) {
        return ((direction & 2) >> 1) - ((direction & 8) >> 3);
    }

    private static int getDirectionDy(int direction) {
        return ((direction & 4) >> 2) - (direction & 1);
    }

    private static int getOppositeDirection(int direction) {
        switch (direction) {
            case 1:
                return 4;
            case 2:
                return 8;
            case 4:
                return 1;
            case 8:
                return 2;
            default:
                return 0;
        }
    }

    /** Runs one step of resource loading; returns true once everything is loaded. */
    private static boolean continueLoading(byte[] groups, int[] outfitIds) {
        if (loadPhase == 0) {
            releaseCurrentPlayer();
            loadProgress[0] = 1;
            loadProgress[1] = 0;
            loadPhase = 1;
        }
        loadTaskMask = new byte[groups.length];
        for (int pos = 0; pos < groups.length; pos++) {
            loadTaskMask[pos] = groups[pos];
        }
        matchesMask(3, groups);
        long now = Clock.now();
        boolean done;
        if (loadPhase == 1) {
            loadStartTime = now;
            loadTables(groups);
            for (int entry = 0; entry < 13; entry++) {
                if (entry == 9 && loadTask9Done) {
                    loadTask9Done = false;
                }
                if (matchesMask(readTableValue(9, entry, 0), loadTaskMask)) {
                    pendingLoadTasks++;
                }
            }
            earlyTasksDone = loadTasksDone = pendingLoadTasks == 0;
            if (!loadTasksDone) {
                loadProgress[0] = pendingLoadTasks;
            }
            loadPhase = 2;
            done = false;
        } else if (loadPhase == 2) {
            neededGroups = groups;
            if (outfitIds != null) {
                if (extraOutfits == null || extraOutfits.length != outfitIds.length) {
                    extraOutfits = new int[outfitIds.length];
                }
                System.arraycopy(outfitIds, 0, extraOutfits, 0, outfitIds.length);
            } else {
                extraOutfits = null;
            }
            if (loadTasksDone) {
                loadProgress[0] = 0;
            }
            int missingImages = 0;
            for (int image = 0; image < imageCount; image++) {
                imageNeeded[image] = 0;
            }
            // mark the images of every needed image set
            for (int set = 0; set < 32; set++) {
                boolean used = false;
                if (outfits[set] != null) {
                    if (matchesMask(readTableValue(6, set, 0), neededGroups)) {
                        used = true;
                    } else if (extraOutfits != null) {
                        for (int extra = extraOutfits.length - 1; extra >= 0; extra--) {
                            if (extraOutfits[extra] == set) {
                                used = true;
                                break;
                            }
                        }
                    }
                }
                if (used) {
                    int count = getFrameCount(set);
                    byte[] setData = outfits[set];
                    for (int entry = 0; entry < count; entry++) {
                        imageNeeded[getFrameImage(setData, entry)] = 1;
                    }
                }
            }
            for (int image = 0; image < imageCount; image++) {
                if (imageNeeded[image] == 0) {
                    images[image] = null;
                } else if (images[image] == null) {
                    missingImages++;
                }
            }
            loadIndex = 0;
            pixelBlockUnread = true;
            imagesLoaded = missingImages == 0;
            int missingAudio = 1;
            for (int track = 0; track < 34; track++) {
                if (needsLoad(track)) {
                    for (int copy = track + 1; copy < 34; copy++) {
                        if (chunkParents[copy] == track && chunkPlayers[copy] != null) {
                            chunkPlayers[track] = chunkPlayers[copy];
                            break;
                        }
                    }
                    if (chunkPlayers[track] == null) {
                        missingAudio++;
                    }
                } else {
                    chunkPlayers[track] = null;
                    for (int copy = track + 1; copy < 34; copy++) {
                        if (chunkParents[copy] == track) {
                            chunkPlayers[copy] = null;
                        }
                    }
                }
            }
            audioLoaded = missingAudio == 0;
            int missingTexts = pruneTexts();
            textsLoaded = missingTexts == 0;
            loadProgress[0] += missingImages + missingAudio + missingTexts;
            if (loadProgress[0] == 0) {
                loadProgress[0] = 100;
            }
            loadPhase = 3;
            done = false;
        } else if (!textsLoaded || !imagesLoaded || !audioLoaded || !loadTasksDone) {
            int timeSlice = framePeriod;
            boolean working;
            // load pieces until everything is done or the time slice is used up
            do {
                if (!earlyTasksDone) {
                    earlyTasksDone = runNextLoadTask(true);
                    if (pendingLoadTasks == 0) {
                        loadTasksDone = true;
                    }
                    working = true;
                } else if (!imagesLoaded) {
                    imagesLoaded = loadNextImage();
                    working = true;
                } else if (!audioLoaded) {
                    if (loadStream == null) {
                        loadStream = new DataInputStream(instance.getClass().getResourceAsStream(toResourcePath("/audio")));
                        streamPos = 0;
                        loadIndex = 0;
                    }
                    audioLoaded = loadNextChunk();
                    working = true;
                } else if (!textsLoaded) {
                    openTextStream();
                    textsLoaded = loadNextText();
                    working = true;
                } else if (!loadTasksDone) {
                    loadTasksDone = runNextLoadTask(false);
                    working = true;
                } else {
                    working = false;
                }
            } while (working && Clock.now() - now < timeSlice);
            done = false;
        } else if (loadProgress[1] < loadProgress[0]) {
            loadProgress[1] = (int) (loadProgress[1] + (now - loadStartTime) / 10L);
            done = false;
        } else if (now - loadStartTime >= 1000L) {
            done = true;
        } else {
            done = false;
        }
        if (done) {
            loadPhase = 0;
            pendingAction = 64;
            e_4 = false;
            return true;
        }
        return false;
    }

    private static int readResource(String path) {
        int count = 0;

        try {
            DataInputStream in = new DataInputStream(instance.getClass().getResourceAsStream(path));
            count = in.read(ioBuffer);
            in.close();
        } catch (Exception e) {
            ;
        }

        return count;
    }

    private static int readResourceEntry(String path, int entry, boolean unused) {
        int length = 0;

        try {
            DataInputStream in = new DataInputStream(instance.getClass().getResourceAsStream(path));
            length = in.readUnsignedShort();
            int current = 0;

            while (length > 0) {
                if (current == entry) {
                    in.readFully(ioBuffer, 0, length);
                    break;
                }

                in.skipBytes(length);
                length = in.readUnsignedShort();
                ++current;
            }

            in.close();
        } catch (Exception e) {
            ;
        }

        return length;
    }

    private static int readBytes(DataInputStream in, byte[] arr, int off, int count) throws IOException {
        in.readFully(arr, off, count);
        return count;
    }

    private static boolean matchesMask(int mask, byte[] flags) {
        if (flags == null) {
            return false;
        } else {
            byte[] bits = readResourceMask(mask);
            for (int n = 0; n < 5; ++n) {
                if ((bits[n] &= flags[n]) != 0) {
                    return true;
                }
            }

            return false;
        }
    }

    private static byte[] addMask(byte[] flags, int mask) {
        byte[] bits = readResourceMask(mask);

        for (int n = 0; n < 5; ++n) {
            flags[n] |= bits[n];
        }

        return flags;
    }

    private static boolean runNextLoadTask(boolean onWait) {
        for (int phase = loadTaskIndex; phase < 13; ++phase) {
            loadTaskIndex = phase;
            if (matchesMask(readTableValue(9, phase, 0), loadTaskMask)) {
                boolean res = true;
                if (onWait) {
                    switch (phase) {
                        case 6:
                            instance.changeLanguage(languageChoice);
                            break;
                        default:
                            res = false;
                    }
                } else {
                    switch (phase) {
                        case 0: // gd
                            saveRecord("gd");
                            break;
                        case 1: // gd
                            loadRecord("gd");
                            break;
                        case 2: // gf //gd
                            saveRecord("gf");
                            saveRecord("gd");
                            break;
                        case 3: // gf
                            loadRecord("gf");
                            break;
                        case 4: {
                            readResourceEntry("/levels", 0 + currentWorld, false);

                            int pos = 0;
                            byte[] data = ioBuffer;
                            mapWidth = data[pos++] & 255;
                            mapHeight = data[pos++] & 255;
                            cameraMaxX = mapWidth << 4 << 12;
                            cameraMaxY = mapHeight << 4 << 12;
                            clearObjects();
                            int tileCount = mapWidth * mapHeight;

                            for (int n = 0; n < 2; ++n) {
                                openDoors[n] = 0;
                            }

                            guardCount = 0;
                            int row = 0;
                            int col = 0;
                            int index = 0;
                            int nextLink = 1;
                            int nextDoor = 0;

                            while (index < tileCount) {
                                int wall = data[pos++] & 255;
                                int object = data[pos++] & 255;
                                int extra = data[pos++] & 255;
                                byte marker = data[pos++];
                                int type = 0;
                                int sub = 0;
                                int variant = 0;
                                int linkType = 0;
                                int solid = 0;
                                int height = 0;
                                int link = 0;
                                if (wall >= 17 && wall <= 31) {
                                    type = 0;
                                    sub = wall - 17 + 1;
                                    height = 4;
                                    if (object > 0 && (object < 66 || object > 69) && (object < 70 || object > 72)) {
                                        variant = object - 110 + 1;
                                        link = nextLink;
                                        solid = 1;
                                        ++nextLink;
                                    }

                                    if (row > 0) {
                                        int above = mapCells[index - mapWidth];
                                        if ((above & 3) == 3) {
                                            if ((above >> 2 & 15) + 32 == 33) {
                                                link = getCellLink(above);
                                                linkType = (above >> 2 & 15) + 1;
                                            }
                                        }
                                    }

                                    if (col > 0) {
                                        int left = mapCells[index - 1];
                                        if ((left & 3) == 3) {
                                            if ((left >> 2 & 15) + 32 == 35) {
                                                link = getCellLink(left);
                                                linkType = (left >> 2 & 15) + 1;
                                            }
                                        }
                                    }
                                } else if (wall >= 1 && wall <= 16) {
                                    sub = wall - 1;
                                    type = 1;
                                    if (extra != 114) {
                                        if (object >= 36 && object <= 58) {
                                            type = 2;
                                            variant = object - 36;
                                            if (object >= 45 && object <= 47) {
                                                height = 1;
                                            } else if (object >= 48 && object <= 50) {
                                                height = 2;
                                            } else if (object >= 51 && object <= 53) {
                                                height = 3;
                                            } else {
                                                height = 4;
                                            }

                                            if (extra > 0) {
                                                linkType = extra - 94 + 1;
                                                link = nextLink;
                                                ++nextLink;
                                            }
                                        } else if (object >= 60 && object <= 61) {
                                            type = 2;
                                            variant = object - 36;
                                            height = 4;
                                            solid = 1;
                                            link = nextLink;
                                            if (object == 60) {
                                                nextLink += 4;
                                            } else {
                                                nextLink += 3;
                                            }
                                        } else if (object != 59) {
                                            if (object >= 73) {
                                                link = nextLink;
                                                height = 4;
                                                variant = object - 73 + 2;
                                                solid = 1;
                                                ++nextLink;
                                            }

                                            type = 1;
                                        }
                                    }
                                } else if (wall >= 32 && wall <= 35) {
                                    type = 3;
                                    sub = wall - 32;
                                    height = 5;
                                    solid = 1;
                                    switch (wall) {
                                        case 32:
                                            link = nextDoor;
                                            mapCells[index - mapWidth] = setCellExtra(setCellLink(mapCells[index - mapWidth], nextDoor), 1);
                                            ++nextDoor;
                                            break;
                                        case 33:
                                            link = getCellLink(mapCells[index - mapWidth]);
                                            break;
                                        case 34:
                                            link = nextDoor;
                                            mapCells[index - 1] = setCellExtra(setCellLink(mapCells[index - 1], nextDoor), 3);
                                            ++nextDoor;
                                            break;
                                        case 35:
                                            link = getCellLink(mapCells[index - 1]);
                                            break;
                                        default:
                                            break;
                                    }

                                    if (object >= 115 && object <= 117) {
                                        doorLocks[link] = (byte) (object - 115 + 1);
                                    } else {
                                        doorLocks[link] = 0;
                                    }
                                } else {
                                    new StringBuffer().append("Invalid tile on Wall/Floor layer:").append(wall).toString();
                                }

                                if (isTallTileId(wall) || isTallTileId(object)) {
                                    solid = 1;
                                }

                                // Pack the tile attributes into one int
                                if (wall > 0) {
                                    mapCells[index] = type + (sub << 2) + (variant << 6) + (linkType << 11) + (height << 16) + (link << 19) + (solid << 28);
                                } else {
                                    mapCells[index] = 0;
                                }

                                routeMarkers[index] = 0;
                                if (marker > 0) {
                                    int kind = (marker & 31) + 118 - 1;
                                    switch (kind) {
                                        case 118: {
                                            moveCameraToward(col << 4 << 12, row << 4 << 12, 256);
                                            int spawn = spawnObjectAtCell((byte) 0, col, row);
                                            setFacing(spawn, 2);
                                            thiefSlot = spawn;
                                            break;
                                        }
                                        case 120:
                                        case 121:
                                        case 122:
                                        case 123:
                                            if (1 >= kind - 120 && guardCount < 8) {
                                                spawnObjectAtCell((byte) 1, col, row);
                                            }
                                            break;
                                        default:
                                            break;
                                    }

                                    if (kind >= 124) {
                                        routeMarkers[index] = marker;
                                    }
                                }

                                ++index;
                                ++col;
                                if (col == mapWidth) {
                                    col = 0;
                                    ++row;
                                }
                            }

                            initLoadedLevel();
                            redrawWholeMap = true;
                            setOpaqueColor(mapBufferGraphics, 0);
                            fillArea(mapBufferGraphics, 0, 0, 144, 160);
                            updateMapBuffer(viewLeft, viewTop);
                            break;
                        }
                        case 5: {
                            resetProgressRecord();
                            resetGameRecord();
                            saveRecord("gf");
                            saveRecord("gd");
                            break;
                        }
                        case 7:
                            splashImage = loadImage("/splash-thq-outro.png");
                            break;
                        case 8:
                            loadMoreGamesConfig();
                            break;
                        case 9:
                            loadTask9Done = true;
                            break;
                        case 10:
                            loadFreeContentConfig();
                            break;
                        case 11:
                            updateLanguageLabel();
                            break;
                        case 12:
                            break;
                        default:
                            res = false;
                    }
                }

                if (res) {
                    ++loadProgress[1];
                    ++loadTaskIndex;
                    --pendingLoadTasks;
                    break;
                }
            }
        }

        boolean finished = onWait && loadTaskIndex == 12 ? true : pendingLoadTasks == 0;

        if (finished) {
            loadTaskIndex = 0;
        }

        return finished;
    }

    private static String toResourcePath(String path) {
        // Ensure proper resource path format ('/path/to/resource')
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return "/" + path;
    }

    private static int getFrameWidth(int outfit) {
        return outfits[outfit][6] & 255;
    }

    private static int getFrameHeight(int outfit) {
        return outfits[outfit][7] & 255;
    }

    private static Image getFirstFrameImage(int outfit, int unused) {
        return images[getFrameImage(outfits[outfit], 0)];
    }

    private static void loadOutfits() {
        try {
            outfits = new byte[32][];
            DataInputStream in = new DataInputStream(instance.getClass().getResourceAsStream(toResourcePath("/outfits")));
            in.skipBytes(3);
            imageCount = in.readUnsignedShort();
            imageInfo = new byte[imageCount][];
            imageNeeded = new byte[imageCount];
            images = new Image[imageCount];

            for (int n = 0; n < imageCount; ++n) {
                byte[] entry = new byte[5];
                readBytes(in, entry, 2, 3);
                imageInfo[n] = entry;
            }

            int outfitCount = in.readUnsignedShort();
            in.readByte();

            for (int n = 0; n < outfitCount; ++n) {
                byte[] header = new byte[8];
                readBytes(in, header, 0, 8);
                int partCount = in.readByte() & 255;
                byte[] parts = new byte[partCount * 4];
                readBytes(in, parts, 0, partCount * 4);
                int frameCount = in.readUnsignedShort();
                byte[] frames = new byte[frameCount << 1];
                readBytes(in, frames, 0, frameCount << 1);

                // Layout: header (8), part count (1), parts, frame count (2), frames
                byte[] outfit = new byte[9 + partCount * 4 + 2 + (frameCount << 1)];
                outfits[n] = outfit;
                System.arraycopy(header, 0, outfit, 0, 8);
                outfit[8] = (byte) partCount;
                System.arraycopy(parts, 0, outfit, 9, partCount * 4);
                outfit[9 + partCount * 4] = (byte) (frameCount >> 8);
                outfit[9 + partCount * 4 + 1] = (byte) frameCount;
                System.arraycopy(frames, 0, outfit, 9 + partCount * 4 + 2, frameCount << 1);

                int count = getFrameCount(n);
                for (int f = 0; f < count; ++f) {
                    int image = getFrameImage(outfit, f);
                    imageInfo[image][0] = header[0];
                    imageInfo[image][1] = header[1];
                }
            }

            int paletteCount = in.readUnsignedShort();
            palettes = new byte[paletteCount][];

            for (int n = 0; n < paletteCount; ++n) {
                int length = in.readUnsignedShort() * 3;
                byte[] palette = new byte[length];
                readBytes(in, palette, 0, length);
                palettes[n] = palette;
            }

            in.close();
        } catch (Exception e) {
            ;
        }
    }

    private static boolean loadNextImage() {
        for (boolean finished = false; loadIndex < imageCount && !finished; finished = readImageEntry()) {
            ;
        }

        if (loadIndex == imageCount) {
            try {
                loadStream.close();
            } catch (Exception e) {
                ;
            }

            loadStream = null;
            return true;
        } else {
            return false;
        }
    }

    private static boolean readImageEntry() {
        boolean res = false;

        try {
            if (loadStream == null) {
                loadStream = new DataInputStream(instance.getClass().getResourceAsStream(toResourcePath("/images")));
                loadStream.skipBytes(5);
            }

            int key = getPixelBlock(loadIndex);
            if (loadIndex != 0 && key != getPixelBlock(loadIndex - 1)) {
                pixelBlockBuffered = false;
                if (pixelBlockUnread) {
                    blockWidth = loadStream.readUnsignedShort();
                    blockHeight = loadStream.readUnsignedShort();
                    loadStream.skipBytes(blockWidth * blockHeight);
                }

                pixelBlockUnread = true;
            }

            boolean shared = isPixelBlockShared(key, loadIndex);
            if (imageNeeded[loadIndex] == 1 && images[loadIndex] == null) {
                pixelBlockUnread = false;
                byte[] entry = imageInfo[loadIndex];
                int palette = (entry[0] & 255) << 8 | entry[1] & 255;
                int flags = entry[2] & 255;
                if (!shared) {
                    blockWidth = loadStream.readUnsignedShort();
                    blockHeight = loadStream.readUnsignedShort();
                    pixelBlockBuffered = true;
                    pixelData = ioBuffer;
                    readBytes(loadStream, pixelData, 0, blockWidth * blockHeight);
                }

                int length = writePng(pngBuffer, pixelData, blockWidth, blockHeight, palettes[palette], flags);
                Image image = Image.createImage(pngBuffer, 0, length);
                ++loadProgress[1];
                images[loadIndex] = image;
                res = true;
            }
        } catch (Exception e) {
            ;
        }

        ++loadIndex;
        return res;
    }

    private static boolean isPixelBlockShared(int key, int index) {
        for (; pixelBlockBuffered && index > 0 && key == getPixelBlock(index - 1); --index) {
            if (images[index - 1] != null) {
                return true;
            }
        }

        return false;
    }

    private static int getPixelBlock(int image) {
        byte[] entry = imageInfo[image];
        return (entry[3] & 255) << 8 | entry[4] & 255;
    }

    private static int getFrameCount(int outfit) {
        byte[] data = outfits[outfit];
        int offset = 9 + ((outfits[outfit][8] & 255) << 2);
        return (data[offset] & 255) << 8 | data[offset + 1] & 255;
    }

    private static int getFrameImage(byte[] outfit, int frame) {
        int offset = 9 + ((outfit[8] & 255) << 2);
        int count = (outfit[offset] & 255) << 8 | outfit[offset + 1] & 255;
        int pos = offset + 2 + (frame % count << 1);
        return (outfit[pos] & 255) << 8 | outfit[pos + 1] & 255;
    }

    // Sets a font's colour.
    private static void setFontColour(int font, int colour) {
        fontColours[font] = colour;
    }

    // Line height of a font.
    static final int getLineHeight(int font) {
        byte[] descriptor = fontDescriptors[font];
        if (descriptor[0] == 1) {
            return descriptor[7] + descriptor[4];
        }
        return fonts[font].getHeight() + descriptor[4];
    }

    // Whether the key with this code is held.
    private static boolean isKeyHeld(int keyCode) {
        if (keyCode >= -255 && keyCode <= 255) {
            return (heldKeys[(keyCode & 0x1ff) >> 3] & 1 << (keyCode & 7)) != 0;
        }
        return false;
    }

    // Sets up the five fonts: 0 headings and lists, 1 and 2 soft keys, 3 and 4 body text.
    // A descriptor holds: [0] 0 system font, 1 bitmap font; [1] face, [2] style, [3] size, or for a
    // bitmap font the space above its glyphs; [4] extra line spacing; [5] bitmap and [6] system
    // baseline offset; [7] glyph height; [13] glyph set in glyphSets; [14] gap between letters.
    private static void initFonts() {
        for (int font = 0; font < 5; font++) {
            byte[] descriptor = new byte[16];
            descriptor[1] = (byte) Font.FACE_PROPORTIONAL;
            descriptor[2] = (byte) (font == 0 ? Font.STYLE_BOLD : Font.STYLE_PLAIN);
            descriptor[3] = (byte) (font == 4 ? Font.SIZE_MEDIUM : Font.SIZE_SMALL);
            descriptor[4] = -1;
            fontDescriptors[font] = descriptor;
            fonts[font] = Font.getFont(descriptor[1], descriptor[2], descriptor[3]);
        }
    }

    // Shows or hides the debug text: the screen, the memory, the language and the loading state.
    private static void toggleDebugInfo() {
        if (debugText != null) {
            debugText = null;
        } else {
            Runtime runtime = Runtime.getRuntime();
            debugText = "Screen " + currentScreen + "|Free " + runtime.freeMemory() + "|Total " + runtime.totalMemory() + "|Language "
                    + languageCode + "|Loaded " + loadProgress[1] + "/" + loadProgress[0] + "|Level " + currentWorld + "-" + currentLevel + " time " + levelTime;
            debugFont = 3;
            debugScroll = 0;
        }
        requestRepaint(true);
    }

    // Width of a String or of char data.
    private static int getTextWidth(int font, Object text) {
        String s = text instanceof char[] ? new String((char[]) text) : (String) text;
        return getSubstringWidth(font, s, 0, s.length());
    }

    // Width of one character.
    private static int getCharWidth(int font, char ch) {
        byte[] descriptor = fontDescriptors[font];
        if (descriptor[0] == 1) {
            byte[] glyph = glyphSets[descriptor[13]][ch & 0xff];
            return glyph == null ? 0 : glyph[0];
        }
        return fonts[font].charWidth(ch);
    }

    // Width of length characters from start, leaving out "{...}" tags.
    private static int getSubstringWidth(int font, String s, int start, int length) {
        int width = 0;
        byte[] descriptor = fontDescriptors[font];
        for (int pos = start; pos < start + length; pos++) {
            char ch = s.charAt(pos);
            int tagEnd;
            if (ch == '{' && (tagEnd = s.indexOf('}', pos)) >= 0) {
                pos = tagEnd;
                continue;
            }
            width += getCharWidth(font, ch);
            if (descriptor[0] == 1) {
                width += getGlyphSpacing(descriptor, glyphSets[descriptor[13]], ch) + descriptor[14];
            }
        }
        return width;
    }

    // Whether the bitmap font lacks a glyph for a character of the run, so it cannot be laid out.
    private static boolean hasMissingGlyph(String s, int start, int length, int font) {
        byte[][] glyphs = glyphSets[fontDescriptors[font][13]];
        for (int pos = start; pos < start + length; pos++) {
            char ch = s.charAt(pos);
            if (ch > ' ' && ch != '|' && (ch > 0xff || glyphs[ch] == null)) {
                return true;
            }
        }
        return false;
    }

    // Spacing after a character of a bitmap font: a glyph holds its advance, its spacing, then one byte
    // of pixels per row.
    private static int getGlyphSpacing(byte[] descriptor, byte[][] glyphs, char ch) {
        byte[] glyph = ch > 0xff ? null : glyphs[ch];
        return glyph == null ? 0 : glyph[1];
    }

    // Draws length characters from start at x, y with the anchor; returns their width.
    private static int drawSubstring(int font, Graphics graphics, String s, int start, int length, int x, int y, int anchor) {
        byte[] descriptor = fontDescriptors[font];
        int width = getSubstringWidth(font, s, start, length);
        if ((anchor & 1) != 0) {
            x -= width >> 1;
        } else if ((anchor & 8) != 0) {
            x -= width;
        }
        if ((anchor & 2) != 0) {
            y -= getLineHeight(font) >> 1;
        } else if ((anchor & 32) != 0) {
            y -= getLineHeight(font);
        } else if ((anchor & 64) != 0) {
            y -= descriptor[0] == 1 ? getLineHeight(font) + descriptor[3] + descriptor[5]
                    : fonts[font].getBaselinePosition() + descriptor[6];
        }
        graphics.setColor(fontColours[font]);
        if (descriptor[0] == 0) {
            graphics.setFont(fonts[font]);
            graphics.drawSubstring(s, start, length, x, y, Graphics.TOP | Graphics.LEFT);
            return width;
        }
        byte[][] glyphs = glyphSets[descriptor[13]];
        for (int pos = start; pos < start + length; pos++) {
            char ch = s.charAt(pos);
            byte[] glyph = ch > 0xff ? null : glyphs[ch];
            if (glyph != null) {
                for (int row = 2; row < glyph.length; row++) {
                    for (int col = 0; col < 8; col++) {
                        if ((glyph[row] & 0x80 >> col) != 0) {
                            graphics.fillRect(x + col, y + descriptor[3] + row - 2, 1, 1);
                        }
                    }
                }
                x += glyph[0] + glyph[1] + descriptor[14];
            }
        }
        return width;
    }

    // Draws a string in a font at x, y with the anchor; returns its width.
    private static int drawString(int font, String s, int x, int y, int anchor) {
        if (s == null) {
            return 0;
        }
        return drawSubstring(font, currentGraphics, s, 0, s.length(), x, y, anchor);
    }

    // Appends the digits made by writeDigits.
    private static void appendChars(StringBuffer buffer, char[] digits) {
        buffer.append(digits);
    }

    // Draws a frame of an outfit at x, y. An outfit's header holds its palette, the offset of its
    // images from x, y ([4], [5]) and its frame size ([6], [7]); each of its parts flips or turns a
    // range of frames: [first frame] [last frame] [quarter turns | 4 flip across | 8 flip upside down].
    private static void drawOutfitFrame(Graphics graphics, int outfit, int x, int y, int frame) {
        if (outfit < 0 || outfits[outfit] == null) {
            return;
        }
        byte[] data = outfits[outfit];
        int index = getFrameImage(data, frame);
        Image image = images[index];
        if (image == null) {
            return;
        }
        int turn = imageInfo[index][2];
        for (int part = 9 + ((data[8] & 0xff) << 2) - 4; part >= 9; part -= 4) {
            if (frame >= (data[part] & 0xff) && frame <= (data[part + 1] & 0xff)) {
                turn = turn + data[part + 2] & 3 | data[part + 2] & 0xc;
            }
        }
        int manipulation = (turn & 3) * DirectGraphics.ROTATE_90 | ((turn & 4) != 0 ? DirectGraphics.FLIP_HORIZONTAL : 0)
                | ((turn & 8) != 0 ? DirectGraphics.FLIP_VERTICAL : 0);
        drawImageTransformed(graphics, image, x + data[4], y + data[5], Graphics.TOP | Graphics.LEFT, manipulation);
    }

    // Sets bit n.
    private static void setBit(int[] bits, int n) {
        bits[n >> 5] |= 1 << (n & 31);
    }

    // Whether bit n is set.
    private static boolean isBitSet(int[] bits, int n) {
        return (bits[n >> 5] & 1 << (n & 31)) != 0;
    }

    private static boolean isActionHeld(int bit) {
        if ((heldActions & 1L << bit) > 0L) {
            return true;
        }
        return false;
    }

    private static void clearHeldAction(int bit) {
        heldActions &= ~(1L << bit);
    }

    private static void clearHeldKey(int keyCode) {
        if (keyCode >= -255 && keyCode <= 255) {
            heldKeys[(keyCode & 0x1ff) >> 3] &= ~(1 << (keyCode & 7));
        }
    }

    private static void clearHeldKeys() {
        int i = 64;
        while (--i >= 0) {
            heldKeys[i] = 0;
        }
    }

    static final int getKeyPressTime() {
        return keyPressTime;
    }

    static final int pollKeyRepeat(int value, int extra) {
        int now = rootClock.time();
        int pressTime = AppTHQLoot.keyPressTime;
        int releaseTime = AppTHQLoot.keyReleaseTime;
        if (value == pressTime && (pressTime < releaseTime || now - pressTime < 800)) {
            return -pressTime;
        }
        return pressTime;
    }

    // Key press handler: records the key state, collects '*'...'#' codes and dispatches the action.
    static final void handleKeyPress(int i) {
        synchronized (lock) {
            if (i == 0) {
                return;
            }
            keyPressTime = rootClock.time();
            if (i >= -255 && i <= 255) {
                int index = (i & 0x1ff) >> 3;
                int bit = i & 7;
                framePressedKeys[index] |= 1 << bit;
                heldKeys[index] |= 1 << bit;
                frameReleasedKeys[index] &= ~(1 << bit);
            }
            boolean consumed;
            if (isSuspended()) {
                if (i == -6) {
                    resumeApp(false);
                }
                consumed = true;
            } else {
                consumed = i == -6 ? fireKeySlot(0) ? true : fireKeySlot(5) : i == -7 ? fireKeySlot(1) ? true : fireKeySlot(3) : i == 0 ? fireKeySlot(3) : false;
            }
            if (consumed) {
                return;
            }
            int action;
            if ((action = keyToGameAction(i)) == Canvas.FIRE) {
                action = 0;
            }
            if (getFireBitsOfKey(1, i) != 0) {
                action = Canvas.FIRE;
            }
            if (action != 0) {
                framePressedActions |= 1L << action;
                heldActions |= 1L << action;
                frameReleasedActions &= ~(1L << action);
            }
            if (i == Canvas.KEY_STAR) {
                typedCode = 0;
            } else if (i == Canvas.KEY_POUND) {
                if (typedCode == 0) {
                    typedCode = -1;
                } else {
                    if (cheatsEnabled) {
                        boolean accepted = true;
                        int screen = currentScreen;
                        switch (typedCode) {
                            case 8770:
                                if (screen == 2) {
                                    completeLevel();
                                    recordBestTime(0, currentWorld, currentLevel, 100);
                                    break;
                                }
                                accepted = false;
                                break;
                            case 9847:
                            case 10099:
                            case 10105:
                            case 13923:
                            case 34626:
                            case 34627:
                            case 34633:
                                break;
                            case 12918:
                                if (screen == 6) {
                                    endLevelCaught();
                                    break;
                                }
                                accepted = false;
                                break;
                            case 17223:
                                accepted = false;
                                break;
                            case 17528:
                                guardsBlind = !guardsBlind;
                                break;
                            case 18056:
                                if (screen == 6) {
                                    lootCount = lootQuota;
                                    showQuotaHint();
                                    break;
                                }
                                accepted = false;
                                break;
                            case 29555:
                                levelTime = 2000;
                                break;
                            case 34340:
                                if (unlockAllUsed == 0) {
                                    unlockAllUsed = 1;
                                }
                                for (int first = 0; first < 4; first++) {
                                    for (int second = 0; second < 3; second++) {
                                        for (int third = 0; third < 3; third++) {
                                            unlockLevel(first, second, third);
                                        }
                                    }
                                }
                                break;
                            case 37750:
                                levelTime = 0;
                                break;
                            default:
                                accepted = false;
                                break;
                        }
                        cheated |= accepted;
                    }
                    if (typedCode == 2168) {
                        if (testModeBuffer == null) {
                            testModeBuffer = new byte[2048];
                        } else {
                            testModeBuffer = null;
                        }
                        testBannerTime = rootClock.time();
                        requestRepaint(true);
                    } else if (typedCode == 1927 && languageCode != null) {
                        toggleTextCheckReport();
                    } else if (typedCode == 872) {
                        toggleDebugInfo();
                    } else if (typedCode == 13954) {
                        debugScroll++;
                    } else if (typedCode == 13960) {
                        debugScroll--;
                    }
                    typedCode = -1;
                }
            } else if (i >= Canvas.KEY_NUM0 && i <= Canvas.KEY_NUM9) {
                // each digit takes four bits of the code
                typedCode = typedCode << 4 | i - Canvas.KEY_NUM0;
            }
            if (firePendingAction()) {
                return;
            }
            boolean handled;
            if (listItemCount != 0) {
                int current;
                int updated = current = listSelections[currentScreen];
                switch (currentScreen) {
                    case 9:
                    case 16:
                    case 19:
                        updated = moveSelection(listSelections[currentScreen], listItemCount, true);
                        break;
                    default:
                        break;
                }
                if (updated != current) {
                    storeListSelection(updated);
                    handled = true;
                } else {
                    handled = false;
                }
            } else {
                handled = false;
            }
            if (handled) {
                return;
            }
            if (action != 0) {
                if (action == Canvas.FIRE && fireSlotAndResetKeys(5) ? true : action == -8 && fireSlotAndResetKeys(4) ? true : handleAction(-action)) {
                    return;
                }
            }
            handleAction(60);
            return;
        }
    }

    // Key release handler: a key pressed since the last frame is only marked as released.
    static final void handleKeyRelease(int i) {
        synchronized (lock) {
            if (i == 0) {
                return;
            }
            keyReleaseTime = rootClock.time();
            if (i >= -255 && i <= 255) {
                int index = (i & 0x1ff) >> 3;
                int bit = i & 7;
                if ((framePressedKeys[index] & 1 << bit) != 0) {
                    frameReleasedKeys[index] |= 1 << bit;
                } else {
                    heldKeys[index] &= ~(1 << bit);
                }
            }
            int action;
            if ((action = keyToGameAction(i)) == Canvas.FIRE) {
                action = 0;
            }
            if (getFireBitsOfKey(1, i) != 0) {
                action = Canvas.FIRE;
            }
            if (action != 0) {
                if ((framePressedActions & 1L << action) != 0L) {
                    frameReleasedActions |= 1L << action;
                } else {
                    heldActions &= ~(1L << action);
                }
            }
            return;
        }
    }

    // Moves a selection index by the current direction, wrapping around at both ends.
    private static int moveSelection(int value, int count, boolean flag) {
        int delta = getDirectionDy(getKeyGroupBits(0));
        boolean wrap = true;
        int max = count;
        int result = value;
        if (delta != 0) {
            result += delta;
            max--;
            if (result < 0) {
                result = wrap ? max : 0;
            }
            if (result > max) {
                result = wrap ? 0 : max;
            }
            heldActions = 0L;
            clearHeldKeys();
        }
        return result;
    }

    private static int keyToGameAction(int keyCode) {
        if (keyCode == 0) {
            return Canvas.FIRE;
        }
        if (keyCode == -6) {
            return 0;
        }
        if (keyCode == -7) {
            return 0;
        }
        return canvas.getGameAction(keyCode);
    }

    private static void loadRecord(String s) {
        String name = new StringBuffer().append("loot").append(s).toString();
        try {
            RecordStore store;
            if ((store = RecordStore.openRecordStore(name, false)) == null) {
                setRecordDefaults(s);
                return;
            }
            if (store.getNumRecords() == 0) {
                store.closeRecordStore();
                setRecordDefaults(s);
                return;
            }
            store.getRecord(1, ioBuffer, 0);
            byte[] data = ioBuffer;
            if (s.equals("la")) {
                languageIndex = data[0];
            } else if (s.equals("gd")) {
                int offset = 0;
                cheated = data[offset] != 0;
                offset++;
                unlockAllUsed = data[offset];
                offset++;
                boolean state = isVolumeOn();
                byte value = data[offset];
                offset++;
                setVolume(value);
                setAllSoundOn(state);
            } else if (s.equals("gf")) {
                int offset = 0;
                for (int k = 0; k < completedLevels.length; k++) {
                    completedLevels[k] = readInt(data, offset);
                    offset += 4;
                    unlockedLevels[k] = readInt(data, offset);
                    offset += 4;
                }
                shownHints = readInt(data, offset);
                offset += 4;
                for (int k = 0; k < bestTimes.length; k++) {
                    bestTimes[k] = readInt(data, offset);
                    offset += 4;
                }
            }
            store.closeRecordStore();
            return;
        } catch (Exception ex) {
            setRecordDefaults(s);
            return;
        }
    }

    private static void saveRecord(String s) {
        String name = new StringBuffer().append("loot").append(s).toString();
        try {
            byte[] data = ioBuffer;
            int length;
            if (s.equals("la")) {
                int offset = 0;
                data[offset++] = (byte) languageIndex;
                length = offset;
            } else if (s.equals("gd")) {
                int offset = 0;
                data[offset++] = (byte) (cheated ? 1 : 0);
                length = writeByte(data, writeByte(data, offset, unlockAllUsed), (byte) getEffectiveVolume());
                settingsChanged = false;
            } else if (s.equals("gf")) {
                int offset = 0;
                for (int k = 0; k < completedLevels.length; k++) {
                    offset = writeInt(data, writeInt(data, offset, completedLevels[k]), unlockedLevels[k]);
                }
                offset = writeInt(data, offset, shownHints);
                for (int k = 0; k < bestTimes.length; k++) {
                    offset = writeInt(data, offset, bestTimes[k]);
                }
                length = offset;
            } else {
                length = 0;
            }
            RecordStore store;
            if ((store = RecordStore.openRecordStore(name, true)).getNumRecords() == 0) {
                store.addRecord(ioBuffer, 0, length);
            } else {
                store.setRecord(1, ioBuffer, 0, length);
            }
            store.closeRecordStore();
            return;
        } catch (Exception ex) {
            return;
        }
    }

    private static int readInt(byte[] data, int offset) {
        return data[offset] << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8 | data[offset + 3] & 0xff;
    }

    private static short readShort(byte[] data, int offset) {
        return (short) (data[offset] << 8 | data[offset + 1] & 0xff);
    }

    private static int readUnsignedShort(byte[] data, int offset) {
        return (data[offset] & 0xff) << 8 | data[offset + 1] & 0xff;
    }

    private static int writeByte(byte[] data, int offset, int value) {
        data[offset++] = (byte) value;
        return offset;
    }

    private static int writeInt(byte[] data, int offset, int value) {
        data[offset++] = (byte) (value >> 24);
        data[offset++] = (byte) (value >> 16);
        data[offset++] = (byte) (value >> 8);
        data[offset++] = (byte) value;
        return offset;
    }

    // Reads one field of a table row; the first byte keeps its sign.
    private static int readTableValue(int table, int row, int column) {
        byte[] data = tableData[table];
        int rows = tableRowCounts[table] & 0xffff;
        byte width = tableColumnWidths[table][column];
        int offset = getColumnOffset(table, rows, column) + row * width;
        int value = 0;
        for (int k = 0; k < width; k++) {
            int part = data[offset + k];
            if (k > 0) {
                part &= 0xff;
            }
            value = value << 8 | part;
        }
        return value;
    }

    private static byte[] readResourceMask(int index) {
        byte[] data = tableData[8];
        int offset = getColumnOffset(8, tableRowCounts[8] & 0xffff, 0) + index * 5;
        byte[] entry = new byte[5];
        for (int k = 0; k < 5; k++) {
            entry[k] = data[offset + k];
        }
        return entry;
    }

    // Loads the needed tables from the database resource and drops the ones not needed.
    private static void loadTables(byte[] groups) {
        int count;
        int base;
        String path;
        if (groups == null) {
            count = AppTHQLoot.dbTableCount;
            base = 0;
            path = "/db";
        } else {
            count = gameDbTableCount;
            base = AppTHQLoot.dbTableCount;
            path = "/dbgame";
        }
        boolean loaded = false;
        int offset = 4;
        for (int k = 0; k < count; k++) {
            boolean needed = tableMaskIds[k] != 0 && !matchesMask(tableMaskIds[k], groups) ? false : true;
            if (tableData[base + k] == null && needed) {
                if (!loaded) {
                    readResource(toResourcePath(path));
                    loaded = true;
                    for (int skipped = 0; skipped < k; skipped++) {
                        offset += readUnsignedShort(ioBuffer, offset) + 2;
                    }
                }
                int size;
                byte[] table = new byte[size = readUnsignedShort(ioBuffer, offset)];
                System.arraycopy(ioBuffer, offset + 2, table, 0, size);
                tableData[base + k] = table;
            } else if (!needed) {
                tableData[base + k] = null;
            }
            if (loaded) {
                offset += readUnsignedShort(ioBuffer, offset) + 2;
            }
        }
    }

    private static final int getColumnOffset(int table, int rows, int column) {
        int offset = 0;
        for (int k = 0; k < column; k++) {
            offset += rows * tableColumnWidths[table][k];
        }
        return offset;
    }

    private static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception ex) {
            return null;
        }
    }

    private static void drawImageTransformed(Graphics graphics, Image image, int x, int y, int anchor, int manipulation) {
        DirectUtils.getDirectGraphics(graphics).drawImage(image, x, y, anchor, manipulation);
    }

    // Writes a paletted PNG with uncompressed image data into out and returns its length.
    private static final int writePng(byte[] out, byte[] pixels, int width, int height, byte[] palette, int transform) {
        boolean swap = (transform & 3) == 1 || (transform & 3) == 3;
        int pngWidth = swap ? height : width;
        int pngHeight = swap ? width : height;
        // PNG signature and IHDR
        int chunkStart;
        int pos = chunkStart = writeInt(out, writeInt(out, writeInt(out, 0, -1991225785), 218765834), 13);
        pos = writeInt(out, writeInt(out, writeInt(out, writeInt(out, pos, 1229472850), pngWidth), pngHeight), 134414336);
        out[pos++] = 0;
        // PLTE
        pos = chunkStart = writeInt(out, writeInt(out, pos, (int) computeCrc32(out, chunkStart, pos - chunkStart)), palette.length);
        pos = writeInt(out, pos, 1347179589);
        for (int k = 0; k < palette.length; k++) {
            out[pos++] = palette[k];
        }
        // tRNS: palette entry 0 is transparent
        pos = chunkStart = writeInt(out, writeInt(out, pos, (int) computeCrc32(out, chunkStart, pos - chunkStart)), 1);
        pos = writeInt(out, pos, 1951551059);
        out[pos++] = 0;
        pos = writeInt(out, pos, (int) computeCrc32(out, chunkStart, pos - chunkStart));
        // IDAT: zlib stream with one stored block
        int dataLength = pngWidth * pngHeight + pngHeight;
        pos = chunkStart = writeInt(out, pos, dataLength + 11);
        pos = writeInt(out, pos, 1229209940);
        out[pos++] = 120;
        out[pos++] = -38;
        out[pos++] = 1;
        out[pos++] = (byte) dataLength;
        out[pos++] = (byte) (dataLength >>> 8);
        out[pos++] = (byte) (dataLength ^ 0xff);
        out[pos++] = (byte) (dataLength >>> 8 ^ 0xff);
        int dataStart = pos;
        for (int row = 0; row < pngHeight; row++) {
            out[pos++] = 0;
            System.arraycopy(pixels, row * pngWidth, out, pos, pngWidth);
            pos += pngWidth;
        }
        // Adler-32 of the stored data
        int remaining = pos - dataStart;
        int index = dataStart;
        adlerSeed = 1;
        adlerSum1 = 1 & 0xffff;
        adlerSum2 = adlerSeed >>> 16;
        while (remaining > 0) {
            int block = remaining < 5552 ? remaining : 5552;
            remaining -= block;
            while (--block >= 0) {
                adlerSum1 += out[index++] & 0xff;
                adlerSum2 += adlerSum1;
            }
            adlerSum1 %= 65521;
            adlerSum2 %= 65521;
        }
        pos = writeInt(out, pos, adlerSum2 << 16 | adlerSum1);
        // IEND
        pos = chunkStart = writeInt(out, writeInt(out, pos, (int) computeCrc32(out, chunkStart, pos - chunkStart)), 0);
        pos = writeInt(out, pos, 1229278788);
        return writeInt(out, pos, (int) computeCrc32(out, chunkStart, pos - chunkStart));
    }

    private static void setArgbColor(Graphics graphics, int argb) {
        DirectUtils.getDirectGraphics(graphics).setARGBColor(argb);
    }

    private static boolean isVirtualKeyDown(int action) {
        switch (action) {
            case 0:
                if (!isActionHeld(Canvas.UP) && !isKeyHeld(1)) {
                    return false;
                }
                return true;
            case 1:
                if (!isActionHeld(Canvas.DOWN) && !isKeyHeld(6)) {
                    return false;
                }
                return true;
            case 2:
                if (!isActionHeld(Canvas.LEFT) && !isKeyHeld(2)) {
                    return false;
                }
                return true;
            case 3:
                if (!isActionHeld(Canvas.RIGHT) && !isKeyHeld(5)) {
                    return false;
                }
                return true;
            case 4:
                if (!isActionHeld(Canvas.FIRE) && !isKeyHeld(8)) {
                    return false;
                }
                return true;
            case 5:
                return isKeyHeld(Canvas.KEY_NUM0);
            case 6:
                return isKeyHeld(Canvas.KEY_NUM1);
            case 7:
                return isKeyHeld(Canvas.KEY_NUM2);
            case 8:
                return isKeyHeld(Canvas.KEY_NUM3);
            case 9:
                return isKeyHeld(Canvas.KEY_NUM4);
            case 10:
                return isKeyHeld(Canvas.KEY_NUM5);
            case 11:
                return isKeyHeld(Canvas.KEY_NUM6);
            case 12:
                return isKeyHeld(Canvas.KEY_NUM7);
            case 13:
                return isKeyHeld(Canvas.KEY_NUM8);
            case 14:
                return isKeyHeld(Canvas.KEY_NUM9);
            case 15:
                return isKeyHeld(Canvas.KEY_STAR);
            case 16:
                return isKeyHeld(Canvas.KEY_POUND);
            default:
                return false;
        }
    }

    // Whether the key code belongs to the virtual key
    private static boolean matchesVirtualKey(int virtualKey, int keyCode) {
        switch (virtualKey) {
            case 0:
                return Canvas.UP == keyToGameAction(keyCode) || 1 == keyCode;
            case 1:
                return Canvas.DOWN == keyToGameAction(keyCode) || 6 == keyCode;
            case 2:
                return Canvas.LEFT == keyToGameAction(keyCode) || 2 == keyCode;
            case 3:
                return Canvas.RIGHT == keyToGameAction(keyCode) || 5 == keyCode;
            case 4:
                return Canvas.FIRE == keyToGameAction(keyCode) || 8 == keyCode;
            case 5:
                return Canvas.KEY_NUM0 == keyCode;
            case 6:
                return Canvas.KEY_NUM1 == keyCode;
            case 7:
                return Canvas.KEY_NUM2 == keyCode;
            case 8:
                return Canvas.KEY_NUM3 == keyCode;
            case 9:
                return Canvas.KEY_NUM4 == keyCode;
            case 10:
                return Canvas.KEY_NUM5 == keyCode;
            case 11:
                return Canvas.KEY_NUM6 == keyCode;
            case 12:
                return Canvas.KEY_NUM7 == keyCode;
            case 13:
                return Canvas.KEY_NUM8 == keyCode;
            case 14:
                return Canvas.KEY_NUM9 == keyCode;
            case 15:
                return Canvas.KEY_STAR == keyCode;
            case 16:
                return Canvas.KEY_POUND == keyCode;
            default:
                return false;
        }
    }

    private static boolean clearVirtualKey(int virtualKey) {
        switch (virtualKey) {
            case 0:
                clearHeldAction(Canvas.UP);
                clearHeldKey(1);
                break;
            case 1:
                clearHeldAction(Canvas.DOWN);
                clearHeldKey(6);
                break;
            case 2:
                clearHeldAction(Canvas.LEFT);
                clearHeldKey(2);
                break;
            case 3:
                clearHeldAction(Canvas.RIGHT);
                clearHeldKey(5);
                break;
            case 4:
                clearHeldAction(Canvas.FIRE);
                clearHeldKey(8);
                break;
            case 5:
                clearHeldKey(Canvas.KEY_NUM0);
                break;
            case 6:
                clearHeldKey(Canvas.KEY_NUM1);
                break;
            case 7:
                clearHeldKey(Canvas.KEY_NUM2);
                break;
            case 8:
                clearHeldKey(Canvas.KEY_NUM3);
                break;
            case 9:
                clearHeldKey(Canvas.KEY_NUM4);
                break;
            case 10:
                clearHeldKey(Canvas.KEY_NUM5);
                break;
            case 11:
                clearHeldKey(Canvas.KEY_NUM6);
                break;
            case 12:
                clearHeldKey(Canvas.KEY_NUM7);
                break;
            case 13:
                clearHeldKey(Canvas.KEY_NUM8);
                break;
            case 14:
                clearHeldKey(Canvas.KEY_NUM9);
                break;
            case 15:
                clearHeldKey(Canvas.KEY_STAR);
                break;
            case 16:
                clearHeldKey(Canvas.KEY_POUND);
                break;
            default:
                break;
        }
        return false;
    }

    static int getKeyGroupBits(int group) {
        switch (group) {
            case 0:
                return (isVirtualKeyDown(0) ? 1 : 0) | (isVirtualKeyDown(7) ? 1 : 0) | (isVirtualKeyDown(1) ? 4 : 0) | (isVirtualKeyDown(13) ? 4 : 0) | (isVirtualKeyDown(2) ? 8 : 0)
                        | (isVirtualKeyDown(9) ? 8 : 0) | (isVirtualKeyDown(3) ? 2 : 0) | (isVirtualKeyDown(11) ? 2 : 0);
            case 1:
                return (isVirtualKeyDown(4) ? 1 : 0) | (isVirtualKeyDown(10) ? 1 : 0);
            case 2:
                return (isVirtualKeyDown(0) ? 1 : 0) | (isVirtualKeyDown(3) ? 2 : 0) | (isVirtualKeyDown(1) ? 4 : 0) | (isVirtualKeyDown(2) ? 8 : 0) | (isVirtualKeyDown(7) ? 1 : 0)
                        | (isVirtualKeyDown(11) ? 2 : 0) | (isVirtualKeyDown(13) ? 4 : 0) | (isVirtualKeyDown(9) ? 8 : 0);
            case 3:
                return (isVirtualKeyDown(4) ? 1 : 0) | (isVirtualKeyDown(10) ? 1 : 0);
            case 4:
                return (isVirtualKeyDown(4) ? 1 : 0) | (isVirtualKeyDown(10) ? 1 : 0);
            default:
                return 0;
        }
    }

    private static int getFireBitsOfKey(int group, int keyCode) {
        return (matchesVirtualKey(4, keyCode) ? 1 : 0) | (matchesVirtualKey(10, keyCode) ? 1 : 0);
    }

    private static void clearKeyGroup(int group) {
        switch (group) {
            case 0:
                {
                    clearVirtualKey(0);
                    clearVirtualKey(7);
                    clearVirtualKey(1);
                    clearVirtualKey(13);
                    clearVirtualKey(2);
                    clearVirtualKey(9);
                    clearVirtualKey(3);
                    clearVirtualKey(11);
                    return;
                }
            case 1:
                {
                    clearVirtualKey(4);
                    clearVirtualKey(10);
                    return;
                }
            case 2:
                {
                    clearVirtualKey(0);
                    clearVirtualKey(3);
                    clearVirtualKey(1);
                    clearVirtualKey(2);
                    clearVirtualKey(7);
                    clearVirtualKey(11);
                    clearVirtualKey(13);
                    clearVirtualKey(9);
                    return;
                }
            case 3:
                {
                    clearVirtualKey(4);
                    clearVirtualKey(10);
                    return;
                }
            case 4:
                {
                    clearVirtualKey(4);
                    clearVirtualKey(10);
                    break;
                }
            default:
                break;
        }
    }

    private static boolean isStartLanguageScreen() {
        return currentScreen == 58;
    }

    // Switches the language and reloads the texts if a language was set before
    private void changeLanguage(int languageIndex) {
        boolean hadLanguage = languageCode != null;
        selectLanguage(languageIndex);
        saveRecord("la");
        if (hadLanguage) {
            initFonts();
            readTextOffsets();
            for (int index = 0; index < 177; index++) {
                texts[index] = null;
            }
            System.gc();
            textsLoaded = pruneTexts() == 0;
        }
    }

    private static String getBuiltInText(int index) {
        int languagePos;
        if (languageCode == null) {
            languagePos = 0;
        } else {
            languagePos = indexOfCsvEntry("en,de,es,fr,it", languageCode);
        }
        return getCommaField(builtInTexts[index], languagePos, ',');
    }

    // Display names of the available languages
    private static String[] getLanguageNames() {
        String[] names = new String[languageCount];
        for (int index = 0; index < languageCount; index++) {
            names[index] = getCommaField("English,Deutsch,Espa\u00f1ol,Fran\u00e7ais,Italiano", indexOfCsvEntry("en,de,es,fr,it", getCommaField(languageCodes, index, ',')), ',');
        }
        return names;
    }

    // Position of the entry in the comma separated list, -1 if missing
    private static int indexOfCsvEntry(String list, String entry) {
        int count = countCsvEntries(list);
        for (int index = 0; index < count; index++) {
            if (getCommaField(list, index, ',').equals(entry)) {
                return index;
            }
        }
        return -1;
    }

    // Number of entries in the comma separated list
    private static int countCsvEntries(String list) {
        int count = 0;
        int commaPos = -1;
        do {
            if ((commaPos = list.indexOf(",", commaPos + 1)) != 0) {
                count++;
            }
        } while (commaPos != -1);
        return count;
    }

    // Picks the language of the device locale
    private static void selectLocaleLanguage() {
        String locale;
        if ((locale = getLocaleLanguage()) != null) {
            for (int index = 0; index < languageCount; index++) {
                if (getCommaField(languageCodes, index, ',').equals(locale)) {
                    selectLanguage(index);
                    return;
                }
            }
        }
        languageIndex = -1;
    }

    // Language code of the device locale if it is supported
    private static String getLocaleLanguage() {
        String locale = null;
        try {
            locale = System.getProperty("microedition.locale");
        } catch (Exception e) {}
        if (locale != null && !locale.equals("")) {
            int separator;
            if ((separator = locale.indexOf('-')) == -1) {
                separator = locale.indexOf('_');
            }
            if (separator != -1) {
                locale = locale.substring(0, separator);
            }
            if (!locale.equals("") && "en,de,es,fr,it".indexOf(locale) != -1) {
                if (locale.equals("ml")) {
                    locale = "en";
                }
                return locale;
            }
        }
        return null;
    }

    // Selects the language, wrapping around at both ends
    private static void selectLanguage(int index) {
        if (index < 0) {
            index = languageCount - 1;
        }
        if (index >= languageCount) {
            index = 0;
        }
        languageIndex = index;
        languageCode = getCommaField(languageCodes, languageIndex, ',');
    }

    private static void saveClip(Graphics graphics) {
        savedClipX = graphics.getClipX();
        savedClipY = graphics.getClipY();
        savedClipWidth = graphics.getClipWidth();
        savedClipHeight = graphics.getClipHeight();
    }

    private static void restoreClip(Graphics graphics) {
        setClipArea(graphics, savedClipX, savedClipY, savedClipWidth, savedClipHeight);
    }

    private static void setClipArea(Graphics graphics, int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
    }

    private static void intersectClip(Graphics graphics, int x, int y, int width, int height) {
        graphics.clipRect(x, y, width, height);
    }

    private static void setOpaqueColor(Graphics graphics, int color) {
        setArgbColor(graphics, ~color);
        graphics.setColor(color);
    }

    private static void fillArea(Graphics graphics, int x, int y, int width, int height) {
        if (width > 0 && height > 0) {
            graphics.fillRect(x, y, width, height);
        }
    }

    private static void drawHorizontalLine(Graphics graphics, int x, int y, int x2) {
        graphics.drawLine(x, y, x2, y);
    }

    private static void drawVerticalLine(Graphics graphics, int x, int y, int y2) {
        graphics.drawLine(x, y, x, y2);
    }

    private static TextPanel getScreenPanel() {
        int result;
        if (((result = readTableValue(0, currentScreen, 2)) & 0xff) != 1) {
            return null;
        }
        return textPanels[result >> 8 & 0xff];
    }

    private static void setupPanel(TextPanel entry, int slot, long value, int first, int second, int third) {
        entry.setUp(value, first, second, third);
        textPanels[slot] = entry;
    }

    private static void drawTextBoxAtLeft(Graphics graphics, int x, int y, int width, int height, String s, int headFont, int bodyFont,
            int anchor) {
        drawTextBox(graphics, 0, y, width, height, s, headFont, bodyFont, anchor, true);
    }

    // Lays out the text in the box and draws it line by line
    private static void drawTextBox(Graphics graphics, int x, int y, int width, int height, String s, int headFont, int bodyFont,
            int anchor, boolean z) {
        boolean hasSoftBreaks = containsSoftBreaks(s);
        int textHeight = layoutText(width, height, s, headFont, bodyFont);
        int pos = 0;
        int font = -1;
        short lineLength;
        for (int line = 0; line < 20 && (lineLength = layoutLineLengths[line]) >= 0; line++) {
            int lineHeight = getLineHeight(font = getLineFont(font, s, pos, headFont, bodyFont));
            if (line == 0) {
                if ((anchor & 2) != 0) {
                    y += height - textHeight >> 1;
                    anchor = (anchor & ~2) | 0x10;
                } else if ((anchor & 0x20) != 0) {
                    y = y + height - textHeight;
                    anchor = (anchor & ~0x20) | 0x10;
                }
            }
            drawTextLine(graphics, font, s, pos, lineLength, -1, x, y, anchor, hasSoftBreaks, width);
            y += lineHeight;
            pos += lineLength;
        }
    }

    // Breaks the text into lines; returns the total height, or maxHeight + 1 if there are too many lines
    private static int layoutText(int width, int maxHeight, String s, int headFont, int bodyFont) {
        int height = 0;
        int pos = 0;
        int line = 0;
        int font = -1;
        int length = s.length();
        while (line < 20 && pos < length && height < maxHeight) {
            int lineHeight = getLineHeight(font = getLineFont(font, s, pos, headFont, bodyFont));
            layoutLineLengths[line] = (short) countFittingChars(font, width, s, pos);
            height += lineHeight;
            pos += layoutLineLengths[line];
            line++;
        }
        if (line >= 20) {
            return maxHeight + 1;
        }
        for (; line < 20; line++) {
            layoutLineLengths[line] = -1;
        }
        return height;
    }

    // Widest line in the upper 16 bits, total height in the lower ones
    private static int measureText(int width, int maxHeight, String s, int headFont, int bodyFont) {
        widestLine = 0;
        int height = layoutText(width, maxHeight, s, headFont, bodyFont);
        return widestLine << 16 | height;
    }

    // Number of characters from start that fit into one line
    static final int countFittingChars(int font, int maxWidth, String s, int start) {
        int length;
        if ((length = s.length()) >= 1 && start < length) {
            int breakPos = -1;
            boolean lineEnd = false;
            int pos = start;
            int spacing = 0;
            byte pendingGap = 0;
            byte letterGap = 0;
            if (font < 5 && fontDescriptors[font][0] == 1) {
                letterGap = fontDescriptors[font][14];
            }
            updateTextMode(s, start - 2);
            int lineWidth = 'i' == textMode ? 12 : 0;
            while (!lineEnd && lineWidth < maxWidth && pos < length) {
                char charAt;
                if ((charAt = s.charAt(pos)) == '{') {
                    pendingGap = 0;
                    pos++;
                    // Skip the markup tag; a tab tag moves to the next tab stop
                    for (; charAt != '}' && pos < length; pos++) {
                        if ((charAt = s.charAt(pos)) == 't') {
                            lineWidth = (lineWidth / 12 + 1) * 12;
                        }
                    }
                    continue;
                }
                int widthBefore = lineWidth + spacing;
                int newSpacing;
                if (fontDescriptors[font][0] == 1) {
                    byte glyphSet = fontDescriptors[font][13];
                    newSpacing = getGlyphSpacing(fontDescriptors[font], glyphSets[glyphSet], charAt);
                } else {
                    newSpacing = 0;
                }
                spacing = newSpacing;
                lineWidth = widthBefore + getCharWidth(font, charAt);
                if (charAt != ' ' && charAt != '\t') {
                    if (pos > 0 && charAt == '-' && lineWidth < maxWidth) {
                        pendingGap = 0;
                        char previous;
                        if ((previous = s.charAt(pos - 1)) != ' ' && previous != '}') {
                            breakPos = pos;
                            if (lineWidth > widestLine) {
                                widestLine = lineWidth;
                            }
                        }
                        pos++;
                        continue;
                    }
                    if (charAt != '\u00ad' && charAt != '\u200b' || lineWidth >= maxWidth) {
                        if (charAt == '|') {
                            pendingGap = 0;
                            lineEnd = true;
                            pos++;
                            continue;
                        }
                        if (lineWidth < maxWidth) {
                            lineWidth -= pendingGap;
                            pendingGap = letterGap;
                            pos++;
                        }
                        continue;
                    }
                    // Soft hyphen or zero width space: possible break, takes no room
                    pendingGap = 0;
                    breakPos = pos;
                    if (lineWidth > widestLine) {
                        widestLine = lineWidth;
                    }
                    pos++;
                    lineWidth -= getCharWidth(font, charAt) + spacing;
                    continue;
                }
                pendingGap = 0;
                if (pos < length - 1) {
                    char next;
                    if ((next = s.charAt(pos + 1)) >= '0' && next <= '9') {
                        char previous;
                        if (pos > 0 && ((previous = s.charAt(pos - 1)) < '0' || previous > '9')) {
                            breakPos = pos;
                            if (lineWidth > widestLine) {
                                widestLine = lineWidth;
                            }
                        }
                    } else if (next != ':' && next != '?' && next != '!') {
                        breakPos = pos;
                        if (lineWidth > widestLine) {
                            widestLine = lineWidth;
                        }
                    }
                } else {
                    breakPos = pos;
                    if (lineWidth > widestLine) {
                        widestLine = lineWidth;
                    }
                }
                pos++;
            }
            l2: {
                if (!lineEnd && pos < length) {
                    char charAt;
                    if ((charAt = s.charAt(pos)) == ' ' || charAt == '\t') {
                        while (true) {
                            if (charAt != ' ' && charAt != '\t' || pos >= length) {
                                break l2;
                            }
                            if (++pos < length) {
                                charAt = s.charAt(pos);
                            }
                        }
                    }
                    if (breakPos > -1) {
                        pos = breakPos + 1;
                    }
                }
            }
            if (lineWidth < maxWidth && lineWidth > widestLine) {
                widestLine = lineWidth;
            }
            return pos - start;
        }
        return 0;
    }

    static final void drawLineRange(Graphics graphics, int x, int y, String s, int start, short[] lineLengths, int width,
            int firstLine, int lineCount, int headFont, int bodyFont, int anchor, boolean z) {
        int pos = start;
        int font = -1;
        for (int line = 0; line < lineCount; line++) {
            short lineLength = lineLengths[firstLine + line];
            updateTextMode(s, pos + lineLength - 2);
            font = getLineFont(font, s, pos, headFont, bodyFont);
            int region;
            drawTextLine(graphics, font, s, pos, lineLength, -1, 0, y, anchor, z,
                    unpackWidth((region = stackTop) < 6 ? packRect(0, 0, 128, 160) : packRect(stack[region - 6], stack[region - 5], stack[region - 2], stack[region - 1])));
            y += getLineHeight(font);
            pos += lineLength;
        }
    }

    // Font of the line at pos: a line starting with "{h}" uses the head font
    static final int getLineFont(int font, String s, int pos, int headFont, int bodyFont) {
        int length = s.length();
        if (font < 0) {
            if (length - pos > 2) {
                char second = s.charAt(pos + 1);
                char third = s.charAt(pos + 2);
                for (int index = pos; index >= 0; index--) {
                    char current;
                    if ((current = s.charAt(index)) == '{' && second == 'h' && third == '}'
                            && (index == 0 || s.charAt(index - 1) == '|')) {
                        return headFont;
                    }
                    if (current == '|') {
                        return bodyFont;
                    }
                    third = second;
                    second = current;
                }
            }
            return bodyFont;
        }
        if (pos > 0 && s.charAt(pos - 1) != '|') {
            return font;
        }
        if (length - pos > 2 && s.charAt(pos) == '{' && s.charAt(pos + 1) == 'h' && s.charAt(pos + 2) == '}') {
            return headFont;
        }
        return bodyFont;
    }

    // Position of the tag "{tag}" between from and to, -1 if missing
    static final int findTag(String s, char tag, int from, int to) {
        for (int tagPos = s.indexOf('{', from); tagPos >= from && tagPos < to - 2; tagPos = s.indexOf('{', tagPos + 3)) {
            if (s.charAt(tagPos + 1) == tag && s.charAt(tagPos + 2) == '}') {
                return tagPos;
            }
        }
        return -1;
    }

    // Whether the text holds soft hyphens or zero width spaces
    static final boolean containsSoftBreaks(String s) {
        return s.indexOf('\u00ad') >= 0 || s.indexOf('\u200b') >= 0;
    }

    // Draws one line of text with its markup tags
    private static final void drawTextLine(Graphics graphics, int font, String s, int start, int length, int fixedLength, int x,
            int y, int anchor, boolean softBreaks, int width) {
        int trimmedLength;
        char charAt;
        for (trimmedLength = length; trimmedLength > 0 && ((charAt = s.charAt(start + trimmedLength - 1)) == ' '
                || charAt == '\t' || charAt == '|'); trimmedLength--) {}
        if (fixedLength >= 0) {
            length = fixedLength;
        }
        char last;
        for (; length > 0 && ((last = s.charAt(start + length - 1)) == ' ' || last == '\t' || last == '|'); length--) {}
        if (softBreaks) {
            // Drop soft breaks, showing only one that ends the line
            StringBuffer buffer = new StringBuffer();
            for (int index = 0; index < length; index++) {
                char current;
                if ((current = s.charAt(start + index)) != '\u00ad' && current != '\u200b') {
                    buffer.append(current);
                } else if (index == length - 1) {
                    if (current == '\u00ad') {
                        buffer.append('-');
                    } else {
                        buffer.append(' ');
                    }
                }
            }
            s = buffer.toString();
            start = 0;
            trimmedLength = length = s.length();
        }
        int end = start + length;
        int rightTag;
        if ((rightTag = findTag(s, 'r', start, end)) >= start) {
            end = rightTag + 3;
        }
        if (textMode != '\0') {
            if (textMode == 'c') {
                anchor = (anchor | 1) & ~0xc;
            } else {
                anchor = (anchor | 4) & ~9;
                if (textMode == 'i') {
                    int italicPos = s.indexOf("{i}", start);
                    boolean tagInside = start < italicPos && italicPos < start + length
                            && s.charAt(italicPos - 1) != '}';
                    if (!tagInside) {
                        x += 12;
                    }
                }
            }
        }
        if ((anchor & 1) != 0) {
            x += width - getSubstringWidth(font, s, start, trimmedLength) >> 1;
            anchor = (anchor & ~1) | 4;
        } else if ((anchor & 8) != 0) {
            x += width;
        }
        int segment = start;
        for (int tagPos = s.indexOf('{', segment); tagPos >= 0 && tagPos < end; tagPos = s.indexOf('{', segment)) {
            x += drawSubstring(font, graphics, s, segment, tagPos - segment, x, y, anchor);
            if ((segment = s.indexOf('}', segment)) < 0 || segment >= end) {
                segment = end;
                break;
            }
            if (s.charAt(segment - 1) == 't') {
                x = (x / 12 + 1) * 12;
            }
            segment++;
        }
        drawSubstring(font, graphics, s, segment, end - segment, x, y, anchor);
        if (end < start + length) {
            // The rest after "{r}" is drawn right aligned
            char savedMode = textMode;
            textMode = '\0';
            drawTextLine(graphics, font, s, end, length + start - end, fixedLength, 0, y, 24, softBreaks, width);
            textMode = savedMode;
        }
    }

    // Finds the formatting tag ({l}, {c} or {i}) in effect at the given position, stopping at a '|' separator
    private static final void updateTextMode( String text, int end )
    {
        for ( int pos = end; pos >= 0; pos-- )
        {
            char ch = text.charAt( pos );
            if ( ch == '|' )
            {
                textMode = '\0';
                return;
            }
            if ( ch == '}' && pos > 1 && text.charAt( pos - 2 ) == '{' )
            {
                char tag = text.charAt( pos - 1 );
                if ( tag == 'l' || tag == 'c' || tag == 'i' )
                {
                    textMode = tag;
                    return;
                }
            }
        }
        textMode = '\0';
    }

    private static TextPanel createPanel()
    {
        TextPanel entry = new TextPanel( 0 );
        entry.offersMore = true;
        return entry;
    }

    // CRC-32 over len bytes starting at offset
    private static long computeCrc32( byte[] data, int offset, int len )
    {
        int crc = -1;
        if ( crcTable == null )
        {
            crcTable = new int[256];
            for ( int n = 0; n < 256; n++ )
            {
                int value = n;
                for ( int bit = 7; bit >= 0; bit-- )
                {
                    if ( ( value & 1 ) != 0 )
                    {
                        value = 0xedb88320 ^ value >>> 1;
                    }
                    else
                    {
                        value >>>= 1;
                    }
                }
                crcTable[n] = value;
            }
        }
        while ( --len >= 0 )
        {
            crc = crcTable[( crc ^ data[offset++] ) & 0xff] ^ crc >>> 8;
        }
        return ~crc & 0xffffffffL;
    }

    // Current value of the setting selected by currentScreen
    private static int getListSelection()
    {
        switch ( currentScreen )
        {
            case 1:
                return currentWorld;
            case 2:
                return currentLevel;
            case 17:
                return languageChoice;
            case 60:
                return helpTopic;
            case 67:
                return aboutPage;
            default:
                return listSelections[currentScreen];
        }
    }

    private static void setListSelection( int value )
    {
        int previous = getListSelection();
        switch ( currentScreen )
        {
            case 1:
                currentWorld = value;
                break;
            case 2:
                currentLevel = value;
                break;
            case 17:
                languageChoice = value;
                break;
            case 60:
                helpTopic = value;
                break;
            case 67:
                aboutPage = value;
                break;
            default:
                storeListSelection( value );
                break;
        }
        if ( value != previous )
        {
            refreshScreenItems();
        }
    }

    // Number of choices of the setting selected by currentScreen
    private static int getListLength()
    {
        switch ( currentScreen )
        {
            case 1:
                return 3;
            case 2:
                return 3;
            case 17:
                return languageCount;
            case 60:
                return 4;
            case 67:
                return 3;
            default:
                return listItemCount;
        }
    }

    private static int getListEntryFlags( int choice )
    {
        switch ( currentScreen )
        {
            case 1:
                if ( isLevelUnlocked( 0, choice, 0 ) )
                {
                    return 2;
                }
                return 1;
            case 2:
                if ( isLevelUnlocked( 0, currentWorld, choice ) )
                {
                    return 2;
                }
                return 1;
            default:
                if ( getListItem( choice ) == 27 )
                {
                    return 0x10000000 | getEffectiveVolume();
                }
                return 0;
        }
    }

    // Label of a choice of the setting selected by currentScreen
    private static String getListEntryLabel( int choice )
    {
        switch ( currentScreen )
        {
            case 1:
                return getText( choice + 98 );
            case 2:
                return formatLevelValue( getLevelIndex( 0, currentWorld, choice ), -1 );
            case 17:
                return getLanguageNames()[choice];
            case 60:
                return getText( choice + 73 );
            case 67:
                return getText( choice );
            default:
                return getActionLabel( listItems[choice] );
        }
    }

    public final void run()
    {
        if ( threads == null )
        {
            return;
        }
        int currentThread;
        synchronized ( threads )
        {
            currentThread = -1;
            Thread thread = Thread.currentThread();
            for ( int slot = 0; slot < 5; slot++ )
            {
                if ( threads[slot] == thread )
                {
                    currentThread = slot;
                    break;
                }
            }
            if ( currentThread == -1 )
            {
                return;
            }
        }
        try
        {
            switch ( currentThread )
            {
                // repaint loop
                case 1:
                    while ( !isThreadStopped( 1 ) )
                    {
                        long lStartTime = Clock.now();
                        canvas.render();
                        long lEndTime = Clock.now();
                        int iElapsedTime = ( int ) ( lEndTime - lStartTime );
                        try
                        {
                            Thread.sleep( max( 10, framePeriod - iElapsedTime ) );
                        }
                        catch ( Exception e )
                        {
                        }
                    }
                    break;

                // loading
                case 3:
                    try
                    {
                        Thread.sleep( 500L );
                    }
                    catch ( Exception e )
                    {
                    }
                    initFonts();
                    loadOutfits();
                    setupPanel( createPanel(), 0, 5066708500611167L, 3, 0, 12 );
                    setupPanel( createPanel(), 1, 5066850234531902L, 3, 0, 12 );
                    setupPanel( createPanel(), 2, 5066687025774613L, 3, 0, 12 );
                    setupPanel( createPanel(), 3, 4503840151830591L, 3, 0, 12 );
                    setupPanel( createPanel(), 4, 4222154721919006L, 3, 0, 12 );
                    setupPanel( createPanel(), 5, 4222154721919006L, 4, 0, 12 );
                    setupPanel( createPanel(), 6, 4503840151830591L, 1, 1, 12 );
                    readAudioIndex();
                    readTextOffsets();

                    while ( !continueLoading( readResourceMask( 2 ), null ) )
                    {
                        try
                        {
                            Thread.sleep( 10L );
                        }
                        catch ( Exception e )
                        {
                        }
                    }
                    startupLoaded = true;

                    refreshScreenItems();
                    break;

                default:
                    break;
            }
        }
        catch ( Exception e )
        {
        }
        if ( threads == null )
        {
            return;
        }
        synchronized ( threads )
        {
            if ( !isThreadStopped( currentThread ) )
            {
                stopThread( currentThread );
            }
        }
    }

    // True when the calling thread no longer owns the given slot
    private static boolean isThreadStopped( int slot )
    {
        if ( threads == null )
        {
            return true;
        }
        boolean stopped;
        synchronized ( threads )
        {
            stopped = threads[slot] != Thread.currentThread();
        }
        return stopped;
    }

    private static void stopThread( int slot )
    {
        synchronized ( threads )
        {
            threads[slot] = null;
        }
    }

    private static void startThread( int slot )
    {
        Thread thread = new Thread( instance );
        thread.setPriority( Thread.MIN_PRIORITY );

        synchronized ( threads )
        {
            threads[slot] = thread;
        }

        thread.start();
    }

    public void destroyApp( boolean unconditional )
    {
        synchronized ( lock )
        {
            rootClock.reset();
            stopThread( 1 );
            if ( !startupLoaded )
            {
                return;
            }
            releaseCurrentPlayer();
            suspendBlocked = true;
            openExitUrl();
        }
    }

    public void startApp()
    {
        synchronized ( lock )
        {
            if ( appState == 0 )
            {
                appState = 2;
                instance = this;

                display = Display.getDisplay( this );
                canvas = new GameView();

                builtInTexts[0] = "Game suspended,Spiel unterbrochen,Partida suspendida,Jeu interrompu,Gioco sospeso";
                builtInTexts[1] = "Enable Sounds?,Ton an?,\u00bfActivar sonido?,Activer le son ?,Abilitare il suono?";
                builtInTexts[2] = "Loading,Laden,Cargando,Chargement,Caricamento";
                builtInTexts[3] = "Select,W\u00e4hlen,Selec.,S\u00e9lect.,Selez.";
                builtInTexts[4] = "Exit,Been.,Salir,Quit.,Esci";
                builtInTexts[5] = "Continue,Weiter,Contin\u00faa,Contin.,Continua";
                builtInTexts[6] = "Yes,Ja,S\u00ed,Oui,S\u00ec";
                builtInTexts[7] = "No,Nein,No,Non,No";
                builtInTexts[8] = "More,Mehr,M\u00e1s,Plus,Altro";
                builtInTexts[9] = "Back,Zur\u00fcck,Atr\u00e1s,Retour,Ind.";
                builtInTexts[10] = "Accept,Akzept,Aceptar,Accepter,Accetta";
                builtInTexts[11] = "Start,Start,Com.,Lancer,Avvia";
                builtInTexts[12] = "The game is not playable in this mode. Please rotate your display.,In diesem Format ist das Spiel nicht spielbar. Bitte das Bildschirmformat wechseln.,No es posible jugar en este modo. Por favor cambia a vista normal.,Le jeu ne fonctionne pas dans ce mode. Basculer l'affichage S.V.P.,Non \u00e8 possibile usare il gioco in questa modalit\u00e0. Ruota lo schermo per continuare.";
                builtInTexts[13] = "st,.,\u00ba,er,\u00ba";
                builtInTexts[14] = "nd,.,\u00ba,e,\u00ba";
                builtInTexts[15] = "rd,.,\u00ba,e,\u00ba";
                builtInTexts[16] = "th,.,\u00ba,e,\u00ba";

                setFontColour( 1, 0x6AB6 );
                setFontColour( 2, 0xFFFFFF );

                // resource table: two counts, then per entry a length-prefixed name and a 16-bit id, then one byte per entry
                readResource( toResourcePath( "/dbmeta" ) );
                int pos = 3;
                dbTableCount = ioBuffer[pos++] & 0xff;
                gameDbTableCount = ioBuffer[pos++] & 0xff;
                int count = dbTableCount + gameDbTableCount;
                tableColumnWidths = new byte[count][];
                tableRowCounts = new short[count];
                for ( int n = 0; n < count; n++ )
                {
                    byte[] data = new byte[ioBuffer[pos++] & 0xff];
                    for ( int m = 0; m < data.length; m++ )
                    {
                        data[m] = ioBuffer[pos++];
                    }
                    tableColumnWidths[n] = data;
                    tableRowCounts[n] = ( short ) ( ( ( ioBuffer[pos++] & 0xff ) << 8 ) | ioBuffer[pos++] & 0xff );
                }

                tableMaskIds = new byte[count];
                for ( int n = 0; n < count; n++ )
                {
                    tableMaskIds[n] = ioBuffer[pos++];
                }
                tableData = new byte[count][];

                loadTables( null );
                resumeApp( true );

                display.setCurrent( canvas );

                clearScreenItems();

                screenItemMasks[1][0] = 64;
                screenItemMasks[1][1] = 1;
                screenItemMasks[2][0] = 64;
                screenItemMasks[2][1] = 1;
                screenItemMasks[3][0] = 1;

                screenItemMasks[4][0] = 1;
                screenItemMasks[6][0] = 1;
                screenItemMasks[6][1] = 32;
                screenItemMasks[6][2] = 64;
                screenItemMasks[7][0] = 1;
                screenItemMasks[8][0] = 24;
                screenItemMasks[9][0] = 64;
                screenItemMasks[9][1] = 4;
                screenItemMasks[9][3] = -64;
                screenItemMasks[9][4] = -13;
                screenItemMasks[9][5] = 16;

                screenItemMasks[10][0] = 24;
                screenItemMasks[15][6] = 24;
                screenItemMasks[16][0] = 64;
                screenItemMasks[16][1] = 1;
                screenItemMasks[16][2] = 4;
                screenItemMasks[16][3] = 8;

                screenItemMasks[16][5] = 6;

                screenItemMasks[17][0] = 64;
                screenItemMasks[17][1] = 1;
                screenItemMasks[19][0] = 64;
                screenItemMasks[19][2] = 6;
                screenItemMasks[19][3] = 14;
                screenItemMasks[19][4] = 64;
                screenItemMasks[19][5] = 8;

                screenItemMasks[27][0] = 1;

                screenItemMasks[29][0] = 1;

                screenItemMasks[30][0] = 1;

                screenItemMasks[32][0] = 1;

                screenItemMasks[33][1] = 1;

                screenItemMasks[34][1] = 1;

                screenItemMasks[35][0] = 24;

                screenItemMasks[37][2] = 33;

                screenItemMasks[40][2] = 17;

                screenItemMasks[44][7] = 1;

                screenItemMasks[51][0] = 1;

                screenItemMasks[52][0] = 1;

                screenItemMasks[57][0] = 1;
                screenItemMasks[57][2] = 1;
                screenItemMasks[58][6] = 3;
                screenItemMasks[59][0] = 24;
                screenItemMasks[60][1] = 1;
                screenItemMasks[60][2] = 8;

                screenItemMasks[62][1] = 1;

                screenItemMasks[63][0] = 24;
                screenItemMasks[64][0] = 1;
                screenItemMasks[65][0] = 24;
                screenItemMasks[66][0] = 1;

                screenItemMasks[68][1] = 1;

                switchScreen( 48, false );
            }
        }
    }

    private static final void drawWhiteScreen()
    {
        if ( isFullRedraw() )
        {
            pushPackedRegion( 8388768L, 0, 0 );
            fillRegion( 16777215 );
            popRegion();
        }
    }

    private static void drawDefaultSoftKeys()
    {
        drawSoftKeyButtons( false, null, null, false, false );
    }

    // Draws the left and right soft key labels, either the given ones or the defaults
    private static boolean drawSoftKeyButtons( boolean useGiven, String left, String right, boolean highlighted, boolean tall )
    {
        int font = getMenuFont( true );
        String leftLabel;
        String rightLabel;
        if ( useGiven )
        {
            leftLabel = left;
            rightLabel = right;
        }
        else
        {
            leftLabel = getLeftSoftKeyLabel();
            rightLabel = getRightSoftKeyLabel();
        }
        int extraHeight = 0;
        if ( tall )
        {
            extraHeight = getLineHeight( font ) + 2;
        }
        if ( leftLabel != null )
        {
            int width = getTextWidth( font, leftLabel ) + 12;
            int height = max( extraHeight, 14 );
            drawSoftKeyButton( highlighted, packRect( 2, min( 0, 14 - height ) + 145, width, height ), leftLabel );
        }
        if ( rightLabel != null )
        {
            int width = getTextWidth( font, rightLabel ) + 12;
            int height = max( extraHeight, 14 );
            drawSoftKeyButton( highlighted, packRect( 126 - width, min( 0, 14 - height ) + 145, width, height ), rightLabel );
        }
        return false;
    }

    private static boolean drawSoftKeyButton( boolean highlighted, long area, String label )
    {
        pushPackedRegion( area, 0, 0 );
        fillRoundedArea( false );
        drawAlignedText( getMenuFont( true ), label, 3 );
        popRegion();
        return false;
    }

    private static final boolean drawScrollArrow( long area, long inner, int flags, boolean fromTop )
    {
        pushPackedRegion( area, 0, flags );
        Graphics graphics = currentGraphics;
        pushPackedRegion( inner, 0, 0 );
        int centerX = regionWidth / 2;
        int baseY = fromTop ? 0 : regionHeight - 1;
        int steps = ( int ) inner & 0xffff;
        for ( int step = 0; step < steps; step++ )
        {
            int width = step << 1;
            int left = centerX - step;
            int offsetY = fromTop ? step : -step;
            setOpaqueColor( graphics, 2202329 );
            drawHorizontalLine( graphics, left, baseY + offsetY, left + width );
            if ( step > 0 )
            {
                setOpaqueColor( graphics, 29106 );
                drawHorizontalLine( graphics, left + 1, baseY + offsetY, left + width - 1 );
            }
        }
        popRegion();
        popRegion();
        return false;
    }

    // Fills the current area with rounded corners
    private static final void fillRoundedArea( boolean highlighted )
    {
        Graphics graphics = currentGraphics;
        setOpaqueColor( graphics, highlighted ? 29106 : 10479103 );
        drawHorizontalLine( graphics, 1, 0, regionWidth - 2 );
        fillArea( graphics, 0, 1, regionWidth, regionHeight - 2 );
        drawHorizontalLine( graphics, 1, regionHeight - 1, regionWidth - 2 );
        if ( highlighted )
        {
            setOpaqueColor( graphics, 6405867 );
            drawHorizontalLine( graphics, 0, 0, 0 );
            drawHorizontalLine( graphics, 0, regionHeight - 1, 0 );
            drawHorizontalLine( graphics, regionWidth - 1, 0, regionWidth - 1 );
            drawHorizontalLine( graphics, regionWidth - 1, regionHeight - 1, regionWidth - 1 );
        }
    }

    private static int getMenuFont( boolean small )
    {
        if ( small )
        {
            return 1;
        }
        return 2;
    }

    private void startSplash()
    {
        switch ( splashIndex )
        {
            case 0:
                splashImage = loadImage( "/splash-thq.png" );
                break;
            default:
                break;
        }
        splashStartTime = rootClock.time();
    }

    private void releaseSplash()
    {
        switch ( splashIndex )
        {
            case 0:
            case 1:
                splashImage = null;
                break;
            default:
                break;
        }
    }

    protected void pauseApp()
    {
        synchronized ( lock )
        {
            suspendApp();
        }
    }

    static final void handleShowNotify()
    {
        synchronized ( lock )
        {
            requestRepaint( true );
        }
    }

    static final void handleHideNotify()
    {
        synchronized ( lock )
        {
            suspendApp();
        }
    }

	// Draws one frame of the current screen, followed by the message overlays.
	static final void drawFrame(Graphics graphics, int width, int height) {
		synchronized (lock) {
			if (isSuspended()) {
				beginPaint(graphics);
				Graphics previous = currentGraphics;
				currentGraphics = graphics;
				pushRect(0, 0, 128, 160);
				fillRegion(16777215);
				int textColor = getMenuFont(true);
				String s = getBuiltInText(5);
				drawTextBoxAtLeft(currentGraphics, 0, 0, regionWidth, regionHeight, getBuiltInText(0), textColor, textColor, 3);
				drawSoftKeyButtons(true, s, null, true, true);
				popRegion();
				currentGraphics = previous;
				endPaint();
			} else {
				if (!isSuspended()) {
					synchronized (lock) {
						framesPainted++;
					}
					rootClock.takeSample();
					if (lastFrameTime >= screenDeadline) {
						handleAction(59);
					}
					int flags = readTableValue(0, currentScreen, 0);
					runEvent(flags & 0xff);
					if (screenDrawn) {
						if (!shownEventDone) {
							shownEventDone = true;
							runEvent(flags >>> 24);
						}
						if (!screenMusicStarted) {
							screenMusicStarted = true;
							int sound = readTableValue(0, currentScreen, 1) >> 8 & 0xff;
							if (sound != 255) {
								selectPlayer(sound);
							}
						}
					}
					int resource = readTableValue(0, currentScreen, 2);
					if ((resource & 0xff) == 3) {
						byte[] data = readResourceMask(resource >> 8 & 0xff);
						byte[] decoded;
						switch (currentScreen) {
						case 23:
							decoded = addMask(addMask(data, 29), 34);
							break;
						default:
							decoded = data;
							break;
						}
						if (continueLoading(decoded, null) && matchesMask(3, decoded)) {
							System.gc();
						}
					}
					if (activePanel != null) {
						activePanel.scroll();
						updatePanelSoftKey();
					}
					// reset the per-frame state
					heldActions &= ~frameReleasedActions;
					frameReleasedActions = 0L;
					framePressedActions = 0L;
					int index = 64;
					while (--index >= 0) {
						heldKeys[index] &= ~frameReleasedKeys[index];
						frameReleasedKeys[index] = 0;
						framePressedKeys[index] = 0;
					}
				}
				setClipArea(graphics, 0, 0, width, height);
				lastFrameTime = rootClock.time();
				if ((readTableValue(0, currentScreen, 1) & 0xff) != 0 || repaintRequested || isSuspended()) {
					repaintRequested = false;
					drawingFullFrame = fullRepaintRequested;
					fullRepaintRequested = false;
					beginPaint(graphics);
					switch (currentScreen) {
					case 1:
						drawListScreen(null, 6);
						break;
					case 2: {
						drawListScreen(null, 5);
						pushPackedRegion(2251821295861769L, 0, 0);
						drawAlignedText(0, getText(152), 6);
						popRegion();
						pushPackedRegion(2251859950567438L, 0, 0);
						// format as minutes:seconds.hundredths
						int ticks = getBestTime(0, currentWorld, currentLevel);
						int hundredths = ticks * 60 / 10;
						int seconds = hundredths / 100;
						int minutes = seconds / 60;
						textBuffer.setLength(0);
						if (minutes >= 100) {
							writeDigits(threeDigits, minutes);
							appendChars(textBuffer, threeDigits);
						} else {
							writeDigits(twoDigits, minutes);
							appendChars(textBuffer, twoDigits);
						}
						textBuffer.append(':');
						writeDigits(twoDigits, seconds % 60);
						appendChars(textBuffer, twoDigits);
						textBuffer.append('.');
						writeDigits(twoDigits, hundredths % 100);
						appendChars(textBuffer, twoDigits);
						drawAlignedText(0, textBuffer.toString(), 6);
						popRegion();
						break;
					}
					case 3:
						drawDialogScreen(null, 6, false);
						break;
					case 4:
						drawDialogScreen(null, 6, false);
						break;
					case 5:
						pendingAction = 64;
						break;
					case 6:
						drawGameScreen();
						break;
					case 7:
						if (isFullRedraw()) {
							drawPlayfield();
						}
						drawPageTextBox();
						pushPackedRegion(631368581133L, 0, 0);
						fillRegion(0);
						popRegion();
						drawSoftKeys(false);
						break;
					case 8:
						drawDialogScreen(getText(87), 3, false);
						break;
					case 9:
						if (z_2) {
							String title = getText(58);
							if (!isFullRedraw() && !hasSelectionChanged()) {
								break;
							}
							drawBackground(2);
							drawTitle(title);
							drawChoiceList(0, 0);
							drawSoftKeys(false);
							break;
						}
						if (!isFullRedraw() && !hasSelectionChanged()) {
							break;
						}
						drawBackground(2);
						drawChoiceList(0, 0);
						drawSoftKeys(false);
						break;
					case 10:
						drawDialogScreen(null, 2, true);
						break;
					case 11:
						fillRegion(16777215);
						break;
					case 14:
						drawTitledLoadingScreen(null, getText(90), 0);
						break;
					case 15: {
						if (isFullRedraw()) {
							pushPackedRegion(8388768L, 0, 0);
							fillRegion(16777215);
							pushPackedRegion(3940963213115438L, 0, 0);
							int textColor = getMenuFont(true);
							drawString(textColor, ".", 2048, 2048, 0);
							drawTextBoxAtLeft(currentGraphics, 0, 0, regionWidth, regionHeight, getBuiltInText(1), textColor, textColor, 17);
							popRegion();
							drawDefaultSoftKeys();
							popRegion();
						}
						break;
					}
					case 16:
						drawListScreen(getText(41), 2);
						break;
					case 17:
						drawListScreen(getText(49), 2);
						break;
					case 18:
						requestRepaint(true);
						drawTitledLoadingScreen(null, getText(90), 2);
						break;
					case 19:
						drawListScreen(getText(89), 3);
						break;
					case 20:
						drawBackground(0);
						break;
					case 21:
						drawTitledLoadingScreen(null, null, 0);
						break;
					case 22:
						drawTitledLoadingScreen(null, getText(90), 2);
						break;
					case 23:
						drawTitledLoadingScreen(null, getText(90), 4);
						break;
					case 24:
						drawTitledLoadingScreen(null, getText(90), 4);
						break;
					case 25:
						drawTitledLoadingScreen(null, getText(90), 2);
						break;
					case 26:
						drawTitledLoadingScreen(null, getText(90), 4);
						break;
					case 27:
						drawDialogScreen(null, 2, false);
						break;
					case 28:
						drawTitledLoadingScreen(getText(41), getText(91), 4);
						break;
					case 29:
						drawDialogScreen(null, 2, false);
						break;
					case 30:
						drawDialogScreen(null, 2, false);
						break;
					case 31:
						drawTitledLoadingScreen(getText(94), getText(92), 4);
						break;
					case 32:
						drawDialogScreen(getText(94), 2, false);
						break;
					case 33:
						drawDialogScreen(getText(89), 3, false);
						break;
					case 34:
						drawDialogScreen(getText(89), 3, false);
						break;
					case 35:
						drawDialogScreen(getText(89), 3, true);
						break;
					case 36:
						drawLoadingScreen(3, null, getText(90));
						break;
					case 37: {
						String title = getText(58);
						if (isFullRedraw()) {
							drawBackground(2);
							drawTitle(title);
							drawDialogTextBox();
							drawDialogSoftKeys(8);
						}
						break;
					}
					case 38:
						drawLoadingScreen(3, null, getText(90));
						break;
					case 39:
						drawTitledLoadingScreen(null, getText(90), 4);
						break;
					case 40: {
						String title = getText(58);
						if (isFullRedraw()) {
							drawBackgroundAndTitle(8, title);
							drawPromptTextBox(8);
							drawDialogSoftKeys(8);
						}
						break;
					}
					case 41:
						drawLoadingScreen(3, null, getText(90));
						break;
					case 42:
						drawLoadingScreen(3, null, getText(90));
						break;
					case 43:
						drawWhiteScreen();
						break;
					case 44: {
						boolean elapsed = false;
						switch (splashIndex) {
						case 0:
						case 1:
							elapsed = drawSplashScreen(2000, rootClock.time() - splashStartTime);
							break;
						default:
							break;
						}
						if (elapsed) {
							if (splashIndex < 1) {
								instance.releaseSplash();
								splashIndex++;
								requestRepaint(true);
								instance.startSplash();
								break;
							}
							if (!splashDone) {
								splashDone = true;
								refreshScreenItems();
							}
						}
						break;
					}
					case 45:
						if (isFullRedraw()) {
							drawBackground(0);
						}
						break;
					case 46:
						drawLoadingScreen(3, null, getText(90));
						break;
					case 47:
						drawLoadingScreen(3, null, getText(90));
						break;
					case 48:
						drawWhiteScreen();
						break;
					case 49:
						pendingAction = 64;
						break;
					case 50:
						pendingAction = 64;
						break;
					case 51:
						if (isFullRedraw()) {
							drawBackground(4);
							int best = levelTime;
							int time;
							if (previousBestTime > 0) {
								time = previousBestTime;
							} else {
								time = getBestTime(0, currentWorld, currentLevel);
							}
							int elapsed = getScreenElapsed();
							int centerX = regionWidth >> 1;
							int centerY = (regionHeight >> 1) - 8 - 1;
							String bestText = formatTime(best, false);
							drawString(0, formatLevelValue(getLevelIndex(0, currentWorld, currentLevel), -1), centerX, centerY, 33);
							messageDuration = 2500 / framePeriod;
							timedTextFrame = elapsed / framePeriod;
							drawString(0, bestText, centerX, centerY, 17);
							int lineHeight = getLineHeight(0);
							int textX = regionWidth - lineHeight;
							int textY = 147 - lineHeight - (lineHeight >> 1);
							if (time <= best) {
								String timeText = formatTime(time, false);
								drawString(0, getText(152), textX, textY, 40);
								drawString(0, timeText, textX, textY, 24);
							} else {
								drawString(0, getText(153), textX, textY, 40);
								messageDuration = 2500 / framePeriod;
								if ((timedTextFrame = (elapsed - 1500) / framePeriod) < messageDuration >> 1) {
									drawTimedText(bestText, textX, textY, false);
								} else {
									drawString(0, bestText, textX, textY, 24);
								}
							}
							drawSoftKeys(false);
						}
						break;
					case 52: {
						int bannerHeight = getLineHeight(0) * 3;
						if (isFullRedraw()) {
							String s = getText(69);
							pushRect(0, 0, 128, bannerHeight);
							fillRegion(0);
							drawTextBox(currentGraphics, 0, 0, regionWidth, regionHeight, s, 0, 0, 3, true);
							popRegion();
						}
						getLineHeight(0);
						pushRect(0, bannerHeight, 128, 160 - bannerHeight);
						drawBackground(4);
						int phase = getScreenElapsed() >> 3;
						randomSeed = 14050 + (phase >> 8);
						int alpha = ((phase & 0xff) << 3) - (nextRandom() >> 3 & 0x3ff);
						if (alpha > 0 && alpha <= 1024) {
							drawFirework(currentGraphics, (nextRandom() >> 3) % (regionWidth - 32) + 16, (nextRandom() >> 3) % ((regionHeight >> 1) - 32) + 16,
									32, nextRandom() >> 4 & 3, alpha);
						}
						phase += 128;
						randomSeed = 1159772 + (phase >> 8);
						alpha = ((phase & 0xff) << 3) - (nextRandom() >> 3 & 0x3ff);
						if (alpha > 0 && alpha <= 1024) {
							drawFirework(currentGraphics, (nextRandom() >> 3) % (regionWidth - 32) + 16, (nextRandom() >> 3) % ((regionHeight >> 1) - 32) + 16,
									32, nextRandom() >> 4 & 3, alpha);
						}
						popRegion();
						drawSoftKeys(false);
						break;
					}
					case 53:
						if (gameState == 0 && isFullRedraw()) {
							setClipArea(currentGraphics, 0, 147, 128, 13);
							if (gameState != 0) {
								drawPlayfield();
							} else {
								drawBackground(2);
							}
							setClipArea(currentGraphics, 0, 0, 128, 160);
						}
						break;
					case 55:
						drawLoadingScreen(3, null, getText(90));
						break;
					case 56:
						drawLoadingScreen(3, null, getText(90));
						break;
					case 57:
						drawDialogScreen(getText(154), 2, false);
						break;
					case 58: {
						// scrolling list, redrawn only when the selection changes
						if (!isFullRedraw() && (isStartLanguageScreen() ? languageIndex : getListSelection()) == drawnListSelection) {
							break;
						}
						pushPackedRegion(8388768L, 0, 0);
						fillRegion(16777215);
						popRegion();
						boolean custom = isStartLanguageScreen();
						int count = getListLength();
						int selected = getListSelection();
						int areaHeight = 70;
						int rowHeight = 12;
						int top = 45;
						if (custom) {
							count = languageCount;
							selected = languageIndex;
							areaHeight = 123;
							rowHeight = 14;
						}
						int rowStep = rowHeight + 1;
						int visible = areaHeight / rowStep;
						int listHeight = min(visible, count) * rowStep - 1;
						if (custom) {
							top = 80 - (listHeight >> 1);
						}
						if (drawnListSelection != selected) {
							if (selected < listTopRow) {
								listTopRow = selected;
							}
							if (selected >= listTopRow + visible) {
								listTopRow = selected - visible + 1;
							}
						}
						if (listTopRow + visible > count) {
							listTopRow = max(0, count - visible);
						}
						int rows = min(visible, count);
						if (listTopRow > 0) {
							drawScrollArrow(16044223997083657L, 16888657516756995L, top - 1 - 9 - 35, true);
						}
						if (listTopRow + visible < count) {
							drawScrollArrow(16044571889434633L, 16889005409107971L, top + listHeight + 1 - 116, false);
						}
						for (int row = 0; row < rows; row++) {
							long rect = packRect(11, top + row * rowStep, 106, rowHeight);
							String label;
							if (custom) {
								label = getLanguageNames()[row + listTopRow];
							} else {
								label = getListEntryLabel(row + listTopRow);
							}
							int item = row + listTopRow;
							pushPackedRegion(rect, 0, 0);
							boolean isSelected = item == selected;
							if (isSelected) {
								fillRoundedArea(true);
							}
							drawString(getMenuFont(!isSelected), label, regionWidth / 2, regionHeight / 2, 3);
							popRegion();
						}
						drawnListSelection = selected;
						drawDefaultSoftKeys();
						break;
					}
					case 59:
						drawDialogScreen(getText(41), 2, true);
						break;
					case 60: {
						int style = gameState == 0 ? 2 : 3;
						drawListScreen(getText(46), style);
						break;
					}
					case 61: {
						int style = gameState == 0 ? 2 : 3;
						drawTextPageScreen(getText(96), style);
						break;
					}
					case 62: {
						int style = gameState == 0 ? 2 : 3;
						drawTextPageScreen(getText(96), style);
						break;
					}
					case 63:
						drawDialogScreen(null, 2, true);
						break;
					case 64:
						drawPromptScreen(linkPromptKind, null);
						break;
					case 65:
						drawPromptScreen(linkPromptKind, null);
						break;
					case 66: {
						if (isFullRedraw()) {
							drawPlayfield();
						}
						String s = getText(171);
						pushPackedRegion(2533472366100563L, 0, 0);
						drawFramedPanel(16742806, 11487574);
						popRegion();
						pushPackedRegion(4503840151830591L, 0, 0);
						drawTextBox(currentGraphics, 0, 0, regionWidth, regionHeight, s, 0, 3, 3, true);
						popRegion();
						if (!isFullRedraw() && !hudDirty) {
							break;
						}
						pushRect(0, 0, regionWidth, 12);
						fillRegion(0);
						popRegion();
						pushPackedRegion(631368581133L, 0, 0);
						fillRegion(0);
						popRegion();
						drawSoftKeys(false);
						break;
					}
					case 67:
						drawPagedTextScreen(getText(97), getText(aboutPage), aboutPage, 3, 2);
						break;
					case 68:
						drawPagedTextScreen(getText(97), getText(aboutPage), aboutPage, 3, 2);
						break;
					default:
						break;
					}
					endPaint();
					drawingFullFrame = false;
					screenDrawn = true;
				}
				firePendingAction();
			}
			if (debugText != null) {
				setOpaqueColor(graphics, 6710886);
				fillArea(graphics, 0, 0, width, height);
				int textHeight = getLineHeight(debugFont) * 20;
				drawTextBoxAtLeft(graphics, 0, -debugScroll * 160 / 2, width, textHeight, debugText, debugFont, debugFont, 6);
			}
			if (textCheckReport != null) {
				if (textCheckReport.length() > 0) {
					Graphics previous = currentGraphics;
					currentGraphics = graphics;
					pushPackedRegion(8388768L, 0, 0);
					fillRegion(16711680);
					int textColor = getMenuFont(true);
					drawTextBoxAtLeft(graphics, 0, 0, regionWidth, regionHeight, textCheckReport, textColor, textColor, 20);
					popRegion();
					currentGraphics = previous;
				} else {
					setOpaqueColor(graphics, 65280);
					fillArea(graphics, 0, 0, width, height >> 1);
				}
			}
		}
	}

	private static boolean isSuspended() {
		return appState == 2;
	}

    // Leaves the paused state (appState == 2) and restores the running state.
    private static void resumeApp(boolean z) {
        heldActions = 0L;
        clearHeldKeys();
        if (appState == 2) {
            appState = 1;
            rootClock.start();
            startThread(1);
            if (!audioIndexRead) {
                audioSuspended = false;
            } else {
                if (!audioSuspended) {
                    suspendAudio();
                }
                if (resumeSlot != -1 && !isLooping(resumeSlot)) {
                    resumeSlot = -1;
                }
                audioSuspended = false;
                if (resumeSlot != -1) {
                    selectPlayer(resumeSlot);
                }
                resumeSlot = -1;
            }
            requestRepaint(true);
            canvas.render();
        }
    }

    // Enters the paused state from the running state.
    private static void suspendApp() {
        if (suspendBlocked) {
            return;
        }
        if (appState == 1) {
            appState = 2;
            heldActions = 0L;
            clearHeldKeys();
            suspendAudio();
            requestRepaint(true);
            rootClock.pause();
            stopThread(1);
            canvas.render();
        }
    }

    static final int getClockTime() {
        return rootClock.time();
    }

    private static int getScreenElapsed() {
        return min(rootClock.time() - screenStartTime, screenDeadline - screenStartTime);
    }

    private static String getLeftSoftKeyLabel() {
        int action = keySlotItems[0];
        if (action == -128) {
            action = keySlotItems[5];
        }
        if (action == -128) {
            return null;
        }
        return getActionLabel(action);
    }

    private static String getRightSoftKeyLabel() {
        int action = keySlotItems[1];
        if (action == -128) {
            action = keySlotItems[3];
        }
        if (action == -128) {
            return null;
        }
        return getActionLabel(action);
    }

    private static boolean fireKeySlot(int slot) {
        int action = keySlotItems[slot];
        if (action == -128) {
            return false;
        }
        handleAction(action);
        return true;
    }

    private static void storeListSelection(int value) {
        listSelections[currentScreen] = value;
        requestRepaint(false);
    }

    private static int getListItem(int index) {
        if (listItemCount <= index) {
            return -128;
        }
        return listItems[index];
    }

    // Requests a repaint; a full repaint stays requested until it is handled.
    static final void requestRepaint(boolean full) {
        repaintRequested = true;
        fullRepaintRequested = full || fullRepaintRequested;
    }

    private static boolean isFullRedraw() {
        if (!drawingFullFrame && !isSuspended()) {
            return false;
        }
        return true;
    }

    // Switches to the given screen, updating the back-link table on the way.
    private static final void switchScreen(int target, boolean clearLink) {
        int previous = currentScreen;
        if (!clearLink) {
            if (backLinks[target] != 0) {
                int next;
                for (int screen = previous; screen != target && screen != 0; screen = next) {
                    next = backLinks[screen];
                    backLinks[screen] = 0;
                }
            } else {
                backLinks[target] = previous;
            }
        } else {
            backLinks[previous] = 0;
        }
        switchingScreen = true;
        int header = readTableValue(0, currentScreen, 0);
        if (!shownEventDone) {
            runEvent(header >>> 24);
            shownEventDone = true;
        }
        runEvent(header >> 8 & 0xff);
        if (activePanel != null) {
            TextPanel.clearActive();
        }
        activePanel = null;
        choiceCount = 0;
        choiceIndex = 0;
        clearScreenItems();
        keyPressTime = 0;
        keyReleaseTime = 0;
        currentScreen = target;
        shownEventDone = false;
        screenDrawn = false;
        screenMusicStarted = false;
        runEvent(readTableValue(0, currentScreen, 0) >> 16 & 0xff);
        int pageType = readTableValue(0, currentScreen, 2) & 0xff;
        if (pageType == 1) {
            TextPanel item = getScreenPanel();
            activePanel = item;
            int textIndex = readTableValue(0, currentScreen, 2) >> 16 & 0xff;
            String text;
            if (textIndex == 0) {
                switch (currentScreen) {
                    case 7:
                        text = null;
                        break;
                    case 8:
                        text = getText(88);
                        break;
                    case 33:
                        {
                            textBuffer.setLength(0);
                            textBuffer.append(getText(-1));
                            replacePlaceholder(textBuffer, 0, getText(117 + 1));
                            text = textBuffer.toString();
                            break;
                        }
                    case 34:
                        {
                            String value = formatLevelValue(getLevelIndex(0, currentWorld, currentLevel), lootCount);
                            textBuffer.setLength(0);
                            textBuffer.append(getText(86));
                            replacePlaceholder(textBuffer, 0, "|{h}");
                            textBuffer.append(value);
                            text = textBuffer.toString();
                            break;
                        }
                    case 37:
                        text = getText(61);
                        break;
                    case 40:
                        text = getText(59);
                        break;
                    case 57:
                        {
                            textBuffer.setLength(0);
                            textBuffer.append(countCompletedLevels());
                            textBuffer.append('/');
                            textBuffer.append(9);
                            String progress = textBuffer.toString();
                            textBuffer.setLength(0);
                            textBuffer.append(getText(155));
                            replacePlaceholder(textBuffer, 0, progress);
                            text = textBuffer.toString();
                            break;
                        }
                    case 62:
                        text = getText(77 + helpTopic);
                        break;
                    case 63:
                        text = linkWarning;
                        break;
                    case 64:
                        text = o_4() ? linkCaption : linkPageText;
                        break;
                    case 65:
                        text = linkConfirmText;
                        break;
                    case 68:
                        switch (aboutPage) {
                            case 0:
                                {
                                    String version = instance.getAppProperty("MIDlet-Version");
                                    if (version == null) {
                                        version = "Not available";
                                    }
                                    String name = instance.getAppProperty("MIDlet-Name");
                                    if (name == null) {
                                        name = "Not available";
                                    }
                                    StringBuffer buffer = new StringBuffer(getText(3));
                                    replacePlaceholder(buffer, 0, version);
                                    replacePlaceholder(buffer, 1, name);
                                    text = buffer.toString();
                                    break;
                                }
                            default:
                                text = getText(3 + aboutPage);
                                break;
                        }
                        break;
                    default:
                        text = null;
                        break;
                }
            } else {
                text = getText(textIndex + 163);
            }
            item.setText(text);
        } else if (pageType == 2) {
            choiceCount = getListLength();
            choiceIndex = getListSelection();
            if (choiceIndex >= choiceCount) {
                choiceIndex = choiceCount - 1;
                setListSelection(choiceIndex);
            }
        }
        buildScreenItems();
        rootClock.takeSample();
        screenStartTime = rootClock.time();
        if (checkCondition(findTransition(59) & 0xff)) {
            int timeout = readTableValue(0, currentScreen, 1) >>> 16;
            if (timeout > 0) {
                screenDeadline = screenStartTime + timeout;
            } else {
                screenDeadline = Integer.MAX_VALUE;
            }
        }
        switchingScreen = false;
        requestRepaint(previous != target);
    }

    private static final boolean fireSlotAndResetKeys(int slot) {
        if (keySlotItems[slot] != -128) {
            fireKeySlot(slot);
            clearHeldKeys();
            return true;
        }
        return false;
    }

    private static boolean firePendingAction() {
        if (pendingAction != -1) {
            return handleAction(pendingAction);
        }
        return false;
    }

    // Handles an action on the current screen.
    private static boolean handleAction(int action) {
        pendingAction = -1;
        if (choiceCount > 0) {
            int previousSelection = choiceIndex;
            switch (currentScreen) {
                case 1:
                case 2:
                case 17:
                case 60:
                case 67:
                    choiceIndex = moveSelection(choiceIndex, choiceCount, true);
                    break;
                default:
                    break;
            }
            if (choiceIndex != previousSelection) {
                requestRepaint(false);
                setListSelection(choiceIndex);
            }
        }
        if (activePanel != null && activePanel.moreAction() == action) {
            activePanel.nextPage();
            updatePanelSoftKey();
            return true;
        }
        int screen = currentScreen;
        int encoded = findTransition(action);
        if (!checkCondition(encoded & 0xff)) {
            return false;
        }
        runEvent(encoded >> 8 & 0xff);
        if (screen == currentScreen) {
            return applyTarget(encoded >> 16);
        }
        return false;
    }

    // Dispatches game and menu events; event 6 steps the game state by one tick.
    private static final void runEvent(int event) {
        switch (event) {
            case 1:
                startLevelRun();
                return;
            case 2:
                gameClock.start();
                if (z_2) {
                    secondGameClock.start();
                }
                gameState = 1;
                scriptPos = 0;
                scriptRunning = 0;
                captionText = -1;
                gameTick = 0;
                gameTickCount = 0;
                doorPushTicks = 0;
                pushingDoor = false;
                hasEscaped = false;
                levelEndTick = -1;
                searchCell = -1;
                searchTicks = 0;
                D_3 = false;
                aP = 0;
                thiefSpeed = 0;
                walkDistance = 0;
                lockPickDoor = -1;
                noticeTimer = 0;
                lastDirKeys = 0;
                activeDir = 0;
                showMessageBox(-1);
                footerText = -1;
                messageDuration = -1;
                timedTextFrame = -1;
                musicPlaying = false;
                startMusic(3);
                walkSpeed = 18350;
                clearHeldKeys();
                heldActions = 0L;
                hudDirty = true;
                return;
            case 3:
                gameClock.pause();
                if (z_2) {
                    secondGameClock.pause();
                }
                gamePausedAt = rootClock.time();
                gameState = 2;
                return;
            case 4:
                clearHeldKeys();
                heldActions = 0L;
                gameClock.start();
                if (z_2) {
                    secondGameClock.start();
                }
                gameState = 1;
                hudDirty = true;
                return;
            case 5:
                gameClock.reset();
                if (z_2) {
                    secondGameClock.reset();
                }
                gameState = 0;
                return;
            case 6:
                if (!musicPlaying) {
                    startMusic(3);
                }
                if (messageText == -1) {
                    if (z_2) {
                        secondGameClock.takeSample();
                    }
                    gameClock.takeSample();
                    playerSpotted = false;
                    gameTick = ++gameTickCount;
                    if (levelEndTick != -1 && gameTick - levelEndTick > (hasEscaped ? 64 : 90)) {
                        levelEndTick = gameTick;
                        if (isLevelWon()) {
                            completeLevel();
                            recordBestTime(0, currentWorld, currentLevel, levelTime);
                        }
                        pendingAction = 61;
                        break;
                    }
                    if (!guardsBlind && levelTime > 0 && !hasEscaped && !worldFrozen) {
                        if (timerHoldTicks > 0) {
                            timerHoldTicks--;
                        } else {
                            levelTime++;
                        }
                    }
                    if (levelTime % 16 == 0) {
                        hudDirty = true;
                    }
                    if (noticeTimer >= 0) {
                        noticeTimer--;
                    }
                    int activeCount = 0;
                    guardSlotCount = 0;
                    for (int slot = 0; slot < 24; slot++) {
                        byte type;
                        if ((type = objectType[slot]) != -1 && !isEffectType(type)) {
                            activeCount++;
                            int previousY = objectY[slot];
                            handleObject: switch (type) {
                                case 0:
                                    {
                                        if (!hasEscaped && levelEndTick < 0) {
                                            boolean playerFrozen;
                                            int dir;
                                            if (playerFrozen = worldFrozen) {
                                                dir = 0;
                                                thiefSpeed = 0;
                                            } else {
                                                dir = pickMoveDirection(getKeyGroupBits(2));
                                            }
                                            int markerSize = 32;
                                            int oldX = objectX[slot];
                                            int oldY = objectY[slot];
                                            if (aP > 0) {
                                                aP--;
                                            }
                                            int speed = 0;
                                            int dx = getDirectionDx(dir);
                                            int dy = getDirectionDy(dir);
                                            if (dir != 0) {
                                                lockPickDoor = -1;
                                                if (isStanding(slot)) {
                                                    stateStartTicks[slot] = gameTickCount;
                                                    walkDistance = 0;
                                                } else {
                                                    markerSize = 64;
                                                }
                                                setFacing(slot, dir);
                                                objectState[slot] = 1;
                                                if (isFireHeld()) {
                                                    searchInFront(oldX, oldY);
                                                }
                                                speed = D_3 ? 19660 : walkSpeed;
                                                thiefSpeed = speed;
                                                slideDirection = dir;
                                                slideTicks = 0;
                                            } else if (thiefSpeed == 0) {
                                                if (!isStanding(slot)) {
                                                    stateStartTicks[slot] = gameTickCount;
                                                }
                                                objectState[slot] = 0;
                                                easeLookAhead(0, 0, 48);
                                            } else {
                                                // no input: keep sliding while the momentum decays
                                                easeLookAhead(0, 0, 64);
                                                markerSize = 64;
                                                if ((thiefSpeed -= (slideTicks++ << 16) / 32) < 0) {
                                                    thiefSpeed = 0;
                                                }
                                                if (thiefSpeed < 1884) {
                                                    objectState[slot] = 0;
                                                }
                                                speed = thiefSpeed;
                                                setFacing(slot, slideDirection);
                                                if (isFireHeld()) {
                                                    searchInFront(oldX, oldY);
                                                }
                                            }
                                            if (lockPickDoor >= 0 && ++pickTicks >= pickTicksNeeded) {
                                                openDoor(lockPickDoor);
                                                doorLocks[lockPickDoor] = 0;
                                                lockPickDoor = -1;
                                                pickTicks = 0;
                                            }
                                            walkDistance += speed;
                                            int moveX = dx * speed;
                                            int moveY = dy * speed;
                                            if (moveAndCollide(slot, moveX, moveY)) {
                                                easeLookAhead(dx << 16 << 1, dy << 16 << 1, 48);
                                                int posX = objectX[slot];
                                                int posY = objectY[slot];
                                                int cornerX = 0;
                                                int cornerY = 0;
                                                int corner = 3;
                                                int slideDir;
                                                // test each corner of the body for a free spot to slide around
                                                corners: while (true) {
                                                    if (corner < 0) {
                                                        slideDir = 0;
                                                        break;
                                                    }
                                                    switch (corner) {
                                                        case 0:
                                                            cornerX = posX - 32767;
                                                            cornerY = posY - 32767;
                                                            break;
                                                        case 1:
                                                            cornerX = posX + 32767;
                                                            cornerY = posY - 32767;
                                                            break;
                                                        case 2:
                                                            cornerX = posX + 32767;
                                                            cornerY = posY + 32767;
                                                            break;
                                                        case 3:
                                                            cornerX = posX - 32767;
                                                            cornerY = posY + 32767;
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                    int tileX = fixedToInt(cornerX);
                                                    int tileY = fixedToInt(cornerY);
                                                    if (tileX < 0 || tileY < 0 || tileX >= mapWidth || tileY >= mapHeight) {
                                                        slideDir = 0;
                                                        break;
                                                    }
                                                    int tile = mapCells[tileY * mapWidth + tileX];
                                                    int shape = getCellShape(tile);
                                                    boolean open = isFireHeld() && shape == 4 && (tile & 3) == 1;
                                                    int minX = 0;
                                                    int minY = 0;
                                                    int maxX = 0;
                                                    int maxY = 0;
                                                    if (!open) {
                                                        switch (shape) {
                                                            case 1:
                                                                minX = intToFixed(tileX);
                                                                minY = intToFixed(tileY);
                                                                maxX = intToFixed(tileX + 1);
                                                                maxY = intToFixed(tileY) + 21845;
                                                                break;
                                                            case 2:
                                                                minX = intToFixed(tileX);
                                                                minY = intToFixed(tileY);
                                                                maxX = intToFixed(tileX) + 43690;
                                                                maxY = intToFixed(tileY + 1);
                                                                break;
                                                            case 3:
                                                                minX = intToFixed(tileX) + 21845;
                                                                minY = intToFixed(tileY);
                                                                maxX = intToFixed(tileX + 1);
                                                                maxY = intToFixed(tileY + 1);
                                                                break;
                                                            case 4:
                                                                minX = intToFixed(tileX);
                                                                minY = intToFixed(tileY);
                                                                maxX = intToFixed(tileX + 1);
                                                                maxY = intToFixed(tileY + 1);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if (cornerX < minX || cornerY < minY || cornerX > maxX || cornerY > maxY) {
                                                        switch (corner) {
                                                            case 0:
                                                                if (moveX < 0) {
                                                                    slideDir = 1;
                                                                    break corners;
                                                                }
                                                                if (moveY < 0) {
                                                                    slideDir = 8;
                                                                    break corners;
                                                                }
                                                                break;
                                                            case 1:
                                                                if (moveX > 0) {
                                                                    slideDir = 1;
                                                                    break corners;
                                                                }
                                                                if (moveY < 0) {
                                                                    slideDir = 2;
                                                                    break corners;
                                                                }
                                                                break;
                                                            case 2:
                                                                if (moveX > 0) {
                                                                    slideDir = 4;
                                                                    break corners;
                                                                }
                                                                if (moveY > 0) {
                                                                    slideDir = 2;
                                                                    break corners;
                                                                }
                                                                break;
                                                            case 3:
                                                                if (moveX < 0) {
                                                                    slideDir = 4;
                                                                    break corners;
                                                                }
                                                                if (moveY > 0) {
                                                                    slideDir = 8;
                                                                    break corners;
                                                                }
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    corner--;
                                                }
                                                if (slideDir > 0 && searchCell == -1) {
                                                    setFacing(slot, slideDir);
                                                    objectState[slot] = 1;
                                                    moveAndCollide(slot, getDirectionDx(slideDir) * speed, getDirectionDy(slideDir) * speed);
                                                }
                                            } else {
                                                searchCell = -1;
                                                easeLookAhead(0, 0, 48);
                                            }
                                            int posX = objectX[slot];
                                            int posY = objectY[slot];
                                            if (posX >= 0 && posY >= 0 && fixedToInt(posX) < mapWidth && fixedToInt(posY) < mapHeight) {
                                                int tileX = fixedToInt(posX);
                                                int tileIndex = fixedToInt(posY) * mapWidth + tileX;
                                                if (mapCells[tileIndex] == 0) {
                                                    endLevelEscaped();
                                                }
                                            } else {
                                                endLevelEscaped();
                                            }
                                            if (speed == 0) {
                                                // standing still inside a solid tile: push out to a free neighbour
                                                int centerX = objectX[slot];
                                                int centerY = objectY[slot];
                                                int left = fixedToInt(centerX - 16384 + 1);
                                                int top = fixedToInt(centerY - 16384 + 1);
                                                int right = fixedToInt(centerX + 16384 - 1);
                                                int bottom = fixedToInt(centerY + 16384 - 1);
                                                boolean unstuck;
                                                unstick: {
                                                    if (left >= 0 && right < mapWidth && top >= 0 && bottom < mapHeight) {
                                                        for (int tx = left; tx <= right; tx++) {
                                                            for (int ty = top; ty <= bottom; ty++) {
                                                                if (getCellShape(mapCells[ty * mapWidth + tx]) == 4) {
                                                                    int nx = 0;
                                                                    int ny = 0;
                                                                    for (int side = 0; side < 4; side++) {
                                                                        switch (side) {
                                                                            case 0:
                                                                                nx = tx;
                                                                                ny = ty - 1;
                                                                                break;
                                                                            case 1:
                                                                                nx = tx + 1;
                                                                                ny = ty;
                                                                                break;
                                                                            case 2:
                                                                                nx = tx;
                                                                                ny = ty + 1;
                                                                                break;
                                                                            case 3:
                                                                                nx = tx - 1;
                                                                                ny = ty;
                                                                                break;
                                                                            default:
                                                                                break;
                                                                        }
                                                                        if (getCellShape(mapCells[ny * mapWidth + nx]) == 0) {
                                                                            if (nx != tx) {
                                                                                objectX[slot] = intToFixed(nx) + 32768;
                                                                            }
                                                                            if (ny != ty) {
                                                                                objectY[slot] = intToFixed(ny) + 32768;
                                                                            }
                                                                            unstuck = true;
                                                                            break unstick;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        unstuck = false;
                                                    } else {
                                                        unstuck = false;
                                                    }
                                                }
                                                if (unstuck) {
                                                    break;
                                                }
                                            }
                                            if (pushingDoor) {
                                                doorPushTicks++;
                                                pushingDoor = false;
                                            } else {
                                                doorPushTicks = 0;
                                            }
                                            if (!playerFrozen) {
                                                int range = guardsBlind ? 208 : 478;
                                                int count;
                                                if ((count = findOverlapping(slot, range, getHalfWidth(objectType[slot]), getHalfHeight(objectType[slot]), false)) > 0) {
                                                    for (int k = count - 1; k >= 0; k--) {
                                                        int other = foundSlots[k];
                                                        switch (objectType[other]) {
                                                            case 1:
                                                                {
                                                                    objectX[slot] = oldX;
                                                                    objectY[slot] = oldY;
                                                                    objectState[slot] = 0;
                                                                    endLevelCaught();
                                                                    objectState[other] = 0;
                                                                    int otherX = objectX[other];
                                                                    int otherY = objectY[other];
                                                                    int pushDir;
                                                                    if (abs(otherX - oldX) - getHalfWidth(other) - getHalfWidth(slot)
                                                                            > abs(otherY - oldY) - getHalfHeight(other) - getHalfHeight(slot)) {
                                                                        if (oldX < otherX) {
                                                                            pushDir = 2;
                                                                        } else {
                                                                            pushDir = 8;
                                                                        }
                                                                    } else if (oldY < otherY) {
                                                                        pushDir = 4;
                                                                    } else {
                                                                        pushDir = 1;
                                                                    }
                                                                    setFacing(slot, pushDir);
                                                                    int backDir = getOppositeDirection(pushDir);
                                                                    setFacing(other, backDir);
                                                                    int nudgeX = (getDirectionDx(backDir) << 16) / 10;
                                                                    int nudgeY = (getDirectionDy(backDir) << 16) / 10;
                                                                    objectX[slot] += nudgeX;
                                                                    objectY[slot] += nudgeY;
                                                                    break;
                                                                }
                                                            case 4:
                                                            case 7:
                                                                {
                                                                    int hits = stateStartTicks[other];
                                                                    raiseAlarm(-1, 143, 100);
                                                                    if (hits == 0) {
                                                                        removeObject(other);
                                                                        break;
                                                                    }
                                                                    stateStartTicks[other] = hits - 1;
                                                                    break;
                                                                }
                                                            case 6:
                                                                break;
                                                            default:
                                                                objectX[slot] = oldX;
                                                                objectY[slot] = oldY;
                                                                break;
                                                        }
                                                    }
                                                }
                                            }
                                            int facing = getFacing(slot);
                                            moveCameraToward(objectX[slot] + lookAheadX + (getDirectionDx(facing) << 16), objectY[slot] + lookAheadY + (getDirectionDy(facing) << 16) - 65536,
                                                    markerSize);
                                        }
                                        break;
                                    }
                                case 1:
                                    {
                                        guardSlots[guardSlotCount] = slot;
                                        guardSlotCount++;
                                        short id = guardIds[slot];
                                        int state = objectState[slot];
                                        int elapsed = gameTick - stateStartTicks[slot];
                                        boolean stateFrozen;
                                        if (stateFrozen = worldFrozen) {
                                            state = 0;
                                            objectState[slot] = 0;
                                        }
                                        guardMoving[id] = 1;
                                        switch (state) {
                                            case 0:
                                                if (!stateFrozen) {
                                                    objectState[slot] = 1;
                                                    stateStartTicks[slot] = gameTick;
                                                }
                                                break handleObject;
                                            case 13:
                                                setFacing(slot, 1);
                                                // falls through
                                            case 1:
                                            case 2:
                                                {
                                                    int startX = objectX[slot];
                                                    int startY = objectY[slot];
                                                    int facing = getFacing(slot);
                                                    int step = isAlarmRinging() ? 9175 : 5898;
                                                    if (state == 13) {
                                                        step = 10485;
                                                    }
                                                    int stepX = getDirectionDx(facing) * step;
                                                    int stepY = getDirectionDy(facing) * step;
                                                    int behindTileX = fixedToInt(startX - stepX * 3);
                                                    int behindIndex = fixedToInt(startY - stepY * 3) * mapWidth + behindTileX;
                                                    int behindTile = mapCells[behindIndex];
                                                    if ((behindTile & 3) == 3) {
                                                        int wallType = getCellLink(behindTile);
                                                        int nearTileX = fixedToInt(startX - (stepX << 1));
                                                        int nearIndex = fixedToInt(startY - (stepY << 1)) * mapWidth + nearTileX;
                                                        int nearTile = mapCells[nearIndex];
                                                        if ((nearTile & 3) != 3) {
                                                            setObjectState(slot, 4, wallType);
                                                        }
                                                    }
                                                    moveAndCollide(slot, stepX, stepY);
                                                    int count;
                                                    if ((count = findOverlapping(slot, 6, 65536, 65536, false)) > 0) {
                                                        objectX[slot] = startX - stepX;
                                                        objectY[slot] = startY - stepY;
                                                        boolean searching = true;
                                                        for (int k = count - 1; searching && k >= 0; k--) {
                                                            int other = foundSlots[k];
                                                            switch (objectType[other]) {
                                                                case 1:
                                                                    {
                                                                        int otherState = objectState[other];
                                                                        int otherX = objectX[other];
                                                                        int otherY;
                                                                        int pushDir;
                                                                        if ((otherY = objectY[other]) < startY) {
                                                                            pushDir = 1;
                                                                        } else if (otherY > startY) {
                                                                            pushDir = 4;
                                                                        } else if (otherX < startX) {
                                                                            pushDir = 8;
                                                                        } else {
                                                                            pushDir = 2;
                                                                        }
                                                                        int otherFacing;
                                                                        if ((otherFacing = getFacing(other)) != pushDir
                                                                                && (otherState == 1 || otherState == 6)) {
                                                                            if (otherState != 5 && otherState != 6) {
                                                                                setObjectState(other, 7, oppositeDir(otherFacing));
                                                                            } else {
                                                                                setObjectState(other, 7, objectStateArg[other]);
                                                                            }
                                                                            setObjectState(slot, 12, oppositeDir(facing));
                                                                            facing = pushDir;
                                                                            int back = oppositeDir(pushDir);
                                                                            setFacing(slot, facing);
                                                                            setFacing(other, back);
                                                                            break;
                                                                        }
                                                                        setFacing(slot, oppositeDir(facing));
                                                                        searching = false;
                                                                        break;
                                                                    }
                                                                case 2:
                                                                    if (state == 1) {
                                                                        int otherX = objectX[other];
                                                                        int otherY = objectY[other];
                                                                        setObjectState(slot, 15, getFacing(slot));
                                                                        int myX = objectX[slot];
                                                                        int myY = objectY[slot];
                                                                        if (abs(myX - otherX) - getHalfWidth(slot) - getHalfWidth(other)
                                                                                > abs(myY - otherY) - getHalfHeight(slot) - getHalfHeight(other)) {
                                                                            if (otherX < myX) {
                                                                                facing = 2;
                                                                            } else {
                                                                                facing = 8;
                                                                            }
                                                                        } else if (otherY < myY) {
                                                                            facing = 4;
                                                                        } else {
                                                                            facing = 1;
                                                                        }
                                                                        int back = getOppositeDirection(facing);
                                                                        setFacing(other, facing);
                                                                        setFacing(slot, back);
                                                                        int nudgeX = (getDirectionDx(back) << 16) / 10;
                                                                        int nudgeY = (getDirectionDy(back) << 16) / 10;
                                                                        objectX[other] += nudgeX;
                                                                        objectY[other] += nudgeY;
                                                                        setObjectState(other, 0, 0);
                                                                    }
                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                    }
                                                    // snap to the tile grid when close enough
                                                    int newX = objectX[slot];
                                                    int newY = objectY[slot];
                                                    int offX = newX % 65536;
                                                    int offY = newY % 65536;
                                                    if (offX > 32768) {
                                                        offX -= 65536;
                                                    }
                                                    if (offY > 32768) {
                                                        offY -= 65536;
                                                    }
                                                    if (abs(offX) < step) {
                                                        newX -= offX;
                                                    }
                                                    if (abs(offY) < step) {
                                                        newY -= offY;
                                                    }
                                                    if (state != 13 && newX % 65536 == 0 && newY % 65536 == 0) {
                                                        int tileX = fixedToInt(newX);
                                                        int tileY = fixedToInt(newY);
                                                        byte trigger;
                                                        if ((trigger = routeMarkers[tileY * mapWidth + tileX]) > 0) {
                                                            applyRouteMarker(slot, trigger);
                                                            guardReturnCells[id] = tileX << 16 | tileY;
                                                        }
                                                    }
                                                    objectX[slot] = newX;
                                                    objectY[slot] = newY;
                                                    break;
                                                }
                                            case 3:
                                            case 16:
                                                if (elapsed >= 5) {
                                                    if (state == 16) {
                                                        objectState[slot] = 11;
                                                    } else {
                                                        objectState[slot] = 0;
                                                    }
                                                    openDoor(objectStateArg[slot]);
                                                }
                                                break;
                                            case 4:
                                            case 17:
                                                {
                                                    int facing = getFacing(slot);
                                                    if (elapsed == 2) {
                                                        setFacing(slot, oppositeDir(facing));
                                                        break;
                                                    }
                                                    if (elapsed == 6) {
                                                        int bit = objectStateArg[slot];
                                                        openDoors[bit >> 5] &= ~(1 << (bit & 0x1f));
                                                        redrawWholeMap = true;
                                                        break;
                                                    }
                                                    if (elapsed == 8) {
                                                        setFacing(slot, oppositeDir(facing));
                                                        if (state == 17) {
                                                            objectState[slot] = 11;
                                                            break;
                                                        }
                                                        setObjectState(slot, 0, 0);
                                                    }
                                                    break;
                                                }
                                            case 5:
                                                if (elapsed >= 75) {
                                                    setFacing(slot, objectStateArg[slot]);
                                                    setObjectState(slot, 0, 0);
                                                }
                                                break handleObject;
                                            case 6:
                                                {
                                                    int facing = getFacing(slot);
                                                    if (elapsed % 20 == 0) {
                                                        setFacing(slot, turnClockwise(facing));
                                                    }
                                                    if (elapsed == 80) {
                                                        setFacing(slot, objectStateArg[slot]);
                                                        setObjectState(slot, 0, 0);
                                                    }
                                                    break;
                                                }
                                            case 7:
                                            case 12:
                                                if (elapsed == 130) {
                                                    setFacing(slot, objectStateArg[slot] & 0xffff);
                                                    setObjectState(slot, 0, 0);
                                                }
                                                break;
                                            case 8:
                                                {
                                                    if ((8 & shownHints) == 0) {
                                                        shownHints |= 8;
                                                        showMessageBox(hintTextIds[2]);
                                                    }
                                                    int posX = objectX[slot];
                                                    int posY = objectY[slot];
                                                    if (posX % 65536 == 0 && posY % 65536 == 0) {
                                                        if (elapsed >= 10) {
                                                            startChase(slot);
                                                        }
                                                        break;
                                                    }
                                                    int facing = getFacing(slot);
                                                    int step = 5898;
                                                    int stepX = getDirectionDx(facing) * step;
                                                    int stepY = getDirectionDy(facing) * step;
                                                    int newX = stepX + posX;
                                                    int newY = stepY + posY;
                                                    int offX = newX % 65536;
                                                    int offY = newY % 65536;
                                                    if (offX > 32768) {
                                                        offX -= 65536;
                                                    }
                                                    if (offY > 32768) {
                                                        offY -= 65536;
                                                    }
                                                    if (abs(offX) < step) {
                                                        newX -= offX;
                                                    }
                                                    if (abs(offY) < step) {
                                                        newY -= offY;
                                                    }
                                                    objectX[slot] = newX;
                                                    objectY[slot] = newY;
                                                    break;
                                                }
                                            case 9:
                                                {
                                                    if (stateFrozen) {
                                                        setObjectState(slot, 0, 0);
                                                    }
                                                    if (canSeeThief(slot) || trackingTicks[id] > 0) {
                                                        trackingTicks[id]--;
                                                        int targetX = objectX[thiefSlot];
                                                        int targetY = objectY[thiefSlot];
                                                        chaseTargets[id] = getFacing(thiefSlot) << 16 | fixedToInt(targetX + 32768) << 8 | fixedToInt(targetY + 32768);
                                                    }
                                                    moveAlongPath(slot, 10485);
                                                    break handleObject;
                                                }
                                            case 10:
                                                if (elapsed < 9) {
                                                    setFacing(slot, chaseTargets[id] >> 16);
                                                } else if (elapsed % 10 == 9 && !hasEscaped) {
                                                    setFacing(slot, turnClockwise(getFacing(slot)));
                                                }
                                                if (elapsed >= 50) {
                                                    setObjectState(slot, 11, 0);
                                                    int target = guardReturnCells[id];
                                                    findPath(slot, target >> 16, target & 0xff);
                                                    break handleObject;
                                                }
                                                break;
                                            case 11:
                                                {
                                                    moveAlongPath(slot, 5898);
                                                    break;
                                                }
                                            case 14:
                                            case 15:
                                                if (elapsed > 50) {
                                                    int home = objectStateArg[slot];
                                                    setObjectState(slot, 1, 0);
                                                    setFacing(slot, oppositeDir(home));
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        if (canSeeThief(slot)) {
                                            int targetX = objectX[thiefSlot];
                                            int targetY = objectY[thiefSlot];
                                            int targetFacing = getFacing(thiefSlot);
                                            int targetTileX = fixedToInt(targetX + 32768);
                                            int targetTileY = fixedToInt(targetY + 32768);
                                            chaseTargets[id] = targetFacing << 16 | targetTileX << 8 | targetTileY;
                                            if (state == 10) {
                                                startChase(slot);
                                                break;
                                            }
                                            if (state != 8 && state != 9) {
                                                setObjectState(slot, 8, 0);
                                            }
                                        }
                                        break;
                                    }
                                default:
                                    break;
                            }
                            if (objectType[slot] != -1 && previousY != objectY[slot]) {
                                resortObject(slot);
                            }
                            if (activeCount >= objectCount) {
                                break;
                            }
                        }
                    }
                    if (scriptRunning != 0) {
                        byte scriptStep = scriptPos;
                        switch (scriptOps[scriptStep]) {
                            case 0:
                                {
                                    pendingAction = scriptArgs[scriptStep];
                                    advanceScript();
                                    return;
                                }
                            case 1:
                                if (captionText == -1) {
                                    messageDuration = 33;
                                    timedTextFrame = 0;
                                    captionText = scriptArgs[scriptStep];
                                    return;
                                }
                                if (timedTextFrame == -1) {
                                    captionText = -1;
                                    advanceScript();
                                }
                                return;
                            default:
                                return;
                        }
                    }
                    return;
                }
                return;
            case 7:
                showMessageBox(-1);
                clearKeyGroup(3);
                clearKeyGroup(4);
                return;
            case 8:
                if (configEntries != null) {
                    for (int k = 0; k < 64; k++) {
                        configEntries[k][0] = null;
                        configEntries[k][1] = null;
                    }
                    configEntries = null;
                }
                System.gc();
                return;
            case 9:
                setAllSoundOn(true);
                return;
            case 10:
                setAllSoundOn(false);
                return;
            case 11:
                setListSelection(languageIndex);
                return;
            case 12:
                loadMoreGamesConfig();
                loadFreeContentConfig();
                updateLanguageLabel();
                startMusic(0);
                return;
            case 13:
                toggleSound();
                return;
            case 14:
                {
                    alarmEndTime = 0;
                    cameraMinY = -(67 << 12);
                    cameraMaxX = (mapWidth << 4) << 12;
                    cameraMaxY = (mapHeight << 4) << 12;
                    cameraCenterX = clamp(cameraCenterX, 0, cameraMaxX);
                    cameraCenterY = clamp(cameraCenterY, cameraMinY, cameraMaxY);
                    if (tileBuffer != null && (tileBuffer.getWidth() != 144 || tileBuffer.getHeight() != 160)) {
                        tileBuffer = null;
                    }
                    if (tileBuffer == null) {
                        mapBufferGraphics = (tileBuffer = Image.createImage(144, 160)).getGraphics();
                    }
                    redrawWholeMap = true;
                    String appProperty = instance.getAppProperty("Enable-Cheats");
                    cheatsEnabled = appProperty != null && "TRUE".equals(appProperty.trim());
                    updateLanguageLabel();
                    loadFreeContentConfig();
                    completedLevels = new int[1];
                    unlockedLevels = new int[1];
                    bestTimes = new int[9];
                    initProgress();
                    clearObjects();
                    return;
                }
            case 15:
                musicPlaying = false;
                releaseCurrentPlayer();
                return;
            case 16:
                return;
            case 17:
                currentLevel = 0;
                bs = 0;
                currentWorld = 0;
                startLevelRun();
                return;
            case 18:
                return;
            case 19:
                webPageDialogId = prepareLinkPrompt(8, webPageUrl, null, getText(6), getText(63), getText(64));
                return;
            case 20:
                webPageDialogId = -1;
                return;
            case 21:
                startThread(3);
                return;
            case 22:
                if (startupLoaded && getScreenElapsed() >= 200) {
                    pendingAction = 66;
                }
                return;
            case 23:
                instance.startSplash();
                return;
            case 24:
                instance.releaseSplash();
                return;
            case 25:
                freeContentDialogId = prepareLinkPrompt(9, freeContentUrl, null, getText(6), getText(67), getText(66));
                return;
            case 26:
                freeContentDialogId = -1;
                return;
            case 27:
                startMusic(0);
                return;
            case 28:
                aboutPage = 0;
                return;
            case 29:
                return;
            case 30:
                if ((currentScreen == 16 || currentScreen == 19) && hasSelectionChanged()) {
                    refreshScreenItems();
                }
                return;
            case 31:
                setBit(completedLevels, 10);
                return;
            case 32:
                return;
            case 33:
                {
                    int option = getListItem(listSelections[currentScreen]);
                    if (option == 28) {
                        settingsChanged = true;
                        setSoundEnabled(!isAudible());
                        if (isAudible()) {
                            setVolume(getEffectiveVolume());
                        }
                        requestRepaint(false);
                        break;
                    }
                    if (option == 27) {
                        toggleSound();
                        break;
                    }
                    if (option == 29) {
                        settingsChanged = true;
                        boolean enabled = !(isVolumeOn() && unpinnedSoundOn);
                        if (enabled != unpinnedSoundOn) {
                            if (enabled && getEffectiveVolume() == 0) {
                                volume = 1;
                            }
                            unpinnedSoundOn = enabled;
                            refreshPlayer();
                        }
                        requestRepaint(false);
                    }
                    return;
                }
            case 34:
                moreGamesDialogId = prepareLinkPrompt(7, moreGamesUrl, getText(70), getText(6), getText(71), getText(72));
                return;
            case 35:
                moreGamesDialogId = -1;
                return;
            case 36:
                instance.changeLanguage(languageIndex);
                return;
            case 37:
                {
                    int delta = getDirectionDy(getKeyGroupBits(0));
                    if (delta != 0) {
                        selectLanguage(languageIndex + delta);
                        clearHeldKeys();
                        heldActions = 0L;
                        requestRepaint(true);
                    }
                    return;
                }
            case 38:
                suspendBlocked = true;
                return;
            case 39:
                suspendBlocked = false;
                return;
            case 40:
                exitToUrl(linkPromptUrl);
                return;
            case 41:
                exitToUrl(linkPromptUrl);
                return;
            case 42:
                {
                    int delta = getDirectionDx(getKeyGroupBits(0));
                    if (delta != 0) {
                        // cycle through the three choices
                        aboutPage = (aboutPage + delta + 3) % 3;
                        clearHeldKeys();
                        heldActions = 0L;
                        pendingAction = 68;
                    }
                    break;
                }
            default:
                break;
        }
    }

    private static final boolean applyTarget(int action) {
        if (action == 0) {
            return false;
        }
        if (action == -3) {
            return true;
        }
        if (action == -2) {
            handleAction(listItems[listSelections[currentScreen]]);
        } else if (action == -1) {
            currentScreen = 0;
            clearScreenItems();
            exitApp();
        } else if (action == -4) {
            switchScreen(backLinks[currentScreen], true);
        } else {
            if (action >= 69) {
                // walk the entries until one whose condition holds
                int entry = readTableValue(2, action - 69, 0);
                while (true) {
                    int packed = readTableValue(3, entry, 0);
                    if (checkCondition(packed & 0xff)) {
                        runEvent(packed >> 8 & 0xff);
                        applyTarget(packed >>> 16);
                        return true;
                    }
                    entry++;
                }
            }
            switchScreen(action, false);
        }
        return true;
    }

    private static final boolean checkCondition(int condition) {
        boolean result = true;
        switch (condition & 0x7f) {
            case 1:
                result = isLevelUnlocked(0, currentWorld, 0);
                break;
            case 2:
                result = isLevelUnlocked(0, currentWorld, currentLevel);
                break;
            case 3:
                result = false;
                break;
            case 4:
                result = messageText < 0 && levelEndTick == -1;
                break;
            case 5:
                result = messageText != -1;
                break;
            case 6:
                result = false;
                break;
            case 7:
                result = languageCount > 1;
                break;
            case 8:
                result = getListSelection() != languageIndex;
                break;
            case 9:
                result = true;
                break;
            case 10:
                result = false;
                break;
            case 11:
                result = false;
                break;
            case 12:
                result = true;
                break;
            case 13:
                result = z_2;
                break;
            case 14:
                result = isActiveLinkPrompt(webPageDialogId);
                break;
            case 15:
                result = true;
                break;
            case 16:
                result = startupLoaded && splashDone;
                break;
            case 17:
                result = freeContentEnabled;
                break;
            case 18:
                result = isActiveLinkPrompt(freeContentDialogId);
                break;
            case 19:
                result = isLevelWon();
                break;
            case 20:
                result = countCompletedLevels() == 9 && !isBitSet(completedLevels, 10);
                break;
            case 21: {
                int kind = getListItem(listSelections[currentScreen]);
                result = kind == 27 || kind == 28 || kind == 29;
                break;
            }
            case 22:
                result = moreGamesEnabled;
                break;
            case 23:
                result = isActiveLinkPrompt(moreGamesDialogId);
                break;
            case 24:
                result = settingsChanged;
                break;
            case 25:
                result = true;
                break;
            case 26: {
                // keep only the supported languages from the application property
                String property = instance.getAppProperty("Multi-Language-Options");
                if (property == null) {
                    languageCodes = "en,de,es,fr,it";
                } else {
                    String options = property.trim();
                    int optionCount = countCsvEntries(options);
                    StringBuffer buffer = new StringBuffer();
                    for (int index = 0; index < optionCount; index++) {
                        String language = getCommaField(options, index, ',');
                        if (indexOfCsvEntry("en,de,es,fr,it", language) != -1) {
                            if (buffer.length() != 0) {
                                buffer.append(",");
                            }
                            buffer.append(language);
                        }
                    }
                    languageCodes = buffer.toString();
                }
                languageCount = countCsvEntries(languageCodes);
                languageIndex = -1;
                boolean mustChoose;
                if (languageCount == 1) {
                    selectLanguage(0);
                    mustChoose = false;
                } else {
                    loadRecord("la");
                    if (languageIndex >= 0 && languageIndex < languageCount) {
                        selectLanguage(languageIndex);
                        mustChoose = false;
                    } else {
                        selectLocaleLanguage();
                        if (languageIndex == -1) {
                            selectLanguage(0);
                        }
                        mustChoose = true;
                    }
                }
                result = mustChoose;
                break;
            }
            case 27:
                result = true;
                break;
            case 28:
                result = false;
                break;
            case 29:
                result = o_4();
                break;
            case 30:
                result = linkPageText != null;
                break;
            default:
                break;
        }
        // bit 7 negates the condition
        if (condition > 127) {
            return !result;
        }
        return result;
    }

    private static void updatePanelSoftKey() {
        if (activePanel != null) {
            int state = activePanel.moreAction();
            if (panelAction != state) {
                removeScreenItem(keySlotItems[0]);
                removeScreenItem(keySlotItems[5]);
                if (state != -128) {
                    panelAction = state;
                    addScreenItem(state);
                } else {
                    panelAction = -128;
                    refreshScreenItems();
                }
                requestRepaint(true);
            }
        }
    }

    static final void refreshScreenItems() {
        if (!switchingScreen) {
            byte[] mask = screenItemMasks[currentScreen];
            boolean changed = false;
            outer:
            for (int row = 0; row < 8; row++) {
                byte bits = mask[row];
                int id = row << 3;
                for (int bit = 0; bit < 8; bit++) {
                    if ((bits & 1 << bit) != 0) {
                        if (checkCondition(findTransition(id) & 0xff)) {
                            if (!hasScreenItem(id)) {
                                changed = true;
                                break outer;
                            }
                        } else if (hasScreenItem(id)) {
                            changed = true;
                            break outer;
                        }
                    }
                    id++;
                }
            }
            if (!changed) {
                return;
            }
            clearScreenItems();
            buildScreenItems();
            requestRepaint(true);
        }
    }

    private static final int findTransition(int id) {
        int key = currentScreen | id << 16;
        int count = tableRowCounts[4] & 0xffff;
        int found = -1;
        for (int index = 0; index < count; index++) {
            if (readTableValue(4, index, 0) == key) {
                found = index;
                break;
            }
        }
        if (found == -1) {
            return 0;
        }
        return readTableValue(4, found, 1);
    }

    private static final void buildScreenItems() {
        // first pass adds list entries, second pass the fixed slots
        boolean listPass = true;
        while (true) {
            byte[] mask = screenItemMasks[currentScreen];
            for (int row = 0; row < 8; row++) {
                byte bits = mask[row];
                int id = row << 3;
                for (int bit = 0; bit < 8; bit++) {
                    if ((bits & 1 << bit) != 0) {
                        boolean isListEntry = readTableValue(1, id, 0) == 2;
                        if (isListEntry == listPass && checkCondition(findTransition(id) & 0xff)) {
                            addScreenItem(id);
                        }
                    }
                    id++;
                }
            }
            if (!listPass) {
                panelAction = -128;
                updatePanelSoftKey();
                return;
            }
            int selected = listSelections[currentScreen];
            if (selected > 0 && selected > listItemCount - 1) {
                listSelections[currentScreen] = listItemCount - 1;
            }
            listPass = false;
        }
    }

    private static void addScreenItem(int id) {
        int kind = readTableValue(1, id, 0);
        if (kind == 2) {
            listItems[listItemCount++] = id;
            return;
        }
        keySlotItems[kind] = id;
    }

    private static void removeScreenItem(int id) {
        if (id == -128) {
            return;
        }
        int kind = readTableValue(1, id, 0);
        if (kind == 2) {
            for (int index = 0; index < listItemCount; index++) {
                if (listItems[index] == id) {
                    System.arraycopy(listItems, index + 1, listItems, index, listItems.length - (index + 1));
                    listItemCount--;
                    return;
                }
            }
            return;
        }
        keySlotItems[kind] = -128;
    }

    private static final boolean hasScreenItem(int id) {
        int kind = readTableValue(1, id, 0);
        if (kind == 2) {
            for (int index = 0; index < listItemCount; index++) {
                if (listItems[index] == id) {
                    return true;
                }
            }
        } else if (keySlotItems[kind] == id) {
            return true;
        }
        return false;
    }

    private static final void clearScreenItems() {
        listItemCount = 0;
        for (int index = 0; index < keySlotItems.length; index++) {
            keySlotItems[index] = -128;
        }
    }

    private static void openExitUrl() {
        if (exitUrl != null) {
            try {
                instance.platformRequest(exitUrl);
                return;
            } catch (Exception exception) {
                return;
            }
        }
    }

    private static int pixelsToCell(int value) {
        if (value < 0) {
            return value >> 4;
        }
        return value >>> 4;
    }

    private static int fixedToInt(int value) {
        if (value < 0) {
            return -(-value >> 16);
        }
        return value >> 16;
    }

    private static int intToFixed(int value) {
        if (value < 0) {
            return -(-value << 16);
        }
        return value << 16;
    }

    private static int fixedToPixels(int value) {
        if (value < 0) {
            return -(-value >> 12);
        }
        return value >> 12;
    }

    private static int nextRandom() {
        return (randomSeed = randomSeed + 138805 ^ 0x36728ae2) * 612124363 + 11 & 0x7fffffff;
    }

    private static int getCellShape(int cell) {
        int type = cell >> 16 & 7;
        if (type == 5) {
            if (isBitSet(openDoors, getCellLink(cell))) {
                return 0;
            }
            return 4;
        }
        return type;
    }

    private static int getShapeIgnoringDoors(int cell) {
        int type = cell >> 16 & 7;
        if (type == 5) {
            return 0;
        }
        return type;
    }

    private static int getCellLink(int cell) {
        return cell >> 19 & 0x1ff;
    }

    private static boolean isTallCell(int cell) {
        if ((cell >> 28 & 1) == 1) {
            return true;
        }
        return false;
    }

    private static int setCellVariant(int cell, int value) {
        return (cell & ~0x7c0) | (value & 0x1f) << 6;
    }

    private static int setCellExtra(int cell, int value) {
        return (cell & ~0xf800) | (value & 0x1f) << 11;
    }

    private static int setCellLink(int cell, int value) {
        return (cell & 0xf007ffff) | (value & 0x1ff) << 19;
    }

    private static void openDoor(int value) {
        setBit(openDoors, value);
        redrawWholeMap = true;
    }

    private static boolean isDoorLocked(int index) {
        if (doorLocks[index] > 0) {
            return true;
        }
        return false;
    }

    private static void moveCameraToward(int targetX, int targetY, int rate) {
        int clampedX = clamp(targetX, 0, cameraMaxX);
        int clampedY = clamp(targetY, cameraMinY, cameraMaxY);
        cameraCenterX -= (cameraCenterX - clampedX) * rate >> 8;
        cameraCenterY -= (cameraCenterY - clampedY) * rate >> 8;
        viewLeft = fixedToPixels(cameraCenterX) - 64;
        viewTop = fixedToPixels(cameraCenterY) - 67;
    }

    private static void invalidateCell(int x, int y, boolean up, boolean down) {
        while (true) {
            if (isOutsideBuffer(x, y)) {
                return;
            }
            int slot = wrapMod(y, 10) * 9 + x % 9;
            if (dirtyCells[slot]) {
                return;
            }
            dirtyCells[slot] = true;
            if (y < 0) {
                return;
            }
            int cell = y * mapWidth + x;
            if (up && isTallCell(mapCells[cell])) {
                invalidateCell(x, y - 1, true, false);
            }
            if (!down || y >= mapHeight - 1) {
                return;
            }
            if (!isTallCell(mapCells[cell + mapWidth])) {
                return;
            }
            up = false;
            y++;
        }
    }

    private static void updateMapBuffer(int pixelX, int pixelY) {
        int firstCol = pixelsToCell(pixelX);
        int firstRow = pixelsToCell(pixelY);
        int lastCol = firstCol + 9 - 1;
        int lastRow = firstRow + 10 - 1;
        Graphics graphics = mapBufferGraphics;
        int rowPixel = firstRow << 4;
        for (int row = firstRow; row <= lastRow; row++, rowPixel += 16) {
            int screenY = wrapMod(rowPixel, 160);
            int rowBase = wrapMod(row, 10) * 9;
            int colPixel = firstCol << 4;
            for (int col = firstCol; col <= lastCol; col++, colPixel += 16) {
                int screenX = wrapMod(colPixel, 144);
                bufferSlot = rowBase + wrapMod(col, 9);
                if (redrawWholeMap || isOutsideBuffer(col, row) || dirtyCells[bufferSlot]) {
                    x_2 = false;
                    if (!isInsideMap(col, row)) {
                        setClipArea(graphics, screenX, screenY, 16, 16);
                        setOpaqueColor(graphics, 0);
                        fillArea(graphics, screenX, screenY, 16, 16);
                        if (isInsideMap(col, row + 1)) {
                            int below = (row + 1) * mapWidth + col;
                            drawCell(graphics, mapCells[below], col, row + 1, screenX, screenY + 16);
                        }
                    } else {
                        int clipY;
                        int clipHeight;
                        if (row == firstRow) {
                            clipY = screenY;
                            clipHeight = 16;
                        } else {
                            clipY = screenY - 16;
                            clipHeight = 32;
                        }
                        setClipArea(graphics, screenX, clipY, 16, clipHeight);
                        int cell = row * mapWidth + col;
                        drawCell(graphics, mapCells[cell], col, row, screenX, screenY);
                        if (row < mapHeight - 1 && (row == lastRow || row == firstRow || screenY == 144)) {
                            int below = mapCells[(row + 1) * mapWidth + col];
                            if (isTallCell(below)) {
                                drawCell(graphics, below, col, row + 1, screenX, screenY + 16);
                            }
                        }
                        dirtyCells[bufferSlot] = false;
                    }
                }
            }
        }
        bufferFirstCol = firstCol;
        bufferFirstRow = firstRow;
        redrawWholeMap = false;
    }

    private static int wrapMod(int value, int modulus) {
        if (value < 0) {
            return (value + modulus) % modulus;
        }
        return value % modulus;
    }

    private static void drawFloorTile(Graphics graphics, int x, int y, int frame, int col, int row) {
        drawOutfitFrame(graphics, 9, x, y, frame);
    }

    private static boolean isTallTileId(int id) {
        if (id >= 17 && id <= 31) {
            return true;
        }
        if (id >= 36 && id <= 44) {
            return true;
        }
        if (id >= 54 && id <= 57) {
            return true;
        }
        if (id >= 45 && id <= 53) {
            return true;
        }
        if (id == 58) {
            return true;
        }
        return false;
    }

	// Draws one map cell; the low two bits of the tile select how the rest of its bits are read.
	private static void drawCell(Graphics graphics, int tile, int col, int row, int x, int y)
	{
		l1: switch (tile & 3)
		{
		case 0:
			{
				int layer = tile >> 2 & 0xf;
				int item = tile >> 6 & 0x1f;
				if (layer == 0)
				{
					setOpaqueColor(graphics, 0);
					fillArea(graphics, x, y, 16, 16);
					break;
				}
				switch (layer - 1)
				{
				case 0:
					drawOutfitFrame(graphics, 8, x, y, 0);
					drawOutfitFrame(graphics, 8, x, y, 1);
					drawOutfitFrame(graphics, 8, x, y, 2);
					break;
				case 1:
					drawOutfitFrame(graphics, 8, x, y, 3);
					drawOutfitFrame(graphics, 8, x, y, 4);
					drawOutfitFrame(graphics, 8, x, y, 5);
					drawOutfitFrame(graphics, 8, x, y, 6);
					break;
				case 2:
					drawOutfitFrame(graphics, 8, x, y, 12);
					drawOutfitFrame(graphics, 8, x, y, 14);
					drawOutfitFrame(graphics, 8, x, y, 16);
					drawOutfitFrame(graphics, 8, x, y, 19);
					break;
				case 3:
					drawOutfitFrame(graphics, 8, x, y, 3);
					drawOutfitFrame(graphics, 8, x, y, 5);
					drawOutfitFrame(graphics, 8, x, y, 8);
					drawOutfitFrame(graphics, 8, x, y, 10);
					drawOutfitFrame(graphics, 8, x, y, 11);
					break;
				case 4:
					drawOutfitFrame(graphics, 8, x, y, 4);
					drawOutfitFrame(graphics, 8, x, y, 6);
					drawOutfitFrame(graphics, 8, x, y, 7);
					drawOutfitFrame(graphics, 8, x, y, 9);
					drawOutfitFrame(graphics, 8, x, y, 11);
					break;
				case 5:
					drawOutfitFrame(graphics, 8, x, y, 13);
					drawOutfitFrame(graphics, 8, x, y, 15);
					drawOutfitFrame(graphics, 8, x, y, 17);
					drawOutfitFrame(graphics, 8, x, y, 18);
					break;
				case 6:
					drawOutfitFrame(graphics, 8, x, y, 12);
					drawOutfitFrame(graphics, 8, x, y, 14);
					drawOutfitFrame(graphics, 8, x, y, 16);
					drawOutfitFrame(graphics, 8, x, y, 1);
					break;
				case 7:
					drawOutfitFrame(graphics, 8, x, y, 3);
					drawOutfitFrame(graphics, 8, x, y, 4);
					drawOutfitFrame(graphics, 8, x, y, 5);
					drawOutfitFrame(graphics, 8, x, y, 6);
					break;
				case 8:
					drawOutfitFrame(graphics, 8, x, y, 13);
					drawOutfitFrame(graphics, 8, x, y, 15);
					drawOutfitFrame(graphics, 8, x, y, 17);
					drawOutfitFrame(graphics, 8, x, y, 0);
					break;
				case 9:
					drawOutfitFrame(graphics, 8, x, y, 12);
					drawOutfitFrame(graphics, 8, x, y, 13);
					drawOutfitFrame(graphics, 8, x, y, 14);
					drawOutfitFrame(graphics, 8, x, y, 15);
					drawOutfitFrame(graphics, 8, x, y, 16);
					drawOutfitFrame(graphics, 8, x, y, 17);
					break;
				case 10:
					drawOutfitFrame(graphics, 8, x, y, 12);
					drawOutfitFrame(graphics, 8, x, y, 13);
					drawOutfitFrame(graphics, 8, x, y, 14);
					drawOutfitFrame(graphics, 8, x, y, 15);
					drawOutfitFrame(graphics, 8, x, y, 16);
					drawOutfitFrame(graphics, 8, x, y, 17);
					break;
				case 11:
					drawOutfitFrame(graphics, 8, x, y, 7);
					drawOutfitFrame(graphics, 8, x, y, 8);
					drawOutfitFrame(graphics, 8, x, y, 9);
					drawOutfitFrame(graphics, 8, x, y, 10);
					drawOutfitFrame(graphics, 8, x, y, 11);
					break;
				case 12:
					drawOutfitFrame(graphics, 8, x, y, 22);
					drawOutfitFrame(graphics, 8, x, y, 24);
					drawOutfitFrame(graphics, 8, x, y, 26);
					drawOutfitFrame(graphics, 8, x, y, 3);
					drawOutfitFrame(graphics, 8, x, y, 5);
					break;
				case 13:
					drawOutfitFrame(graphics, 8, x, y, 21);
					drawOutfitFrame(graphics, 8, x, y, 23);
					drawOutfitFrame(graphics, 8, x, y, 25);
					drawOutfitFrame(graphics, 8, x, y, 4);
					drawOutfitFrame(graphics, 8, x, y, 6);
					break;
				case 14:
					drawOutfitFrame(graphics, 8, x, y, 18);
					drawOutfitFrame(graphics, 8, x, y, 19);
					drawOutfitFrame(graphics, 8, x, y, 20);
					break;
				default:
					break;
				}
				// The top three bits select which parts of the cell get blanked out.
				int mask;
				if ((mask = tile >> 29 & 7) != 0)
				{
					setOpaqueColor(graphics, 0);
					switch (mask)
					{
					case 1:
						fillArea(graphics, x, y - 16, 8, 32);
						break;
					case 2:
						fillArea(graphics, x + 8, y - 16, 8, 32);
						break;
					case 3:
						fillArea(graphics, x, y - 8, 16, 24);
						break;
					case 4:
						fillArea(graphics, x, y - 8, 8, 24);
						break;
					case 5:
						fillArea(graphics, x + 8, y - 8, 8, 24);
						break;
					case 6:
						fillArea(graphics, x, y - 16, 8, 32);
						fillArea(graphics, x, y - 8, 16, 24);
						break;
					case 7:
						fillArea(graphics, x + 8, y - 16, 8, 32);
						fillArea(graphics, x, y - 8, 16, 24);
						break;
					default:
						break;
					}
				}
				if (item > 0)
				{
					int frame = item - 1;
					if (getCellLink(tile) > 0)
					{
						if (frame + 110 == 113)
						{
							drawOutfitFrame(graphics, 31, x, y, 0);
						}
						else
						{
							drawOutfitFrame(graphics, 27, x, y, frame);
						}
					}
					else
					{
						drawOutfitFrame(graphics, -1, x, y, frame);
					}
				}
				int door;
				if ((door = tile >> 11 & 0x1f) > 0)
				{
					door--;
					boolean open = isBitSet(openDoors, getCellLink(tile));
					switch (door + 32)
					{
					case 32:
						if (open)
						{
							drawOutfitFrame(graphics, 13, x, y, 1);
							drawOutfitFrame(graphics, 13, x, y, 2);
							break l1;
						}
						drawOutfitFrame(graphics, 12, x, y, 1);
						drawOutfitFrame(graphics, 12, x, y, 2);
						break l1;
					case 33:
						if (open)
						{
							drawOutfitFrame(graphics, 13, x, y, 5);
							drawOutfitFrame(graphics, 13, x, y, 6);
						}
						break;
					case 34:
						if (open)
						{
							drawOutfitFrame(graphics, 11, x, y, 1);
							break l1;
						}
						drawOutfitFrame(graphics, 10, x, y, 1);
						break l1;
					case 35:
						if (open)
						{
							drawOutfitFrame(graphics, 11, x, y, 3);
							break l1;
						}
						drawOutfitFrame(graphics, 10, x, y, 4);
						break l1;
					default:
						break;
					}
				}
				return;
			}
		case 1:
			{
				int layer = tile >> 2 & 0xf;
				int item = tile >> 6 & 0x1f;
				drawFloorTile(graphics, x, y, layer, col, row);
				if (item > 0)
				{
					int frame;
					if ((frame = item - 2) + 73 >= 85)
					{
						drawOutfitFrame(graphics, 30, x, y, frame + 73 - 85);
						break;
					}
					drawOutfitFrame(graphics, 29, x, y, frame + 1);
				}
				return;
			}
		case 2:
			{
				int layer = tile >> 2 & 0xf;
				int kind = tile >> 6 & 0x1f;
				int extra = tile >> 11 & 0x1f;
				drawFloorTile(graphics, x, y, layer, col, row);
				drawOutfitFrame(graphics, 14, x, y, kind);
				if (extra > 0)
				{
					if (kind != 23 && kind != 26)
					{
						int offsetX = 0;
						int offsetY = 0;
						switch (getCellShape(tile))
						{
						case 1:
							offsetY = -6;
							break;
						case 2:
							offsetX = -1;
							break;
						case 3:
							offsetX = 2;
							break;
						default:
							break;
						}
						drawOutfitFrame(graphics, 28, x + offsetX, y + offsetY, extra - 1);
					}
					break;
				}
				if (kind == 24)
				{
					int id = getCellLink(tile);
					for (int k = 0; k < 4; k++)
					{
						if (!isBitSet(takenLootBits, id + k))
						{
							drawOutfitFrame(graphics, 15, x, y, k);
						}
					}
					break;
				}
				if (kind == 25)
				{
					int id = getCellLink(tile);
					for (int k = 4; k < 8; k++)
					{
						if (!isBitSet(takenLootBits, id + k - 5))
						{
							drawOutfitFrame(graphics, 15, x, y, k);
						}
					}
				}
				return;
			}
		case 3:
			{
				int layer = tile >> 2 & 0xf;
				int id = getCellLink(tile);
				boolean open = isBitSet(openDoors, id);
				boolean marked = isDoorLocked(id);
				switch (layer + 32)
				{
				case 32:
					if (open)
					{
						drawOutfitFrame(graphics, 13, x - 16, y + 8, 0);
						drawOutfitFrame(graphics, 13, x, y, 3);
						drawOutfitFrame(graphics, 13, x, y, 4);
						return;
					}
					drawOutfitFrame(graphics, 12, x - 16, y + 8, 0);
					if (marked)
					{
						drawOutfitFrame(graphics, 20, x + 8, y, 0);
						return;
					}
					break;
				case 33:
					if (open)
					{
						drawOutfitFrame(graphics, 13, x - 16, y + 8, 0);
						return;
					}
					drawOutfitFrame(graphics, 12, x - 16, y + 8, 0);
					drawOutfitFrame(graphics, 12, x, y, 3);
					drawOutfitFrame(graphics, 12, x, y, 4);
					if (marked)
					{
						drawOutfitFrame(graphics, 20, x + 8, y - 16, 0);
					}
					break;
				case 34:
					if (open)
					{
						drawOutfitFrame(graphics, 10, x, y, 0);
						drawOutfitFrame(graphics, 11, x, y, 2);
						return;
					}
					drawOutfitFrame(graphics, 10, x, y, 0);
					drawOutfitFrame(graphics, 10, x, y, 2);
					if (marked)
					{
						drawOutfitFrame(graphics, 20, x + 16, y, 0);
						return;
					}
					break;
				case 35:
					if (open)
					{
						drawOutfitFrame(graphics, 11, x, y, 0);
						drawOutfitFrame(graphics, 11, x, y, 4);
						return;
					}
					drawOutfitFrame(graphics, 10, x, y, 0);
					drawOutfitFrame(graphics, 10, x, y, 3);
					if (marked)
					{
						drawOutfitFrame(graphics, 20, x, y, 0);
						return;
					}
					break;
				default:
					break;
				}
				break;
			}
		default:
			break;
		}
	}

	// False when the cell lies inside the 9x10 area starting at (bufferFirstCol, bufferFirstRow).
	private static boolean isOutsideBuffer(int x, int y)
	{
		if (y >= bufferFirstRow && x >= bufferFirstCol && y < bufferFirstRow + 10 && x < bufferFirstCol + 9)
		{
			return false;
		}
		return true;
	}

	private static boolean isInsideMap(int x, int y)
	{
		if (x >= 0 && x < mapWidth && y >= 0 && y < mapHeight)
		{
			return true;
		}
		return false;
	}

	// Frees all 24 object slots.
	private static void clearObjects()
	{
		for (int k = 0; k < 24; k++)
		{
			objectType[k] = -1;
		}
		freeSlotHint = 0;
		objectCount = 0;
	}

	private static int spawnObjectAtCell(byte type, int col, int row)
	{
		int slot;
		if (type == 0)
		{
			slot = addObject(type, (col << 16) + 32768, (row << 16) + 32768, 0, 0, 0, 0);
		}
		else
		{
			slot = addObject(type, intToFixed(col), intToFixed(row + 1), 0, 0, 0, 0);
			if (type == 1)
			{
				guardIds[slot] = (byte) guardCount++;
			}
			else if (type == 2)
			{
				setFacing(slot, 4);
			}
		}
		objectState[slot] = 0;
		return slot;
	}

	// Takes the first free slot and inserts it into the list sorted by y; -1 when all slots are used.
	private static int addObject(byte type, int posX, int posY, int facing, int state, int startTicks, int stateArg)
	{
		int slot = -1;
		for (int k = freeSlotHint; k < 24; k++)
		{
			if (objectType[k] == -1)
			{
				slot = k;
				freeSlotHint = k + 1;
				break;
			}
		}
		if (slot == -1)
		{
			return -1;
		}
		objectType[slot] = type;
		objectX[slot] = posX;
		objectY[slot] = posY;
		objectFacing[slot] = facing;
		objectState[slot] = state;
		stateStartTicks[slot] = startTicks;
		objectStateArg[slot] = stateArg;
		if (isEffectType(type))
		{
			effectStartTimes[slot] = getEffectLifetime(slot) == -1 ? -1 : gameClock.time();
		}
		else
		{
			effectStartTimes[slot] = gameTick;
		}
		ySortedSlots[objectCount] = slot;
		ySortPos[slot] = objectCount;
		objectCount++;
		resortObject(slot);
		return slot;
	}

	// Frees a slot and removes it from the sorted list.
	private static void removeObject(int slot)
	{
		if (slot < freeSlotHint)
		{
			freeSlotHint = slot;
		}
		objectType[slot] = -1;
		objectCount--;
		int k;
		for (k = ySortPos[slot]; k < objectCount; k++)
		{
			ySortedSlots[k] = ySortedSlots[k + 1];
			ySortPos[ySortedSlots[k]] = k;
		}
		ySortedSlots[k] = -1;
	}

	private static int getEffectLifetime(int slot)
	{
		if (isEffectType(objectType[slot]))
		{
			switch (objectType[slot])
			{
			case 16:
				return 700;
			case 17:
				return 400;
			case 18:
				return 2500;
			default:
				break;
			}
		}
		return -1;
	}

	private static boolean isEffectType(int type)
	{
		if (type >= 16)
		{
			return true;
		}
		return false;
	}

	// Moves the slot up or down the list until the list is sorted by y again.
	private static void resortObject(int slot)
	{
		int start;
		int pos = start = ySortPos[slot];
		int key = objectY[ySortedSlots[start]];
		int moved = ySortedSlots[start];
		for (; pos > 0 && key < objectY[ySortedSlots[pos - 1]]; pos--)
		{
			ySortedSlots[pos] = ySortedSlots[pos - 1];
			ySortPos[ySortedSlots[pos]] = pos;
		}
		if (pos != start)
		{
			ySortedSlots[pos] = moved;
			ySortPos[moved] = pos;
			return;
		}
		for (; pos < objectCount - 1 && key > objectY[ySortedSlots[pos + 1]]; pos++)
		{
			ySortedSlots[pos] = ySortedSlots[pos + 1];
			ySortPos[ySortedSlots[pos]] = pos;
		}
		if (pos != start)
		{
			ySortedSlots[pos] = moved;
			ySortPos[moved] = pos;
		}
	}

	// Collects into foundSlots the objects of the types in the mask that overlap the given slot; returns their count.
	private static int findOverlapping(int slot, int mask, int rangeX, int rangeY, boolean z)
	{
		int originX = objectX[slot];
		int originY = objectY[slot];
		int nearestOnly = 0;
		int count = 0;
		int start;
		int k = start = ySortPos[slot];
		while (--k >= 0)
		{
			int other;
			if ((other = ySortedSlots[k]) == slot || (mask & 1 << objectType[other]) == 0)
			{
				continue;
			}
			int distY;
			if ((distY = originY - objectY[other]) >= 65536)
			{
				break;
			}
			int distX;
			if ((distX = abs(objectX[other] - originX)) < 65536)
			{
				int limitX = rangeX + getHalfWidth(objectType[other]);
				int limitY = rangeY + getHalfHeight(objectType[other]);
				if (distX < limitX && distY < limitY)
				{
					foundSlots[count++] = other;
				}
			}
		}
		for (int n = start; n < objectCount; n++)
		{
			int other;
			if ((other = ySortedSlots[n]) != slot && (mask & 1 << objectType[other]) != 0)
			{
				int distY;
				if ((distY = objectY[other] - originY) >= 65536)
				{
					break;
				}
				int distX;
				if ((distX = abs(objectX[other] - originX)) < 65536)
				{
					int limitX = rangeX + getHalfWidth(objectType[other]);
					int limitY = rangeY + getHalfHeight(objectType[other]);
					if (distX < limitX && distY < limitY)
					{
						foundSlots[count++] = other;
					}
				}
			}
		}
		if (nearestOnly != 0 && count > 0)
		{
			int best = Integer.MAX_VALUE;
			int n = count;
			while (--n >= 0)
			{
				int other = foundSlots[n];
				int dx = objectX[slot] - objectX[other];
				int dy = objectY[slot] - objectY[other];
				int dist;
				if ((dist = dx * dx + dy * dy) < best)
				{
					best = dist;
					foundSlots[0] = other;
				}
			}
			return 1;
		}
		return count;
	}

	// Redraws the queued map cells, each clipped to its own area.
	private static void redrawQueuedCells()
	{
		Graphics graphics;
		saveClip(graphics = AppTHQLoot.currentGraphics);
		int cameraX = AppTHQLoot.viewLeft;
		int cameraY = AppTHQLoot.viewTop;
		for (int k = redrawQueueSize - 1; k >= 0; k--)
		{
			int cell = redrawQueue[k];
			int tile = mapCells[cell];
			int col = cell % mapWidth;
			int row = cell / mapWidth;
			int screenX = (col << 4) - cameraX;
			int screenY;
			int top;
			int bottom = (top = (screenY = (row << 4) - cameraY) - 16) + 16;
			int clipY = max(top, 0);
			int clipHeight;
			if ((clipHeight = min(16, min(bottom, 135) - clipY)) >= 0)
			{
				setClipArea(graphics, screenX, clipY, 16, clipHeight);
				drawCell(graphics, tile, col, row, screenX, screenY);
			}
		}
		redrawQueueSize = 0;
		restoreClip(graphics);
	}

	private static int getHalfWidth(int type)
	{
		switch (type)
		{
		case 1:
			return 32768;
		case 2:
			return 16384;
		default:
			return 25942;
		}
	}

	private static int getHalfHeight(int type)
	{
		switch (type)
		{
		case 1:
			return 32768;
		case 2:
			return 16384;
		case 4:
			return 8192;
		default:
			return 16384;
		}
	}

	private static int getFacing(int slot)
	{
		return objectFacing[slot] & 0xf;
	}

	private static void setFacing(int slot, int value)
	{
		objectFacing[slot] &= ~0xf;
		objectFacing[slot] |= value;
	}

	private static boolean isStanding(int slot)
	{
		if (objectState[slot] == 0)
		{
			return true;
		}
		return false;
	}

	// Reuses the shared buffer, filled with the given text.
	private static StringBuffer resetTextBuffer(String text)
	{
		textBuffer.setLength(0);
		if (text != null)
		{
			textBuffer.append(text);
		}
		return textBuffer;
	}

    // The direction facing the other way.
    private static int oppositeDir(int dir) {
        return getOppositeDirection(dir);
    }

    // The direction a quarter turn clockwise.
    private static int turnClockwise(int dir) {
        return dir == 8 ? 1 : dir << 1;
    }

    // The value shown for a level, from the value table.
    private static int getLootQuota(int row) {
        return readTableValue(10, row, 0);
    }

    // Opens the message box with the text, or closes it with -1; the game waits while it is open.
    private static void showMessageBox(int text) {
        messageText = text;
        hudDirty = true;
        refreshScreenItems();
    }

    // Plays the music track and marks it playing.
    private static void startMusic(int track) {
        musicPlaying = true;
        selectPlayer(track);
    }

    // Keeps the directions of the route whose next cell the guard can walk into.
    private static int keepPassableDirs(int count, int unit) {
        int x = fixedToInt(objectX[unit]);
        int y = fixedToInt(objectY[unit]);
        int kept = 0;
        for (int n = 0; n < count; n++) {
            int dir = candidateDirs[n];
            if (canPassBetween(x, y, x + getDirectionDx(dir), y + getDirectionDy(dir))) {
                candidateDirs[kept++] = dir;
            }
        }
        return kept;
    }

    // Whether the thief is searching: fire or 5 held.
    private static boolean isFireHeld() {
        return getKeyGroupBits(1) != 0;
    }

    // Whether the alarm is ringing.
    private static boolean isAlarmRinging() {
        return gameClock.time() < alarmEndTime;
    }

    // Moves the camera's look-ahead toward dx, dy at the rate (of 256).
    private static void easeLookAhead(int dx, int dy, int rate) {
        lookAheadX -= (lookAheadX - dx) * rate >> 8;
        lookAheadY -= (lookAheadY - dy) * rate >> 8;
    }

    // The thief searches the wall or furniture in front of x, y and takes its loot after three ticks.
    private static void searchInFront(int x, int y) {
        int facing = getFacing(thiefSlot);
        int cellX = fixedToInt(x + getDirectionDx(facing) * 32768);
        int cellY = fixedToInt(y + getDirectionDy(facing) * 32768);
        if (!isInsideMap(cellX, cellY)) {
            return;
        }
        int index = cellY * mapWidth + cellX;
        int cell = mapCells[index];
        int link = getCellLink(cell);
        int kind = cell >> 6 & 31;
        int updated = cell;
        int frame;
        if ((cell & 3) == 0 && kind > 0 && link > 0) {
            frame = kind + 109;
            updated = setCellVariant(cell, 0);
        } else if ((cell & 3) == 2 && (kind == 24 || kind == 25)) {
            int count = kind == 24 ? 4 : 3;
            while (count > 0 && isBitSet(takenLootBits, link)) {
                link++;
                count--;
            }
            if (count == 0) {
                return;
            }
            frame = kind + 36;
        } else if ((cell & 3) == 2 && (cell >> 11 & 31) > 0) {
            frame = (cell >> 11 & 31) + 93;
            updated = setCellExtra(cell, 0);
        } else {
            return;
        }
        if (searchCell != index) {
            searchCell = index;
            searchTicks = 0;
            return;
        }
        if (++searchTicks < 3) {
            return;
        }
        mapCells[index] = updated;
        takeLoot(link, frame);
        invalidateCell(cellX, cellY, true, true);
        searchCell = -1;
    }

    // Raises the alarm for the time in ms, shows the text and sends the guards within reach to its source.
    private static void raiseAlarm(int link, int text, int time) {
        alarmEndTime = gameClock.time() + time;
        int cellX = fixedToInt(objectX[thiefSlot]);
        int cellY = fixedToInt(objectY[thiefSlot]);
        for (int index = mapWidth * mapHeight - 1; link >= 0 && index >= 0; index--) {
            if ((mapCells[index] & 3) == 2 && getCellLink(mapCells[index]) == link) {
                cellX = index % mapWidth;
                cellY = index / mapWidth;
                break;
            }
        }
        if (alarmSourceCount < alarmSpots.length) {
            alarmSpots[alarmSourceCount++] = cellX << 16 | cellY;
        }
        noticeTitle = getText(text);
        noticeDetail = null;
        noticeTimer = 30;
        for (int slot = 0; slot < 24; slot++) {
            int state = objectState[slot];
            if (objectType[slot] == 1 && state != 8 && state != 9 && state != 10
                    && abs(fixedToInt(objectX[slot]) - cellX) + abs(fixedToInt(objectY[slot]) - cellY) <= 14) {
                short id = guardIds[slot];
                chaseTargets[id] = getFacing(slot) << 16 | cellX << 8 | cellY;
                trackingTicks[id] = 0;
                setObjectState(slot, 9, 0);
                findPath(slot, cellX, cellY);
                if (pathCursors[id] == -1) {
                    setObjectState(slot, 10, 0);
                }
            }
        }
    }

    // Takes a piece of loot: marks it taken, counts it and shows the count; the quota's hint comes once.
    private static void takeLoot(int item, int frame) {
        setBit(takenLootBits, item);
        lootCount++;
        noticeTitle = getText(111);
        noticeDetail = formatLevelValue(getLevelIndex(0, currentWorld, currentLevel), lootCount);
        noticeTimer = 30;
        if (lootCount == lootQuota) {
            showQuotaHint();
        }
    }

    // The thief is out of the building: the level ends.
    private static void endLevelEscaped() {
        if (levelEndTick == -1) {
            hasEscaped = true;
            levelEndTick = gameTick;
        }
    }

    // The loot quota is reached: the hint to get out shows once.
    private static void showQuotaHint() {
        if ((16 & shownHints) == 0) {
            shownHints |= 16;
            showMessageBox(hintTextIds[3]);
        }
    }

    // A guard caught the thief: the level is lost.
    private static void endLevelCaught() {
        if (levelEndTick == -1) {
            levelEndTick = gameTick;
        }
    }

    // Whether the level counts as done: the thief got out with the loot quota.
    private static boolean isLevelWon() {
        return hasEscaped && lootCount >= lootQuota;
    }

    // Marks the level done and unlocks the next one.
    private static void completeLevel() {
        setBit(completedLevels, getLevelIndex(0, currentWorld, currentLevel));
        if (currentLevel < 2) {
            unlockLevel(0, currentWorld, currentLevel + 1);
        } else if (currentWorld < 2) {
            unlockLevel(0, currentWorld + 1, 0);
        }
    }

    // Keeps the previous best time of the level in previousBestTime and stores the time if it is better.
    private static void recordBestTime(int mode, int world, int level, int time) {
        int index = getLevelIndex(mode, world, level);
        previousBestTime = bestTimes[index];
        if (time < previousBestTime) {
            bestTimes[index] = time;
        }
    }

    // The best time of a level; 5000 when there is none.
    private static int getBestTime(int mode, int world, int level) {
        return bestTimes[getLevelIndex(mode, world, level)];
    }

    // The index of a level, into the value table and the best times.
    private static int getLevelIndex(int mode, int world, int level) {
        return mode * 9 + world * 3 + level;
    }

    // Whether the level of the world is unlocked; the modes of this build keep one word each.
    private static boolean isLevelUnlocked(int mode, int world, int level) {
        return isBitSet(unlockedLevels, mode << 5 | world * 3 + level);
    }

    private static void unlockLevel(int mode, int world, int level) {
        if (mode < unlockedLevels.length) {
            setBit(unlockedLevels, mode << 5 | world * 3 + level);
        }
    }

    // The number of levels done.
    private static int countCompletedLevels() {
        int done = 0;
        for (int level = 0; level < 9; level++) {
            if (isBitSet(completedLevels, level)) {
                done++;
            }
        }
        return done;
    }

    // The defaults of the game record: not cheated, nothing unlocked by a code.
    private static void resetGameRecord() {
        cheated = false;
        unlockAllUsed = 0;
    }

    // The defaults of the progress record: nothing done, the first level open, no hints shown, no best times.
    private static void resetProgressRecord() {
        for (int mode = 0; mode < completedLevels.length; mode++) {
            completedLevels[mode] = 0;
            unlockedLevels[mode] = 1;
        }
        shownHints = 0;
        for (int level = 0; level < bestTimes.length; level++) {
            bestTimes[level] = 5000;
        }
    }

    // Starts the progress of a new game view with the defaults.
    private static void initProgress() {
        resetProgressRecord();
    }

    // Starts a run of the level: its loot quota, nothing taken yet, the timer running.
    private static void startLevelRun() {
        lootQuota = getLootQuota(getLevelIndex(0, currentWorld, currentLevel));
        lootCount = 0;
        levelTime = 1;
    }

    // After the map is read: each alarm box (object 59) becomes furniture that rings when searched, with its lamp;
    // no loot taken, no lock being picked, no alarm, every guard at home with a clear memory.
    private static void initLoadedLevel() {
        int alarms = 0;
        for (int index = 0; index < mapWidth * mapHeight; index++) {
            if ((ioBuffer[2 + (index << 2) + 1] & 0xff) == 59) {
                mapCells[index] = setCellLink(setCellVariant(mapCells[index] & ~3 | 2, 23), 500 + alarms++) | 4 << 16 | 1 << 28;
                spawnObjectAtCell((byte) 9, index % mapWidth, index / mapWidth);
            }
        }
        for (int n = 0; n < takenLootBits.length; n++) {
            takenLootBits[n] = 0;
        }
        lockPickDoor = -1;
        alarmEndTime = 0;
        alarmSourceCount = 0;
        noticeTimer = 0;
        for (int slot = 0; slot < 24; slot++) {
            if (objectType[slot] == 1) {
                short id = guardIds[slot];
                guardReturnCells[id] = fixedToInt(objectX[slot]) << 16 | fixedToInt(objectY[slot]);
                trackingTicks[id] = 0;
                pathCursors[id] = -1;
            }
        }
    }

    // Labels menu entry 30, the language, with the language in use.
    private static void updateLanguageLabel() {
        String label = getActionLabel(30);
        if (label != null && languageIndex >= 0 && languageIndex < languageCount) {
            textBuffer.setLength(0);
            textBuffer.append(label);
            replacePlaceholder(textBuffer, 0, getLanguageNames()[languageIndex]);
            languageLabel = textBuffer.toString();
        }
    }

    // Turns the sound on or off.
    private static void toggleSound() {
        settingsChanged = true;
        setAllSoundOn(getEffectiveVolume() == 0);
        requestRepaint(true);
    }

    // Moves the script to its next step; past the last one it ends.
    private static void advanceScript() {
        if (++scriptPos >= scriptOps.length) {
            scriptRunning = 0;
        }
    }

    private static boolean moveAndCollide(int unit, int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return false;
        }
        int newX = objectX[unit] + dx;
        int newY = objectY[unit] + dy;
        int left = newX - 16384;
        int top = newY - 16384;
        int right = newX + 16384;
        int bottom = newY + 16384;
        int rightCell = AppTHQLoot.fixedToInt(right);
        int bottomCell = AppTHQLoot.fixedToInt(bottom);
        byte kind = objectType[unit];
        if (left < 0 || top < 0 || rightCell >= mapWidth || bottomCell >= mapHeight) {
            if (kind == 0) {
                objectX[unit] = newX;
                objectY[unit] = newY;
                return true;
            }
            return true;
        }
        boolean hit = false;
        int topCell = AppTHQLoot.fixedToInt(top);
        int leftCell = AppTHQLoot.fixedToInt(left);
        for (int row = topCell; row <= bottomCell; ++row) {
            int index = row * mapWidth + leftCell;
            for (int col = leftCell; col <= rightCell; ++col, ++index) {
                int cell = mapCells[index];
                int shape = kind == 2 ? ((cell >> 16 & 7) == 5 ? 4 : (cell >> 16 & 7)) : AppTHQLoot.getCellShape(cell);
                int x0 = 0;
                int y0 = 0;
                int x1 = 0;
                int y1 = 0;
                // Solid part of the cell, depending on its shape
                switch (shape) {
                    case 1: {
                        x0 = AppTHQLoot.intToFixed(col);
                        y0 = AppTHQLoot.intToFixed(row);
                        x1 = AppTHQLoot.intToFixed(col + 1);
                        y1 = AppTHQLoot.intToFixed(row) + 21845;
                        break;
                    }
                    case 2: {
                        x0 = AppTHQLoot.intToFixed(col);
                        y0 = AppTHQLoot.intToFixed(row);
                        x1 = AppTHQLoot.intToFixed(col) + 43690;
                        y1 = AppTHQLoot.intToFixed(row + 1);
                        break;
                    }
                    case 3: {
                        x0 = AppTHQLoot.intToFixed(col) + 21845;
                        y0 = AppTHQLoot.intToFixed(row);
                        x1 = AppTHQLoot.intToFixed(col + 1);
                        y1 = AppTHQLoot.intToFixed(row + 1);
                        break;
                    }
                    case 4: {
                        x0 = AppTHQLoot.intToFixed(col);
                        y0 = AppTHQLoot.intToFixed(row);
                        x1 = AppTHQLoot.intToFixed(col + 1);
                        y1 = AppTHQLoot.intToFixed(row + 1);
                    }
                }
                block18 : if (left < x1 && right > x0 && top < y1 && bottom > y0) {
                    switch (kind) {
                        case 0: {
                            if (!hit) {
                                int result;
                                switch (cell & 3) {
                                    case 1: {
                                        int item = AppTHQLoot.getCellLink(cell);
                                        if (item > 0 && !D_3) {
                                            int delay = 0;
                                            int frame = (cell >> 6 & 31) + 73 - 1;
                                            if (frame >= 73 && frame <= 84) {
                                                delay = 3;
                                            }
                                            if (searchCell != index && delay > 0) {
                                                searchCell = index;
                                                searchTicks = 0;
                                                result = 1;
                                                break;
                                            }
                                            if (++searchTicks >= delay && AppTHQLoot.isFireHeld()) {
                                                int updated = AppTHQLoot.setCellLink(cell, 0);
                                                int cellX = index % mapWidth;
                                                int cellY = index / mapWidth;
                                                int newFrame = (updated >> 6 & 31) - 2 + 73;
                                                AppTHQLoot.takeLoot(item, newFrame);
                                                int cleared;
                                                if (newFrame >= 73 && newFrame <= 84 || newFrame == 85) {
                                                    cleared = AppTHQLoot.setCellVariant(updated, 0);
                                                } else {
                                                    cleared = AppTHQLoot.setCellVariant(updated, 0);
                                                }
                                                mapCells[index] = cleared & ~0x70000;
                                                AppTHQLoot.invalidateCell(cellX, cellY, true, true);
                                                searchCell = -1;
                                                result = 0;
                                                break;
                                            }
                                        }
                                        result = 1;
                                        break;
                                    }
                                    case 2: {
                                        if (AppTHQLoot.isFireHeld() && (cell >> 6 & 31) + 36 == 59) {
                                            int cellX = index % mapWidth;
                                            int cellY = index / mapWidth;
                                            int item = AppTHQLoot.getCellLink(cell);
                                            mapCells[index] = AppTHQLoot.setCellVariant(cell, 26);
                                            AppTHQLoot.raiseAlarm(item, 143, 2000);
                                            AppTHQLoot.invalidateCell(cellX, cellY, true, true);
                                        }
                                        result = 1;
                                        break;
                                    }
                                    case 3: {
                                        int item = AppTHQLoot.getCellLink(cell);
                                        boolean pickup = AppTHQLoot.isDoorLocked(item);
                                        if (doorPushTicks != 3 && !pickup) {
                                            pushingDoor = true;
                                            objectState[unit] = 0;
                                            result = 1;
                                            break;
                                        }
                                        if (pickup) {
                                            lockPickDoor = item;
                                            AppTHQLoot.clearHeldKeys();
                                            heldActions = 0L;
                                            pickTicksNeeded = (doorLocks[lockPickDoor] + 1) << 4;
                                            pickTicks = 0;
                                            heldActions = 0L;
                                            AppTHQLoot.refreshScreenItems();
                                            hudDirty = true;
                                            result = 1;
                                            break;
                                        }
                                        AppTHQLoot.openDoor(item);
                                        result = 0;
                                        break;
                                    }
                                    default: {
                                        result = 1;
                                    }
                                }
                                if (result == 0) break block18;
                            }
                            objectState[unit] = 0;
                            thiefSpeed = 0;
                            break;
                        }
                        case 1: {
                            if (!hit && (cell & 3) == 3) {
                                AppTHQLoot.setObjectState(unit, 3, AppTHQLoot.getCellLink(cell));
                            }
                            break;
                        }
                    }
                    hit = true;
                    // Push the unit back out of the solid part
                    if (dx > 0) {
                        newX = x0 - 16384;
                        break block18;
                    }
                    if (dx < 0) {
                        newX = x1 + 16384;
                        break block18;
                    }
                    if (dy > 0) {
                        newY = y0 - 16384;
                        break block18;
                    }
                    newY = y1 + 16384;
                }
            }
        }
        objectX[unit] = newX;
        objectY[unit] = newY;
        return hit;
    }

    private static void applyRouteMarker(int unit, int order) {
        int pick;
        if (order == 0) {
            return;
        }
        int mode = order >>> 5 & 7;
        int route = (order & 31) + 118 - 1;
        int count = 0;
        int facing = AppTHQLoot.getFacing(unit);
        // Collect the directions allowed by the order
        switch (route) {
            case 124: {
                candidateDirs[count++] = 1;
                break;
            }
            case 125: {
                candidateDirs[count++] = 2;
                break;
            }
            case 126: {
                candidateDirs[count++] = 4;
                break;
            }
            case 127: {
                candidateDirs[count++] = 8;
                break;
            }
            case 128: {
                if (facing != 1) {
                    candidateDirs[count++] = 4;
                }
                if (facing != 4) {
                    candidateDirs[count++] = 1;
                }
                break;
            }
            case 129: {
                if (facing != 8) {
                    candidateDirs[count++] = 2;
                }
                if (facing != 2) {
                    candidateDirs[count++] = 8;
                }
                break;
            }
            case 130: {
                if (facing != 4) {
                    candidateDirs[count++] = 1;
                }
                if (facing != 8) {
                    candidateDirs[count++] = 2;
                }
                break;
            }
            case 131: {
                if (facing != 4) {
                    candidateDirs[count++] = 1;
                }
                if (facing != 2) {
                    candidateDirs[count++] = 8;
                }
                break;
            }
            case 132: {
                if (facing != 1) {
                    candidateDirs[count++] = 4;
                }
                if (facing != 8) {
                    candidateDirs[count++] = 2;
                }
                break;
            }
            case 133: {
                if (facing != 1) {
                    candidateDirs[count++] = 4;
                }
                if (facing != 2) {
                    candidateDirs[count++] = 8;
                }
                break;
            }
            case 134: {
                if (facing != 4) {
                    candidateDirs[count++] = 1;
                }
                if (facing != 1) {
                    candidateDirs[count++] = 4;
                }
                if (facing != 8) {
                    candidateDirs[count++] = 2;
                }
                break;
            }
            case 135: {
                if (facing != 4) {
                    candidateDirs[count++] = 1;
                }
                if (facing != 1) {
                    candidateDirs[count++] = 4;
                }
                if (facing != 2) {
                    candidateDirs[count++] = 8;
                }
                break;
            }
            case 136: {
                if (facing != 4) {
                    candidateDirs[count++] = 1;
                }
                if (facing != 2) {
                    candidateDirs[count++] = 8;
                }
                if (facing != 8) {
                    candidateDirs[count++] = 2;
                }
                break;
            }
            case 137: {
                if (facing != 1) {
                    candidateDirs[count++] = 4;
                }
                if (facing != 2) {
                    candidateDirs[count++] = 8;
                }
                if (facing != 8) {
                    candidateDirs[count++] = 2;
                }
                break;
            }
            case 138: {
                if (facing != 4) {
                    candidateDirs[count++] = 1;
                }
                if (facing != 1) {
                    candidateDirs[count++] = 4;
                }
                if (facing != 2) {
                    candidateDirs[count++] = 8;
                }
                if (facing != 8) {
                    candidateDirs[count++] = 2;
                }
            }
        }
        switch (139 + mode - 1) {
            case 141: {
                count = AppTHQLoot.keepPassableDirs(count, unit);
                break;
            }
        }
        if (count == 0) {
            AppTHQLoot.setFacing(unit, AppTHQLoot.getOppositeDirection(facing));
            return;
        }
        pick = AppTHQLoot.abs(Clock.randomInt()) % count;
        switch (139 + mode - 1) {
            case 139: {
                AppTHQLoot.setObjectState(unit, 6, candidateDirs[pick]);
                return;
            }
            case 140: {
                if (levelTime <= 0) break;
                AppTHQLoot.setObjectState(unit, 5, candidateDirs[pick]);
                return;
            }
            case 141: {
                count = AppTHQLoot.keepPassableDirs(count, unit);
                break;
            }
        }
        if (count == 0) {
            AppTHQLoot.setFacing(unit, AppTHQLoot.getOppositeDirection(facing));
            return;
        }
        AppTHQLoot.setFacing(unit, candidateDirs[pick]);
    }

    private static int pickMoveDirection(int keys) {
        int pressed;
        do {
            pressed = keys & ~lastDirKeys;
            lastDirKeys = keys;
            if (pressed != 0) {
                if ((pressed & 1) != 0) {
                    activeDir = 1;
                } else if ((pressed & 4) != 0) {
                    activeDir = 4;
                } else if ((pressed & 2) != 0) {
                    activeDir = 2;
                } else if ((pressed & 8) != 0) {
                    activeDir = 8;
                }
            }
            if ((keys & activeDir) != 0) {
                return activeDir;
            }
            lastDirKeys = 0;
            activeDir = 0;
        } while (keys != 0);
        return 0;
    }

    private static boolean canSeeThief(int unit) {
        if (guardsBlind) {
            return false;
        }
        if (hasEscaped || worldFrozen) {
            return false;
        }
        int x = objectX[unit];
        int y = objectY[unit];
        int state = objectState[unit];
        int facing = AppTHQLoot.getFacing(unit);
        short slot = guardIds[unit];
        int range = !AppTHQLoot.isAlarmRinging() && state != 9 && state != 10 && state != 6 ? 6 : 14;
        int chasing = state == 9 ? 1 : 0;
        int reach = AppTHQLoot.intToFixed(range);
        int diffX = x - objectX[thiefSlot];
        int diffY = y - objectY[thiefSlot];
        // The target must lie in front of the unit
        switch (facing) {
            case 1: {
                if (diffY < 0) {
                    return false;
                }
                if (chasing != 0 || AppTHQLoot.abs(diffX) <= AppTHQLoot.abs(diffY)) break;
                return false;
            }
            case 2: {
                if (diffX > 0) {
                    return false;
                }
                if (chasing != 0 || AppTHQLoot.abs(diffX) >= AppTHQLoot.abs(diffY)) break;
                return false;
            }
            case 4: {
                if (diffY > 0) {
                    return false;
                }
                if (chasing != 0 || AppTHQLoot.abs(diffX) <= AppTHQLoot.abs(diffY)) break;
                return false;
            }
            case 8: {
                if (diffX < 0) {
                    return false;
                }
                if (chasing != 0 || AppTHQLoot.abs(diffX) >= AppTHQLoot.abs(diffY)) break;
                return false;
            }
        }
        if (diffX * AppTHQLoot.fixedToInt(diffX) + diffY * AppTHQLoot.fixedToInt(diffY) > reach * range) {
            return false;
        }
        // Check the line of sight in 16 steps
        int lastIndex = -1;
        for (int step = 16; step > 0; --step) {
            int sampleX = x - (step * diffX >> 4);
            int sampleY = y - (step * diffY >> 4);
            int cellX = AppTHQLoot.fixedToInt(sampleX);
            int index = AppTHQLoot.fixedToInt(sampleY) * mapWidth + cellX;
            if (index == lastIndex) continue;
            lastIndex = index;
            int cell = mapCells[index];
            if (cell != 0 && ((cell & 3) == 1 || (cell & 3) != 0 && ((cell & 3) != 3 || AppTHQLoot.isBitSet(openDoors, AppTHQLoot.getCellLink(cell))) && ((cell & 3) != 2 || ((cell >> 6 & 31) + 36 < 60 || (cell >> 6 & 31) + 36 > 61)))) continue;
            return false;
        }
        trackingTicks[slot] = 16;
        playerSpotted = true;
        return true;
    }

    private static void setObjectState(int unit, int state, int arg) {
        objectState[unit] = state;
        stateStartTicks[unit] = gameTick;
        objectStateArg[unit] = arg;
    }

    private static void moveAlongPath(int unit, int speed) {
        int x = objectX[unit];
        int y = objectY[unit];
        short slot = guardIds[unit];
        int state = objectState[unit];
        for (int other = unit - 1; other >= 0; --other) {
            int otherState;
            if (objectType[other] != 1 || (otherState = objectState[other]) != 9 && otherState != 10 && otherState != 8 && otherState != 11) continue;
            int otherX = objectX[other];
            int otherY = objectY[other];
            if (AppTHQLoot.abs(x - otherX) >= 65536 || AppTHQLoot.abs(y - otherY) >= 65536) continue;
            guardMoving[slot] = 0;
            return;
        }
        if (x % 65536 != 0 || y % 65536 != 0) {
            // Between cells: keep moving in the facing direction
            int facing = AppTHQLoot.getFacing(unit);
            int stepX = AppTHQLoot.getDirectionDx(facing) * speed;
            int stepY = AppTHQLoot.getDirectionDy(facing) * speed;
            int aheadX = AppTHQLoot.fixedToInt(x + stepX * 3);
            int ahead = mapCells[AppTHQLoot.fixedToInt(y + stepY * 3) * mapWidth + aheadX];
            if ((ahead & 3) == 3) {
                int item = AppTHQLoot.getCellLink(ahead);
                if (!AppTHQLoot.isBitSet(openDoors, item)) {
                    if (state == 11) {
                        AppTHQLoot.setObjectState(unit, 16, item);
                        return;
                    }
                    AppTHQLoot.openDoor(item);
                }
            }
            if (state == 11) {
                int behindX = AppTHQLoot.fixedToInt(x - stepX * 3);
                int behind = mapCells[AppTHQLoot.fixedToInt(y - stepY * 3) * mapWidth + behindX];
                if ((behind & 3) == 3) {
                    int item = AppTHQLoot.getCellLink(behind);
                    int beyondX = AppTHQLoot.fixedToInt(x - (stepX << 1));
                    int beyond = mapCells[AppTHQLoot.fixedToInt(y - (stepY << 1)) * mapWidth + beyondX];
                    if ((beyond & 3) != 3 && AppTHQLoot.isBitSet(openDoors, item)) {
                        AppTHQLoot.setObjectState(unit, 17, item);
                        return;
                    }
                }
            }
            int newX = x + stepX;
            int newY = y + stepY;
            int offX = newX % 65536;
            int offY = newY % 65536;
            offX = offX > 32768 ? offX - 65536 : offX;
            offY = offY > 32768 ? offY - 65536 : offY;
            // Snap onto the grid when close enough
            if (AppTHQLoot.abs(offX) < speed) {
                newX -= offX;
            }
            if (AppTHQLoot.abs(offY) < speed) {
                newY -= offY;
            }
            objectX[unit] = newX;
            objectY[unit] = newY;
            return;
        }
        // On a cell: follow the path
        int base = slot << 6;
        int target;
        if (state == 9 && (target = chaseTargets[slot] & 65535) != pathNodes[base]) {
            AppTHQLoot.findPath(unit, target >> 8, target & 255);
        }
        int step = pathCursors[slot];
        if (step == -1) {
            if (state == 11) {
                AppTHQLoot.setObjectState(unit, 0, 0);
                int cellX = AppTHQLoot.fixedToInt(x);
                int cellY = AppTHQLoot.fixedToInt(y);
                byte nextOrder = routeMarkers[cellY * mapWidth + cellX];
                if (nextOrder > 0) {
                    AppTHQLoot.applyRouteMarker(unit, nextOrder);
                    guardReturnCells[slot] = cellX << 16 | cellY;
                }
                return;
            }
            AppTHQLoot.setObjectState(unit, 10, 0);
            return;
        }
        int node = pathNodes[base + step];
        int nodeX = node >> 8;
        int nodeY = node & 255;
        int cellX = AppTHQLoot.fixedToInt(x);
        int cellY = AppTHQLoot.fixedToInt(y);
        if (AppTHQLoot.abs(cellX - nodeX) <= 1 && AppTHQLoot.abs(cellY - nodeY) <= 1) {
            pathCursors[slot] = step - 1;
        }
        int dir;
        if (nodeX < cellX) {
            dir = 8;
        } else if (nodeX > cellX) {
            dir = 2;
        } else if (nodeY > cellY) {
            dir = 4;
        } else {
            if (nodeY >= cellY) return;
            dir = 1;
        }
        AppTHQLoot.setFacing(unit, dir);
        int moveX = AppTHQLoot.getDirectionDx(dir) * speed;
        int moveY = AppTHQLoot.getDirectionDy(dir) * speed;
        objectX[unit] = moveX + x;
        objectY[unit] = moveY + y;
    }

    private static void startChase(int unit) {
        short slot = guardIds[unit];
        int targetX = objectX[thiefSlot];
        int targetY = objectY[thiefSlot];
        int cellX = AppTHQLoot.fixedToInt(targetX + 32768);
        int cellY = AppTHQLoot.fixedToInt(targetY + 32768);
        AppTHQLoot.setObjectState(unit, 9, 0);
        AppTHQLoot.findPath(unit, cellX, cellY);
        if (pathCursors[slot] == -1) {
            AppTHQLoot.setObjectState(unit, 10, 0);
        }
    }

    // Checks whether a step from (x, y) in the given direction reaches a cell
    // more cheaply than its current cost and is not blocked on both sides.
    private static boolean canExpandStep(int x, int y, int dir, int cost) {
        int nx = x + getDirectionDx(dir);
        int ny = y + getDirectionDy(dir);
        if (nx > 0 && nx <= mapWidth - 1 && ny > 0 && ny <= mapHeight - 1) {
            int idx = ny * mapWidth + nx;
            int cornerA = mapCells[idx - mapWidth - 1] & 3;
            int cornerB = mapCells[idx - mapWidth] & 3;
            int cornerC = mapCells[idx - 1] & 3;
            int cornerD = mapCells[idx] & 3;
            if (cornerA == 0) {
                cost += 10;
            } else if (cornerB == 0) {
                cost += 10;
            } else if (cornerC == 0) {
                cost += 10;
            } else if (cornerD == 0) {
                cost += 10;
            }
            if (pathCosts[idx] <= cost) {
                return false;
            }
            int from = y * mapWidth + x;
            int cellA = 0;
            int cellB = 0;
            switch (dir) {
                case 1:
                    cellA = from - mapWidth - 1;
                    cellB = from - mapWidth;
                    break;
                case 2:
                    cellA = from;
                    cellB = from - mapWidth;
                    break;
                case 4:
                    cellA = from - 1;
                    cellB = from;
                    break;
                case 8:
                    cellA = from - 1;
                    cellB = from - mapWidth - 1;
                    break;
                default:
                    break;
            }
            if (getShapeIgnoringDoors(mapCells[cellA]) != 0 && getShapeIgnoringDoors(mapCells[cellB]) != 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    // Searches from the actor's cell toward the target, then walks the cost
    // field back from the reached cell to record the path steps.
    private static void findPath(int pathId, int targetXArg, int targetYArg) {
        short id = guardIds[pathId];
        int targetX = clamp(targetXArg, 0, mapWidth - 1);
        int targetY = clamp(targetYArg, 0, mapHeight - 1);
        AppTHQLoot.pathGoalX = targetX;
        AppTHQLoot.pathGoalY = targetY;
        AppTHQLoot.pathQueueHead = 0;
        pathQueueSize = 0;
        int bestX = -1;
        int bestY = -1;
        int sx = fixedToInt(objectX[pathId]);
        int sy = fixedToInt(objectY[pathId]);
        short sState = 0;
        for (int k = 1599; k >= 0; k--) {
            pathCosts[k] = 32767;
        }
        pathCosts[sy * mapWidth + sx] = 0;
        while (true) {
            int nextCost = sState + 1;
            if (canExpandStep(sx, sy, 2, nextCost)) {
                enqueuePathCell(sx + 1, sy, nextCost);
            }
            if (canExpandStep(sx, sy, 8, nextCost)) {
                enqueuePathCell(sx - 1, sy, nextCost);
            }
            if (canExpandStep(sx, sy, 1, nextCost)) {
                enqueuePathCell(sx, sy - 1, nextCost);
            }
            if (canExpandStep(sx, sy, 4, nextCost)) {
                enqueuePathCell(sx, sy + 1, nextCost);
            }
            if (pathQueueSize == 0) {
                if (bestY < 0) {
                    pathLengths[id] = 0;
                    pathCursors[id] = -1;
                    return;
                }
                AppTHQLoot.pathGoalX = bestX;
                AppTHQLoot.pathGoalY = bestY;
                int hiBest = chaseTargets[id] >> 16;
                chaseTargets[id] = (hiBest << 16) | (bestX << 8) | bestY;
                break;
            }
            int head = AppTHQLoot.pathQueueHead;
            int entry = pathQueue[head];
            AppTHQLoot.pathQueueHead = (head + 1) % 128;
            pathQueueSize--;
            sx = entry >>> 24;
            sy = (entry >> 16) & 0xff;
            int offX = abs(sx - targetX);
            int offY = abs(sy - targetY);
            if (offX == 1 && offY == 1) {
                bestX = sx;
                bestY = sy;
            }
            if (offX != 0 || offY != 0) {
                sState = pathCosts[sy * mapWidth + sx];
                continue;
            }
            AppTHQLoot.pathGoalX = sx;
            AppTHQLoot.pathGoalY = sy;
            int hi = chaseTargets[id] >> 16;
            chaseTargets[id] = (hi << 16) | (sx << 8) | sy;
            break;
        }
        int endX = fixedToInt(objectX[pathId]);
        int endY = fixedToInt(objectY[pathId]);
        int curX = AppTHQLoot.pathGoalX;
        int curY = AppTHQLoot.pathGoalY;
        int stepBase = id << 6;
        int steps = 0;
        while (true) {
            if (steps == 64) {
                pathLengths[id] = steps;
                break;
            }
            pathNodes[stepBase++] = (curX << 8) | curY;
            steps++;
            int cx = AppTHQLoot.pathGoalX;
            int cy = AppTHQLoot.pathGoalY;
            int idxC = cy * mapWidth + cx;
            short bestCost = pathCosts[idxC];
            if (cx > 0) {
                short costLeft = pathCosts[idxC - 1];
                if (costLeft < bestCost) {
                    if (canPassBetween(cx, cy, cx - 1, cy)) {
                        curX = cx - 1;
                        curY = cy;
                        bestCost = costLeft;
                    }
                }
            }
            if (cy > 0) {
                short costUp = pathCosts[idxC - mapWidth];
                if (costUp < bestCost) {
                    if (canPassBetween(cx, cy, cx, cy - 1)) {
                        curX = cx;
                        curY = cy - 1;
                        bestCost = costUp;
                    }
                }
            }
            if (cx < mapWidth - 1) {
                short costRight = pathCosts[idxC + 1];
                if (costRight < bestCost) {
                    if (canPassBetween(cx, cy, cx + 1, cy)) {
                        curX = cx + 1;
                        curY = cy;
                        bestCost = costRight;
                    }
                }
            }
            if (cy < mapHeight - 1) {
                short costDown = pathCosts[idxC + mapWidth];
                if (costDown < bestCost) {
                    if (canPassBetween(cx, cy, cx, cy + 1)) {
                        curX = cx;
                        curY = cy + 1;
                    }
                }
            }
            if ((curX == endX && curY == endY) || (curX == cx && curY == cy)) {
                pathLengths[id] = steps;
                break;
            }
            AppTHQLoot.pathGoalX = curX;
            AppTHQLoot.pathGoalY = curY;
        }
        pathCursors[id] = pathLengths[id] - 1;
    }

    private static boolean canPassBetween(int x, int y, int x2, int y2) {
        if (x == x2) {
            if (y == y2) {
                return true;
            }
        }
        int idx = y * mapWidth + x;
        int dx = x2 - x;
        int dy = y2 - y;
        int c1;
        int c2;
        if (dx == 0) {
            if (dy < 0) {
                c1 = idx - mapWidth;
                c2 = c1 - 1;
            } else {
                c1 = idx;
                c2 = idx - 1;
            }
        } else if (dx < 0) {
            c1 = idx - 1;
            c2 = c1 - mapWidth;
        } else {
            c1 = idx;
            c2 = idx - mapWidth;
        }
        if (getShapeIgnoringDoors(mapCells[c1]) != 0) {
            if (getShapeIgnoringDoors(mapCells[c2]) != 0) {
                return false;
            }
        }
        return true;
    }

    // Stores the cell's cost and inserts it into the circular queue sorted by estimated cost.
    private static void enqueuePathCell(int x, int y, int cost) {
        int idx = y * mapWidth + x;
        int cornerA = mapCells[idx - mapWidth - 1] & 3;
        int cornerB = mapCells[idx - mapWidth] & 3;
        int cornerC = mapCells[idx - 1] & 3;
        int cornerD = mapCells[idx] & 3;
        if (cornerA == 0) {
            cost += 10;
        } else if (cornerB == 0) {
            cost += 10;
        } else if (cornerC == 0) {
            cost += 10;
        } else if (cornerD == 0) {
            cost += 10;
        }
        if (cost > 32766) {
            cost = 32766;
        }
        pathCosts[idx] = (short) cost;
        int priority = cost + ((abs(pathGoalY - y) + abs(pathGoalX - x)) << 1);
        int tail = (AppTHQLoot.pathQueueHead + pathQueueSize) % 128;
        int scan = AppTHQLoot.pathQueueHead;
        int packed = (x << 24) | (y << 16) | (priority & 0xffff);
        if (pathQueueSize == 0) {
            pathQueueSize++;
            pathQueue[tail] = packed;
            return;
        }
        while (true) {
            int queuedCost = pathQueue[scan] & 0xffff;
            if (priority < queuedCost) {
                int carry = packed;
                int slot = scan;
                while (true) {
                    int tmp = pathQueue[slot];
                    pathQueue[slot] = carry;
                    carry = tmp;
                    if (slot == tail) {
                        break;
                    }
                    slot = (slot + 1) % 128;
                }
                pathQueueSize++;
                return;
            }
            scan = (scan + 1) % 128;
            if (scan == tail) {
                break;
            }
        }
        if (pathQueueSize == 128) {
            return;
        }
        pathQueue[tail] = packed;
        pathQueueSize++;
    }

    // Draws an edge indicator for a point outside the visible area, faded by its distance.
    private static void drawOffscreenMarker(int x, int y, int kind, int mode) {
        int dx = x - viewLeft;
        int dy = y - viewTop - 16;
        if (dx >= 0 && dx <= regionWidth && dy >= 0 && dy <= regionHeight) {
            return;
        }
        int ox;
        if (dx < 0) {
            ox = -dx;
        } else if (dx > regionWidth) {
            ox = dx - regionWidth;
        } else {
            ox = 0;
        }
        int oy;
        if (dy < 0) {
            oy = -dy;
        } else if (dy > regionHeight) {
            oy = dy - regionHeight;
        } else {
            oy = 0;
        }
        int dist = (ox + oy) / 16;
        int level;
        if (kind == 19) {
            if (dist < 3) {
                level = 4;
            } else if (dist < 6) {
                level = 3;
            } else if (dist < 9) {
                level = 2;
            } else if (dist < 12) {
                level = 1;
            } else {
                level = 0;
            }
        } else if (dist < 2) {
            level = 4;
        } else if (dist < 4) {
            level = 3;
        } else if (dist < 6) {
            level = 2;
        } else if (dist < 8) {
            level = 1;
        } else if (dist < 10) {
            level = 0;
        } else {
            return;
        }
        int sx;
        int sy;
        int frame;
        if (dx >= 6 && dx <= 122) {
            sx = dx;
            if (dy < 6) {
                sy = 6;
                frame = 0;
            } else {
                sy = 130;
                frame = 2;
            }
        } else if (dy >= 6 && dy <= 130) {
            sy = dy;
            if (dx < 6) {
                sx = 6;
                frame = 1;
            } else {
                sx = 122;
                frame = 3;
            }
        } else {
            if (dy < 6) {
                sy = 6;
                frame = 4;
            } else {
                sy = 130;
                frame = 5;
            }
            if (dx < 6) {
                sx = 6;
            } else {
                sx = 122;
                frame += 2;
            }
        }
        switch (mode) {
            case 0:
                drawOutfitFrame(currentGraphics, kind, sx, sy, frame * 5 + level);
                return;
            case 1:
                drawOutfitFrame(currentGraphics, 21, sx, sy + 7, 0);
                break;
            default:
                break;
        }
    }

    private static void drawPlayfield() {
        pushRect(0, 12, AppTHQLoot.regionWidth, 135);
        int viewX = AppTHQLoot.viewLeft;
        int viewY = AppTHQLoot.viewTop;
        updateMapBuffer(viewX, viewY);
        // background image wraps every 144x160 pixels and is drawn in up to four pieces
        int srcX = (viewX + 144) % 144;
        int srcY = (viewY + 160) % 160;
        int wrapX = 144 - srcX;
        int wrapY = 160 - srcY;
        Graphics g;
        saveClip(g = AppTHQLoot.currentGraphics);
        int firstW = 128 < wrapX ? 128 : wrapX;
        int firstH = 135 < wrapY ? 135 : wrapY;
        setClipArea(g, 0, 0, firstW, firstH);
        intersectClip(g, 0, 0, 128, 135);
        g.drawImage(tileBuffer, -srcX, -srcY, Graphics.TOP | Graphics.LEFT);
        if (wrapY < 135) {
            setClipArea(g, 0, wrapY, firstW, 135 - wrapY);
            intersectClip(g, 0, 0, 128, 135);
            g.drawImage(tileBuffer, -srcX, wrapY, Graphics.TOP | Graphics.LEFT);
        }
        if (wrapX < 128) {
            setClipArea(g, wrapX, 0, 128 - wrapX, firstH);
            intersectClip(g, 0, 0, 128, 135);
            g.drawImage(tileBuffer, wrapX, -srcY, Graphics.TOP | Graphics.LEFT);
        }
        if (wrapX < 128 && wrapY < 135) {
            setClipArea(g, wrapX, wrapY, 128 - wrapX, 135 - wrapY);
            intersectClip(g, 0, 0, 128, 135);
            g.drawImage(tileBuffer, wrapX, wrapY, Graphics.TOP | Graphics.LEFT);
        }
        restoreClip(g);
        int firstIndex = AppTHQLoot.firstVisibleIndex;
        int widthFixed = AppTHQLoot.regionWidth << 12;
        int heightFixed = AppTHQLoot.regionHeight << 12;
        int topLimit = cameraCenterY - (heightFixed + 262144 >> 1);
        // objects are sorted by y; move the first visible index up or down
        for (; firstIndex > 0 && objectY[ySortedSlots[firstIndex - 1]] > topLimit; firstIndex--) {}
        if (firstIndex == AppTHQLoot.firstVisibleIndex) {
            for (; firstIndex < objectCount - 1 && objectY[ySortedSlots[firstIndex + 1]] < topLimit; firstIndex++) {}
        }
        AppTHQLoot.firstVisibleIndex = firstIndex;
        int visible = 0;
        int scanLimit = cameraCenterY + (heightFixed >> 1) + 262144;
        for (int sortIndex = firstIndex; sortIndex < objectCount; sortIndex++) {
            int o = ySortedSlots[sortIndex];
            int dy;
            if ((dy = abs(objectY[o] - cameraCenterY)) > scanLimit) {
                break;
            }
            if (abs(objectX[o] - cameraCenterX) < widthFixed + 65536 >> 1 && dy < heightFixed + 131072) {
                foundSlots[visible++] = o;
            }
        }
        visibleCount = visible;
        redrawQueueSize = 0;
        for (int visibleIndex = 0; visibleIndex < visibleCount; visibleIndex++) {
            int obj = foundSlots[visibleIndex];
            byte kind;
            if ((7 & (!isEffectType(kind = objectType[obj]) && kind != 4 ? 2 : 4)) != 0) {
                int objY = objectY[obj];
                int yOffset;
                if (objectType[obj] == 0) {
                    yOffset = 0 << 12;
                } else {
                    yOffset = 0;
                }
                int row;
                if ((row = fixedToInt(max(0, objY + yOffset - 1))) != 0) {
                    redrawQueuedCells();
                }
                int objX = objectX[obj];
                if (row < mapHeight - 1) {
                    // collect the tiles below the object that have to be redrawn over it
                    columns: for (int col = fixedToInt(max(0, objX - 32768 - 1)); col <= fixedToInt(objX + 32768 + 1); col++) {
                        if (col >= 0 && col < mapWidth) {
                            int cellBelow = (row + 1) * mapWidth + col;
                            if (isTallCell(mapCells[cellBelow])) {
                                for (int queuePos = redrawQueueSize - 1; queuePos >= 0; queuePos--) {
                                    if (redrawQueue[queuePos] == cellBelow) {
                                        continue columns;
                                    }
                                }
                                redrawQueue[redrawQueueSize++] = cellBelow;
                            }
                        }
                    }
                }
                int sx = fixedToPixels(objX) - viewX;
                int sy = fixedToPixels(objY) - viewY;
                if (isEffectType(objectType[obj])) {
                    int lifetime;
                    int progress;
                    if ((progress = (lifetime = getEffectLifetime(obj)) == -1 ? 0 : (gameClock.time() - effectStartTimes[obj] << 10) / lifetime) > 1024) {
                        progress = 1024;
                    }
                    if (progress == 1024) {
                        removeObject(obj);
                    }
                } else {
                    effectStartTimes[obj] = gameTick;
                    Graphics target;
                    int frameSet;
                    int drawX;
                    int drawY;
                    int frame;
                    switch (objectType[obj]) {
                        case 0:
                            {
                                if (!hasEscaped) {
                                    boolean walking = !isStanding(obj);
                                    int animStep;
                                    if (walking) {
                                        animStep = fixedToInt(2 * walkDistance);
                                    } else {
                                        animStep = AppTHQLoot.gameTickCount - stateStartTicks[AppTHQLoot.thiefSlot] >> 1;
                                    }
                                    int framesPerDir = walking ? 6 : 10;
                                    drawOutfitFrame(AppTHQLoot.currentGraphics, 25, sx, sy,
                                            (0 != 0 ? walking ? 8 : 0 : walking ? 40 : 0)
                                            + getDirectionIndex(getFacing(AppTHQLoot.thiefSlot)) * framesPerDir + animStep % framesPerDir);
                                }
                                continue;
                            }
                        case 1:
                            {
                                Graphics graphics = AppTHQLoot.currentGraphics;
                                boolean moving = false;
                                int state = objectState[obj];
                                int start = stateStartTicks[obj];
                                int elapsed = gameTick - start;
                                short slot = guardIds[obj];
                                if (guardMoving[slot] == 0) {
                                    state = 0;
                                }
                                switch (state) {
                                    case 1:
                                    case 2:
                                    case 9:
                                    case 11:
                                    case 13:
                                        moving = true;
                                        break;
                                    default:
                                        break;
                                }
                                int firstFrame = 0;
                                int frameCount = 1;
                                if (moving) {
                                    firstFrame = 4;
                                    frameCount = 8;
                                }
                                int dir;
                                drawOutfitFrame(graphics, 26, sx, sy, firstFrame + ((dir = getDirectionIndex(getFacing(obj))) & -dir >> 31) * frameCount
                                        + (elapsed >> 1) % frameCount);
                                switch (state) {
                                    case 5:
                                        elapsed -= 5;
                                        if (elapsed >= 0) {
                                            drawOutfitFrame(graphics, 16, sx, sy - 28, min(elapsed / 3, 2));
                                            if (elapsed > 9) {
                                                drawOutfitFrame(graphics, 17, sx, sy - 28, objectX[obj] + objectY[obj] + start);
                                            }
                                        }
                                        continue;
                                    case 8:
                                    case 15:
                                        drawOutfitFrame(graphics, 21, sx, sy - 24, gameTick >> 1);
                                        continue;
                                    default:
                                        continue;
                                }
                            }
                        case 5:
                            if (objectState[obj] != 1) {}
                            continue;
                        case 7:
                            {
                                target = AppTHQLoot.currentGraphics;
                                frameSet = -1;
                                drawX = sx;
                                drawY = sy + 2;
                                frame = stateStartTicks[obj];
                                break;
                            }
                        case 9:
                            {
                                target = AppTHQLoot.currentGraphics;
                                frameSet = 23;
                                drawX = sx;
                                drawY = sy - 16;
                                frame = isAlarmRinging() ? 1 : 0;
                                break;
                            }
                        default:
                            continue;
                    }
                    drawOutfitFrame(target, frameSet, drawX, drawY, frame);
                }
            }
        }
        redrawQueuedCells();
        popRegion();
        if (lockPickDoor >= 0) {
            // progress bar
            Graphics graphics = AppTHQLoot.currentGraphics;
            int barX = (AppTHQLoot.regionWidth >> 1) - 32;
            int barY = AppTHQLoot.regionHeight / 3 - 4;
            int barFill = (pickTicks << 6) / pickTicksNeeded;
            setOpaqueColor(graphics, 0xB7ECFF);
            fillArea(graphics, barX - 2, barY - 2, 68, 8);
            setOpaqueColor(graphics, 0x0);
            fillArea(graphics, barX - 1, barY - 1, 66, 6);
            setOpaqueColor(graphics, 0x5C2C00);
            fillArea(graphics, barX, barY, barFill, 1);
            setOpaqueColor(graphics, 0xFFD855);
            fillArea(graphics, barX, barY + 1, barFill, 3);
        }
        if (noticeTimer > 0) {
            pushRect(0, 2, 128, 34);
            drawAlignedText(0, noticeTitle, 0x21);
            popRegion();
            pushPackedRegion(81612767249L, 0, 0x11);
            drawAlignedText(0, noticeDetail, 0x11);
            popRegion();
        }
        if (gameState == 1) {
            pushRect(0, 12, AppTHQLoot.regionWidth, 135);
            int chasingCount = 0, searchingCount = 0;
            if (guardSlotCount != 0) {
                for (int i = 0; i < guardSlotCount; i++) {
                    int guard = guardSlots[i];
                    int state = objectState[guard];
                    int markerMode = 0;
                    if (state == 8) {
                        markerMode = 1;
                        chasingCount++;
                    } else if (state == 10) {
                        markerMode = 2;
                        searchingCount++;
                    } else if (state == 9) {
                        chasingCount++;
                    }
                    drawOffscreenMarker(fixedToPixels(objectX[guard]), fixedToPixels(objectY[guard]), 18, markerMode);
                }
            }
            if (chasingCount + searchingCount > 0) {
                int iconGap = 1;
                int rowWidth;
                if ((rowWidth = 15 * (chasingCount + searchingCount)) > 124) {
                    iconGap = (124 - rowWidth) / (chasingCount + searchingCount);
                }
                int iconX = (AppTHQLoot.regionWidth >> 1) - ((iconGap + 14) * (chasingCount + searchingCount - 1) >> 1);
                int iconCount = chasingCount;
                // the second kind of icon blinks
                if ((gameClock.time() >> 4 & 1) == 1) {
                    iconCount += searchingCount;
                }
                for (int i = 0; i < iconCount; i++) {
                    drawOutfitFrame(AppTHQLoot.currentGraphics, 22, iconX, 130, 0);
                    iconX += iconGap + 14;
                }
            }
            if (isAlarmRinging()) {
                for (int i = 0; i < alarmSourceCount; i++) {
                    int packed;
                    drawOffscreenMarker(((packed = alarmSpots[i]) >> 16 << 4) + 8, ((packed & 0xFFFF) << 4) + 8, 19, 0);
                }
            }
            popRegion();
            if (timedTextFrame >= 0 && noticeTimer <= 0) {
                pushPackedRegion(81612767249L, 0, 0);
                drawTimedText(getText(AppTHQLoot.captionText), AppTHQLoot.regionWidth >> 1, 0, true);
                popRegion();
            }
            if (gameClock.time() < 5000) {
                int levelIndex = getLevelIndex(0, currentWorld, currentLevel);
                String timeText = formatLevelValue(levelIndex, -1);
                textBuffer.setLength(0);
                textBuffer.append(getText(86));
                replacePlaceholder(textBuffer, 0, timeText);
                int bottom = AppTHQLoot.regionHeight;
                bottom -= 13;
                drawTextBox(AppTHQLoot.currentGraphics, 0, 0, AppTHQLoot.regionWidth, bottom, textBuffer.toString(), 0, 0, 33, true);
            }
            if (messageText != -1) {
                dimScreen();
            }
            if (messageText >= 0) {
                drawMessageBox();
            }
            if (footerText >= 0) {
                drawTextBox(AppTHQLoot.currentGraphics, 0, 0, AppTHQLoot.regionWidth, AppTHQLoot.regionHeight - 13, getText(footerText), 0, 0, 33, true);
            }
        }
    }

    private static void drawMessageBox() {
        String text = getText(messageText);
        int textHeight;
        if ((textHeight = measureText(111, regionHeight, text, 3, 3) & 0xffff) < 30) {
            fillWhiteRect(1125921389543464L);
            pushPackedRegion(2533317747343390L, 0, 0);
            drawTextBoxAtLeft(currentGraphics, 0, 0, regionWidth, regionHeight, getText(messageText), 3, 3, 3);
            popRegion();
            return;
        }
        fillWhiteRect(packRect(4, 5, 120, textHeight + 40 - 30));
        pushRect(9, 10, 111, textHeight + 1);
        drawTextBoxAtLeft(currentGraphics, 0, 0, regionWidth, regionHeight, getText(messageText), 3, 3, 3);
        popRegion();
    }

    // darkens the whole screen with a translucent colour
    private static void dimScreen() {
        int argbColor = 0x193E4E + (204 << 24);
        Graphics g = AppTHQLoot.currentGraphics;
        int w = AppTHQLoot.regionWidth;
        int h = AppTHQLoot.regionHeight;
        int translateX = g.getTranslateX();
        int translateY = g.getTranslateY();
        g.translate(-translateX, -translateY);
        int dx = translateX + 0;
        int dy = translateY + 0;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        int clipRight = clipWidth + clipX;
        int clipBottom = clipHeight + clipY;
        int right = dx + w;
        int bottom = dy + h;
        if (dx < clipRight && dy < clipBottom && right > clipX && bottom > clipY) {
            if (dx < clipX) {
                dx = clipX;
            }
            if (dy < clipY) {
                dy = clipY;
            }
            if (right > clipRight) {
                right = clipRight;
            }
            if (bottom > clipBottom) {
                bottom = clipBottom;
            }
            int fillWidth = right - dx;
            int fillHeight = bottom - dy;
            if (fillWidth > 0 && fillHeight > 0) {
                setClipArea(g, 0, 0, 128, 160);
                DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);
                directGraphics.fillTriangle(dx - 1, dy, dx + fillWidth, dy, dx + fillWidth, dy + fillHeight, argbColor);
                directGraphics.fillTriangle(dx - 1, dy, dx + fillWidth, dy + fillHeight, dx - 1, dy + fillHeight, argbColor);
                setClipArea(g, clipX, clipY, clipWidth, clipHeight);
            }
            g.translate(translateX, translateY);
            return;
        }
        g.translate(translateX, translateY);
    }

    private static String formatTime(int ticks, boolean omitHundredths) {
        if (ticks == 5000) {
            return "--:--.--";
        }
        int hundredths;
        int seconds;
        int minutes = (seconds = (hundredths = ticks * 60 / 10) / 100) / 60;
        textBuffer.setLength(0);
        writeDigits(twoDigits, minutes);
        appendChars(textBuffer, twoDigits);
        textBuffer.append(':');
        writeDigits(twoDigits, seconds % 60);
        appendChars(textBuffer, twoDigits);
        if (!omitHundredths) {
            textBuffer.append('.');
            writeDigits(twoDigits, hundredths % 100);
            appendChars(textBuffer, twoDigits);
        }
        return textBuffer.toString();
    }

    private static void drawDialogSoftKeys(int k) {
        switch (k) {
            case 7:
            case 8:
            case 9:
                drawSoftKeys(false);
                break;
            default:
                break;
        }
    }

    private static void fillRoundedRegion(int col) {
        Graphics g = currentGraphics;
        setOpaqueColor(g, col);
        fillArea(g, 0, 1, regionWidth, regionHeight - 2);
        fillArea(g, 1, 0, regionWidth - 2, regionHeight);
    }

    private static void drawArrow(int type) {
        setOpaqueColor(currentGraphics, 39372);
        switch (type) {
            case 1:
                for (int j = regionHeight - 1; j >= 0; j--) {
                    drawArrowLine(j, false, false);
                }
                break;
            case 8:
                for (int i = regionWidth - 1; i >= 0; i--) {
                    drawArrowLine(i, true, false);
                }
                break;
            case 4:
                for (int j = regionHeight - 1; j >= 0; j--) {
                    drawArrowLine(j, false, true);
                }
                break;
            case 2:
                for (int i = regionWidth - 1; i >= 0; i--) {
                    drawArrowLine(i, true, true);
                }
                break;
            default:
                break;
        }
    }

    private static void drawArrowLine(int j, boolean vertical, boolean reversed) {
        Graphics g = currentGraphics;
        int last = vertical ? regionWidth : regionHeight;
        int pos = reversed ? last - j - 1 : j;
        setOpaqueColor(g, 39372);
        if (vertical) {
            int centerY = (regionHeight >> 1);
            if (centerY >= j) {
                drawVerticalLine(g, pos, centerY - j, centerY + j);
                drawVerticalLine(g, pos, centerY - j, centerY - j);
                drawVerticalLine(g, pos, centerY + j, centerY + j);
            }
            return;
        }
        int centerX = (regionWidth >> 1);
        if (centerX >= j) {
            drawHorizontalLine(g, centerX - j, pos, centerX + j);
            drawHorizontalLine(g, centerX - j, pos, centerX - j);
            drawHorizontalLine(g, centerX + j, pos, centerX + j);
        }
    }

    private static void drawFramedPanel(int colour, int nextStage) {
        fillRoundedRegion(nextStage);
        pushRect(1, 1, regionWidth - 2, regionHeight - 2);
        fillRoundedRegion(colour);
        popRegion();
    }

    private static boolean hasSelectionChanged() {
        return getListSelection() != drawnSelection;
    }

    private static void drawSoftKeys(boolean psk) {
        String left = getLeftSoftKeyLabel();
        String right = getRightSoftKeyLabel();
        if (left != null) {
            drawSoftKey(false, packRect(2, 147, getTextWidth(0, left) + 12, 12), left);
        }
        if (right != null) {
            int rightWidth = getTextWidth(0, right) + 12;
            drawSoftKey(false, packRect(126 - rightWidth, 147, rightWidth, 12), right);
        }
    }

    private static void drawSpriteBar(int outfit) {
        Graphics g = currentGraphics;
        int edge = getFrameWidth(outfit);
        int middleWidth = regionWidth - (edge << 1);
        drawOutfitFrame(g, outfit, 0, 0, 0);
        pushRect(edge, 0, middleWidth, regionHeight);
        for (int j = 0; j < regionWidth; j += edge) {
            drawOutfitFrame(g, outfit, j, 0, 1);
        }
        popRegion();
        drawOutfitFrame(g, outfit, regionWidth - edge, 0, 2);
    }

    private static boolean drawSoftKey(boolean useMenuFont, long bounds, String text) {
        int font = useMenuFont ? getMenuFont(true) : 3;
        pushPackedRegion(bounds, 0, 0);
        drawSpriteBar(1);
        drawAlignedText(font, text, 3);
        popRegion();
        return false;
    }

    private static void drawTextPanel(long header, long keyB, long keyA, int w, int h, boolean focused, boolean vertical) {
        TextPanel menu = getScreenPanel();
        if (header != 0L) {
            pushPackedRegion(header, 0, 0);
            drawFramedPanel(9619418, 6457226);
            popRegion();
        }
        if (menu == null) return;
        boolean needSoftkeyBg = true;
        if (vertical && !TextPanel.hasTextBelow() && !TextPanel.hasTextAbove()) {
            pushPackedRegion(menu.bounds, 0, 0);
            drawTextBox(currentGraphics, 0, 0, regionWidth, regionHeight, TextPanel.activeText(), 0, 3, 3, true);
            popRegion();
            needSoftkeyBg = false;
        }
        if (needSoftkeyBg) menu.draw(currentGraphics, 0, 0);
        if (TextPanel.hasTextBelow()) {
            if (keyA == 0L) {
                // No icon given: draw a text placeholder instead
                pushPackedRegion(1688858457800745L, 0, 0);
                int half = getLineHeight(3) >> 1;
                drawString(3, "...", regionWidth - half, regionHeight - half, 40);
                popRegion();
            } else {
                pushPackedRegion(keyA, 0, 0);
                drawArrow(4);
                popRegion();
            }
        }
        if (TextPanel.hasTextAbove()) {
            if (keyB == 0L) {
                pushPackedRegion(1688858457800745L, 0, 0);
                int half = getLineHeight(3) >> 1;
                drawString(3, "...", half, half, 20);
                popRegion();
                return;
            }
            pushPackedRegion(keyB, 0, 0);
            drawArrow(1);
            popRegion();
        }
    }

    private static void drawDialogTextBox() {
        long left = 16607234080047110L;
        long right = 16607539022725126L;
        pushPackedRegion(2533472366100563L, 0, 0);
        drawFramedPanel(16742806, 11487574);
        popRegion();
        drawTextPanel(0L, left, right, 0, 0, false, true);
    }

    private static void drawPageTextBox() {
        drawTextPanel(3096349304815727L, 16607152475668486L, 16607594857299974L, 0, 0, false, false);
    }

    private static String getMenuItemText(int state) {
        if (getListItem(state) == 37) return freeContentLabel;
        if (getListItem(state) == 36) return moreGamesLabel;
        if (getListItem(state) == 30) return languageLabel;

        if (currentScreen == 2) return getListEntryLabel(state);

        int flags = getListEntryFlags(state);
        String name = getListEntryLabel(state);
        boolean isStacked = (flags & 0xF0000000) == (1 << 29);
        boolean isWrapping = (flags & 0xF0000000) == (1 << 28);

        if (isStacked) {
            int count = flags & 0xFFF;
            String sfx = count == 0 ? getText(159) : getText(count * 4 / 2 + 160);
            textBuffer.setLength(0);
            textBuffer.append(getText(157));
            replacePlaceholder(textBuffer, 0, name);
            replacePlaceholder(textBuffer, 1, sfx);
            return textBuffer.toString();
        }
        if (isWrapping) {
            int count = flags & 1;
            textBuffer.setLength(0);
            textBuffer.append(getText(157));
            String sfx = count == 0 ? getText(159) : getText(158);
            replacePlaceholder(textBuffer, 0, name);
            replacePlaceholder(textBuffer, 1, sfx);
            return textBuffer.toString();
        }

        return name;
    }

    private static long getListRowRect(int style, boolean focused) {
        if (focused) {
            switch (style) {
                case 0: return 408030281746L;
                case 1: return 3096340714881105L;
                case 2: return 2814908687974425L;
                case 3: return 3096529693442073L;
                default: return 0L;
            }
        } else {
            switch (style) {
                case 0: return 408030281737L;
                case 1: return 3096340714881089L;
                case 2: return 2814908687974413L;
                case 3: return 3096529693442061L;
                default: return 0L;
            }
        }
    }

    private static long getListTextRect(int style, boolean focused) {
        if (focused) {
            switch (style) {
                case 0: return 408030281746L;
                case 1: return 7599948930089038L;
                case 2: return 5348187772157975L;
                case 3: return 6755708683943959L;
                default: return 0L;
            }
        } else {
            switch (style) {
                case 0: return 408030281737L;
                case 1: return 7599948930089022L;
                case 2: return 5348187772157963L;
                case 3: return 6755708683943947L;
                default: return 0L;
            }
        }
    }

    private static String formatLevelValue(int itemIdx, int prefix) {
        int suffixResId = readTableValue(10, itemIdx, 1);
        int flags = getLootQuota(itemIdx);
        textBuffer.setLength(0);
        if (prefix != -1) {
            textBuffer.append(prefix);
            textBuffer.append("/");
        }
        textBuffer.append(flags);
        textBuffer.append(' ');
        textBuffer.append(getText(104 + suffixResId));
        return textBuffer.toString();
    }

    private static boolean isMultiLineItem(int style, String text) {
        long packed = getListTextRect(style, false);
        int available = getLineHeight(0);
        int textW = layoutText((int) (packed >> 16) & 0xFFFF, 160, text, 0, 0);
        if (textW > available) return true;
        return false;
    }

    private static int getListItemHeight(int style, String text) {
        return isMultiLineItem(style, text) ? getListRowHeight(style, true) : getListRowHeight(style, false);
    }

    private static int getListRowHeight(int style, boolean focused) {
        long packed = getListRowRect(style, focused);
        return (int) packed & 0xFFFF;
    }

    private static void drawChoiceList(int style, int reserved) {
        if (listScreen != currentScreen) {
            listTop = 0;
            listScreen = currentScreen;
        }

        int currentSel = getListSelection();
        if (currentSel != drawnSelection) {
            selectionMoved = true;
        }
        drawnSelection = currentSel;

        long btnDimensions;
        switch (style) {
            case 0:
                btnDimensions = 408030281773L;
                break;
            case 1:
                btnDimensions = 3096340714881130L;
                break;
            case 2:
                btnDimensions = 2814908687974495L;
                break;
            case 3:
                btnDimensions = 3096529693442109L;
                break;
            default:
                btnDimensions = 0L;
                break;
        }
        // Height available for the list rows
        int rowHeight = (int) btnDimensions & 0xFFFF;

        int total = getListLength();

        if (selectionMoved && listTop > currentSel) listTop = currentSel;

        int visibleHeight = 0;
        listRowCount = 0;
        for (int i = listTop; i < total; i++) {
            int h = getListItemHeight(style, getMenuItemText(i));
            if (visibleHeight + h > rowHeight && (!selectionMoved || i > currentSel)) {
                break;
            }
            visibleHeight += h;
            listRowCount++;
        }

        while (visibleHeight > rowHeight) {
            visibleHeight -= getListItemHeight(style, getMenuItemText(listTop));
            listTop++;
            listRowCount--;
        }

        // Grow the visible window in both directions while rows still fit
        boolean changed = true;
        while (visibleHeight < rowHeight && changed) {
            changed = false;

            if (listTop > 0) {
                int h = getListItemHeight(style, getMenuItemText(listTop - 1));
                if (visibleHeight + h <= rowHeight) {
                    visibleHeight += h;
                    listTop--;
                    listRowCount++;
                    changed = true;
                }
            }

            if ((listTop + listRowCount) < total) {
                int h = getListItemHeight(style, getMenuItemText(listTop + listRowCount));
                if (visibleHeight + h <= rowHeight) {
                    visibleHeight += h;
                    listRowCount++;
                    changed = true;
                }
            }
        }

        listVisibleHeight = visibleHeight;

        int gapSpace = rowHeight - visibleHeight;
        int startY = 0 + (gapSpace / 2);

        long listRect;
        switch (style) {
            case 0:
                listRect = 382260478009L;
                break;
            case 1:
                listRect = 3096284880306308L;
                break;
            case 2:
                listRect = 563053040763001L;
                break;
            case 3:
                listRect = 844674046230615L;
                break;
            default:
                listRect = 0L;
                break;
        }
        pushPackedRegion(listRect, 0, startY);

        if (style > 1) {
            long frame;
            switch (style) {
                case 2:
                    frame = 2814874328236143L;
                    break;
                case 3:
                    frame = 3096495333703757L;
                    break;
                default:
                    frame = 0L;
                    break;
            }
            pushPackedRegion(frame, 0, 0);
            pushRect(0, 0, regionWidth, listVisibleHeight + 16);
            drawFramedPanel(8547738, 6442346);
            popRegion();
            popRegion();
        }

        if (listTop > 0) {
            long upArrow;
            switch (style) {
                case 0:
                    upArrow = 17451830808477702L;
                    break;
                case 1:
                    upArrow = 15199708873293882L;
                    break;
                case 2:
                    upArrow = 16325651729285132L;
                    break;
                case 3:
                    upArrow = 16325797758173196L;
                    break;
                default:
                    upArrow = 0L;
                    break;
            }
            pushPackedRegion(upArrow, 0, 0);
            drawArrow(1);
            popRegion();
        }

        if (listTop + listRowCount < getListLength()) {
            long downArrow;
            switch (style) {
                case 0:
                    downArrow = 17452049851809798L;
                    break;
                case 1:
                    downArrow = 15200026700873786L;
                    break;
                case 2:
                    downArrow = 16326119880720396L;
                    break;
                case 3:
                    downArrow = 16326119880720396L;
                    break;
                default:
                    downArrow = 0L;
                    break;
            }
            pushPackedRegion(downArrow, 0, -gapSpace);
            drawArrow(4);
            popRegion();
        }

        int endIdx = listTop + listRowCount - 1;
        int yAccum = 0 + listVisibleHeight;

        for (int yi = endIdx; yi >= listTop; yi--) {
            yAccum -= getListItemHeight(style, getMenuItemText(yi));

            boolean selected = yi == getListSelection();

            String itemState = getMenuItemText(yi);
            int flags = getListEntryFlags(yi);
            boolean wide = isMultiLineItem(style, itemState);

            pushPackedRegion(getListRowRect(style, wide), 0, yAccum);

            if (style <= 1) {
                if (selected) {
                    pushRect(0, 4, regionWidth, 3);
                    fillRegion(9619418);
                    popRegion();
                }
            } else if (selected) {
                fillRegion(9619418);
            }
            pushPackedRegion(getListTextRect(style, wide), 0, 0);

            int textW;
            if (wide) {
                textW = measureText(regionWidth, regionHeight, itemState, 0, 0) >> 16;
            } else textW = getTextWidth(0, itemState);

            drawTextBox(currentGraphics, 0, 0, regionWidth, regionHeight, itemState, 0, 0, 3, true);
            popRegion();

            if (flags == 1) {
                int centerX = (regionWidth - textW) / 2;
                drawOutfitFrame(currentGraphics, 0, centerX - 3 - 3, regionHeight / 2, 0);
                drawOutfitFrame(currentGraphics, 0, (regionWidth + textW >> 1) + 3 + 3, regionHeight / 2, 0);
            }
            popRegion();
        }
        popRegion();
    }

    private static void drawBackground(int type) {
        switch (type) {
            case 0:
                fillRegion(1319465);
                break;
            case 1:
            case 2:
                drawMenuBackground();
                break;
            case 3:
                hudDirty = true;
                drawGameScreen();
                break;
            case 4:
                fillRegion(1319465);
                break;
            case 5:
                drawMenuBackgroundAlt();
                break;
            case 6:
                drawMenuBackgroundAlt();
                break;
            default:
                break;
        }
    }

    private static void fillWhiteRect(long rect) {
        pushPackedRegion(rect, 0, 0);
        fillRegion(0xFFFFFF);
        popRegion();
    }

    private static void drawMenuBackground() {
        Graphics g = currentGraphics;
        fillRegion(1319465);
        drawBackgroundGradient();
        setOpaqueColor(g, 0);
        fillArea(g, 0, regionHeight - 26, regionWidth, 26);
    }

    private static void drawBackgroundGradient() {
        int top = regionHeight - 61 - 53;
        int bodyC = 2633306, headerC = 1319465;

        Graphics g = currentGraphics;
        int steps = max(1, min(3, 16));
        int bandHeight = 61 / steps + 1;
        // Vertical gradient band from the header colour to the body colour
        for (int i = 0; i <= steps; i++) {
            int y = top + i * 61 / (steps + 1);
            int from = i, to = steps - i;
            int mix = (from << 8) / (to + from);
            setOpaqueColor(g, (headerC & 0xFF00FF) + (((bodyC & 0xFF00FF) - (headerC & 0xFF00FF)) * mix >> 8) & 0xFF00FF
                    | (headerC & 0xFF00) + (((bodyC & 0xFF00) - (headerC & 0xFF00)) * mix >> 8) & 0xFF00);
            fillArea(g, 0, y, regionWidth, bandHeight);
        }
        setOpaqueColor(g, headerC);
        fillArea(g, 0, 0, regionWidth, top);
        setOpaqueColor(g, bodyC);
        fillArea(g, 0, top + 61, regionWidth, regionHeight - (top + 61));

        setOpaqueColor(currentGraphics, 2633306);
        fillArea(currentGraphics, 0, regionHeight - 53, regionWidth, 53);
    }

    private static void drawTitle(String msg) {
        if (msg == null) return;
        pushPackedRegion(281479279935508L, 0, 0);
        drawTextBox(currentGraphics, 0, 0, regionWidth, regionHeight, msg, 0, 0, 3, true);
        popRegion();
    }

    private static void drawProgressBar(String label, int done, int total) {
        if (total == 0) {
            done = 1;
            total = 1;
        }
        if (total < done) total = done;
        if (label != null) {
            pushPackedRegion(2815016062025738L, 0, 0);
            drawAlignedText(0, label, 3);
            popRegion();
        }
        int doneW = (regionWidth >> 3) + getScreenElapsed() * (regionWidth - (regionWidth >> 3)) / 1000;
        pushPackedRegion(2815067601633289L, 0, 0);
        int barW = min(doneW, (regionWidth >> 3) + done * (regionWidth - (regionWidth >> 3)) / total);
        drawSpriteBar(3);
        pushRect(0, 0, barW, regionHeight);
        drawSpriteBar(2);
        popRegion();
        popRegion();
    }

    private static void drawPromptTextBox(int mode) {
        if (mode == 7) { drawDialogTextBox(); return; }
        drawDialogTextBox();
    }

    private static void drawTimedText(String text, int x, int y, boolean large) {
        drawString(0, text, x, y, large ? 17 : 24);
        if (++timedTextFrame >= messageDuration) timedTextFrame = -1;
    }

    private static void drawBackgroundAndTitle(int type, String msg) {
        switch (type) {
            case 0:
            case 1:
                fillRegion(1319465);
                break;
            case 2:
                drawPlayfield();
                break;
            case 3:
            case 4:
                pushPackedRegion(8388768L, 0, 0);
                fillRegion(0xFFFFFF);
                popRegion();
                break;
            case 7:
                drawMenuBackground();
                break;
            case 8:
            case 9:
                drawBackground(2);
                break;
            case 10:
                fillRegion(1319465);
                break;
            default:
                break;
        }
        if (msg != null) {
            pushPackedRegion(281479279935508L, 0, 0);
            drawTextBox(currentGraphics, 0, 0, regionWidth, regionHeight, msg, titleFont, titleFont, 3, true);
            titleFont = 0;
            popRegion();
        }
    }

    private static void drawPromptScreen(int type, String msg) {
        if (isFullRedraw()) {
            drawBackgroundAndTitle(type, msg);
            drawPromptTextBox(type);
            drawDialogSoftKeys(type);
        }
    }

    private static void drawListScreen(String msg, int type) {
        if (isFullRedraw() || hasSelectionChanged()) {
            drawBackground(type);
            drawChoiceList(2, 0);
            drawTitle(msg);
            drawSoftKeys(false);
        }
    }

    private static void drawTextPageScreen(String msg, int type) {
        if (isFullRedraw()) {
            drawBackground(type);
            drawPageTextBox();
            drawTitle(msg);
            drawSoftKeys(false);
        }
    }

    private static void drawPagedTextScreen(String msg, String text, int page, int maxPage, int flags) {
        if (isFullRedraw()) {
            drawBackground(2);
            drawTextPanel(3096349304815727L, 16607294209589254L, 16607594857299974L, 0, 0, false, false);
            textBuffer.setLength(0);
            textBuffer.append(getText(150));
            replacePlaceholder(textBuffer, 0, "" + (page + 1));
            replacePlaceholder(textBuffer, 1, "" + maxPage);
            pushPackedRegion(5066678435840010L, 0, 2);
            drawAlignedText(3, textBuffer.toString(), 3);
            popRegion();
            pushPackedRegion(5066725680480277L, 0, 0);
            drawTextBox(currentGraphics, 0, 0, regionWidth, regionHeight, text, 0, 0, 3, true);
            popRegion();
            if (page > 0) {
                pushPackedRegion(844618204512269L, 0, 0);
                drawArrow(8);
                popRegion();
            }
            if (page < maxPage - 1) {
                pushPackedRegion(31525390665973773L, 0, 0);
                drawArrow(2);
                popRegion();
            }
            drawTitle(msg);
            drawSoftKeys(false);
        }
    }

    private static void drawDialogScreen(String msg, int type, boolean showPrompt) {
        if (isFullRedraw()) {
            drawBackground(type);
            drawTitle(msg);
            drawDialogTextBox();
            drawSoftKeys(showPrompt);
        }
    }

    private static void drawGameScreen() {
        drawPlayfield();
        if (!isFullRedraw() && !hudDirty && messageText < 0) return;
        hudDirty = false;
        pushRect(0, 0, regionWidth, 12);
        fillRegion(0);
        popRegion();
        if (messageText == -1) {
            if (gameState == 1 && (levelTime != 0 || (gameTick >> 3 & 1) != 0)) {
                pushPackedRegion(4303355915L, 0, 0);
                drawAlignedText(0, formatTime(levelTime, true), 3);
                popRegion();
            }
        } else drawMessageBox();
        pushPackedRegion(631368581133L, 0, 0);
        fillRegion(0);
        popRegion();
        if (gameState != 1) dimScreen();
        drawSoftKeys(false);
    }

    private static void drawLoadingScreen(int kind, String title, String label) {
        if (isFullRedraw()) { drawBackground(2); }
        drawProgressBar(label, loadProgress[1], loadProgress[0]);
    }

    private static void drawTitledLoadingScreen(String prompt, String label, int type) {
        if (isFullRedraw()) { drawBackground(type); if (prompt != null) drawTitle(prompt); }
        drawProgressBar(label, loadProgress[1], loadProgress[0]);
    }

    private static void drawMenuBackgroundAlt() {
        Graphics g = currentGraphics;
        fillRegion(1319465);
        drawBackgroundGradient();
        setOpaqueColor(g, 0);
        fillArea(g, 0, regionHeight - 26, regionWidth, 26);
    }

    private static int prepareLinkPrompt(int kind, String url, String title, String caption, String pageText, String confirmText) {
        linkPromptId = rootClock.time();
        linkPromptKind = kind;
        linkPromptUrl = url;
        linkPromptTitle = title;
        linkCaption = caption;
        linkWarning = getText(7);
        linkPageText = pageText;
        linkConfirmText = confirmText;
        return linkPromptId;
    }

    private static boolean isActiveLinkPrompt(int id) {
        if (linkPromptId == id) return true;
        return false;
    }

    private static final void exitToUrl(String msg) {
        exitUrl = msg;
        exitApp();
        urlLaunchState = 2;
    }

    //===========================================
    // MORE GAMES CONFIGURATION
    //===========================================

    private static final boolean o_4() {
        if (urlLaunchState == 1) return true;
        return false;
    }

    private static void loadMoreGamesConfig() {
        if (!loadConfigFile("/get-more-games-simple.txt")) {
            // Get More Games Simple initialization failed
            pendingAction = 63;
            return;
        }
        moreGamesEnabled = "TRUE".equals(getConfigValue("GetMoreGamesSimpleEnabled"));
        if (!moreGamesEnabled) return;
        
        String suffix = languageCode;
        resetTextBuffer("MenuItem-").append(suffix);
        moreGamesLabel = getConfigValue(textBuffer.toString());
        
        resetTextBuffer("Url-").append(suffix);
        moreGamesUrl = getConfigValue(textBuffer.toString());
        N_3 = false;
    }

    //===========================================
    // FREE CONTENT CONFIGURATION  
    //===========================================

    private static void loadFreeContentConfig() {
        if (!loadConfigFile("/free-content.txt")) {
            // Free Content initialization failed
            pendingAction = 63;
            return;
        }
        freeContentEnabled = "TRUE".equals(getConfigValue("FreeContentEnabled"));
        if (!freeContentEnabled) return;
        
        String suffix = languageCode;
        resetTextBuffer("MenuItem-").append(suffix);
        freeContentLabel = getConfigValue(textBuffer.toString());
        
        resetTextBuffer("Url-").append(suffix);
        freeContentUrl = getConfigValue(textBuffer.toString());
    }

    //===========================================
    // 3D SPINNER / DIAL
    //===========================================

    private static void drawFirework(Graphics g, int cx, int cy, int unused, 
                          int state, int tick) {
        // Draw background circle if not started
        if (tick < 256) {
            int alpha = (256 - tick) << 5;
            alpha /= 256;
            alpha += 1;
            
            int brightness = (256 - tick) * 119;
            brightness /= 256;
            brightness = 119 + brightness;
            
            int bgColor = brightness << 24 | 0xFFFFFF;
            setArgbColor(g, bgColor);
            
            int rx = cx - (alpha >> 1);
            int ry = cy - (alpha >> 1);
            g.fillArc(rx, ry, alpha, alpha, 0, 360);
        }
        
        // Draw ticks
        setOpaqueColor(g, Fireworks.colours[state]);
        
        for (int t = 7; t >= 0; t--) {
            int phase = tick + (nextRandom() & 127);
            if (phase > 0 && phase < 768) {
                int sinIdx = nextRandom() >> 4;
                int dist = sinScaled(min((phase << 7) / 768, 128), 32);
                
                int tx = sinScaled(sinIdx, dist);
                int ty = cosScaled(sinIdx, dist);
                tx += cx;
                ty += cy + (tick << 4) / 768;
                
                fillArea(g, tx, ty, 2, 2);
            } else {
                randomSeed = (randomSeed + 138805) ^ 0x36728ae2;
            }
        }
    }

    //===========================================
    // SLOT MACHINE RENDERING
    //===========================================

    private static boolean drawSplashScreen(int unused, int tick) {
        splashDrawCount++;
        
        pushPackedRegion(8388768L, 0, 0);
        
        if (isFullRedraw()) {
            drawBackground(0);
        }
        
        // Draw background or loading text
        if (splashImage == null) {
            String msg = getText(0x95);
            if (msg != null) {
                drawString(0, msg, regionWidth >> 1, regionHeight >> 1, 3);
            }
        } else {
            currentGraphics.drawImage(splashImage, regionWidth / 2, regionHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        
        if (isFullRedraw()) {
            spinnerDot = -1;
        }
        
        // Check input state
        int input = keySlotItems[0];
        if (input == -128) {
            input = keySlotItems[5];
        }
        
        if (input != 56 && tick > 0x80C) {
            // Animate the spinner
            int dot = (getScreenElapsed() >> 9) % 8;
            
            if (dot != spinnerDot) {
                spinnerDot = dot;
                
                Graphics g = currentGraphics;
                int radius = min(128, 160);
                radius = radius >> 4;
                int centerX = (128 - radius) >> 1;
                int centerY = (0x93 - radius - (radius >> 1));
                
                for (int i = 8; i >= 0; i--) {
                    int angle = i << 6;
                    int px = cosScaled(angle, radius) + centerX;
                    int py = sinScaled(angle, radius) + centerY;
                    
                    if (dot == i) {
                        setOpaqueColor(g, 9619418);
                    } else {
                        setOpaqueColor(g, 6457226);
                    }
                    fillArea(g, px - 1, py - 1, 3, 3);
                }
            }
        } else if (tick > 0x7D0 && spinnerDot != -1) {
            requestRepaint(true);
        }
        
        drawSoftKeys(false);
        popRegion();
        return tick >= 0x7D0;
    }

    //===========================================
    // CONFIG LOADING
    //===========================================

    private static boolean loadConfigFile(String path) {
        if (configEntries == null) {
            configEntries = new String[64][2];
        }
        configEntryCount = 0;
        
        InputStream is = null;
        
        try {
            String resPath = toResourcePath(path);
            is = instance.getClass().getResourceAsStream(resPath);
            int bytesRead = is.read(ioBuffer);
            is.close();
            
            // Convert to string
            String raw = new String(ioBuffer, 0, bytesRead);
            
            // Replace \\uXXXX escapes with their characters
            String marker = "\\u";
            StringBuffer buffer = new StringBuffer();
            if (raw != null) {
                int escape = raw.indexOf(marker);
                int lastEscape = -2;
                int rawLen = raw.length();
                for (; escape < rawLen && escape >= 0; escape = raw.indexOf(marker, escape + 1)) {
                    if (escape > 0) {
                        buffer.append(raw.substring(lastEscape >= 0 ? lastEscape + 6 : 0, escape));
                    }
                    int code = Integer.parseInt(raw.substring(escape + 2, escape + 6).trim(), 16);
                    buffer.append(String.valueOf((char) code));
                    lastEscape = escape;
                }
                if (lastEscape >= 0) {
                    buffer.append(raw.substring(lastEscape + 6));
                } else if (lastEscape == -2) {
                    buffer.append(raw);
                }
            }
            String content = buffer.toString();
            
            // Split into lines
            int len = content.length();
            int count = 0;
            int pos = 0;
            boolean done = false;
            int lineLength;
            
            do {
                int lineEnd = content.indexOf('\n', pos);
                if (lineEnd == -1) {
                    lineEnd = len;
                    done = true;
                }
                
                String line = content.substring(pos, min(lineEnd, len));
                lineLength = 0;
                
                if (line != null) {
                    lineLength = line.length();
                    int equalsPos;
                    if (!line.equals("") && line.charAt(0) != '!' && (equalsPos = line.indexOf('=')) != -1) {
                        String key = line.substring(0, equalsPos).trim();
                        String val = line.substring(equalsPos + 1, lineLength).trim();
                        
                        configEntries[count][0] = key;
                        configEntries[count][1] = val;
                        count++;
                    }
                } else {
                    done = true;
                }
                
            } while ((pos += lineLength + 1) < len && !done);
            
            configEntryCount = count;
            
        } catch (Exception e) {
            if (is != null) {
                try { is.close(); } catch (IOException ex) {}
            }
            return false;
        }
        
        return true;
    }

    private static String getConfigValue(String key) {
        if (key == null) return null;
        for (int i = 0; i < configEntryCount; i++) {
            if (key.equals(configEntries[i][0])) {
                return configEntries[i][1];
            }
        }
        return null;
    }
}
