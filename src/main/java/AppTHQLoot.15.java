import java.io.DataInputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQLoot extends MIDlet implements Runnable, PlayerListener {
    private static b a_3;
    private static byte[] a_7;
    private static int b;
    private static Graphics a_8;
    private static int c_2;
    private static int d_2;
    private static int e;
    private static int f;
    private static int[] f_2;
    private static DataInputStream a_14;
    private static int n;
    private static int o;
    private static int s;
    private static byte[][] d_6;
    private static int B;
    private static Thread[] a_23;
    private static int R;
    private static int S;
    private static int T;
    private static volatile int U;
    private static byte[][] g_5;
    private static int[] i_4;
    private static final c a_24;
    private static int V;
    private static int W;
    private static int X;
    private static int Y;
    private static int Z;
    private static String e_6;
    private static byte[] n_4;
    private static boolean x_2;
    private static int[] w_3;
    private static StringBuffer a_28;
    private static boolean z_2;
    private static String f_6;
    private static boolean A_2;
    private static int[] B_2;
    private static int[] C_2;
    private static int aB;
    private static int aD;
    private static int bc;
    private static int bi;
    private static boolean J_3;
    private static int bm;
    private static int bn;
    private static int bo;
    private static int bp;
    private static int bq;
    private static int br;
    private static boolean K_3;
    private static int bt;
    private static int bu;
    private static int bv;
    private static int bw;
    private static String j_5;
    private static String k_5;
    private static String l_5;
    private static String m_5;
    private static String n_5;
    private static String o_5;
    private static int bx;
    private static String p_5;
    private static String r_5;

    private static void a(long header, long keyB, long keyA, int w, int h, boolean focused, boolean vertical) {
        d menu = a_23();
        if (header != 0L) {
            a(header, 0, 0);
            h_6(9619418, 6457226);
            a();
        }
        if (menu == null) return;
        boolean needSoftkeyBg = true;
        if (vertical && !d.a_3() && !d.b()) {
            a(menu.a_3, 0, 0);
            a(a_8, 0, 0, c_2, d_2, d.a_5(), 0, 3, 3, true);
            a();
            needSoftkeyBg = false;
        }
        if (needSoftkeyBg) menu.a(a_8, 0, 0);
        if (d.a_3()) {
            if (keyA == 0L) {
                // No icon given: draw a text placeholder instead
                a(1688858457800745L, 0, 0);
                int half = a_14(3) >> 1;
                b(3, "...", c_2 - half, d_2 - half, 40);
                a();
            } else {
                a(keyA, 0, 0);
                z_2(4);
                a();
            }
        }
        if (d.b()) {
            if (keyB == 0L) {
                a(1688858457800745L, 0, 0);
                int half = a_14(3) >> 1;
                b(3, "...", half, half, 20);
                a();
                return;
            }
            a(keyB, 0, 0);
            z_2(1);
            a();
        }
    }

    private static void U() {
        long left = 16607234080047110L;
        long right = 16607539022725126L;
        a(2533472366100563L, 0, 0);
        h_6(16742806, 11487574);
        a();
        a(0L, left, right, 0, 0, false, true);
    }

    private static void V() {
        a(3096349304815727L, 16607152475668486L, 16607594857299974L, 0, 0, false, false);
    }

    private static String e_8(int state) {
        if (o(state) == 37) return r_5;
        if (o(state) == 36) return p_5;
        if (o(state) == 30) return f_6;

        if (V == 2) return d_6(state);

        int flags = n(state);
        String name = d_6(state);
        boolean isStacked = (flags & 0xF0000000) == (1 << 29);
        boolean isWrapping = (flags & 0xF0000000) == (1 << 28);

        if (isStacked) {
            int count = flags & 0xFFF;
            String sfx = count == 0 ? a_7(159) : a_7(count * 4 / 2 + 160);
            a_28.setLength(0);
            a_28.append(a_7(157));
            a(a_28, 0, name);
            a(a_28, 1, sfx);
            return a_28.toString();
        }
        if (isWrapping) {
            int count = flags & 1;
            a_28.setLength(0);
            a_28.append(a_7(157));
            String sfx = count == 0 ? a_7(159) : a_7(158);
            a(a_28, 0, name);
            a(a_28, 1, sfx);
            return a_28.toString();
        }

        return name;
    }

    private static long a_35(int style, boolean focused) {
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

    private static long b(int style, boolean focused) {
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

    private static String a_36(int itemIdx, int prefix) {
        int suffixResId = b(10, itemIdx, 1);
        int flags = B(itemIdx);
        a_28.setLength(0);
        if (prefix != -1) {
            a_28.append(prefix);
            a_28.append("/");
        }
        a_28.append(flags);
        a_28.append(' ');
        a_28.append(a_7(104 + suffixResId));
        return a_28.toString();
    }

    private static boolean a(int style, String text) {
        long packed = b(style, false);
        int available = a_14(0);
        int textW = a((int) (packed >> 16) & 0xFFFF, 160, text, 0, 0);
        if (textW > available) return true;
        return false;
    }

    private static int a_37(int style, String text) {
        return a(style, text) ? a_38(style, true) : a_38(style, false);
    }

    private static int a_38(int style, boolean focused) {
        long packed = a_35(style, focused);
        int height = (int) packed;
        return height & 0xFFFF;
    }

    private static void i_6(int style, int reserved) {
        if (bn != V) {
            bp = 0;
            bn = V;
        }

        int currentSel = e_5();
        if (currentSel != bm) {
            K_3 = true;
        }
        bm = currentSel;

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

        int selState = e_5();
        int total = f_5();

        if (K_3 && bp > selState) bp = selState;

        int visibleHeight = 0;
        bq = 0;
        for (int i = bp; i < total; i++) {
            int h = a_37(style, e_8(i));
            if (visibleHeight + h > rowHeight && (!K_3 || i > selState)) {
                break;
            }
            visibleHeight += h;
            bq++;
        }

        while (visibleHeight > rowHeight) {
            visibleHeight -= a_37(style, e_8(bp));
            bp++;
            bq--;
        }

        // Grow the visible window in both directions while rows still fit
        boolean changed = true;
        while (visibleHeight < rowHeight && changed) {
            changed = false;

            if (bp > 0) {
                int h = a_37(style, e_8(bp - 1));
                if (visibleHeight + h <= rowHeight) {
                    visibleHeight += h;
                    bp--;
                    bq++;
                    changed = true;
                }
            }

            if ((bp + bq) < total) {
                int h = a_37(style, e_8(bp + bq));
                if (visibleHeight + h <= rowHeight) {
                    visibleHeight += h;
                    bq++;
                    changed = true;
                }
            }
        }

        br = visibleHeight;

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
        a(listRect, 0, startY);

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
            a(frame, 0, 0);
            a(0, 0, c_2, br + 16);
            h_6(8547738, 6442346);
            a();
            a();
        }

        if (bp > 0) {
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
            a(upArrow, 0, 0);
            z_2(1);
            a();
        }

        if (bp + bq < f_5()) {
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
            a(downArrow, 0, -gapSpace);
            z_2(4);
            a();
        }

        int endIdx = bp + bq - 1;
        int yAccum = 0 + br;

        for (int yi = endIdx; yi >= bp; yi--) {
            yAccum -= a_37(style, e_8(yi));
            int y = yAccum;

            boolean selected = yi == e_5();

            String itemState = e_8(yi);
            int flags = n(yi);
            boolean wide = a(style, itemState);

            a(a_35(style, wide), 0, y);

            if (style <= 1) {
                if (selected) {
                    a(0, 4, c_2, 3);
                    c(9619418);
                    a();
                }
            } else if (selected) {
                c(9619418);
            }
            a(b(style, wide), 0, 0);

            int textW;
            if (wide) {
                textW = b(c_2, d_2, itemState, 0, 0) >> 16;
            } else textW = a(0, (Object) itemState);

            a(a_8, 0, 0, c_2, d_2, itemState, 0, 0, 3, true);
            a();

            if (flags == 1) {
                int centerX = (c_2 - textW) / 2;
                a(a_8, 0, centerX - 3 - 3, d_2 / 2, 0);
                a(a_8, 0, (c_2 + textW >> 1) + 3 + 3, d_2 / 2, 0);
            }
            a();
        }
        a();
    }

    private static void B_2(int type) {
        switch (type) {
            case 0:
                c(1319465);
                break;
            case 1:
            case 2:
                W();
                break;
            case 3:
                J_3 = true;
                Y();
                break;
            case 4:
                c(1319465);
                break;
            case 5:
                Z();
                break;
            case 6:
                Z();
                break;
            default:
                break;
        }
    }

    private static void a_39(long rect) {
        a(rect, 0, 0);
        c(0xFFFFFF);
        a();
    }

    private static void W() {
        Graphics g = a_8;
        c(1319465);
        X();
        b(g, 0);
        d(g, 0, d_2 - 26, c_2, 26);
    }

    private static void X() {
        int top = d_2 - 61 - 53;
        int bodyC = 2633306, headerC = 1319465;

        Graphics g = a_8;
        int s = a(1, c(3, 16));
        int ts = 61 / s + 1;
        // Vertical gradient band from the header colour to the body colour
        for (int i = 0; i <= s; i++) {
            int y = top + i * 61 / (s + 1);
            int from = i, to = s - i;
            int m = (from << 8) / (to + from);
            b(g, (headerC & 0xFF00FF) + (((bodyC & 0xFF00FF) - (headerC & 0xFF00FF)) * m >> 8) & 0xFF00FF
                    | (headerC & 0xFF00) + (((bodyC & 0xFF00) - (headerC & 0xFF00)) * m >> 8) & 0xFF00);
            d(g, 0, y, c_2, ts);
        }
        b(g, headerC);
        d(g, 0, 0, c_2, top);
        b(g, bodyC);
        d(g, 0, top + 61, c_2, d_2 - (top + 61));

        b(a_8, 2633306);
        d(a_8, 0, d_2 - 53, c_2, 53);
    }

    private static void d(String msg) {
        if (msg == null) return;
        a(281479279935508L, 0, 0);
        a(a_8, 0, 0, c_2, d_2, msg, 0, 0, 3, true);
        a();
    }

    private static void a(String label, int done, int total) {
        if (total == 0) {
            done = 1;
            total = 1;
        }
        if (total < done) total = done;
        if (label != null) {
            a(2815016062025738L, 0, 0);
            a(0, label, 3);
            a();
        }
        int doneW = (c_2 >> 3) + g_5() * (c_2 - (c_2 >> 3)) / 1000;
        a(2815067601633289L, 0, 0);
        int barW = c(doneW, (c_2 >> 3) + done * (c_2 - (c_2 >> 3)) / total);
        A_2(3);
        a(0, 0, barW, d_2);
        A_2(2);
        a();
        a();
    }

    private static void C_2(int mode) {
        if (mode == 7) { U(); return; }
        U();
    }

    private static void a(String text, int x, int y, boolean large) {
        b(0, text, x, y, large ? 17 : 24);
        if (++bu >= bt) bu = -1;
    }

    private static void a_40(int type, String msg) {
        switch (type) {
            case 0:
            case 1:
                c(1319465);
                break;
            case 2:
                R();
                break;
            case 3:
            case 4:
                a(8388768L, 0, 0);
                c(0xFFFFFF);
                a();
                break;
            case 7:
                W();
                break;
            case 8:
            case 9:
                B_2(2);
                break;
            case 10:
                c(1319465);
                break;
            default:
                break;
        }
        if (msg != null) {
            a(281479279935508L, 0, 0);
            a(a_8, 0, 0, c_2, d_2, msg, bo, bo, 3, true);
            bo = 0;
            a();
        }
    }

    private static void b(int type, String msg) {
        if (i_4()) {
            a_40(type, msg);
            C_2(type);
            x_2(type);
        }
    }

    private static void b(String msg, int type) {
        if (i_4() || n_4()) {
            B_2(type);
            i_6(2, 0);
            d(msg);
            f(false);
        }
    }

    private static void c(String msg, int type) {
        if (i_4()) {
            B_2(type);
            V();
            d(msg);
            f(false);
        }
    }

    private static void a(String msg, String text, int page, int maxPage, int flags) {
        if (i_4()) {
            B_2(2);
            a(3096349304815727L, 16607294209589254L, 16607594857299974L, 0, 0, false, false);
            a_28.setLength(0);
            a_28.append(a_7(150));
            a(a_28, 0, "" + (page + 1));
            a(a_28, 1, "" + maxPage);
            a(5066678435840010L, 0, 2);
            a(3, a_28.toString(), 3);
            a();
            a(5066725680480277L, 0, 0);
            a(a_8, 0, 0, c_2, d_2, text, 0, 0, 3, true);
            a();
            if (page > 0) {
                a(844618204512269L, 0, 0);
                z_2(8);
                a();
            }
            if (page < maxPage - 1) {
                a(31525390665973773L, 0, 0);
                z_2(2);
                a();
            }
            d(msg);
            f(false);
        }
    }

    private static void a_41(String msg, int type, boolean showPrompt) {
        if (i_4()) {
            B_2(type);
            d(msg);
            U();
            f(showPrompt);
        }
    }

    private static void Y() {
        R();
        if (!i_4() && !J_3 && bc < 0) return;
        J_3 = false;
        a(0, 0, c_2, 12);
        c(0);
        a();
        if (bc == -1) {
            if (bi == 1 && (aD != 0 || (aB >> 3 & 1) != 0)) {
                a(4303355915L, 0, 0);
                a(0, a_34(aD, true), 3);
                a();
            }
        } else S();
        a(631368581133L, 0, 0);
        c(0);
        a();
        if (bi != 1) T();
        f(false);
    }

    private static void a(int kind, String title, String label) {
        if (i_4()) { B_2(2); }
        a(label, f_2[1], f_2[0]);
    }

    private static void a(String prompt, String label, int type) {
        if (i_4()) { B_2(type); if (prompt != null) d(prompt); }
        a(label, f_2[1], f_2[0]);
    }

    private static void Z() {
        Graphics g = a_8;
        c(1319465);
        X();
        b(g, 0);
        d(g, 0, d_2 - 26, c_2, 26);
    }

    private static int a(int action, String k, String l, String m, String nText, String oText) {
        bv = a_24.a();
        bw = action;
        j_5 = k;
        k_5 = l;
        l_5 = m;
        m_5 = a_7(7);
        n_5 = nText;
        o_5 = oText;
        return bv;
    }

    private static boolean w_3(int action) {
        if (bv == action) return true;
        return false;
    }

    private static final void e(String msg) {
        e_6 = msg;
        e();
        bx = 2;
    }
}
