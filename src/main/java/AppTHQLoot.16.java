import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQLoot extends MIDlet implements Runnable, PlayerListener {

    private static AppTHQLoot a_5;
    private static byte[] a_7;
    private static int b;
    private static Graphics a_8;
    private static int c_2;
    private static int d_2;
    private static int e;
    private static int f;
    private static int[] a_9 = new int[72];
    private static int i = -1;
    private static byte[] c_5;
    private static int s;
    private static String c_9;
    private static byte[][] g_5;
    private static int[] i_4;
    private static int W;
    private static int[] j_4;
    private static int aa;
    private static int ab;
    private static int ag;
    private static byte[] o_4;
    private static Image a_27;
    private static StringBuffer a_28;
    private static byte a_29;
    private static int[] B_2;
    private static String h_5;
    private static char[] b_15;
    private static int bx;
    private static boolean M_3;
    private static String p_5;
    private static String q_5;
    private static boolean N_3;
    private static boolean O_3;
    private static String r_5;
    private static String s_4;
    private static Image b_16;
    private static int bA;
    private static int bB;
    private static String[][] a_31;
    private static int bC;

    //===========================================
    // MORE GAMES CONFIGURATION
    //===========================================

    private static final boolean o_4() {
        if (bx == 1) return true;
        return false;
    }

    private static void aa() {
        boolean result = b_15("/get-more-games-simple.txt");
        if (!result) {
            // Get More Games Simple initialization failed
            W = 63;
            return;
        }
        M_3 = "TRUE".equals(b_16("GetMoreGamesSimpleEnabled"));
        if (!M_3) return;
        
        String suffix = c_9;
        a_29("MenuItem-").append(suffix);
        p_5 = b_16(a_28.toString());
        
        a_29("Url-").append(suffix);
        q_5 = b_16(a_28.toString());
        N_3 = false;
    }

    //===========================================
    // FREE CONTENT CONFIGURATION  
    //===========================================

    private static void ab() {
        boolean result = b_15("/free-content.txt");
        if (!result) {
            // Free Content initialization failed
            W = 63;
            return;
        }
        O_3 = "TRUE".equals(b_16("FreeContentEnabled"));
        if (!O_3) return;
        
        String suffix = c_9;
        a_29("MenuItem-").append(suffix);
        r_5 = b_16(a_28.toString());
        
        a_29("Url-").append(suffix);
        s_4 = b_16(a_28.toString());
    }

    //===========================================
    // 3D SPINNER / DIAL
    //===========================================

    private static void c(Graphics g, int cx, int cy, int unused, 
                          int state, int tick) {
        // Draw background circle if not started
        if (tick < 256) {
            int alpha = (256 - tick) << 5;
            alpha /= 256;
            alpha += 1;
            
            int brightness = (256 - tick) * 119;
            brightness /= 256;
            brightness = 119 + brightness;
            
            int bgColor = brightness << 24 | 0xFFFFFF;
            a(g, bgColor);
            
            int radius = alpha;
            int diameter = alpha;
            int rx = cx - (radius >> 1);
            int ry = cy - (diameter >> 1);
            g.fillArc(rx, ry, radius, diameter, 0, 360);
        }
        
        // Draw ticks
        b(g, a.a[state]);
        
        for (int t = 7; t >= 0; t--) {
            int phase = tick + (h_5() & 127);
            if (phase > 0 && phase < 768) {
                int sinIdx = h_5() >> 4;
                int dist = e(c((phase << 7) / 768, 128), 32);
                
                int tx = e(sinIdx, dist);
                int ty = d(sinIdx, dist);
                tx += cx;
                ty += cy + (tick << 4) / 768;
                
                d(g, tx, ty, 2, 2);
            } else {
                ag = (ag + 138805) ^ 0x36728ae2;
            }
        }
    }

    //===========================================
    // SLOT MACHINE RENDERING
    //===========================================

    private static boolean e_9(int unused, int tick) {
        bB++;
        
        a(8388768L, 0, 0);
        
        if (i_4()) {
            B_2(0);
        }
        
        // Draw background or loading text
        if (b_16 == null) {
            String msg = a_7(0x95);
            if (msg != null) {
                b(0, msg, c_2 >> 1, d_2 >> 1, 3);
            }
        } else {
            a_8.drawImage(b_16, c_2 / 2, d_2 / 2, 3);
        }
        
        if (i_4()) {
            bA = -1;
        }
        
        // Check input state
        int input = j_4[0];
        if (input == -128) {
            input = j_4[5];
        }
        
        if (input != 56 && tick > 0x80C) {
            // Animate slots
            int slotIdx = (g_5() >> 9) % 8;
            
            if (slotIdx != bA) {
                bA = slotIdx;
                
                Graphics g = a_8;
                int tw = c(128, 160);
                tw = tw >> 4;
                int bx = (128 - tw) >> 1;
                int by = (0x93 - tw - (tw >> 1));
                
                for (int i = 8; i >= 0; i--) {
                    int angle = i << 6;
                    int px = d(angle, tw) + bx;
                    int py = e(angle, tw) + by;
                    
                    if (slotIdx == i) {
                        b(g, 9619418);
                    } else {
                        b(g, 6457226);
                    }
                    d(g, px - 1, py - 1, 3, 3);
                }
            }
        } else if (tick > 0x7D0 && bA != -1) {
            a_27(true);
        }
        
        f(false);
        a();
        return tick >= 0x7D0;
    }

    //===========================================
    // CONFIG LOADING
    //===========================================

    private static boolean b_15(String path) {
        if (a_31 == null) {
            a_31 = new String[64][2];
        }
        bC = 0;
        
        InputStream is = null;
        
        try {
            String resPath = a_9(path);
            is = a_5.getClass().getResourceAsStream(resPath);
            int bytesRead = is.read(c_5);
            is.close();
            
            // Convert to string
            String raw = new String(c_5, 0, bytesRead);
            
            // Replace \\uXXXX escapes with their characters
            String marker = "\\u";
            StringBuffer buffer = new StringBuffer();
            if (raw != null) {
                int escape = raw.indexOf(marker);
                int lastEscape = -2;
                int rawLen = raw.length();
                for (; escape < rawLen && escape >= 0; escape = raw.indexOf(marker, escape + 1)) {
                    if (escape > 0) {
                        buffer.append(raw.substring(lastEscape >= 0 ? lastEscape + 6 : 0, escape));
                    }
                    int code = Integer.parseInt(raw.substring(escape + 2, escape + 6).trim(), 16);
                    buffer.append(String.valueOf((char) code));
                    lastEscape = escape;
                }
                if (lastEscape >= 0) {
                    buffer.append(raw.substring(lastEscape + 6));
                } else if (lastEscape == -2) {
                    buffer.append(raw);
                }
            }
            String content = buffer.toString();
            
            // Split into lines
            int len = content.length();
            int count = 0;
            int pos = 0;
            boolean done = false;
            int lineLength;
            
            do {
                int lineEnd = content.indexOf('\n', pos);
                if (lineEnd == -1) {
                    lineEnd = len;
                    done = true;
                }
                
                String line = content.substring(pos, c(lineEnd, len));
                lineLength = 0;
                
                if (line != null) {
                    lineLength = line.length();
                    int eq;
                    if (!line.equals("") && line.charAt(0) != '!' && (eq = line.indexOf('=')) != -1) {
                        String key = line.substring(0, eq).trim();
                        String val = line.substring(eq + 1, lineLength).trim();
                        
                        a_31[count][0] = key;
                        a_31[count][1] = val;
                        count++;
                    }
                } else {
                    done = true;
                }
                
            } while ((pos += lineLength + 1) < len && !done);
            
            bC = count + 1;
            
        } catch (IOException e) {
            if (is != null) {
                try { is.close(); } catch (IOException ex) {}
            }
            return false;
        }
        
        return true;
    }

    private static String b_16(String key) {
        if (key == null) return null;
        for (int i = 0; i < bC; i++) {
            if (key.equals(a_31[i][0])) {
                return a_31[i][1];
            }
        }
        return null;
    }

}
