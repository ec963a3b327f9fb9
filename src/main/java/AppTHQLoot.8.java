import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQLoot extends MIDlet implements Runnable, PlayerListener {
    private static b a_3;
    private static Display a_4;
    private static AppTHQLoot a_5;
    private static byte[] a_7;
    private static int b;
    private static int e;
    private static int[] b_2 = new int[34];
    private static int h = -1;
    private static boolean c_4;
    private static boolean d_3;
    private static int o;
    private static int p;
    private static boolean k_2;
    private static int r;
    private static int s;
    private static boolean l_2;
    private static long b_9;
    private static long c_8;
    private static byte[] k_3;
    private static int w;
    private static int x;
    private static int y;
    private static byte[][] e_5;
    private static byte[][] f_5;
    private static byte[] l_3;
    private static byte[] m_2;
    private static int A;
    private static short[] b_10;
    private static int[] h_4;
    private static int K;
    private static int L;
    private static int N;
    private static int O;
    private static Thread[] a_23;
    private static boolean m_3;
    private static volatile int U;
    private static boolean n_2;
    private static volatile boolean o_2;
    private static byte[][] g_5;
    private static int[] i_4;
    private static final c a_24;
    private static int V;
    private static int W;
    private static int[] j_4;
    private static int[] k_4;
    private static int X;
    private static int Y;
    private static int Z;
    private static boolean p_2;
    private static boolean q_2;
    private static boolean r_2;
    private static d a_25;
    private static int ab;
    private static int ac;
    private static boolean s_2;
    private static boolean t_2;
    private static boolean u_2;
    private static boolean v_2;
    private static int[] l_4;
    private static int[] n_3;
    private static int[] o_3;
    private static byte[] o_4;
    private static Image a_27;
    private static StringBuffer a_28;
    private static String i_5;
    private static int bg;
    private static String l_5;
    private static String m_5;
    private static String n_5;
    private static String o_5;

    // Leaves the paused state (U == 2) and restores the running state.
    private static void e(boolean z) {
        b_9 = 0L;
        r();
        if (U == 2) {
            U = 1;
            a_24.a_4();
            m_2(1);
            if (!c_4) {
                d_3 = false;
            } else {
                if (!d_3) {
                    h();
                }
                if (h != -1 && !b(h)) {
                    h = -1;
                }
                d_3 = false;
                if (h != -1) {
                    e(h);
                }
                h = -1;
            }
            a_27(true);
            a_3.repaint();
        }
    }

    // Enters the paused state from the running state.
    private static void x() {
        if (n_2) {
            return;
        }
        if (U == 1) {
            U = 2;
            b_9 = 0L;
            r();
            h();
            a_27(true);
            a_24.b_2();
            l_2(1);
            a_3.repaint();
        }
    }

    static final int b_9() {
        return a_24.a();
    }

    private static int g_5() {
        return c(a_24.a() - Y, Z - Y);
    }

    private static String b_10() {
        int action = j_4[0];
        if (action == -128) {
            action = j_4[5];
        }
        if (action == -128) {
            return null;
        }
        return b_2(action);
    }

    private static String c_8() {
        int action = j_4[1];
        if (action == -128) {
            action = j_4[3];
        }
        if (action == -128) {
            return null;
        }
        return b_2(action);
    }

    private static boolean k_3(int slot) {
        int action = j_4[slot];
        if (action == -128) {
            return false;
        }
        m_3(action);
        return true;
    }

    private static void n_2(int value) {
        i_4[V] = value;
        a_27(false);
    }

    private static int o(int index) {
        if (X <= index) {
            return -128;
        }
        return k_4[index];
    }

    // Requests a repaint; a full repaint stays requested until it is handled.
    static final void a_27(boolean full) {
        p_2 = true;
        q_2 = full || q_2;
    }

    private static boolean i_4() {
        if (!r_2 && !h_4()) {
            return false;
        }
        return true;
    }

    // Switches to the given screen, updating the back-link table on the way.
    private static final void a(int target, boolean clearLink) {
        int previous = V;
        if (!clearLink) {
            if (l_4[target] != 0) {
                int next;
                for (int screen = previous; screen != target && screen != 0; screen = next) {
                    next = l_4[screen];
                    l_4[screen] = 0;
                }
            } else {
                l_4[target] = previous;
            }
        } else {
            l_4[previous] = 0;
        }
        v_2 = true;
        int header = b(0, V, 0);
        if (!s_2) {
            o_2(header >>> 24);
            s_2 = true;
        }
        o_2(header >> 8 & 0xff);
        if (a_25 != null) {
            d.b_2();
        }
        a_25 = null;
        ab = 0;
        ac = 0;
        A();
        w = 0;
        x = 0;
        V = target;
        s_2 = false;
        u_2 = false;
        t_2 = false;
        o_2(b(0, V, 0) >> 16 & 0xff);
        int pageType = b(0, V, 2) & 0xff;
        if (pageType == 1) {
            d item = a_23();
            a_25 = item;
            int textIndex = b(0, V, 2) >> 16 & 0xff;
            String text;
            if (textIndex == 0) {
                switch (V) {
                    case 7:
                        text = null;
                        break;
                    case 8:
                        text = a_7(88);
                        break;
                    case 33:
                        {
                            a_28.setLength(0);
                            a_28.append(a_7(-1));
                            a(a_28, 0, a_7(117 + 1));
                            text = a_28.toString();
                            break;
                        }
                    case 34:
                        {
                            String value = a_36(e(0, L, K), bg);
                            a_28.setLength(0);
                            a_28.append(a_7(86));
                            a(a_28, 0, "|{h}");
                            a_28.append(value);
                            text = a_28.toString();
                            break;
                        }
                    case 37:
                        text = a_7(61);
                        break;
                    case 40:
                        text = a_7(59);
                        break;
                    case 57:
                        {
                            a_28.setLength(0);
                            a_28.append(i_5());
                            a_28.append('/');
                            a_28.append(9);
                            String progress = a_28.toString();
                            a_28.setLength(0);
                            a_28.append(a_7(155));
                            a(a_28, 0, progress);
                            text = a_28.toString();
                            break;
                        }
                    case 62:
                        text = a_7(77 + N);
                        break;
                    case 63:
                        text = m_5;
                        break;
                    case 64:
                        text = o_4() ? l_5 : n_5;
                        break;
                    case 65:
                        text = o_5;
                        break;
                    case 68:
                        switch (O) {
                            case 0:
                                {
                                    String version = a_5.getAppProperty("MIDlet-Version");
                                    if (version == null) {
                                        version = "Not available";
                                    }
                                    String name = a_5.getAppProperty("MIDlet-Name");
                                    if (name == null) {
                                        name = "Not available";
                                    }
                                    StringBuffer buffer = new StringBuffer(a_7(3));
                                    a(buffer, 0, version);
                                    a(buffer, 1, name);
                                    text = buffer.toString();
                                    break;
                                }
                            default:
                                text = a_7(3 + O);
                                break;
                        }
                        break;
                    default:
                        text = null;
                        break;
                }
            } else {
                text = a_7(textIndex + 163);
            }
            item.a(text);
        } else if (pageType == 2) {
            ab = f_5();
            ac = e_5();
            if (ac >= ab) {
                ac = ab - 1;
                k_2(ac);
            }
        }
        z();
        a_24.d();
        Y = a_24.a();
        if (o_3(p(59) & 0xff)) {
            int timeout = b(0, V, 1) >>> 16;
            if (timeout > 0) {
                Z = Y + timeout;
            } else {
                Z = Integer.MAX_VALUE;
            }
        }
        v_2 = false;
        a_27(previous != target);
    }

    private static final boolean l_3(int slot) {
        if (j_4[slot] != -128) {
            k_3(slot);
            r();
            return true;
        }
        return false;
    }

    private static boolean j_4() {
        if (W != -1) {
            return m_3(W);
        }
        return false;
    }

    // Handles an action on the current screen.
    private static boolean m_3(int action) {
        W = -1;
        if (ab > 0) {
            int previousSelection = ac;
            switch (V) {
                case 1:
                case 2:
                case 17:
                case 60:
                case 67:
                    ac = a(ac, ab, true);
                    break;
                default:
                    break;
            }
            if (ac != previousSelection) {
                a_27(false);
                k_2(ac);
            }
        }
        if (a_25 != null && a_25.a_4() == action) {
            a_25.a();
            y();
            return true;
        }
        int screen = V;
        int encoded = p(action);
        if (!o_3(encoded & 0xff)) {
            return false;
        }
        o_2(encoded >> 8 & 0xff);
        if (screen == V) {
            return n_3(encoded >> 16);
        }
        return false;
    }
}
