import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQLoot extends MIDlet implements Runnable, PlayerListener {
    private static int a_2 = 60;
    private static b a_3;
    private static AppTHQLoot a_5;
    private static Object a_6 = new Object();
    private static byte[] a_7;
    private static int b;
    private static int e;
    private static int f;
    private static int[] a_9 = new int[72];
    private static int g;
    private static int[] b_2 = new int[34];
    private static Object[] a_10 = new Object[34];
    private static int[] c_3 = new int[34];
    private static final byte[] b_3 = new byte[34];
    private static int i = -1;
    private static boolean c_4;
    private static int j = 1;
    private static int k = 1;
    private static String[] a_12 = new String[177];
    private static final int[] d_4 = new int[177];
    private static String a_13;
    private static int[] e_2 = new int[129];
    private static int l;
    private static int[] f_2;
    private static byte[] c_5;
    private static DataInputStream a_14;
    private static byte[] d_5;
    private static byte[] e_3;
    private static byte[] f_3;
    private static int m;
    private static int n;
    private static int[] g_2;
    private static int o;
    private static boolean e_4;
    private static boolean f_4;
    private static boolean g_3;
    private static boolean h_2;
    private static boolean i_2;
    private static boolean j_2;
    private static long a_15;
    private static byte[][] a_16;
    private static byte[][] c_6;
    private static Image[] a_17;
    private static byte[] g_4;
    private static int q;
    private static boolean k_2;
    private static int s;
    private static byte[][][] a_18;
    private static byte[][] d_6;
    private static Font[] a_19;
    private static int z;
    private static String c_9;
    private static int W;
    private static Image a_27;
    private static int bs;
    private static boolean L_3;

    /** Reads the audio index: per-entry flags, stream offsets and copy references. */
    private static void j() {
        for (int i = 0; i < 34; i++) {
            c_3[i] = -2;
        }
        try {
            InputStream resource = a_5.getClass().getResourceAsStream(a_9("/audio"));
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
                    b_3[entry] = (byte) (tone | (repeat ? 2 : 0));
                    byte source = audioMap.readByte();
                    audioIndex += 3;
                    b_2[entry] = audioIndex;
                    // -1 means the data follows; otherwise this entry reuses another one
                    if (source == -1) {
                        int dataLength = audioMap.readUnsignedShort();
                        audioMap.skipBytes(dataLength);
                        audioIndex += dataLength + 2;
                    } else {
                        a_10[entry] = a_10[source];
                    }
                    c_3[entry] = source;
                }
            }
            audioMap.close();
        } catch (Exception e) {
        }
        c_4 = true;
    }

    /** Creates a realised MIDI player from the next bytes of the stream. */
    private Object a(int index, DataInputStream stream, int length) {
        try {
            byte[] data = new byte[length];
            a(stream, data, 0, length);
            Player player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/midi");
            player.setLoopCount(b(index) ? -1 : 1);
            try {
                player.realize();
            } catch (Exception e) {
            }
            return player;
        } catch (Exception e) {
            return null;
        }
    }

    private Object a_5(int index) {
        Player player;
        if ((player = a_6(index)) != null) {
            try {
                player.start();
            } catch (Exception e) {
            }
        }
        return player;
    }

    private static void a(Object o) {
        Player player = (Player) o;
        try {
            player.stop();
            player.deallocate();
        } catch (Exception e) {
        }
    }

    private void b(Object o) {
        Player player = (Player) o;
        if (player.getState() != Player.CLOSED) {
            player.removePlayerListener(this);
        }
    }

    public final void playerUpdate(Player player, String event, Object eventData) {
        if ("deviceAvailable".equals(event)) {
            i();
            return;
        }
        "deviceUnavailable".equals(event);
    }

    private final Player a_6(int index) {
        Player player = null;
        try {
            player = (Player) a_10[index];
            player.prefetch();
            player.addPlayerListener(this);
        } catch (Exception e) {
        }
        return player;
    }

    private static String a_7(int index) {
        if (index < 0) {
            return null;
        }
        return a_12[index];
    }

    private static String b_2(int index) {
        if (index >= 48) {
            return c_6(index + 3 - 48);
        }
        return a_12[index + 8];
    }

    /** Reads the offsets of the entries in the loot text file. */
    private static void k() {
        try {
            DataInputStream lootMap = new DataInputStream(a_5.getClass()
                    .getResourceAsStream("/loot" + c_9));
            lootMap.readUnsignedByte();
            lootMap.readUnsignedByte();
            lootMap.readUnsignedByte();
            int count = lootMap.readUnsignedShort();
            int position = 5;
            for (int entry = 0; entry < count; entry++) {
                int id = lootMap.readUnsignedShort();
                position += 2;
                d_4[id] = position;
                int textLength = lootMap.readUnsignedShort();
                lootMap.skipBytes(textLength);
                position += textLength + 2;
            }
            lootMap.close();
        } catch (Exception e) {
        }
    }

    /** Drops unneeded texts and counts the needed ones still to be loaded. */
    private static int d() {
        int missing = 0;
        for (int entry = 0; entry < 177; entry++) {
            if (a(b(5, entry, 0), d_5)) {
                if (a_12[entry] == null && d_4[entry] != 0) {
                    missing++;
                }
            } else {
                a_12[entry] = null;
            }
        }
        return missing;
    }

    private static void l() {
        if (a_14 == null) {
            a_14 = new DataInputStream(a_5.getClass()
                    .getResourceAsStream("/loot" + c_9));
            n = 0;
            m = -1;
            n();
        }
    }

    /** Loads the next missing text; returns true once the whole file has been read. */
    private static boolean d_4() {
        boolean loaded = false;
        while (m < 177 && !loaded) {
            try {
                a_14.skipBytes(d_4[m] - n);
                int textLength = a_14.readUnsignedShort();
                if (a_12[m] == null) {
                    a_12[m] = a_14.readUTF();
                    f_2[1]++;
                    loaded = true;
                } else {
                    a_14.skipBytes(textLength);
                }
                n = d_4[m] + 2 + textLength;
                n();
            } catch (Exception e) {
            }
        }
        if (m == 177) {
            try {
                a_14.close();
            } catch (Exception e) {
            }
            a_14 = null;
            return true;
        }
        return false;
    }

    /** Builds a report of texts that break their layout limits, or clears an existing one. */
    private static void m() {
        if (a_13 != null) {
            a_13 = null;
            a_27(true);
            return;
        }
        e_3 = d_5;
        d_5 = a_18(39);
        d();
        l();
        while (!d_4()) {
        }
        StringBuffer errorData = new StringBuffer();
        StringBuffer tmp = new StringBuffer();
        try {
            DataInputStream checkMap = new DataInputStream(a_5.getClass()
                    .getResourceAsStream(a_9("/$check")));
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
                    String text = a_7(key);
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
                                    if (a(lineLimit, widthLimit, text, altFont, font) > widthLimit) {
                                        error = 5;
                                        break check;
                                    }
                                } else {
                                    if (a_14(text.indexOf("{h}") >= 0 ? (int) altFont : (int) font) > widthLimit
                                            && widthLimit > 0) {
                                        error = 5;
                                        break check;
                                    }
                                }
                                error = a(text, lineLimit, altFont, font, wrapped);
                            } else if (d_6[font][0] == 1 && a(text, 0, text.length(), font)) {
                                error = 2;
                            } else if (a((int) font, (Object) text) > lineLimit && lineLimit > 0) {
                                error = 4;
                            } else if (a_14(font) > widthLimit && widthLimit > 0) {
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
        d_5 = e_3;
        d();
        l();
        while (!d_4()) {
        }
        a_13 = errorData.toString();
    }

    /** Advances to the next needed text that has an offset. */
    private static void n() {
        m++;
        while (m < 177 && (!a(b(5, m, 0), d_5) || d_4[m] == 0)) {
            m++;
        }
    }

    /** Checks how a text wraps: 2 long word, 3 bad break, 6 too many lines, 0 fine. */
    private static final int a(String s, int width, int altFont, int font, boolean wrapped) {
        int length = s.length();
        int pos = 0;
        int currentFont = -1;
        int lines = 0;
        int lineLength;
        while (pos < length && (lineLength = a(currentFont = a(currentFont, s, pos, altFont, font), width, s, pos)) != 0) {
            lines++;
            if (d_6[currentFont][0] == 1 && a(s, pos, lineLength, currentFont)) {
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

    private static int c_5(int value) {
        if (value < 0) {
            return -value;
        }
        return value;
    }

    static final int a(int first, int second) {
        if (first > second) {
            return first;
        }
        return second;
    }

    private static int c(int first, int second) {
        if (first < second) {
            return first;
        }
        return second;
    }

    private static int a(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    private static int d(int angle, int scale) {
        return e(angle + 128, scale);
    }

    /** Table sine of a 512-step angle, scaled by the given value. */
    private static int e(int angle, int scale) {
        int step = angle & 0x1ff;
        long value = 0L;
        switch (step >> 7) {
            case 0:
                value = e_2[step];
                break;
            case 1:
                value = e_2[256 - step];
                break;
            case 2:
                value = -e_2[step - 256];
                break;
            case 3:
                value = -e_2[512 - step];
                break;
            default:
                break;
        }
        return (int) (value * scale >> 16);
    }

    /** Writes the decimal digits right-aligned; returns the significant digit count, at least 1. */
    private static int a(char[] digits, int value) {
        int count = 0;
        for (int pos = digits.length - 1; pos >= 0; pos--) {
            if (value > 0) {
                count++;
            }
            digits[pos] = (char) (48 + value % 10);
            value /= 10;
        }
        return a(1, count);
    }

    /** Replaces each "{n}" placeholder with the given number by the text. */
    private static void a(StringBuffer buffer, int number, String text) {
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
    private static String a(String s, int index, char separator) {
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

    private static int d_5(int direction) {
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

    private static int e_3(int direction) {
        return ((direction & 2) >> 1) - ((direction & 8) >> 3);
    }

    private static int f(int direction) {
        return ((direction & 4) >> 2) - (direction & 1);
    }

    private static int g(int direction) {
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
    private static boolean a(byte[] bs, int[] is) {
        if (l == 0) {
            g();
            f_2[0] = 1;
            f_2[1] = 0;
            l = 1;
        }
        f_3 = new byte[bs.length];
        for (int pos = 0; pos < bs.length; pos++) {
            f_3[pos] = bs[pos];
        }
        a(3, bs);
        long now = c.a_3();
        boolean done;
        if (l == 1) {
            a_15 = now;
            a_19(bs);
            for (int entry = 0; entry < 13; entry++) {
                if (entry == 9 && L_3) {
                    L_3 = false;
                }
                if (a(b(9, entry, 0), f_3)) {
                    o++;
                }
            }
            j_2 = i_2 = o == 0;
            if (!i_2) {
                f_2[0] = o;
            }
            l = 2;
            done = false;
        } else if (l == 2) {
            d_5 = bs;
            if (is != null) {
                if (g_2 == null || g_2.length != is.length) {
                    g_2 = new int[is.length];
                }
                System.arraycopy(is, 0, g_2, 0, is.length);
            } else {
                g_2 = null;
            }
            if (i_2) {
                f_2[0] = 0;
            }
            int missingImages = 0;
            for (int image = 0; image < q; image++) {
                g_4[image] = 0;
            }
            // mark the images of every needed image set
            for (int set = 0; set < 32; set++) {
                boolean used = false;
                if (a_16[set] != null) {
                    if (a(b(6, set, 0), d_5)) {
                        used = true;
                    } else if (g_2 != null) {
                        for (int extra = g_2.length - 1; extra >= 0; extra--) {
                            if (g_2[extra] == set) {
                                used = true;
                                break;
                            }
                        }
                    }
                }
                if (used) {
                    int count = k(set);
                    byte[] setData = a_16[set];
                    for (int entry = 0; entry < count; entry++) {
                        int image = a_12(setData, entry);
                        g_4[image] = 1;
                    }
                }
            }
            for (int image = 0; image < q; image++) {
                if (g_4[image] == 0) {
                    a_17[image] = null;
                } else if (a_17[image] == null) {
                    missingImages++;
                }
            }
            m = 0;
            k_2 = true;
            g_3 = missingImages == 0;
            int missingAudio = 1;
            for (int track = 0; track < 34; track++) {
                if (c_4(track)) {
                    for (int copy = track + 1; copy < 34; copy++) {
                        if (c_3[copy] == track && a_10[copy] != null) {
                            a_10[track] = a_10[copy];
                            break;
                        }
                    }
                    if (a_10[track] == null) {
                        missingAudio++;
                    }
                } else {
                    a_10[track] = null;
                    for (int copy = track + 1; copy < 34; copy++) {
                        if (c_3[copy] == track) {
                            a_10[copy] = null;
                        }
                    }
                }
            }
            h_2 = missingAudio == 0;
            int missingTexts = d();
            f_4 = missingTexts == 0;
            f_2[0] += missingImages + missingAudio + missingTexts;
            if (f_2[0] == 0) {
                f_2[0] = 100;
            }
            l = 3;
            done = false;
        } else if (!f_4 || !g_3 || !h_2 || !i_2) {
            int timeSlice = a_2;
            boolean working;
            // load pieces until everything is done or the time slice is used up
            do {
                if (!j_2) {
                    j_2 = a(true);
                    if (o == 0) {
                        i_2 = true;
                    }
                    working = true;
                } else if (!g_3) {
                    g_3 = e_4();
                    working = true;
                } else if (!h_2) {
                    if (a_14 == null) {
                        a_14 = new DataInputStream(a_5.getClass().getResourceAsStream(a_9("/audio")));
                        n = 0;
                        m = 0;
                    }
                    h_2 = c_3();
                    working = true;
                } else if (!f_4) {
                    l();
                    f_4 = d_4();
                    working = true;
                } else if (!i_2) {
                    i_2 = a(false);
                    working = true;
                } else {
                    working = false;
                }
            } while (working && c.a_3() - now < timeSlice);
            done = false;
        } else if (f_2[1] < f_2[0]) {
            f_2[1] = (int) (f_2[1] + (now - a_15) / 10L);
            done = false;
        } else if (now - a_15 >= 1000L) {
            done = true;
        } else {
            done = false;
        }
        if (done) {
            l = 0;
            W = 64;
            e_4 = false;
            return true;
        }
        return false;
    }
}
