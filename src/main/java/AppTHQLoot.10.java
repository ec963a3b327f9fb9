import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQLoot extends MIDlet implements Runnable, PlayerListener {
    private static Display a_4;
    private static AppTHQLoot a_5;
    private static int b;
    private static int e;
    private static int g;
    private static int h = -1;
    private static int i = -1;
    private static int j = 1;
    private static int o;
    private static int p;
    private static boolean j_2;
    private static byte[][] b_6;
    private static int q;
    private static int r;
    private static int s;
    private static int t;
    private static int u;
    private static int v;
    private static long d_7;
    private static int w;
    private static int y;
    private static int z;
    private static byte[][] e_5;
    private static short[] a_20;
    private static int A;
    private static String c_9;
    private static int B;
    private static String d_8;
    private static int K;
    private static int L;
    private static String[] b_11;
    private static boolean m_3;
    private static volatile boolean o_2;
    private static byte[][] g_5;
    private static int[] i_4;
    private static int V;
    private static int[] j_4;
    private static int[] k_4;
    private static int X;
    private static boolean p_2;
    private static boolean q_2;
    private static boolean r_2;
    private static d a_25;
    private static boolean s_2;
    private static boolean v_2;
    private static int ad;
    private static int[] l_4;
    private static String e_6;
    private static boolean[] a_26;
    private static int af;
    private static int ag;
    private static int ah;
    private static int ai;
    private static int aj;
    private static int ak;
    private static int al;
    private static int am;
    private static int[] n_3;
    private static int[] o_3;
    private static byte[] o_4;
    private static boolean w_2;
    private static boolean x_2;
    private static int an;
    private static Image a_27;
    private static Graphics b_12;
    private static int ao;
    private static int ap;
    private static int aq;
    private static int ar;
    private static byte[] p_3;
    private static int[] q_3;
    private static int[] r_3;
    private static int[] w_3;
    private static StringBuffer a_28;
    private static boolean z_2;
    private static int ax;
    private static boolean A_2;
    private static int[] z_3;
    private static int aI;
    private static String h_5;
    private static String i_5;
    private static int bc;
    private static int bs;
    private static String n_5;
    private static boolean M_3;
    private static int by;
    private static boolean O_3;
    private static int bz;
    private static String[][] a_31;

    private static final boolean n_3(int action) {
        if (action == 0) {
            return false;
        }
        if (action == -3) {
            return true;
        }
        if (action == -2) {
            int selected = i_4[V];
            m_3(k_4[selected]);
        } else if (action == -1) {
            V = 0;
            A();
            e();
        } else if (action == -4) {
            a(l_4[V], true);
        } else {
            if (action >= 69) {
                // walk the entries until one whose condition holds
                int entry = b(2, action - 69, 0);
                while (true) {
                    int packed = b(3, entry, 0);
                    if (o_3(packed & 0xff)) {
                        o_2(packed >> 8 & 0xff);
                        n_3(packed >>> 16);
                        return true;
                    }
                    entry++;
                }
            }
            a(action, false);
        }
        return true;
    }

    private static final boolean o_3(int condition) {
        boolean result = true;
        switch (condition & 0x7f) {
            case 1:
                result = a_30(0, L, 0);
                break;
            case 2:
                result = a_30(0, L, K);
                break;
            case 3:
                result = false;
                break;
            case 4:
                result = bc < 0 && aI == -1;
                break;
            case 5:
                result = bc != -1;
                break;
            case 6:
                result = false;
                break;
            case 7:
                result = A > 1;
                break;
            case 8:
                result = e_5() != B;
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
                result = w_3(ax);
                break;
            case 15:
                result = true;
                break;
            case 16:
                result = o_2 && m_3;
                break;
            case 17:
                result = O_3;
                break;
            case 18:
                result = w_3(bz);
                break;
            case 19:
                result = k_4();
                break;
            case 20:
                result = i_5() == 9 && !a_31(z_3, 10);
                break;
            case 21: {
                int kind = o(i_4[V]);
                result = kind == 27 || kind == 28 || kind == 29;
                break;
            }
            case 22:
                result = M_3;
                break;
            case 23:
                result = w_3(by);
                break;
            case 24:
                result = A_2;
                break;
            case 25:
                result = true;
                break;
            case 26: {
                // keep only the supported languages from the application property
                String property = ((MIDlet) a_5).getAppProperty("Multi-Language-Options");
                if (property == null) {
                    d_8 = "en,de,es,fr,it";
                } else {
                    String options = property.trim();
                    int optionCount = b_6(options);
                    StringBuffer buffer = new StringBuffer();
                    for (int index = 0; index < optionCount; index++) {
                        String language = a(options, index, ',');
                        if (a("en,de,es,fr,it", language) != -1) {
                            if (buffer.length() != 0) {
                                buffer.append(",");
                            }
                            buffer.append(language);
                        }
                    }
                    d_8 = buffer.toString();
                }
                A = b_6(d_8);
                B = -1;
                boolean mustChoose;
                if (A == 1) {
                    j_2(0);
                    mustChoose = false;
                } else {
                    b("la");
                    if (B >= 0 && B < A) {
                        j_2(B);
                        mustChoose = false;
                    } else {
                        s();
                        if (B == -1) {
                            j_2(0);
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
                result = n_5 != null;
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

    private static void y() {
        if (a_25 != null) {
            int state = a_25.a_4();
            if (ad != state) {
                q(j_4[0]);
                q(j_4[5]);
                if (state != -128) {
                    ad = state;
                    p_2(state);
                } else {
                    ad = -128;
                    d_7();
                }
                a_27(true);
            }
        }
    }

    static final void d_7() {
        if (!v_2) {
            byte[] mask = g_5[V];
            boolean changed = false;
            outer:
            for (int row = 0; row < 8; row++) {
                byte bits = mask[row];
                int id = row << 3;
                for (int bit = 0; bit < 8; bit++) {
                    if ((bits & 1 << bit) != 0) {
                        if (o_3(p(id) & 0xff)) {
                            if (!p_3(id)) {
                                changed = true;
                                break outer;
                            }
                        } else if (p_3(id)) {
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
            A();
            z();
            a_27(true);
        }
    }

    private static final int p(int id) {
        int key = V | id << 16;
        int count = a_20[4] & 0xffff;
        int found = -1;
        for (int index = 0; index < count; index++) {
            if (b(4, index, 0) == key) {
                found = index;
                break;
            }
        }
        if (found == -1) {
            return 0;
        }
        return b(4, found, 1);
    }

    private static final void z() {
        // first pass adds list entries, second pass the fixed slots
        boolean listPass = true;
        while (true) {
            byte[] mask = g_5[V];
            for (int row = 0; row < 8; row++) {
                byte bits = mask[row];
                int id = row << 3;
                for (int bit = 0; bit < 8; bit++) {
                    if ((bits & 1 << bit) != 0) {
                        boolean isListEntry = b(1, id, 0) == 2;
                        if (isListEntry == listPass && o_3(p(id) & 0xff)) {
                            p_2(id);
                        }
                    }
                    id++;
                }
            }
            if (!listPass) {
                ad = -128;
                y();
                return;
            }
            int selected = i_4[V];
            if (selected > 0 && selected > X - 1) {
                i_4[V] = X - 1;
            }
            listPass = false;
        }
    }

    private static void p_2(int id) {
        int kind = b(1, id, 0);
        if (kind == 2) {
            k_4[X++] = id;
            return;
        }
        j_4[kind] = id;
    }

    private static void q(int id) {
        if (id == -128) {
            return;
        }
        int kind = b(1, id, 0);
        if (kind == 2) {
            for (int index = 0; index < X; index++) {
                if (k_4[index] == id) {
                    System.arraycopy(k_4, index + 1, k_4, index, k_4.length - (index + 1));
                    X--;
                    return;
                }
            }
            return;
        }
        j_4[kind] = -128;
    }

    private static final boolean p_3(int id) {
        int kind = b(1, id, 0);
        if (kind == 2) {
            for (int index = 0; index < X; index++) {
                if (k_4[index] == id) {
                    return true;
                }
            }
        } else if (j_4[kind] == id) {
            return true;
        }
        return false;
    }

    private static final void A() {
        X = 0;
        for (int index = 0; index < j_4.length; index++) {
            j_4[index] = -128;
        }
    }

    private static void B() {
        if (e_6 != null) {
            try {
                ((MIDlet) a_5).platformRequest(e_6);
                return;
            } catch (Exception exception) {
                return;
            }
        }
    }

    private static int q_2(int value) {
        if (value < 0) {
            return value >> 4;
        }
        return value >>> 4;
    }

    private static int r(int value) {
        if (value < 0) {
            return -(-value >> 16);
        }
        return value >> 16;
    }

    private static int s(int value) {
        if (value < 0) {
            return -(-value << 16);
        }
        return value << 16;
    }

    private static int t(int value) {
        if (value < 0) {
            return -(-value >> 12);
        }
        return value >> 12;
    }

    private static int h_5() {
        return (ag = ag + 138805 ^ 0x36728ae2) * 612124363 + 11 & 0x7fffffff;
    }

    private static int u(int cell) {
        int type = cell >> 16 & 7;
        if (type == 5) {
            int field = w(cell);
            if (a_31(o_3, field)) {
                return 0;
            }
            return 4;
        }
        return type;
    }

    private static int v(int cell) {
        int type = cell >> 16 & 7;
        if (type == 5) {
            return 0;
        }
        return type;
    }

    private static int w(int cell) {
        return cell >> 19 & 0x1ff;
    }

    private static boolean q_3(int cell) {
        if ((cell >> 28 & 1) == 1) {
            return true;
        }
        return false;
    }

    private static int g(int cell, int value) {
        return (cell & ~0x7c0) | (value & 0x1f) << 6;
    }

    private static int h(int cell, int value) {
        return (cell & ~0xf800) | (value & 0x1f) << 11;
    }

    private static int i(int cell, int value) {
        return (cell & 0xf007ffff) | (value & 0x1ff) << 19;
    }

    private static void r_2(int value) {
        a(o_3, value);
        w_2 = true;
    }

    private static boolean r_3(int index) {
        if (o_4[index] > 0) {
            return true;
        }
        return false;
    }

    private static void a_28(int targetX, int targetY, int rate) {
        int clampedX = a(targetX, 0, aq);
        int clampedY = a(targetY, af, ar);
        ao -= (ao - clampedX) * rate >> 8;
        ap -= (ap - clampedY) * rate >> 8;
        ah = t(ao) - 64;
        ai = t(ap) - 67;
    }

    private static void a(int x, int y, boolean up, boolean down) {
        while (true) {
            if (c_9(x, y)) {
                return;
            }
            int slot = j(y, 10) * 9 + x % 9;
            if (a_26[slot]) {
                return;
            }
            a_26[slot] = true;
            if (y < 0) {
                return;
            }
            int cell = y * aj + x;
            if (up && q_3(n_3[cell])) {
                a(x, y - 1, true, false);
            }
            if (!down || y >= ak - 1) {
                return;
            }
            if (!q_3(n_3[cell + aj])) {
                return;
            }
            up = false;
            y++;
        }
    }

    private static void b_11(int pixelX, int pixelY) {
        int firstCol = q_2(pixelX);
        int firstRow = q_2(pixelY);
        int lastCol = firstCol + 9 - 1;
        int lastRow = firstRow + 10 - 1;
        Graphics graphics = b_12;
        int rowPixel = firstRow << 4;
        for (int row = firstRow; row <= lastRow; row++, rowPixel += 16) {
            int screenY = j(rowPixel, 160);
            int rowBase = j(row, 10) * 9;
            int colPixel = firstCol << 4;
            for (int col = firstCol; col <= lastCol; col++, colPixel += 16) {
                int screenX = j(colPixel, 144);
                an = rowBase + j(col, 9);
                if (w_2 || c_9(col, row) || a_26[an]) {
                    x_2 = false;
                    if (!d_8(col, row)) {
                        b(graphics, screenX, screenY, 16, 16);
                        b(graphics, 0);
                        d(graphics, screenX, screenY, 16, 16);
                        if (d_8(col, row + 1)) {
                            int below = (row + 1) * aj + col;
                            b(graphics, n_3[below], col, row + 1, screenX, screenY + 16);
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
                        b(graphics, screenX, clipY, 16, clipHeight);
                        int cell = row * aj + col;
                        b(graphics, n_3[cell], col, row, screenX, screenY);
                        if (row < ak - 1 && (row == lastRow || row == firstRow || screenY == 144)) {
                            int below = n_3[(row + 1) * aj + col];
                            if (q_3(below)) {
                                b(graphics, below, col, row + 1, screenX, screenY + 16);
                            }
                        }
                        a_26[an] = false;
                    }
                }
            }
        }
        al = firstCol;
        am = firstRow;
        w_2 = false;
    }

    private static int j(int value, int modulus) {
        if (value < 0) {
            return (value + modulus) % modulus;
        }
        return value % modulus;
    }

    private static void a(Graphics graphics, int x, int y, int anchor, int width, int height) {
        a(graphics, 9, x, y, anchor);
    }

    private static boolean s_2(int id) {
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
}
