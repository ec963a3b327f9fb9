import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQLoot extends MIDlet implements Runnable, PlayerListener {
    private static Display a_4;
    private static AppTHQLoot a_5;
    private static byte[] a_7;
    private static int b;
    private static int e;
    private static int f;
    private static int g;
    private static int[] b_2 = new int[34];
    private static boolean b_4 = true;
    private static Object b_5;
    private static int j = 1;
    private static byte[] c_5;
    private static byte[] e_3;
    private static int o;
    private static boolean j_2;
    private static boolean k_2;
    private static byte[] h_3;
    private static int r;
    private static int s;
    private static int u;
    private static int v;
    private static long b_9;
    private static long d_7;
    private static byte[] i_3;
    private static int w;
    private static int y;
    private static int z;
    private static byte[] m_2;
    private static int A;
    private static int B;
    private static int C;
    private static int D;
    private static int E;
    private static int F;
    private static int I;
    private static int J;
    private static int K;
    private static int L;
    private static int M;
    private static int O;
    private static int Q;
    private static boolean n_2;
    private static volatile boolean o_2;
    private static byte[][] g_5;
    private static int[] i_4;
    private static final c a_24;
    private static int V;
    private static int W;
    private static int[] k_4;
    private static int aa;
    private static boolean r_2;
    private static int ab;
    private static boolean t_2;
    private static boolean u_2;
    private static boolean v_2;
    private static int[] l_4;
    private static int[] m_4;
    private static int ae;
    private static int af;
    private static int aj;
    private static int ak;
    private static int[] n_3;
    private static byte[] n_4;
    private static int[] o_3;
    private static byte[] o_4;
    private static boolean w_2;
    private static Image a_27;
    private static Graphics b_12;
    private static int ao;
    private static int ap;
    private static int aq;
    private static int ar;
    private static byte[] p_3;
    private static int[] q_3;
    private static int[] r_3;
    private static int[] s_3;
    private static int[] t_3;
    private static int[] u_3;
    private static int[] v_3;
    private static short[] c_10;
    private static int at;
    private static int[] y_2;
    private static StringBuffer a_28;
    private static boolean y_3;
    private static boolean z_2;
    private static String f_6;
    private static String g_6;
    private static int ax;
    private static boolean A_2;
    private static int[] z_3;
    private static int[] A_3;
    private static int[] B_2;
    private static int az;
    private static byte[] q_4;
    private static int[] D_2;
    private static byte b_13;
    private static byte c_11;
    private static int aA;
    private static int[] F_2;
    private static int aB;
    private static int aC;
    private static int aD;
    private static int aE;
    private static boolean B_3;
    private static int aF;
    private static int aG;
    private static int aH;
    private static boolean C_3;
    private static int aI;
    private static int[] J_2;
    private static byte[] r_4;
    private static short[] d_9;
    private static int[] L_2;
    private static int[] M_2;
    private static int aO;
    private static int[] O_2;
    private static boolean D_3;
    private static int aP;
    private static int aQ;
    private static int aR;
    private static int aS;
    private static int aT;
    private static int aU;
    private static boolean E_3;
    private static int aW;
    private static int aX;
    private static int aY;
    private static int aZ;
    private static int ba;
    private static int bb;
    private static int bc;
    private static int bd;
    private static int bh;
    private static boolean F_3;
    private static boolean G_3;
    private static boolean I_3;
    private static int bi;
    private static c b_14;
    private static c c_12;
    private static int bj;
    private static int bk;
    private static int bl;
    private static boolean J_3;
    private static int bs;
    private static int bt;
    private static int bu;
    private static String j_5;
    private static String q_5;
    private static int by;
    private static String s_4;
    private static int bz;
    private static String[][] a_31;

    // Dispatches game and menu events; event 6 steps the game state by one tick.
    private static final void o_2(int event) {
        switch (event) {
            case 1:
                L();
                return;
            case 2:
                b_14.a_4();
                if (z_2) {
                    c_12.a_4();
                }
                bi = 1;
                b_13 = 0;
                c_11 = 0;
                aA = -1;
                aB = 0;
                aC = 0;
                aE = 0;
                B_3 = false;
                C_3 = false;
                aI = -1;
                aF = -1;
                aG = 0;
                D_3 = false;
                aP = 0;
                aR = 0;
                aS = 0;
                aH = -1;
                aW = 0;
                ba = 0;
                bb = 0;
                v_2(-1);
                bd = -1;
                bt = -1;
                bu = -1;
                y_3 = false;
                u_3(3);
                aZ = 18350;
                r();
                b_9 = 0L;
                J_3 = true;
                return;
            case 3:
                b_14.b_2();
                if (z_2) {
                    c_12.b_2();
                }
                bl = a_24.a();
                bi = 2;
                return;
            case 4:
                r();
                b_9 = 0L;
                b_14.a_4();
                if (z_2) {
                    c_12.a_4();
                }
                bi = 1;
                J_3 = true;
                return;
            case 5:
                b_14.c();
                if (z_2) {
                    c_12.c();
                }
                bi = 0;
                return;
            case 6:
                if (!y_3) {
                    u_3(3);
                }
                if (bc == -1) {
                    if (z_2) {
                        c_12.d();
                    }
                    b_14.d();
                    E_3 = false;
                    aB = ++aC;
                    if (aI != -1 && aB - aI > (C_3 ? 64 : 90)) {
                        aI = aB;
                        if (k_4()) {
                            I();
                            a_32(0, L, K, aD);
                        }
                        W = 61;
                        break;
                    }
                    boolean frozen = F_3;
                    if (!I_3 && aD > 0 && !C_3 && !frozen) {
                        if (bh > 0) {
                            bh--;
                        } else {
                            aD++;
                        }
                    }
                    if (aD % 16 == 0) {
                        J_3 = true;
                    }
                    if (aW >= 0) {
                        aW--;
                    }
                    int activeCount = 0;
                    aO = 0;
                    for (int slot = 0; slot < 24; slot++) {
                        byte type;
                        if ((type = p_3[slot]) != -1 && !t_2(type)) {
                            activeCount++;
                            int previousY = r_3[slot];
                            handleObject: switch (type) {
                                case 0:
                                    {
                                        int index = slot;
                                        if (!C_3 && aI < 0) {
                                            boolean playerFrozen;
                                            int dir;
                                            if (playerFrozen = F_3) {
                                                dir = 0;
                                                aR = 0;
                                            } else {
                                                dir = E(b_5(2));
                                            }
                                            int markerSize = 32;
                                            int oldX = q_3[index];
                                            int oldY = r_3[index];
                                            if (aP > 0) {
                                                aP--;
                                            }
                                            int speed = 0;
                                            int dx = e_3(dir);
                                            int dy = f(dir);
                                            if (dir != 0) {
                                                aH = -1;
                                                if (u_2(index)) {
                                                    u_3[index] = aC;
                                                    aS = 0;
                                                } else {
                                                    markerSize = 64;
                                                }
                                                c_10(index, dir);
                                                t_3[index] = 1;
                                                if (l_4()) {
                                                    d_9(oldX, oldY);
                                                }
                                                speed = D_3 ? 19660 : aZ;
                                                aR = speed;
                                                aU = dir;
                                                aT = 0;
                                            } else if (aR == 0) {
                                                if (!u_2(index)) {
                                                    u_3[index] = aC;
                                                }
                                                t_3[index] = 0;
                                                c_11(0, 0, 48);
                                            } else {
                                                // no input: keep sliding while the momentum decays
                                                c_11(0, 0, 64);
                                                markerSize = 64;
                                                if ((aR -= (aT++ << 16) / 32) < 0) {
                                                    aR = 0;
                                                }
                                                if (aR < 1884) {
                                                    t_3[index] = 0;
                                                }
                                                speed = aR;
                                                c_10(index, aU);
                                                if (l_4()) {
                                                    d_9(oldX, oldY);
                                                }
                                            }
                                            if (aH >= 0 && ++bk >= bj) {
                                                r_2(aH);
                                                o_4[aH] = 0;
                                                aH = -1;
                                                bk = 0;
                                            }
                                            aS += speed;
                                            int moveX = dx * speed;
                                            int moveY = dy * speed;
                                            boolean hit;
                                            if (hit = b_13(index, moveX, moveY)) {
                                                c_11(dx << 16 << 1, dy << 16 << 1, 48);
                                                int posX = q_3[index];
                                                int posY = r_3[index];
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
                                                    int tileX = r(cornerX);
                                                    int tileY = r(cornerY);
                                                    if (tileX < 0 || tileY < 0 || tileX >= aj || tileY >= ak) {
                                                        slideDir = 0;
                                                        break;
                                                    }
                                                    int tile = n_3[tileY * aj + tileX];
                                                    int shape = u(tile);
                                                    boolean open = l_4() && shape == 4 && (tile & 3) == 1;
                                                    int minX = 0;
                                                    int minY = 0;
                                                    int maxX = 0;
                                                    int maxY = 0;
                                                    if (!open) {
                                                        switch (shape) {
                                                            case 1:
                                                                minX = s(tileX);
                                                                minY = s(tileY);
                                                                maxX = s(tileX + 1);
                                                                maxY = s(tileY) + 21845;
                                                                break;
                                                            case 2:
                                                                minX = s(tileX);
                                                                minY = s(tileY);
                                                                maxX = s(tileX) + 43690;
                                                                maxY = s(tileY + 1);
                                                                break;
                                                            case 3:
                                                                minX = s(tileX) + 21845;
                                                                minY = s(tileY);
                                                                maxX = s(tileX + 1);
                                                                maxY = s(tileY + 1);
                                                                break;
                                                            case 4:
                                                                minX = s(tileX);
                                                                minY = s(tileY);
                                                                maxX = s(tileX + 1);
                                                                maxY = s(tileY + 1);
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
                                                if (slideDir > 0 && aF == -1) {
                                                    c_10(index, slideDir);
                                                    t_3[index] = 1;
                                                    b_13(index, e_3(slideDir) * speed, f(slideDir) * speed);
                                                }
                                            } else {
                                                aF = -1;
                                                c_11(0, 0, 48);
                                            }
                                            int posX = q_3[index];
                                            int posY = r_3[index];
                                            if (posX >= 0 && posY >= 0 && r(posX) < aj && r(posY) < ak) {
                                                int tileX = r(posX);
                                                int tileIndex = r(posY) * aj + tileX;
                                                if (n_3[tileIndex] == 0) {
                                                    M();
                                                }
                                            } else {
                                                M();
                                            }
                                            if (speed == 0) {
                                                // standing still inside a solid tile: push out to a free neighbour
                                                int centerX = q_3[index];
                                                int centerY = r_3[index];
                                                int left = r(centerX - 16384 + 1);
                                                int top = r(centerY - 16384 + 1);
                                                int right = r(centerX + 16384 - 1);
                                                int bottom = r(centerY + 16384 - 1);
                                                boolean unstuck;
                                                unstick: {
                                                    if (left >= 0 && right < aj && top >= 0 && bottom < ak) {
                                                        for (int tx = left; tx <= right; tx++) {
                                                            for (int ty = top; ty <= bottom; ty++) {
                                                                if (u(n_3[ty * aj + tx]) == 4) {
                                                                    int nx = 0;
                                                                    int ny = 0;
                                                                    for (int side = 0; side < 3; side++) {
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
                                                                        if (u(n_3[ny * aj + nx]) == 0) {
                                                                            if (nx != tx) {
                                                                                q_3[index] = s(nx) + 32768;
                                                                            }
                                                                            if (ny != ty) {
                                                                                r_3[index] = s(ny) + 32768;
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
                                            if (B_3) {
                                                aE++;
                                                B_3 = false;
                                            } else {
                                                aE = 0;
                                            }
                                            if (!playerFrozen) {
                                                int range = I_3 ? 208 : 478;
                                                int count;
                                                if ((count = a(index, range, y(p_3[index]), z(p_3[index]), false)) > 0) {
                                                    for (int k = count - 1; k >= 0; k--) {
                                                        int other = y_2[k];
                                                        switch (p_3[other]) {
                                                            case 1:
                                                                {
                                                                    q_3[index] = oldX;
                                                                    r_3[index] = oldY;
                                                                    t_3[index] = 0;
                                                                    O();
                                                                    t_3[other] = 0;
                                                                    int otherX = q_3[other];
                                                                    int otherY = r_3[other];
                                                                    int pushDir;
                                                                    if (c_5(otherX - oldX) - y(other) - y(index)
                                                                            > c_5(otherY - oldY) - z(other) - y(index)) {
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
                                                                    c_10(index, pushDir);
                                                                    int backDir = g(pushDir);
                                                                    c_10(other, backDir);
                                                                    int nudgeX = (e_3(backDir) << 16) / 10;
                                                                    int nudgeY = (f(backDir) << 16) / 10;
                                                                    q_3[index] += nudgeX;
                                                                    r_3[index] += nudgeY;
                                                                    break;
                                                                }
                                                            case 4:
                                                            case 7:
                                                                {
                                                                    int hits = u_3[other];
                                                                    d_10(-1, 143, 100);
                                                                    if (hits == 0) {
                                                                        s_3(other);
                                                                        break;
                                                                    }
                                                                    u_3[other] = hits - 1;
                                                                    break;
                                                                }
                                                            case 6:
                                                                break;
                                                            default:
                                                                q_3[index] = oldX;
                                                                r_3[index] = oldY;
                                                                break;
                                                        }
                                                    }
                                                }
                                            }
                                            int facing = A(index);
                                            a_28(q_3[index] + aX + (e_3(facing) << 16), r_3[index] + aY + (f(facing) << 16) - 65536,
                                                    markerSize);
                                        }
                                        break;
                                    }
                                case 1:
                                    {
                                        O_2[aO] = slot;
                                        aO++;
                                        int index = slot;
                                        short id = c_10[slot];
                                        int state = t_3[index];
                                        int elapsed = aB - u_3[index];
                                        boolean stateFrozen;
                                        if (stateFrozen = F_3) {
                                            state = 0;
                                            t_3[index] = 0;
                                        }
                                        r_4[id] = 1;
                                        switch (state) {
                                            case 0:
                                                if (!stateFrozen) {
                                                    t_3[index] = 1;
                                                    u_3[index] = aB;
                                                }
                                                break handleObject;
                                            case 13:
                                                c_10(index, 1);
                                                // falls through
                                            case 1:
                                            case 2:
                                                {
                                                    int startX = q_3[index];
                                                    int startY = r_3[index];
                                                    int facing = A(index);
                                                    int step = m_4() ? 9175 : 5898;
                                                    if (state == 13) {
                                                        step = 10485;
                                                    }
                                                    int stepX = e_3(facing) * step;
                                                    int stepY = f(facing) * step;
                                                    int behindTileX = r(startX - stepX * 3);
                                                    int behindIndex = r(startY - stepY * 3) * aj + behindTileX;
                                                    int behindTile = n_3[behindIndex];
                                                    if ((behindTile & 3) == 3) {
                                                        int wallType = w(behindTile);
                                                        int nearTileX = r(startX - (stepX << 1));
                                                        int nearIndex = r(startY - (stepY << 1)) * aj + nearTileX;
                                                        int nearTile = n_3[nearIndex];
                                                        if ((nearTile & 3) != 3) {
                                                            e_7(index, 4, wallType);
                                                        }
                                                    }
                                                    b_13(index, stepX, stepY);
                                                    int count;
                                                    if ((count = a(index, 6, 65536, 65536, false)) > 0) {
                                                        q_3[index] = startX - stepX;
                                                        r_3[index] = startY - stepY;
                                                        boolean searching = true;
                                                        for (int k = count - 1; searching && k >= 0; k--) {
                                                            int other = y_2[k];
                                                            switch (p_3[other]) {
                                                                case 1:
                                                                    {
                                                                        int otherState = t_3[other];
                                                                        int otherX = q_3[other];
                                                                        int otherY;
                                                                        int pushDir;
                                                                        if ((otherY = r_3[other]) < startY) {
                                                                            pushDir = 1;
                                                                        } else if (otherY > startY) {
                                                                            pushDir = 4;
                                                                        } else if (otherX < startX) {
                                                                            pushDir = 8;
                                                                        } else {
                                                                            pushDir = 2;
                                                                        }
                                                                        int otherFacing;
                                                                        if ((otherFacing = A(other)) != pushDir
                                                                                && (otherState == 1 || otherState == 6)) {
                                                                            if (otherState != 5 && otherState != 6) {
                                                                                e_7(other, 7, C(otherFacing));
                                                                            } else {
                                                                                e_7(other, 7, v_3[other]);
                                                                            }
                                                                            e_7(index, 12, C(facing));
                                                                            facing = pushDir;
                                                                            int back = C(pushDir);
                                                                            c_10(index, facing);
                                                                            c_10(other, back);
                                                                            break;
                                                                        }
                                                                        c_10(index, C(facing));
                                                                        searching = false;
                                                                        break;
                                                                    }
                                                                case 2:
                                                                    if (state == 1) {
                                                                        int otherX = q_3[other];
                                                                        int otherY = r_3[other];
                                                                        e_7(index, 15, A(index));
                                                                        int myX = q_3[index];
                                                                        int myY = r_3[index];
                                                                        if (c_5(myX - otherX) - y(index) - y(other)
                                                                                > c_5(myY - otherY) - z(index) - z(other)) {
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
                                                                        int back = g(facing);
                                                                        c_10(other, facing);
                                                                        c_10(index, back);
                                                                        int nudgeX = (e_3(back) << 16) / 10;
                                                                        int nudgeY = (f(back) << 16) / 10;
                                                                        q_3[other] += nudgeX;
                                                                        r_3[other] += nudgeY;
                                                                        e_7(other, 0, 0);
                                                                    }
                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                    }
                                                    // snap to the tile grid when close enough
                                                    int newX = q_3[index];
                                                    int newY = r_3[index];
                                                    int offX = newX % 65536;
                                                    int offY = newY % 65536;
                                                    if (offX > 32768) {
                                                        offX -= 65536;
                                                    }
                                                    if (offY > 32768) {
                                                        offY -= 65536;
                                                    }
                                                    if (c_5(offX) < step) {
                                                        newX -= offX;
                                                    }
                                                    if (c_5(offY) < step) {
                                                        newY -= offY;
                                                    }
                                                    if (state != 13 && newX % 65536 == 0 && newY % 65536 == 0) {
                                                        int tileX = r(newX);
                                                        int tileY = r(newY);
                                                        byte trigger;
                                                        if ((trigger = n_4[tileY * aj + tileX]) > 0) {
                                                            f_6(index, trigger);
                                                            M_2[id] = tileX << 16 | tileY;
                                                        }
                                                    }
                                                    q_3[index] = newX;
                                                    r_3[index] = newY;
                                                    break;
                                                }
                                            case 3:
                                            case 16:
                                                if (elapsed >= 5) {
                                                    if (state == 16) {
                                                        t_3[index] = 11;
                                                    } else {
                                                        t_3[index] = 0;
                                                    }
                                                    r_2(v_3[index]);
                                                }
                                                break;
                                            case 4:
                                            case 17:
                                                {
                                                    int facing = A(index);
                                                    if (elapsed == 2) {
                                                        c_10(index, C(facing));
                                                        break;
                                                    }
                                                    if (elapsed == 6) {
                                                        int bit = v_3[index];
                                                        o_3[bit >> 5] &= ~(1 << (bit & 0x1f));
                                                        w_2 = true;
                                                        break;
                                                    }
                                                    if (elapsed == 8) {
                                                        c_10(index, C(facing));
                                                        if (state == 17) {
                                                            t_3[index] = 11;
                                                            break;
                                                        }
                                                        e_7(index, 0, 0);
                                                    }
                                                    break;
                                                }
                                            case 5:
                                                if (elapsed >= 75) {
                                                    c_10(index, v_3[index]);
                                                    e_7(index, 0, 0);
                                                }
                                                break handleObject;
                                            case 6:
                                                {
                                                    int facing = A(index);
                                                    if (elapsed % 20 == 0) {
                                                        c_10(index, D(facing));
                                                    }
                                                    if (elapsed == 80) {
                                                        c_10(index, v_3[index]);
                                                        e_7(index, 0, 0);
                                                    }
                                                    break;
                                                }
                                            case 7:
                                            case 12:
                                                if (elapsed == 130) {
                                                    c_10(index, v_3[index] & 0xffff);
                                                    e_7(index, 0, 0);
                                                }
                                                break;
                                            case 8:
                                                {
                                                    if ((8 & az) == 0) {
                                                        az |= 8;
                                                        v_2(F_2[2]);
                                                    }
                                                    int posX = q_3[index];
                                                    int posY = r_3[index];
                                                    if (posX % 65536 == 0 && posY % 65536 == 0) {
                                                        if (elapsed >= 10) {
                                                            w_2(index);
                                                        }
                                                        break;
                                                    }
                                                    int facing = A(index);
                                                    int step = 5898;
                                                    int stepX = e_3(facing) * step;
                                                    int stepY = f(facing) * step;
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
                                                    if (c_5(offX) < step) {
                                                        newX -= offX;
                                                    }
                                                    if (c_5(offY) < step) {
                                                        newY -= offY;
                                                    }
                                                    q_3[index] = newX;
                                                    r_3[index] = newY;
                                                    break;
                                                }
                                            case 9:
                                                {
                                                    if (stateFrozen) {
                                                        e_7(index, 0, 0);
                                                    }
                                                    if (v_3(index) || J_2[id] > 0) {
                                                        J_2[id]--;
                                                        int targetX = q_3[aQ];
                                                        int targetY = r_3[aQ];
                                                        int packed = A(aQ) << 16 | r(targetX + 32768) << 8 | r(targetY + 32768);
                                                        L_2[id] = packed;
                                                    }
                                                    g_6(index, 10485);
                                                    break handleObject;
                                                }
                                            case 10:
                                                if (elapsed < 9) {
                                                    c_10(index, L_2[id] >> 16);
                                                } else if (elapsed % 10 == 9 && !C_3) {
                                                    c_10(index, D(A(index)));
                                                }
                                                if (elapsed >= 50) {
                                                    e_7(index, 11, 0);
                                                    int target = M_2[id];
                                                    f(index, target >> 16, target & 0xff);
                                                    break handleObject;
                                                }
                                                break;
                                            case 11:
                                                {
                                                    g_6(index, 5898);
                                                    break;
                                                }
                                            case 14:
                                            case 15:
                                                if (elapsed > 50) {
                                                    int home = v_3[index];
                                                    e_7(index, 1, 0);
                                                    c_10(index, C(home));
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        if (v_3(index)) {
                                            int targetX = q_3[aQ];
                                            int targetY = r_3[aQ];
                                            int targetFacing = A(aQ);
                                            int targetTileX = r(targetX + 32768);
                                            int targetTileY = r(targetY + 32768);
                                            L_2[id] = targetFacing << 16 | targetTileX << 8 | targetTileY;
                                            if (state == 10) {
                                                w_2(index);
                                                break;
                                            }
                                            if (state != 8 && state != 9) {
                                                e_7(index, 8, 0);
                                            }
                                        }
                                        break;
                                    }
                                default:
                                    break;
                            }
                            if (p_3[slot] != -1 && previousY != r_3[slot]) {
                                t_3(slot);
                            }
                            if (activeCount >= at) {
                                break;
                            }
                        }
                    }
                    if (c_11 != 0) {
                        byte scriptStep = b_13;
                        switch (q_4[scriptStep]) {
                            case 0:
                                {
                                    W = D_2[scriptStep];
                                    Q();
                                    return;
                                }
                            case 1:
                                if (aA == -1) {
                                    bt = 33;
                                    bu = 0;
                                    aA = D_2[scriptStep];
                                    return;
                                }
                                if (bu == -1) {
                                    aA = -1;
                                    Q();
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
                v_2(-1);
                h_3(3);
                h_3(4);
                return;
            case 8:
                if (a_31 != null) {
                    for (int k = 0; k < 64; k++) {
                        a_31[k][0] = null;
                        a_31[k][1] = null;
                    }
                    a_31 = null;
                }
                System.gc();
                return;
            case 9:
                c(true);
                return;
            case 10:
                c(false);
                return;
            case 11:
                k_2(B);
                return;
            case 12:
                aa();
                ab();
                E();
                u_3(0);
                return;
            case 13:
                F();
                return;
            case 14:
                {
                    ae = 0;
                    af = -(67 << 12);
                    aq = (aj << 4) << 12;
                    ar = (ak << 4) << 12;
                    ao = a(ao, 0, aq);
                    ap = a(ap, af, ar);
                    if (a_27 != null && (a_27.getWidth() != 144 || a_27.getHeight() != 160)) {
                        a_27 = null;
                    }
                    if (a_27 == null) {
                        b_12 = (a_27 = Image.createImage(144, 160)).getGraphics();
                    }
                    w_2 = true;
                    String appProperty = a_5.getAppProperty("Enable-Cheats");
                    G_3 = appProperty != null && "TRUE".equals(appProperty.trim());
                    E();
                    ab();
                    z_3 = new int[1];
                    A_3 = new int[1];
                    B_2 = new int[9];
                    J();
                    C();
                    return;
                }
            case 15:
                y_3 = false;
                g();
                return;
            case 16:
                return;
            case 17:
                K = 0;
                bs = 0;
                L = 0;
                L();
                return;
            case 18:
                return;
            case 19:
                ax = a(8, g_6, null, a_7(6), a_7(63), a_7(64));
                return;
            case 20:
                ax = -1;
                return;
            case 21:
                m_2(3);
                return;
            case 22:
                if (o_2 && g_5() >= 200) {
                    W = 66;
                }
                return;
            case 23:
                a_5.v();
                return;
            case 24:
                a_5.w();
                return;
            case 25:
                bz = a(9, s_4, null, a_7(6), a_7(67), a_7(66));
                return;
            case 26:
                bz = -1;
                return;
            case 27:
                u_3(0);
                return;
            case 28:
                O = 0;
                return;
            case 29:
                return;
            case 30:
                if ((V == 16 || V == 19) && n_4()) {
                    d_7();
                }
                return;
            case 31:
                a(z_3, 10);
                return;
            case 32:
                return;
            case 33:
                {
                    int option = o(i_4[V]);
                    if (option == 28) {
                        A_2 = true;
                        b(!a_4());
                        if (a_4()) {
                            d(c());
                        }
                        a_27(false);
                        break;
                    }
                    if (option == 27) {
                        F();
                        break;
                    }
                    if (option == 29) {
                        A_2 = true;
                        boolean enabled = !(b() && b_4);
                        if (enabled != b_4) {
                            if (enabled && c() == 0) {
                                j = 1;
                            }
                            b_4 = enabled;
                            i();
                        }
                        a_27(false);
                    }
                    return;
                }
            case 34:
                by = a(7, q_5, a_7(70), a_7(6), a_7(71), a_7(72));
                return;
            case 35:
                by = -1;
                return;
            case 36:
                a_5.i_3(B);
                return;
            case 37:
                {
                    int delta = f(b_5(0));
                    if (delta != 0) {
                        j_2(B + delta);
                        r();
                        b_9 = 0L;
                        a_27(true);
                    }
                    return;
                }
            case 38:
                n_2 = true;
                return;
            case 39:
                n_2 = false;
                return;
            case 40:
                e(j_5);
                return;
            case 41:
                e(j_5);
                return;
            case 42:
                {
                    int delta = e_3(b_5(0));
                    if (delta != 0) {
                        // cycle through the three choices
                        O = (O + delta + 3) % 3;
                        r();
                        b_9 = 0L;
                        W = 68;
                    }
                    break;
                }
            default:
                break;
        }
    }
}
