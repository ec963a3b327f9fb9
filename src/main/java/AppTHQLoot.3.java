import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQLoot extends MIDlet implements Runnable, PlayerListener {
    private static AppTHQLoot a_5;
    private static int b;
    private static Graphics a_8;
    private static int[] a_9 = new int[72];
    private static Object[] a_10 = new Object[34];
    private static int h = -1;
    private static boolean a_11 = true;
    private static int i = -1;
    private static int j = 1;
    private static int k = 1;
    private static String[] a_12 = new String[177];
    private static int[] f_2;
    private static byte[] c_5;
    private static DataInputStream a_14;
    private static byte[] f_3;
    private static int m;
    private static int o;
    private static int p;
    private static boolean e_4;
    private static byte[][] a_16;
    private static byte[][] b_6;
    private static byte[][] c_6;
    private static Image[] a_17;
    private static byte[] g_4;
    private static int q;
    private static boolean k_2;
    private static byte[] h_3;
    private static int r;
    private static int s;
    private static boolean l_2;
    private static byte[][][] a_18;
    private static byte[] i_3;
    private static int w;
    private static int z;
    private static short[] a_20;
    private static byte[] m_2;
    private static int C;
    private static int E;
    private static int G;
    private static int K;
    private static int L;
    private static int M;
    private static String[] b_11;
    private static int P;
    private static int aa;
    private static int ab;
    private static boolean s_2;
    private static int ah;
    private static int ai;
    private static int aj;
    private static int ak;
    private static int[] n_3;
    private static byte[] n_4;
    private static int[] o_3;
    private static byte[] o_4;
    private static boolean w_2;
    private static Graphics b_12;
    private static int aq;
    private static int ar;
    private static short[] c_10;
    private static StringBuffer a_28;
    private static int aJ;
    private static int aQ;
    private static int bs;
    private static boolean L_3;
    private static Image b_16;

    private static int a_8(String path) {
        int count = 0;

        try {
            DataInputStream in = new DataInputStream(a_5.getClass().getResourceAsStream(path));
            count = in.read(c_5);
            in.close();
        } catch (Exception e) {
            ;
        }

        return count;
    }

    private static int a(String path, int entry, boolean unused) {
        int length = 0;

        try {
            DataInputStream in = new DataInputStream(a_5.getClass().getResourceAsStream(path));
            length = in.readUnsignedShort();
            int current = 0;

            while (length > 0) {
                if (current == entry) {
                    in.readFully(c_5, 0, length);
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

    private static int a(DataInputStream in, byte[] arr, int off, int count) throws IOException {
        in.readFully(arr, off, count);
        return count;
    }

    private static boolean a(int mask, byte[] flags) {
        if (flags == null) {
            return false;
        } else {
            byte[] bits = a_18(mask);
            for (int n = 0; n < 5; ++n) {
                if ((bits[n] &= flags[n]) != 0) {
                    return true;
                }
            }

            return false;
        }
    }

    private static byte[] a(byte[] flags, int mask) {
        byte[] bits = a_18(mask);
        byte[] finalDest = flags;

        for (int n = 0; n < 5; ++n) {
            finalDest[n] |= bits[n];
        }

        return finalDest;
    }

    private static boolean a(boolean onWait) {
        for (int phase = p; phase < 13; ++phase) {
            p = phase;
            if (a(b(9, phase, 0), f_3)) {
                boolean res = true;
                if (onWait) {
                    switch (phase) {
                        case 6:
                            a_5.i_3(M);
                            break;
                        default:
                            res = false;
                    }
                } else {
                    switch (phase) {
                        case 0: // gd
                            c("gd");
                            break;
                        case 1: // gd
                            b("gd");
                            break;
                        case 2: // gf //gd
                            c("gf");
                            c("gd");
                            break;
                        case 3: // gf
                            b("gf");
                            break;
                        case 4: {
                            a("/levels", 0 + L, false);

                            int pos = 0;
                            byte[] data = c_5;
                            aj = data[pos++] & 255;
                            ak = data[pos++] & 255;
                            aq = aj << 4 << 12;
                            ar = ak << 4 << 12;
                            C();
                            int tileCount = aj * ak;

                            for (int n = 0; n < 2; ++n) {
                                o_3[n] = 0;
                            }

                            aJ = 0;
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
                                        int above = n_3[index - aj];
                                        if ((above & 3) == 3) {
                                            if ((above >> 2 & 15) + 32 == 33) {
                                                link = w(above);
                                                linkType = (above >> 2 & 15) + 1;
                                            }
                                        }
                                    }

                                    if (col > 0) {
                                        int left = n_3[index - 1];
                                        if ((left & 3) == 3) {
                                            if ((left >> 2 & 15) + 32 == 35) {
                                                link = w(left);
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
                                            n_3[index - aj] = h(i(n_3[index - aj], nextDoor), 1);
                                            ++nextDoor;
                                            break;
                                        case 33:
                                            link = w(n_3[index - aj]);
                                            break;
                                        case 34:
                                            link = nextDoor;
                                            n_3[index - 1] = h(i(n_3[index - 1], nextDoor), 3);
                                            ++nextDoor;
                                            break;
                                        case 35:
                                            link = w(n_3[index - 1]);
                                            break;
                                        default:
                                            break;
                                    }

                                    if (object >= 115 && object <= 117) {
                                        o_4[link] = (byte) (object - 115 + 1);
                                    } else {
                                        o_4[link] = 0;
                                    }
                                } else {
                                    new StringBuffer().append("Invalid tile on Wall/Floor layer:").append(wall).toString();
                                }

                                if (s_2(wall) || s_2(object)) {
                                    solid = 1;
                                }

                                // Pack the tile attributes into one int
                                if (wall > 0) {
                                    n_3[index] = type + (sub << 2) + (variant << 6) + (linkType << 11) + (height << 16) + (link << 19) + (solid << 28);
                                } else {
                                    n_3[index] = 0;
                                }

                                n_4[index] = 0;
                                if (marker > 0) {
                                    int kind = (marker & 31) + 118 - 1;
                                    switch (kind) {
                                        case 118: {
                                            a_28(col << 4 << 12, row << 4 << 12, 256);
                                            int spawn = a((byte) 0, col, row);
                                            c_10(spawn, 2);
                                            aQ = spawn;
                                            break;
                                        }
                                        case 120:
                                        case 121:
                                        case 122:
                                        case 123:
                                            if (1 >= kind - 120 && aJ < 8) {
                                                a((byte) 1, col, row);
                                            }
                                            break;
                                        default:
                                            break;
                                    }

                                    if (kind >= 124) {
                                        n_4[index] = marker;
                                    }
                                }

                                ++index;
                                ++col;
                                if (col == aj) {
                                    col = 0;
                                    ++row;
                                }
                            }

                            P();
                            w_2 = true;
                            b(b_12, 0);
                            d(b_12, 0, 0, 144, 160);
                            b_11(ah, ai);
                            break;
                        }
                        case 5: {
                            K();
                            G();
                            c("gf");
                            c("gd");
                            break;
                        }
                        case 7:
                            b_16 = a_20("/splash-thq-outro.png");
                            break;
                        case 8:
                            aa();
                            break;
                        case 9:
                            L_3 = true;
                            break;
                        case 10:
                            ab();
                            break;
                        case 11:
                            E();
                            break;
                        case 12:
                            break;
                        default:
                            res = false;
                    }
                }

                if (res) {
                    ++f_2[1];
                    ++p;
                    --o;
                    break;
                }
            }
        }

        boolean finished = onWait && p == 12 ? true : o == 0;

        if (finished) {
            p = 0;
        }

        return finished;
    }

    private static String a_9(String path) {
        // Ensure proper resource path format ('/path/to/resource')
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return "/" + path;
    }

    private static int h(int outfit) {
        return a_16[outfit][6] & 255;
    }

    private static int i(int outfit) {
        return a_16[outfit][7] & 255;
    }

    private static Image a_10(int outfit, int unused) {
        return a_17[a_12(a_16[outfit], 0)];
    }

    private static void o() {
        try {
            a_16 = new byte[32][];
            DataInputStream in = new DataInputStream(a_5.getClass().getResourceAsStream(a_9("/outfits")));
            in.skipBytes(3);
            q = in.readUnsignedShort();
            b_6 = new byte[q][];
            g_4 = new byte[q];
            a_17 = new Image[q];

            for (int n = 0; n < q; ++n) {
                byte[] entry = new byte[5];
                a(in, entry, 2, 3);
                b_6[n] = entry;
            }

            int outfitCount = in.readUnsignedShort();
            in.readByte();

            for (int n = 0; n < outfitCount; ++n) {
                byte[] header = new byte[8];
                a(in, header, 0, 8);
                int partCount = in.readByte() & 255;
                byte[] parts = new byte[partCount * 4];
                a(in, parts, 0, partCount * 4);
                int frameCount = in.readUnsignedShort();
                byte[] frames = new byte[frameCount << 1];
                a(in, frames, 0, frameCount << 1);

                // Layout: header (8), part count (1), parts, frame count (2), frames
                byte[] outfit = new byte[9 + partCount * 4 + 2 + (frameCount << 1)];
                a_16[n] = outfit;
                System.arraycopy(header, 0, outfit, 0, 8);
                outfit[8] = (byte) partCount;
                System.arraycopy(parts, 0, outfit, 9, partCount * 4);
                outfit[9 + partCount * 4] = (byte) (frameCount >> 8);
                outfit[9 + partCount * 4 + 1] = (byte) frameCount;
                System.arraycopy(frames, 0, outfit, 9 + partCount * 4 + 2, frameCount << 1);

                int count = k(n);
                for (int f = 0; f < count; ++f) {
                    int image = a_12(outfit, f);
                    b_6[image][0] = header[0];
                    b_6[image][1] = header[1];
                }
            }

            int paletteCount = in.readUnsignedShort();
            c_6 = new byte[paletteCount][];

            for (int n = 0; n < paletteCount; ++n) {
                int length = in.readUnsignedShort() * 3;
                byte[] palette = new byte[length];
                a(in, palette, 0, length);
                c_6[n] = palette;
            }

            in.close();
        } catch (Exception e) {
            ;
        }
    }

    private static boolean e_4() {
        for (boolean finished = false; m < q && !finished; finished = f_2()) {
            ;
        }

        if (m == q) {
            try {
                a_14.close();
            } catch (Exception e) {
                ;
            }

            a_14 = null;
            return true;
        } else {
            return false;
        }
    }

    private static boolean f_2() {
        boolean res = false;

        try {
            if (a_14 == null) {
                a_14 = new DataInputStream(a_5.getClass().getResourceAsStream(a_9("/images")));
                a_14.skipBytes(5);
            }

            int key = j(m);
            if (m != 0 && key != j(m - 1)) {
                l_2 = false;
                if (k_2) {
                    r = a_14.readUnsignedShort();
                    s = a_14.readUnsignedShort();
                    a_14.skipBytes(r * s);
                }

                k_2 = true;
            }

            boolean shared = a_11(key, m);
            if (g_4[m] == 1 && a_17[m] == null) {
                k_2 = false;
                int index = m;
                byte[] entry = b_6[m];
                int palette = (entry[0] & 255) << 8 | entry[1] & 255;
                int flags = entry[2] & 255;
                if (!shared) {
                    r = a_14.readUnsignedShort();
                    s = a_14.readUnsignedShort();
                    l_2 = true;
                    h_3 = c_5;
                    a(a_14, h_3, 0, r * s);
                }

                int length = a(m_2, h_3, r, s, c_6[palette], flags);
                Image image = Image.createImage(m_2, 0, length);
                ++f_2[1];
                a_17[index] = image;
                res = true;
            }
        } catch (Exception e) {
            ;
        }

        ++m;
        return res;
    }

    private static boolean a_11(int key, int index) {
        for (; l_2 && index > 0 && key == j(index - 1); --index) {
            if (a_17[index - 1] != null) {
                return true;
            }
        }

        return false;
    }

    private static int j(int image) {
        byte[] entry = b_6[image];
        return (entry[3] & 255) << 8 | entry[4] & 255;
    }

    private static int k(int outfit) {
        byte[] data = a_16[outfit];
        int offset = 9 + ((a_16[outfit][8] & 255) << 2);
        return (data[offset] & 255) << 8 | data[offset + 1] & 255;
    }

    private static int a_12(byte[] outfit, int frame) {
        int offset = 9 + ((outfit[8] & 255) << 2);
        int count = (outfit[offset] & 255) << 8 | outfit[offset + 1] & 255;
        int pos = offset + 2 + (frame % count << 1);
        return (outfit[pos] & 255) << 8 | outfit[pos + 1] & 255;
    }
}
