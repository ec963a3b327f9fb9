import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class AppTHQLoot extends MIDlet implements Runnable, PlayerListener {
    private static b a_3;
    private static Object a_6 = new Object();
    private static byte[] a_7;
    private static int b;
    private static Graphics a_8;
    private static int e;
    private static int f;
    private static int[] a_9 = new int[72];
    private static final byte[] b_3 = new byte[34];
    private static Object b_5;
    private static byte[] c_5;
    private static byte[] f_3;
    private static int m;
    private static int[] g_2;
    private static boolean f_4;
    private static boolean g_3;
    private static boolean h_2;
    private static long a_15;
    private static byte[][] a_16;
    private static Image[] a_17;
    private static int q;
    private static int r;
    private static byte[][][] a_18;
    private static Font[] a_19;
    private static int u;
    private static int v;
    private static long b_9;
    private static long c_8;
    private static long d_7;
    private static byte[] i_3;
    private static byte[] j_3;
    private static byte[] k_3;
    private static int w;
    private static int x;
    private static int y;
    private static int z;
    private static byte[][] e_5;
    private static byte[][] f_5;
    private static short[] a_20;
    private static byte[] l_3;
    private static String c_9;
    private static int B;
    private static int[] h_4;
    private static int H;
    private static int I;
    private static int J;
    private static int K;
    private static int L;
    private static int N;
    private static int O;
    private static boolean m_3;
    private static boolean n_2;
    private static int[] i_4;
    private static final c a_24;
    private static int V;
    private static int[] j_4;
    private static int X;
    private static d a_25;
    private static Image a_27;
    private static Graphics b_12;
    private static boolean A_2;
    private static int[] z_3;
    private static int[] A_3;
    private static byte a_29;
    private static int[] B_2;
    private static int az;
    private static int aD;
    private static int bf;
    private static int bg;
    private static boolean G_3;
    private static boolean H_3;
    private static boolean I_3;
    private static int bs;

    private static boolean g_2(int bit) {
        if ((b_9 & 1L << bit) > 0L) {
            return true;
        }
        return false;
    }

    private static void f_4(int bit) {
        b_9 &= ~(1L << bit);
    }

    private static void g_3(int keyCode) {
        if (keyCode >= -255 && keyCode <= 255) {
            i_3[(keyCode & 0x1ff) >> 3] &= ~(1 << (keyCode & 7));
        }
    }

    private static void r() {
        int i = 64;
        while (--i >= 0) {
            i_3[i] = 0;
        }
    }

    static final int a_15() {
        return w;
    }

    static final int b(int value, int extra) {
        int now = a_24.a();
        int pressTime = AppTHQLoot.w;
        int releaseTime = AppTHQLoot.x;
        if (value == pressTime && (pressTime < releaseTime || now - pressTime < 800)) {
            return -pressTime;
        }
        return pressTime;
    }

    // Key press handler: records the key state, collects '*'...'#' codes and dispatches the action.
    static final void a_16(int i) {
        synchronized (a_6) {
            if (i == 0) {
                return;
            }
            w = a_24.a();
            if (i >= -255 && i <= 255) {
                int index = (i & 0x1ff) >> 3;
                int bit = i & 7;
                j_3[index] |= 1 << bit;
                i_3[index] |= 1 << bit;
                k_3[index] &= ~(1 << bit);
            }
            boolean consumed;
            if (h_4()) {
                if (i == -6) {
                    e(false);
                }
                consumed = true;
            } else {
                consumed = i == -6 ? k_3(0) ? true : k_3(5) : i == -7 ? k_3(1) ? true : k_3(3) : i == 0 ? k_3(3) : false;
            }
            if (consumed) {
                return;
            }
            int action;
            if ((action = m(i)) == 8) {
                action = 0;
            }
            if (f(1, i) != 0) {
                action = 8;
            }
            if (action != 0) {
                c_8 |= 1L << action;
                b_9 |= 1L << action;
                d_7 &= ~(1L << action);
            }
            if (i == 42) {
                v = 0;
            } else if (i == 35) {
                if (v == 0) {
                    v = -1;
                } else {
                    int code = v;
                    if (G_3) {
                        boolean accepted = true;
                        int screen = V;
                        switch (code) {
                            case 8770:
                                if (screen == 2) {
                                    I();
                                    a_32(0, L, K, 100);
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
                                    O();
                                    break;
                                }
                                accepted = false;
                                break;
                            case 17223:
                                accepted = false;
                                break;
                            case 17528:
                                I_3 = !I_3;
                                break;
                            case 18056:
                                if (screen == 6) {
                                    bg = bf;
                                    N();
                                    break;
                                }
                                accepted = false;
                                break;
                            case 29555:
                                aD = 2000;
                                break;
                            case 34340:
                                if (a_29 == 0) {
                                    a_29 = 1;
                                }
                                for (int first = 0; first < 4; first++) {
                                    for (int second = 0; second < 3; second++) {
                                        for (int third = 0; third < 3; third++) {
                                            b_12(first, second, third);
                                        }
                                    }
                                }
                                break;
                            case 37750:
                                aD = 0;
                                break;
                            default:
                                accepted = false;
                                break;
                        }
                        H_3 |= accepted;
                    }
                    if (v == 2168) {
                        if (a_7 == null) {
                            a_7 = new byte[2048];
                        } else {
                            a_7 = null;
                        }
                        b = a_24.a();
                        a_27(true);
                    } else if (v == 1927 && c_9 != null) {
                        m();
                    } else if (v == 872) {
                        q();
                    } else if (v == 13954) {
                        u++;
                    } else if (v == 13960) {
                        u--;
                    }
                    v = -1;
                }
            } else if (i >= 48 && i <= 57) {
                // each digit takes four bits of the code
                v = v << 4 | i - 48;
            }
            if (j_4()) {
                return;
            }
            boolean handled;
            if (X != 0) {
                int current;
                int updated = current = i_4[V];
                switch (V) {
                    case 9:
                    case 16:
                    case 19:
                        updated = a(i_4[V], X, true);
                        break;
                    default:
                        break;
                }
                if (updated != current) {
                    n_2(updated);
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
                if (action == 8 && l_3(5) ? true : action == -8 && l_3(4) ? true : m_3(-action)) {
                    return;
                }
            }
            m_3(60);
            return;
        }
    }

    // Key release handler: a key pressed since the last frame is only marked as released.
    static final void b_3(int i) {
        synchronized (a_6) {
            if (i == 0) {
                return;
            }
            x = a_24.a();
            if (i >= -255 && i <= 255) {
                int index = (i & 0x1ff) >> 3;
                int bit = i & 7;
                if ((j_3[index] & 1 << bit) != 0) {
                    k_3[index] |= 1 << bit;
                } else {
                    i_3[index] &= ~(1 << bit);
                }
            }
            int action;
            if ((action = m(i)) == 8) {
                action = 0;
            }
            if (f(1, i) != 0) {
                action = 8;
            }
            if (action != 0) {
                if ((c_8 & 1L << action) != 0L) {
                    d_7 |= 1L << action;
                } else {
                    b_9 &= ~(1L << action);
                }
            }
            return;
        }
    }

    // Moves a selection index by the current direction, wrapping around at both ends.
    private static int a(int value, int count, boolean flag) {
        int delta = f(b_5(0));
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
            b_9 = 0L;
            r();
        }
        return result;
    }

    private static int m(int keyCode) {
        if (keyCode == 0) {
            return 8;
        }
        if (keyCode == -6) {
            return 0;
        }
        if (keyCode == -7) {
            return 0;
        }
        return ((FullCanvas) a_3).getGameAction(keyCode);
    }

    private static void b(String s) {
        String name = new StringBuffer().append("loot").append(s).toString();
        try {
            RecordStore store;
            if ((store = RecordStore.openRecordStore(name, false)) == null) {
                a(s);
                return;
            }
            if (store.getNumRecords() == 0) {
                a(s);
                return;
            }
            store.getRecord(1, c_5, 0);
            byte[] data = c_5;
            if (s.equals("la")) {
                B = data[0];
            } else if (s.equals("gd")) {
                int offset = 0;
                H_3 = data[offset] != 0;
                offset++;
                a_29 = data[offset];
                offset++;
                boolean state = b();
                byte value = data[offset];
                offset++;
                d(value);
                c(state);
            } else if (s.equals("gf")) {
                int offset = 0;
                for (int k = 0; k < z_3.length; k++) {
                    z_3[k] = b(data, offset);
                    offset += 4;
                    A_3[k] = b(data, offset);
                    offset += 4;
                }
                az = b(data, offset);
                offset += 4;
                for (int k = 0; k < B_2.length; k++) {
                    B_2[k] = b(data, offset);
                    offset += 4;
                }
            }
            store.closeRecordStore();
            return;
        } catch (Exception ex) {
            a(s);
            return;
        }
    }

    private static void c(String s) {
        String name = new StringBuffer().append("loot").append(s).toString();
        try {
            byte[] data = c_5;
            int length;
            if (s.equals("la")) {
                int offset = 0;
                data[offset++] = (byte) B;
                length = offset;
            } else if (s.equals("gd")) {
                int offset = 0;
                data[offset++] = (byte) (H_3 ? 1 : 0);
                int end = a(data, a(data, offset, a_29), (byte) c());
                A_2 = false;
                length = end;
            } else if (s.equals("gf")) {
                int offset = 0;
                for (int k = 0; k < z_3.length; k++) {
                    offset = b(data, b(data, offset, z_3[k]), A_3[k]);
                }
                offset = b(data, offset, az);
                for (int k = 0; k < B_2.length; k++) {
                    offset = b(data, offset, B_2[k]);
                }
                length = offset;
            } else {
                length = 0;
            }
            RecordStore store;
            if ((store = RecordStore.openRecordStore(name, true)).getNumRecords() == 0) {
                store.addRecord(c_5, 0, length);
            } else {
                store.setRecord(1, c_5, 0, length);
            }
            store.closeRecordStore();
            return;
        } catch (Exception ex) {
            return;
        }
    }

    private static int b(byte[] data, int offset) {
        return data[offset] << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8 | data[offset + 3] & 0xff;
    }

    private static short a_17(byte[] data, int offset) {
        return (short) (data[offset] << 8 | data[offset + 1] & 0xff);
    }

    private static int c(byte[] data, int offset) {
        return (data[offset] & 0xff) << 8 | data[offset + 1] & 0xff;
    }

    private static int a(byte[] data, int offset, int value) {
        data[offset++] = (byte) value;
        return offset;
    }

    private static int b(byte[] data, int offset, int value) {
        data[offset++] = (byte) (value >> 24);
        data[offset++] = (byte) (value >> 16);
        data[offset++] = (byte) (value >> 8);
        data[offset++] = (byte) value;
        return offset;
    }

    // Reads one field of a table row; the first byte keeps its sign.
    private static int b(int table, int row, int column) {
        byte[] data = e_5[table];
        int rows = a_20[table] & 0xffff;
        byte width = f_5[table][column];
        int offset = c(table, rows, column) + row * width;
        int value = 0;
        for (int k = 0; k < width; k++) {
            int shifted = value << 8;
            int part = data[offset + k];
            if (k > 0) {
                part &= 0xff;
            }
            value = shifted | part;
        }
        return value;
    }

    private static byte[] a_18(int index) {
        byte[] data = e_5[8];
        int offset = c(8, a_20[8] & 0xffff, 0) + index * 5;
        byte[] entry = new byte[5];
        for (int k = 0; k < 5; k++) {
            entry[k] = data[offset + k];
        }
        return entry;
    }

    // Loads the needed tables from the database resource and drops the ones not needed.
    private static void a_19(byte[] bs) {
        int count;
        int base;
        String path;
        if (bs == null) {
            count = AppTHQLoot.y;
            base = 0;
            path = "/db";
        } else {
            count = z;
            base = AppTHQLoot.y;
            path = "/dbgame";
        }
        boolean loaded = false;
        int offset = 4;
        for (int k = 0; k < count; k++) {
            boolean needed = l_3[k] != 0 && !a(l_3[k], bs) ? false : true;
            if (e_5[base + k] == null && needed) {
                if (!loaded) {
                    a_8(a_9(path));
                    loaded = true;
                    for (int skipped = 0; skipped < k; skipped++) {
                        offset += c(c_5, offset) + 2;
                    }
                }
                int size;
                byte[] table = new byte[size = c(c_5, offset)];
                System.arraycopy(c_5, offset + 2, table, 0, size);
                e_5[base + k] = table;
            } else if (!needed) {
                e_5[base + k] = null;
            }
            if (loaded) {
                offset += c(c_5, offset) + 2;
            }
        }
    }

    private static final int c(int table, int rows, int column) {
        int offset = 0;
        for (int k = 0; k < column; k++) {
            offset += rows * f_5[table][k];
        }
        return offset;
    }

    private static Image a_20(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception ex) {
            return null;
        }
    }

    private static void a(Graphics graphics, Image image, int x, int y, int anchor, int manipulation) {
        DirectUtils.getDirectGraphics(graphics).drawImage(image, x, y, anchor, manipulation);
    }

    // Writes a paletted PNG with uncompressed image data into out and returns its length.
    private static final int a(byte[] out, byte[] pixels, int width, int height, byte[] palette, int transform) {
        boolean swap = (transform & 3) == 1 || (transform & 3) == 3;
        int pngWidth = swap ? height : width;
        int pngHeight = swap ? width : height;
        // PNG signature and IHDR
        int chunkStart;
        int pos = chunkStart = b(out, b(out, b(out, 0, -1991225785), 218765834), 13);
        pos = b(out, b(out, b(out, b(out, pos, 1229472850), pngWidth), pngHeight), 134414336);
        out[pos++] = 0;
        // PLTE
        pos = chunkStart = b(out, b(out, pos, (int) a_25(out, chunkStart, pos - chunkStart)), palette.length);
        pos = b(out, pos, 1347179589);
        for (int k = 0; k < palette.length; k++) {
            out[pos++] = palette[k];
        }
        // tRNS: palette entry 0 is transparent
        pos = chunkStart = b(out, b(out, pos, (int) a_25(out, chunkStart, pos - chunkStart)), 1);
        pos = b(out, pos, 1951551059);
        out[pos++] = 0;
        pos = b(out, pos, (int) a_25(out, chunkStart, pos - chunkStart));
        // IDAT: zlib stream with one stored block
        int dataLength = pngWidth * pngHeight + pngHeight;
        pos = chunkStart = b(out, pos, dataLength + 11);
        pos = b(out, pos, 1229209940);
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
        H = 1;
        I = 1 & 0xffff;
        J = H >>> 16;
        while (remaining > 0) {
            int block = remaining < 5552 ? remaining : 5552;
            remaining -= block;
            while (--block >= 0) {
                I += out[index++] & 0xff;
                J += I;
            }
            I %= 65521;
            J %= 65521;
        }
        pos = b(out, pos, J << 16 | I);
        // IEND
        pos = chunkStart = b(out, b(out, pos, (int) a_25(out, chunkStart, pos - chunkStart)), 0);
        pos = b(out, pos, 1229278788);
        return b(out, pos, (int) a_25(out, chunkStart, pos - chunkStart));
    }

    private static void a(Graphics graphics, int argb) {
        DirectUtils.getDirectGraphics(graphics).setARGBColor(argb);
    }

    private static boolean h_2(int action) {
        switch (action) {
            case 0:
                if (!g_2(1) && !f_3(1)) {
                    return false;
                }
                return true;
            case 1:
                if (!g_2(6) && !f_3(6)) {
                    return false;
                }
                return true;
            case 2:
                if (!g_2(2) && !f_3(2)) {
                    return false;
                }
                return true;
            case 3:
                if (!g_2(5) && !f_3(5)) {
                    return false;
                }
                return true;
            case 4:
                if (!g_2(8) && !f_3(8)) {
                    return false;
                }
                return true;
            case 5:
                return f_3(48);
            case 6:
                return f_3(49);
            case 7:
                return f_3(50);
            case 8:
                return f_3(51);
            case 9:
                return f_3(52);
            case 10:
                return f_3(53);
            case 11:
                return f_3(54);
            case 12:
                return f_3(55);
            case 13:
                return f_3(56);
            case 14:
                return f_3(57);
            case 15:
                return f_3(42);
            case 16:
                return f_3(35);
            default:
                return false;
        }
    }
}
