import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQLoot
extends MIDlet implements Runnable, PlayerListener {
    private static int f;
    private static int g;
    private static int i = -1;
    private static int k = 1;
    private static byte[] c_5;
    private static byte[] e_3;
    private static int r;
    private static int s;
    private static int u;
    private static long b_9;
    private static long d_7;
    private static int w;
    private static int z;
    private static int A;
    private static int E;
    private static boolean r_2;
    private static int[] l_4;
    private static String e_6;
    private static int[] m_4;
    private static int aj;
    private static int ak;
    private static int[] n_3;
    private static byte[] n_4;
    private static int[] o_3;
    private static byte[] o_4;
    private static boolean w_2;
    private static byte[] p_3;
    private static int[] q_3;
    private static int[] r_3;
    private static int[] t_3;
    private static int[] u_3;
    private static int[] v_3;
    private static short[] c_10;
    private static String f_6;
    private static String g_6;
    private static byte b_13;
    private static int aB;
    private static int aD;
    private static int aE;
    private static boolean B_3;
    private static int aF;
    private static int aG;
    private static int aH;
    private static boolean C_3;
    private static int[] G_2;
    private static int[] I_2;
    private static int[] J_2;
    private static byte[] r_4;
    private static int[] L_2;
    private static int[] M_2;
    private static int[] N_2;
    private static boolean D_3;
    private static int aQ;
    private static int aR;
    private static boolean E_3;
    private static int ba;
    private static int bb;
    private static boolean F_3;
    private static boolean I_3;
    private static int bj;
    private static int bk;
    private static boolean J_3;
    private static String[][] a_31;

    private static boolean b_13(int unit, int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return false;
        }
        int startX = q_3[unit];
        int startY = r_3[unit];
        int newX = startX + dx;
        int newY = startY + dy;
        int left = newX - 16384;
        int top = newY - 16384;
        int right = newX + 16384;
        int bottom = newY + 16384;
        int rightCell = AppTHQLoot.r(right);
        int bottomCell = AppTHQLoot.r(bottom);
        byte kind = p_3[unit];
        if (left < 0 || top < 0 || rightCell >= aj || bottomCell >= ak) {
            if (kind == 0) {
                q_3[unit] = newX;
                r_3[unit] = newY;
                return true;
            }
            return true;
        }
        boolean hit = false;
        int topCell = AppTHQLoot.r(top);
        int leftCell = AppTHQLoot.r(left);
        for (int row = topCell; row <= bottomCell; ++row) {
            int index = row * aj + leftCell;
            for (int col = leftCell; col <= rightCell; ++col, ++index) {
                int cell = n_3[index];
                int shape = kind == 2 ? ((cell >> 16 & 7) == 5 ? 4 : (cell >> 16 & 7)) : AppTHQLoot.u(cell);
                int x0 = 0;
                int y0 = 0;
                int x1 = 0;
                int y1 = 0;
                // Solid part of the cell, depending on its shape
                switch (shape) {
                    case 1: {
                        x0 = AppTHQLoot.s(col);
                        y0 = AppTHQLoot.s(row);
                        x1 = AppTHQLoot.s(col + 1);
                        y1 = AppTHQLoot.s(row) + 21845;
                        break;
                    }
                    case 2: {
                        x0 = AppTHQLoot.s(col);
                        y0 = AppTHQLoot.s(row);
                        x1 = AppTHQLoot.s(col) + 43690;
                        y1 = AppTHQLoot.s(row + 1);
                        break;
                    }
                    case 3: {
                        x0 = AppTHQLoot.s(col) + 21845;
                        y0 = AppTHQLoot.s(row);
                        x1 = AppTHQLoot.s(col + 1);
                        y1 = AppTHQLoot.s(row + 1);
                        break;
                    }
                    case 4: {
                        x0 = AppTHQLoot.s(col);
                        y0 = AppTHQLoot.s(row);
                        x1 = AppTHQLoot.s(col + 1);
                        y1 = AppTHQLoot.s(row + 1);
                    }
                }
                block18 : if (left < x1 && right > x0 && top < y1 && bottom > y0) {
                    switch (kind) {
                        case 0: {
                            if (!hit) {
                                int result;
                                switch (cell & 3) {
                                    case 1: {
                                        int item = AppTHQLoot.w(cell);
                                        if (item > 0 && !D_3) {
                                            int delay = 0;
                                            int frame = (cell >> 6 & 31) + 73 - 1;
                                            if (frame >= 73 && frame <= 84) {
                                                delay = 3;
                                            }
                                            if (aF != index && delay > 0) {
                                                aF = index;
                                                aG = 0;
                                                result = 1;
                                                break;
                                            }
                                            if (++aG >= delay && AppTHQLoot.l_4()) {
                                                int updated = AppTHQLoot.i(cell, 0);
                                                int cellX = index % aj;
                                                int cellY = index / aj;
                                                int newFrame = (updated >> 6 & 31) - 2 + 73;
                                                AppTHQLoot.e_6(item, newFrame);
                                                int cleared;
                                                if (newFrame >= 73 && newFrame <= 84 || newFrame == 85) {
                                                    cleared = AppTHQLoot.g(updated, 0);
                                                } else {
                                                    cleared = AppTHQLoot.g(updated, 0);
                                                }
                                                n_3[index] = cleared & ~0x70000;
                                                AppTHQLoot.a(cellX, cellY, true, true);
                                                aF = -1;
                                                result = 0;
                                                break;
                                            }
                                        }
                                        result = 1;
                                        break;
                                    }
                                    case 2: {
                                        if (AppTHQLoot.l_4() && (cell >> 6 & 31) + 36 == 59) {
                                            int cellX = index % aj;
                                            int cellY = index / aj;
                                            int item = AppTHQLoot.w(cell);
                                            n_3[index] = AppTHQLoot.g(cell, 26);
                                            AppTHQLoot.d_10(item, 143, 2000);
                                            AppTHQLoot.a(cellX, cellY, true, true);
                                        }
                                        result = 1;
                                        break;
                                    }
                                    case 3: {
                                        int item = AppTHQLoot.w(cell);
                                        boolean pickup = AppTHQLoot.r_3(item);
                                        if (aE != 3 && !pickup) {
                                            B_3 = true;
                                            t_3[unit] = 0;
                                            result = 1;
                                            break;
                                        }
                                        if (pickup) {
                                            aH = item;
                                            AppTHQLoot.r();
                                            b_9 = 0L;
                                            bj = (o_4[aH] + 1) << 4;
                                            bk = 0;
                                            b_9 = 0L;
                                            AppTHQLoot.d_7();
                                            J_3 = true;
                                            result = 1;
                                            break;
                                        }
                                        AppTHQLoot.r_2(item);
                                        result = 0;
                                        break;
                                    }
                                    default: {
                                        result = 1;
                                    }
                                }
                                if (result == 0) break block18;
                            }
                            t_3[unit] = 0;
                            aR = 0;
                            break;
                        }
                        case 1: {
                            if (!hit && (cell & 3) == 3) {
                                AppTHQLoot.e_7(unit, 3, AppTHQLoot.w(cell));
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
        q_3[unit] = newX;
        r_3[unit] = newY;
        return hit;
    }

    private static void f_6(int unit, int order) {
        int pick;
        if (order == 0) {
            return;
        }
        int mode = order >>> 5 & 7;
        int route = (order & 31) + 118 - 1;
        int count = 0;
        int facing = AppTHQLoot.A(unit);
        // Collect the directions allowed by the order
        switch (route) {
            case 124: {
                N_2[count++] = 1;
                break;
            }
            case 125: {
                N_2[count++] = 2;
                break;
            }
            case 126: {
                N_2[count++] = 4;
                break;
            }
            case 127: {
                N_2[count++] = 8;
                break;
            }
            case 128: {
                if (facing != 1) {
                    N_2[count++] = 4;
                }
                if (facing != 4) {
                    N_2[count++] = 1;
                }
                break;
            }
            case 129: {
                if (facing != 8) {
                    N_2[count++] = 2;
                }
                if (facing != 2) {
                    N_2[count++] = 8;
                }
                break;
            }
            case 130: {
                if (facing != 4) {
                    N_2[count++] = 1;
                }
                if (facing != 8) {
                    N_2[count++] = 2;
                }
                break;
            }
            case 131: {
                if (facing != 4) {
                    N_2[count++] = 1;
                }
                if (facing != 2) {
                    N_2[count++] = 8;
                }
                break;
            }
            case 132: {
                if (facing != 1) {
                    N_2[count++] = 4;
                }
                if (facing != 8) {
                    N_2[count++] = 2;
                }
                break;
            }
            case 133: {
                if (facing != 1) {
                    N_2[count++] = 4;
                }
                if (facing != 2) {
                    N_2[count++] = 8;
                }
                break;
            }
            case 134: {
                if (facing != 4) {
                    N_2[count++] = 1;
                }
                if (facing != 1) {
                    N_2[count++] = 4;
                }
                if (facing != 8) {
                    N_2[count++] = 2;
                }
                break;
            }
            case 135: {
                if (facing != 4) {
                    N_2[count++] = 1;
                }
                if (facing != 1) {
                    N_2[count++] = 4;
                }
                if (facing != 2) {
                    N_2[count++] = 8;
                }
                break;
            }
            case 136: {
                if (facing != 4) {
                    N_2[count++] = 1;
                }
                if (facing != 2) {
                    N_2[count++] = 8;
                }
                if (facing != 8) {
                    N_2[count++] = 2;
                }
                break;
            }
            case 137: {
                if (facing != 1) {
                    N_2[count++] = 4;
                }
                if (facing != 2) {
                    N_2[count++] = 8;
                }
                if (facing != 8) {
                    N_2[count++] = 2;
                }
                break;
            }
            case 138: {
                if (facing != 4) {
                    N_2[count++] = 1;
                }
                if (facing != 1) {
                    N_2[count++] = 4;
                }
                if (facing != 2) {
                    N_2[count++] = 8;
                }
                if (facing != 8) {
                    N_2[count++] = 2;
                }
            }
        }
        switch (139 + mode - 1) {
            case 141: {
                count = AppTHQLoot.k(count, unit);
                break;
            }
        }
        if (count == 0) {
            AppTHQLoot.c_10(unit, AppTHQLoot.g(facing));
            return;
        }
        pick = AppTHQLoot.c_5(c.b()) % count;
        switch (139 + mode - 1) {
            case 139: {
                AppTHQLoot.e_7(unit, 6, N_2[pick]);
                return;
            }
            case 140: {
                if (aD <= 0) break;
                AppTHQLoot.e_7(unit, 5, N_2[pick]);
                return;
            }
            case 141: {
                count = AppTHQLoot.k(count, unit);
                break;
            }
        }
        if (count == 0) {
            AppTHQLoot.c_10(unit, AppTHQLoot.g(facing));
            return;
        }
        AppTHQLoot.c_10(unit, N_2[pick]);
    }

    private static int E(int keys) {
        int pressed;
        do {
            pressed = keys & ~ba;
            ba = keys;
            if (pressed != 0) {
                if ((pressed & 1) != 0) {
                    bb = 1;
                } else if ((pressed & 4) != 0) {
                    bb = 4;
                } else if ((pressed & 2) != 0) {
                    bb = 2;
                } else if ((pressed & 8) != 0) {
                    bb = 8;
                }
            }
            if ((keys & bb) != 0) {
                return bb;
            }
            ba = 0;
            bb = 0;
        } while (keys != 0);
        return 0;
    }

    private static boolean v_3(int unit) {
        if (I_3) {
            return false;
        }
        boolean frozen = F_3;
        if (C_3 || frozen) {
            return false;
        }
        int x = q_3[unit];
        int y = r_3[unit];
        int state = t_3[unit];
        int facing = AppTHQLoot.A(unit);
        short slot = c_10[unit];
        int range = !AppTHQLoot.m_4() && state != 9 && state != 10 && state != 6 ? 6 : 14;
        int chasing = state == 9 ? 1 : 0;
        int reach = AppTHQLoot.s(range);
        int diffX = x - q_3[aQ];
        int diffY = y - r_3[aQ];
        // The target must lie in front of the unit
        switch (facing) {
            case 1: {
                if (diffY < 0) {
                    return false;
                }
                if (chasing != 0 || AppTHQLoot.c_5(diffX) <= AppTHQLoot.c_5(diffY)) break;
                return false;
            }
            case 2: {
                if (diffX > 0) {
                    return false;
                }
                if (chasing != 0 || AppTHQLoot.c_5(diffX) >= AppTHQLoot.c_5(diffY)) break;
                return false;
            }
            case 4: {
                if (diffY > 0) {
                    return false;
                }
                if (chasing != 0 || AppTHQLoot.c_5(diffX) <= AppTHQLoot.c_5(diffY)) break;
                return false;
            }
            case 8: {
                if (diffX < 0) {
                    return false;
                }
                if (chasing != 0 || AppTHQLoot.c_5(diffX) >= AppTHQLoot.c_5(diffY)) break;
                return false;
            }
        }
        if (diffX * AppTHQLoot.r(diffX) + diffY * AppTHQLoot.r(diffY) > reach * range) {
            return false;
        }
        // Check the line of sight in 16 steps
        int lastIndex = -1;
        for (int step = 16; step > 0; --step) {
            int sampleX = x - (step * diffX >> 4);
            int sampleY = y - (step * diffY >> 4);
            int cellX = AppTHQLoot.r(sampleX);
            int index = AppTHQLoot.r(sampleY) * aj + cellX;
            if (index == lastIndex) continue;
            lastIndex = index;
            int cell = n_3[index];
            if (cell != 0 && ((cell & 3) == 1 || (cell & 3) != 0 && ((cell & 3) != 3 || AppTHQLoot.a_31(o_3, AppTHQLoot.w(cell))) && ((cell & 3) != 2 || ((cell >> 6 & 31) + 36 < 60 || (cell >> 6 & 31) + 36 > 61)))) continue;
            return false;
        }
        J_2[slot] = 16;
        E_3 = true;
        return true;
    }

    private static void e_7(int unit, int state, int arg) {
        t_3[unit] = state;
        u_3[unit] = aB;
        v_3[unit] = arg;
    }

    private static void g_6(int unit, int speed) {
        int x = q_3[unit];
        int y = r_3[unit];
        short slot = c_10[unit];
        int state = t_3[unit];
        for (int other = unit - 1; other >= 0; --other) {
            int otherState;
            if (p_3[other] != 1 || (otherState = t_3[other]) != 9 && otherState != 10 && otherState != 8 && otherState != 11) continue;
            int otherX = q_3[other];
            int otherY = r_3[other];
            if (AppTHQLoot.c_5(x - otherX) >= 65536 || AppTHQLoot.c_5(y - otherY) >= 65536) continue;
            r_4[slot] = 0;
            return;
        }
        if (x % 65536 != 0 || y % 65536 != 0) {
            // Between cells: keep moving in the facing direction
            int facing = AppTHQLoot.A(unit);
            int stepX = AppTHQLoot.e_3(facing) * speed;
            int stepY = AppTHQLoot.f(facing) * speed;
            int aheadX = AppTHQLoot.r(x + stepX * 3);
            int ahead = n_3[AppTHQLoot.r(y + stepY * 3) * aj + aheadX];
            if ((ahead & 3) == 3) {
                int item = AppTHQLoot.w(ahead);
                if (!AppTHQLoot.a_31(o_3, item)) {
                    if (state == 11) {
                        AppTHQLoot.e_7(unit, 16, item);
                        return;
                    }
                    AppTHQLoot.r_2(item);
                }
            }
            if (state == 11) {
                int behindX = AppTHQLoot.r(x - stepX * 3);
                int behind = n_3[AppTHQLoot.r(y - stepY * 3) * aj + behindX];
                if ((behind & 3) == 3) {
                    int item = AppTHQLoot.w(behind);
                    int beyondX = AppTHQLoot.r(x - (stepX << 1));
                    int beyond = n_3[AppTHQLoot.r(y - (stepY << 1)) * aj + beyondX];
                    if ((beyond & 3) != 3 && AppTHQLoot.a_31(o_3, item)) {
                        AppTHQLoot.e_7(unit, 17, item);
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
            if (AppTHQLoot.c_5(offX) < speed) {
                newX -= offX;
            }
            if (AppTHQLoot.c_5(offY) < speed) {
                newY -= offY;
            }
            q_3[unit] = newX;
            r_3[unit] = newY;
            return;
        }
        // On a cell: follow the path
        int base = slot << 6;
        int target;
        if (state == 9 && (target = L_2[slot] & 65535) != G_2[base]) {
            AppTHQLoot.f(unit, target >> 8, target & 255);
        }
        int step = I_2[slot];
        if (step == -1) {
            if (state == 11) {
                AppTHQLoot.e_7(unit, 0, 0);
                int cellX = AppTHQLoot.r(x);
                int cellY = AppTHQLoot.r(y);
                byte nextOrder = n_4[cellY * aj + cellX];
                if (nextOrder > 0) {
                    AppTHQLoot.f_6(unit, nextOrder);
                    M_2[slot] = cellX << 16 | cellY;
                }
                return;
            }
            AppTHQLoot.e_7(unit, 10, 0);
            return;
        }
        int node = G_2[base + step];
        int nodeX = node >> 8;
        int nodeY = node & 255;
        int cellX = AppTHQLoot.r(x);
        int cellY = AppTHQLoot.r(y);
        if (AppTHQLoot.c_5(cellX - nodeX) <= 1 && AppTHQLoot.c_5(cellY - nodeY) <= 1) {
            I_2[slot] = step - 1;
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
        AppTHQLoot.c_10(unit, dir);
        int moveX = AppTHQLoot.e_3(dir) * speed;
        int moveY = AppTHQLoot.f(dir) * speed;
        q_3[unit] = moveX + x;
        r_3[unit] = moveY + y;
    }

    private static void w_2(int unit) {
        short slot = c_10[unit];
        int targetX = q_3[aQ];
        int targetY = r_3[aQ];
        int cellX = AppTHQLoot.r(targetX + 32768);
        int cellY = AppTHQLoot.r(targetY + 32768);
        AppTHQLoot.e_7(unit, 9, 0);
        AppTHQLoot.f(unit, cellX, cellY);
        if (I_2[slot] == -1) {
            AppTHQLoot.e_7(unit, 10, 0);
        }
    }
}
