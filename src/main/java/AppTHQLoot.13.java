import javax.microedition.lcdui.Graphics;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQLoot extends MIDlet implements Runnable, PlayerListener {
    private static int b;
    private static Graphics a_8;
    private static int c_2;
    private static int d_2;
    private static int f;
    private static int g;
    private static byte[] c_5;
    private static byte[] e_3;
    private static int v;
    private static int ah;
    private static int ai;
    private static int aj;
    private static int ak;
    private static int[] n_3;
    private static int[] q_3;
    private static int[] r_3;
    private static short[] c_10;
    private static int[] G_2;
    private static int[] H_2;
    private static int[] I_2;
    private static int[] K_2;
    private static short[] d_9;
    private static int aK;
    private static int aL;
    private static int aM;
    private static int aN;
    private static int[] L_2;
    private static c b_14;

    // Checks whether a step from (x, y) in the given direction reaches a cell
    // more cheaply than its current cost and is not blocked on both sides.
    private static boolean b(int x, int y, int dir, int cost) {
        int nx = x + e_3(dir);
        int ny = y + f(dir);
        if (nx > 0 && nx <= aj - 1 && ny > 0 && ny <= ak - 1) {
            int idx = ny * aj + nx;
            int cornerA = n_3[idx - aj - 1] & 3;
            int cornerB = n_3[idx - aj] & 3;
            int cornerC = n_3[idx - 1] & 3;
            int cornerD = n_3[idx] & 3;
            if (cornerA == 0) {
                cost += 10;
            } else if (cornerB == 0) {
                cost += 10;
            } else if (cornerC == 0) {
                cost += 10;
            } else if (cornerD == 0) {
                cost += 10;
            }
            if (d_9[idx] <= cost) {
                return false;
            }
            int from = y * aj + x;
            int cellA = 0;
            int cellB = 0;
            switch (dir) {
                case 1:
                    cellA = from - aj - 1;
                    cellB = from - aj;
                    break;
                case 2:
                    cellA = from;
                    cellB = from - aj;
                    break;
                case 4:
                    cellA = from - 1;
                    cellB = from;
                    break;
                case 8:
                    cellA = from - 1;
                    cellB = from - aj - 1;
                    break;
                default:
                    break;
            }
            if (v(n_3[cellA]) != 0 && v(n_3[cellB]) != 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    // Searches from the actor's cell toward the target, then walks the cost
    // field back from the reached cell to record the path steps.
    private static void f(int pathId, int targetXArg, int targetYArg) {
        short id = c_10[pathId];
        int targetX = a(targetXArg, 0, aj - 1);
        int targetY = a(targetYArg, 0, ak - 1);
        AppTHQLoot.aM = targetX;
        AppTHQLoot.aN = targetY;
        AppTHQLoot.aK = 0;
        aL = 0;
        int bestX = -1;
        int bestY = -1;
        int sx = r(q_3[pathId]);
        int sy = r(r_3[pathId]);
        short sState = 0;
        for (int k = 1599; k >= 0; k--) {
            d_9[k] = 32767;
        }
        d_9[sy * aj + sx] = 0;
        while (true) {
            int nextCost = sState + 1;
            if (b(sx, sy, 2, nextCost)) {
                g(sx + 1, sy, nextCost);
            }
            if (b(sx, sy, 8, nextCost)) {
                g(sx - 1, sy, nextCost);
            }
            if (b(sx, sy, 1, nextCost)) {
                g(sx, sy - 1, nextCost);
            }
            if (b(sx, sy, 4, nextCost)) {
                g(sx, sy + 1, nextCost);
            }
            if (aL == 0) {
                if (bestY < 0) {
                    H_2[id] = 0;
                    I_2[id] = -1;
                    return;
                }
                AppTHQLoot.aM = bestX;
                AppTHQLoot.aN = bestY;
                int hiBest = L_2[id] >> 16;
                L_2[id] = (hiBest << 16) | (bestX << 8) | bestY;
                break;
            }
            int head = AppTHQLoot.aK;
            int entry = K_2[head];
            AppTHQLoot.aK = (head + 1) % 128;
            aL--;
            sx = entry >>> 24;
            sy = (entry >> 16) & 0xff;
            int offX = c_5(sx - targetX);
            int offY = c_5(sy - targetY);
            if (offX == 1 && offY == 1) {
                bestX = sx;
                bestY = sy;
            }
            if (offX != 0 || offY != 0) {
                sState = d_9[sy * aj + sx];
                continue;
            }
            AppTHQLoot.aM = sx;
            AppTHQLoot.aN = sy;
            int hi = L_2[id] >> 16;
            L_2[id] = (hi << 16) | (sx << 8) | sy;
            break;
        }
        short id2 = c_10[pathId];
        int endX = r(q_3[pathId]);
        int endY = r(r_3[pathId]);
        int curX = AppTHQLoot.aM;
        int curY = AppTHQLoot.aN;
        int stepBase = id2 << 6;
        int steps = 0;
        while (true) {
            if (steps == 64) {
                H_2[id2] = steps;
                break;
            }
            G_2[stepBase++] = (curX << 8) | curY;
            steps++;
            int cx = AppTHQLoot.aM;
            int cy = AppTHQLoot.aN;
            int idxC = cy * aj + cx;
            short bestCost = d_9[idxC];
            if (cx > 0) {
                short costLeft = d_9[idxC - 1];
                if (costLeft < bestCost) {
                    if (c(cx, cy, cx - 1, cy)) {
                        curX = cx - 1;
                        curY = cy;
                        bestCost = costLeft;
                    }
                }
            }
            if (cy > 0) {
                short costUp = d_9[idxC - aj];
                if (costUp < bestCost) {
                    if (c(cx, cy, cx, cy - 1)) {
                        curX = cx;
                        curY = cy - 1;
                        bestCost = costUp;
                    }
                }
            }
            if (cx < aj - 1) {
                short costRight = d_9[idxC + 1];
                if (costRight < bestCost) {
                    if (c(cx, cy, cx + 1, cy)) {
                        curX = cx + 1;
                        curY = cy;
                        bestCost = costRight;
                    }
                }
            }
            if (cy < ak - 1) {
                short costDown = d_9[idxC + aj];
                if (costDown < bestCost) {
                    if (c(cx, cy, cx, cy + 1)) {
                        curX = cx;
                        curY = cy + 1;
                    }
                }
            }
            if ((curX == endX && curY == endY) || (curX == cx && curY == cy)) {
                H_2[id2] = steps;
                break;
            }
            AppTHQLoot.aM = curX;
            AppTHQLoot.aN = curY;
        }
        I_2[id] = H_2[id] - 1;
    }

    private static boolean c(int x, int y, int x2, int y2) {
        if (x == x2) {
            if (y == y2) {
                return true;
            }
        }
        int idx = y * aj + x;
        int dx = x2 - x;
        int dy = y2 - y;
        int c1;
        int c2;
        if (dx == 0) {
            if (dy < 0) {
                c1 = idx - aj;
                c2 = c1 - 1;
            } else {
                c1 = idx;
                c2 = idx - 1;
            }
        } else if (dx < 0) {
            c1 = idx - 1;
            c2 = c1 - aj;
        } else {
            c1 = idx;
            c2 = idx - aj;
        }
        if (v(n_3[c1]) != 0) {
            if (v(n_3[c2]) != 0) {
                return false;
            }
        }
        return true;
    }

    // Stores the cell's cost and inserts it into the circular queue sorted by estimated cost.
    private static void g(int x, int y, int cost) {
        int idx = y * aj + x;
        int cornerA = n_3[idx - aj - 1] & 3;
        int cornerB = n_3[idx - aj] & 3;
        int cornerC = n_3[idx - 1] & 3;
        int cornerD = n_3[idx] & 3;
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
        d_9[idx] = (short) cost;
        int packedCost = cost + ((c_5(aN - y) + c_5(aM - x)) << 1);
        int head = AppTHQLoot.aK;
        int tail = (AppTHQLoot.aK + aL) % 128;
        int scan = head;
        int packed = (x << 24) | (y << 16) | (packedCost & 0xffff);
        if (aL == 0) {
            aL++;
            K_2[tail] = packed;
            return;
        }
        while (true) {
            int existing = K_2[scan];
            int cost2 = existing & 0xffff;
            if (packedCost < cost2) {
                int carry = packed;
                int slot = scan;
                while (true) {
                    int tmp = K_2[slot];
                    K_2[slot] = carry;
                    carry = tmp;
                    if (slot == tail) {
                        break;
                    }
                    slot = (slot + 1) % 128;
                }
                aL++;
                return;
            }
            scan = (scan + 1) % 128;
            if (scan == tail) {
                break;
            }
        }
        if (aL == 128) {
            return;
        }
        K_2[tail] = packed;
        aL++;
    }

    // Draws an edge indicator for a point outside the visible area, faded by its distance.
    private static void b_14(int x, int y, int kind, int mode) {
        int dx = x - ah;
        int dy = y - ai - 16;
        if (dx >= 0 && dx <= c_2 && dy >= 0 && dy <= d_2) {
            return;
        }
        int ox;
        if (dx < 0) {
            ox = -dx;
        } else if (dx > c_2) {
            ox = dx - c_2;
        } else {
            ox = 0;
        }
        int oy;
        if (dy < 0) {
            oy = -dy;
        } else if (dy > d_2) {
            oy = dy - d_2;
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
                a(a_8, kind, sx, sy, frame * 5 + level);
                return;
            case 1:
                a(a_8, 21, sx, sy + 7, 0);
                break;
            default:
                break;
        }
    }
}
