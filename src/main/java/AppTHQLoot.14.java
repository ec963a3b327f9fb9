import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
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
    private static byte[] c_5;
    private static byte[] d_5;
    private static int r;
    private static int s;
    private static int t;
    private static long c_8;
    private static int x;
    private static byte[][] e_5;
    private static int A;
    private static int D;
    private static short[] b_10;
    private static int K;
    private static int L;
    private static String[] b_11;
    private static int R;
    private static int S;
    private static int T;
    private static boolean t_2;
    private static boolean u_2;
    private static boolean[] a_26;
    private static int[] m_4;
    private static int ah;
    private static int ai;
    private static int aj;
    private static int ak;
    private static int[] n_3;
    private static byte[] n_4;
    private static boolean x_2;
    private static Image a_27;
    private static int ao;
    private static int ap;
    private static byte[] p_3;
    private static int[] p_4;
    private static int[] q_3;
    private static int[] r_3;
    private static int[] s_3;
    private static int[] t_3;
    private static int[] u_3;
    private static short[] c_10;
    private static int at;
    private static int[] w_3;
    private static int[] y_2;
    private static int au;
    private static int av;
    private static int aw;
    private static StringBuffer a_28;
    private static boolean z_2;
    private static boolean A_2;
    private static int aA;
    private static int aB;
    private static int aC;
    private static int aH;
    private static boolean C_3;
    private static byte[] r_4;
    private static int aO;
    private static int[] O_2;
    private static int aQ;
    private static int aS;
    private static int[] P_2;
    private static int aV;
    private static String h_5;
    private static String i_5;
    private static int aW;
    private static int bc;
    private static int bd;
    private static int bi;
    private static c b_14;
    private static int bj;
    private static int bk;
    private static char[] a_30;
    private static int bm;
    private static int bu;

    private static void R() {
        a(0, 12, AppTHQLoot.c_2, 135);
        int viewX = AppTHQLoot.ah;
        int viewY = AppTHQLoot.ai;
        b_11(viewX, viewY);
        // background image wraps every 144x160 pixels and is drawn in up to four pieces
        int du = (viewX + 144) % 144;
        int dv = (viewY + 160) % 160;
        int w1 = 144 - du;
        int h1 = 160 - dv;
        Graphics g;
        b(g = AppTHQLoot.a_8);
        int firstW = 128 < w1 ? 128 : w1;
        int firstH = 135 < h1 ? 135 : h1;
        b(g, 0, 0, firstW, firstH);
        c(g, 0, 0, 128, 135);
        g.drawImage(a_27, -du, -dv, 20);
        if (h1 < 135) {
            b(g, 0, h1, firstW, 135 - h1);
            c(g, 0, 0, 128, 135);
            g.drawImage(a_27, -du, h1, 20);
        }
        if (w1 < 128) {
            b(g, w1, 0, 128 - w1, firstH);
            c(g, 0, 0, 128, 135);
            g.drawImage(a_27, w1, -dv, 20);
        }
        if (w1 < 128 && h1 < 135) {
            b(g, w1, h1, 128 - w1, 135 - h1);
            c(g, 0, 0, 128, 135);
            g.drawImage(a_27, w1, h1, 20);
        }
        c(g);
        int nob = AppTHQLoot.au;
        int widthFixed = AppTHQLoot.c_2 << 12;
        int heightFixed = AppTHQLoot.d_2 << 12;
        int topLimit = ap - (heightFixed + 262144 >> 1);
        // objects are sorted by y; move the first visible index up or down
        for (; nob > 0 && r_3[w_3[nob - 1]] > topLimit; nob--) {}
        if (nob == AppTHQLoot.au) {
            for (; nob < at - 1 && r_3[w_3[nob + 1]] < topLimit; nob++) {}
        }
        AppTHQLoot.au = nob;
        int visible = 0;
        int osr = ap + (heightFixed >> 1) + 262144;
        for (int tot = nob; tot < at; tot++) {
            int o = w_3[tot];
            int dy;
            if ((dy = c_5(r_3[o] - ap)) > osr) {
                break;
            }
            if (c_5(q_3[o] - ao) < widthFixed + 65536 >> 1 && dy < heightFixed + 131072) {
                y_2[visible++] = o;
            }
        }
        av = visible;
        int ivx = AppTHQLoot.ah;
        int ivy = AppTHQLoot.ai;
        aw = 0;
        for (int ip = 0; ip < av; ip++) {
            int obj = y_2[ip];
            byte kind;
            if ((7 & (!t_2(kind = p_3[obj]) && kind != 4 ? 2 : 4)) != 0) {
                int objY = r_3[obj];
                int ii;
                if (p_3[obj] == 0) {
                    ii = 0 << 12;
                } else {
                    ii = 0;
                }
                int row;
                if ((row = r(a(0, objY + ii - 1))) != 0) {
                    D();
                }
                int objX = q_3[obj];
                if (row < ak - 1) {
                    // collect the tiles below the object that have to be redrawn over it
                    columns: for (int col = r(a(0, objX - 32768 - 1)); col <= r(objX + 32768 + 1); col++) {
                        if (col >= 0 && col < aj) {
                            int bT = (row + 1) * aj + col;
                            if (q_3(n_3[bT])) {
                                for (int ov = aw - 1; ov >= 0; ov--) {
                                    if (m_4[ov] == bT) {
                                        continue columns;
                                    }
                                }
                                m_4[aw++] = bT;
                            }
                        }
                    }
                }
                int sx = t(objX) - ivx;
                int sy = t(objY) - ivy;
                if (t_2(p_3[obj])) {
                    int ml;
                    int progress;
                    if ((progress = (ml = x(obj)) == -1 ? 0 : (b_14.a() - p_4[obj] << 10) / ml) > 1024) {
                        progress = 1024;
                    }
                    if (progress == 1024) {
                        s_3(obj);
                    }
                } else {
                    p_4[obj] = aB;
                    Graphics target;
                    int frameSet;
                    int drawX;
                    int drawY;
                    int frame;
                    switch (p_3[obj]) {
                        case 0:
                            {
                                if (!C_3) {
                                    boolean idle = !u_2(obj);
                                    int cch;
                                    if (idle) {
                                        cch = r(2 * aS);
                                    } else {
                                        cch = AppTHQLoot.aC - u_3[AppTHQLoot.aQ] >> 1;
                                    }
                                    int sston = idle ? 6 : 10;
                                    a(AppTHQLoot.a_8, 25, sx, sy,
                                            (0 != 0 ? idle ? 8 : 0 : idle ? 40 : 0)
                                            + d_5(A(AppTHQLoot.aQ)) * sston + cch % sston);
                                }
                                continue;
                            }
                        case 1:
                            {
                                Graphics gr = AppTHQLoot.a_8;
                                boolean qt = false;
                                int state = t_3[obj];
                                int start = u_3[obj];
                                int elapsed = aB - start;
                                short slot = c_10[obj];
                                if (r_4[slot] == 0) {
                                    state = 0;
                                }
                                switch (state) {
                                    case 1:
                                    case 2:
                                    case 9:
                                    case 11:
                                    case 13:
                                        qt = true;
                                        break;
                                    default:
                                        break;
                                }
                                int firstFrame = 0;
                                int frameCount = 1;
                                if (qt) {
                                    firstFrame = 4;
                                    frameCount = 8;
                                }
                                int dir;
                                a(gr, 26, sx, sy, firstFrame + ((dir = d_5(A(obj))) & -dir >> 31) * frameCount
                                        + (elapsed >> 1) % frameCount);
                                switch (state) {
                                    case 5:
                                        elapsed -= 5;
                                        if (elapsed >= 0) {
                                            a(gr, 16, sx, sy - 28, c(elapsed / 3, 2));
                                            if (elapsed > 9) {
                                                a(gr, 17, sx, sy - 28, q_3[obj] + r_3[obj] + start);
                                            }
                                        }
                                        continue;
                                    case 8:
                                    case 15:
                                        a(gr, 21, sx, sy - 24, aB >> 1);
                                        continue;
                                    default:
                                        continue;
                                }
                            }
                        case 5:
                            if (t_3[obj] != 1) {}
                            continue;
                        case 7:
                            {
                                target = AppTHQLoot.a_8;
                                frameSet = -1;
                                drawX = sx;
                                drawY = sy + 2;
                                frame = u_3[obj];
                                break;
                            }
                        case 9:
                            {
                                target = AppTHQLoot.a_8;
                                frameSet = 23;
                                drawX = sx;
                                drawY = sy - 16;
                                frame = m_4() ? 1 : 0;
                                break;
                            }
                        default:
                            continue;
                    }
                    a(target, frameSet, drawX, drawY, frame);
                }
            }
        }
        D();
        a();
        if (aH >= 0) {
            // progress bar
            Graphics gr = AppTHQLoot.a_8;
            int barX = (AppTHQLoot.c_2 >> 1) - 32;
            int barY = AppTHQLoot.d_2 / 3 - 4;
            int cc = (bk << 6) / bj;
            b(gr, 0xB7ECFF);
            d(gr, barX - 2, barY - 2, 68, 8);
            b(gr, 0x0);
            d(gr, barX - 1, barY - 1, 66, 6);
            b(gr, 0x5C2C00);
            d(gr, barX, barY, cc, 1);
            b(gr, 0xFFD855);
            d(gr, barX, barY + 1, cc, 3);
        }
        if (aW > 0) {
            a(0, 2, 128, 34);
            a(0, h_5, 0x21);
            a();
            a(81612767249L, 0, 0x11);
            a(0, i_5, 0x11);
            a();
        }
        if (bi == 1) {
            a(0, 12, AppTHQLoot.c_2, 135);
            int pdPos = 0, poPos = 0;
            if (aO != 0) {
                for (int i14 = 0; i14 < aO; i14++) {
                    int io = O_2[i14];
                    int state = t_3[io];
                    int tl = 0;
                    if (state == 8) {
                        tl = 1;
                        pdPos++;
                    } else if (state == 10) {
                        tl = 2;
                        poPos++;
                    } else if (state == 9) {
                        pdPos++;
                    }
                    b_14(t(q_3[io]), t(r_3[io]), 18, tl);
                }
            }
            if (pdPos + poPos > 0) {
                int hhz = 1;
                int sp;
                if ((sp = 15 * (pdPos + poPos)) > 124) {
                    hhz = (124 - sp) / (pdPos + poPos);
                }
                int hh = (AppTHQLoot.c_2 >> 1) - ((hhz + 14) * (pdPos + poPos - 1) >> 1);
                int ic = pdPos;
                // the second kind of icon blinks
                if ((b_14.a() >> 4 & 1) == 1) {
                    ic += poPos;
                }
                for (int i14 = 0; i14 < ic; i14++) {
                    a(AppTHQLoot.a_8, 22, hh, 130, 0);
                    hh += hhz + 14;
                }
            }
            if (m_4()) {
                for (int i14 = 0; i14 < aV; i14++) {
                    int packed;
                    b_14(((packed = P_2[i14]) >> 16 << 4) + 8, ((packed & 0xFFFF) << 4) + 8, 19, 0);
                }
            }
            a();
            if (bu >= 0 && aW <= 0) {
                a(81612767249L, 0, 0);
                String text = a_7(AppTHQLoot.aA);
                a(text, AppTHQLoot.c_2 >> 1, 0, true);
                a();
            }
            if (b_14.a() < 5000) {
                int sec = e(0, L, K);
                String timeText = a_36(sec, -1);
                a_28.setLength(0);
                a_28.append(a_7(86));
                a(a_28, 0, timeText);
                int bottom = AppTHQLoot.d_2;
                bottom -= 13;
                a(AppTHQLoot.a_8, 0, 0, AppTHQLoot.c_2, bottom, a_28.toString(), 0, 0, 33, true);
            }
            if (bc != -1) {
                T();
            }
            if (bc >= 0) {
                S();
            }
            if (bd >= 0) {
                a(AppTHQLoot.a_8, 0, 0, AppTHQLoot.c_2, AppTHQLoot.d_2 - 13, a_7(bd), 0, 0, 33, true);
            }
        }
    }

    private static void S() {
        String text = a_7(bc);
        int textHeight;
        if ((textHeight = b(111, d_2, text, 3, 3) & 0xffff) < 30) {
            a_39(1125921389543464L);
            a(2533317747343390L, 0, 0);
            a(a_8, 0, 0, c_2, d_2, a_7(bc), 3, 3, 3);
            a();
            return;
        }
        a_39(a_3(4, 5, 120, textHeight + 40 - 30));
        a(9, 10, 111, textHeight + 1);
        a(a_8, 0, 0, c_2, d_2, a_7(bc), 3, 3, 3);
        a();
    }

    // darkens the whole screen with a translucent colour
    private static void T() {
        int argbColor = 0x193E4E + (204 << 24);
        Graphics gr = AppTHQLoot.a_8;
        int w = AppTHQLoot.c_2;
        int h = AppTHQLoot.d_2;
        int sx = gr.getTranslateX();
        int sy = gr.getTranslateY();
        gr.translate(-sx, -sy);
        int dx = sx + 0;
        int dy = sy + 0;
        int cx = gr.getClipX();
        int cy = gr.getClipY();
        int cw = gr.getClipWidth();
        int ch = gr.getClipHeight();
        int clipRight = cw + cx;
        int clipBottom = ch + cy;
        int x2 = dx + w;
        int y2 = dy + h;
        if (dx < clipRight && dy < clipBottom && x2 > cx && y2 > cy) {
            if (dx < cx) {
                dx = cx;
            }
            if (dy < cy) {
                dy = cy;
            }
            if (x2 > clipRight) {
                x2 = clipRight;
            }
            if (y2 > clipBottom) {
                y2 = clipBottom;
            }
            int rw = x2 - dx;
            int rh = y2 - dy;
            if (rw > 0 && rh > 0) {
                b(gr, 0, 0, 128, 160);
                DirectGraphics dg = DirectUtils.getDirectGraphics(gr);
                dg.fillTriangle(dx - 1, dy, dx + rw, dy, dx + rw, dy + rh, argbColor);
                dg.fillTriangle(dx - 1, dy, dx + rw, dy + rh, dx - 1, dy + rh, argbColor);
                b(gr, cx, cy, cw, ch);
            }
            gr.translate(sx, sy);
            return;
        }
        gr.translate(sx, sy);
    }

    private static String a_34(int f, boolean r_3) {
        if (f == 5000) {
            return "--:--.--";
        }
        int hundredths;
        int m;
        int g = (m = (hundredths = f * 60 / 10) / 100) / 60;
        a_28.setLength(0);
        a(a_30, g);
        a(a_28, a_30);
        a_28.append(':');
        a(a_30, m % 60);
        a(a_28, a_30);
        if (!r_3) {
            a_28.append('.');
            a(a_30, hundredths % 100);
            a(a_28, a_30);
        }
        return a_28.toString();
    }

    private static void x_2(int k) {
        switch (k) {
            case 7:
            case 8:
            case 9:
                f(false);
                break;
            default:
                break;
        }
    }

    private static void y_2(int col) {
        Graphics gr = a_8;
        b(gr, col);
        d(gr, 0, 1, c_2, d_2 - 2);
        d(gr, 1, 0, c_2 - 2, d_2);
    }

    private static void z_2(int type) {
        Graphics g = a_8;
        b(g, 39372);
        switch (type) {
            case 1:
                for (int j = d_2 - 1; j >= 0; j--) {
                    a(j, false, false);
                }
                break;
            case 8:
                for (int i = c_2 - 1; i >= 0; i--) {
                    a(i, true, false);
                }
                break;
            case 4:
                for (int j = d_2 - 1; j >= 0; j--) {
                    a(j, false, true);
                }
                break;
            case 2:
                for (int i = c_2 - 1; i >= 0; i--) {
                    a(i, true, true);
                }
                break;
            default:
                break;
        }
    }

    private static void a(int j, boolean vertical, boolean reversed) {
        Graphics g = a_8;
        int last = vertical ? c_2 : d_2;
        int pos = reversed ? last - j - 1 : j;
        b(g, 39372);
        if (vertical) {
            int jo = (d_2 >> 1);
            if (jo >= j) {
                b(g, pos, jo - j, jo + j);
                b(g, pos, jo - j, jo - j);
                b(g, pos, jo + j, jo + j);
            }
            return;
        }
        int i = (c_2 >> 1);
        if (i >= j) {
            a(g, i - j, pos, i + j);
            a(g, i - j, pos, i - j);
            a(g, i + j, pos, i + j);
        }
    }

    private static void h_6(int colour, int nextStage) {
        y_2(nextStage);
        a(1, 1, c_2 - 2, d_2 - 2);
        y_2(colour);
        a();
    }

    private static boolean n_4() {
        return e_5() != bm;
    }

    private static void f(boolean psk) {
        String left = b_10();
        String right = c_8();
        if (left != null) {
            b(false, a_3(2, 147, a(0, (Object) left) + 12, 12), left);
        }
        if (right != null) {
            int right_width = a(0, (Object) right) + 12;
            b(false, a_3(126 - right_width, 147, right_width, 12), right);
        }
    }

    private static void A_2(int w) {
        Graphics g = a_8;
        int edge = h(w);
        int dw = c_2 - (edge << 1);
        a(g, w, 0, 0, 0);
        a(edge, 0, dw, d_2);
        Graphics gr = a_8;
        int rtw = h(w);
        for (int j = 0; j < c_2; j += rtw) {
            a(gr, w, j, 0, 1);
        }
        a();
        a(g, w, c_2 - edge, 0, 2);
    }

    private static boolean b(boolean phase, long sd, String text) {
        int font = phase ? a_26(true) : 3;
        a(sd, 0, 0);
        A_2(1);
        a(font, text, 3);
        a();
        return false;
    }
}
