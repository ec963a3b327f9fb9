import java.io.DataInputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQLoot
    extends MIDlet
    implements Runnable, PlayerListener
{
    private static b a_3;
    private static int b;
    private static int f;
    private static int[] a_9 = new int[72];
    private static int g;
    private static boolean b_4 = true;
    private static int i = -1;
    private static Object b_5;
    private static int k = 1;
    private static String[] a_12 = new String[177];
    private static DataInputStream a_14;
    private static int m;
    private static int p;
    private static boolean f_4;
    private static boolean g_3;
    private static boolean h_2;
    private static boolean i_2;
    private static boolean j_2;
    private static byte[][] b_6;
    private static byte[][] c_6;
    private static byte[] g_4;
    private static byte[] h_3;
    private static int s;
    private static byte[][][] a_18;
    private static byte[][] d_6;
    private static byte[] i_3;
    private static int A;
    // Code of the current language
    private static String c_9;
    // Index of the current language, -1 if none was detected
    private static int B;
    // Available language codes, comma separated
    private static String d_8;
    // Saved clip rectangle
    private static int C;
    private static int D;
    private static int E;
    private static int F;
    private static final d[] a_21;
    // Character counts of the lines of the last layout, -1 after the last line
    private static short[] b_10;
    // Text mode: 'c' centers, 'i' indents, '\0' for none
    private static char a_22;
    // Widest line found by the last layout
    private static int G;
    private static Thread[] a_23;
    private static String[] b_11;
    private static final c a_24;
    private static int V;

    // Whether the key code belongs to the virtual key
    private static boolean b_4(int virtualKey, int keyCode) {
        switch (virtualKey) {
            case 0:
                return 1 == m(keyCode) || 1 == keyCode;
            case 1:
                return 6 == m(keyCode) || 6 == keyCode;
            case 2:
                return 2 == m(keyCode) || 2 == keyCode;
            case 3:
                return 5 == m(keyCode) || 5 == keyCode;
            case 4:
                return 8 == m(keyCode) || 8 == keyCode;
            case 5:
                return 48 == keyCode;
            case 6:
                return 49 == keyCode;
            case 7:
                return 50 == keyCode;
            case 8:
                return 51 == keyCode;
            case 9:
                return 52 == keyCode;
            case 10:
                return 53 == keyCode;
            case 11:
                return 54 == keyCode;
            case 12:
                return 55 == keyCode;
            case 13:
                return 56 == keyCode;
            case 14:
                return 57 == keyCode;
            case 15:
                return 42 == keyCode;
            case 16:
                return 35 == keyCode;
            default:
                return false;
        }
    }

    private static boolean i_2(int virtualKey) {
        switch (virtualKey) {
            case 0:
                f_4(1);
                g_3(1);
                break;
            case 1:
                f_4(6);
                g_3(6);
                break;
            case 2:
                f_4(2);
                g_3(2);
                break;
            case 3:
                f_4(5);
                g_3(5);
                break;
            case 4:
                f_4(8);
                g_3(8);
                break;
            case 5:
                g_3(48);
                break;
            case 6:
                g_3(49);
                break;
            case 7:
                g_3(50);
                break;
            case 8:
                g_3(51);
                break;
            case 9:
                g_3(52);
                break;
            case 10:
                g_3(53);
                break;
            case 11:
                g_3(54);
                break;
            case 12:
                g_3(55);
                break;
            case 13:
                g_3(56);
                break;
            case 14:
                g_3(57);
                break;
            case 15:
                g_3(42);
                break;
            case 16:
                g_3(35);
                break;
            default:
                break;
        }
        return false;
    }

    static int b_5(int group) {
        switch (group) {
            case 0:
                return (h_2(0) ? 1 : 0) | (h_2(7) ? 1 : 0) | (h_2(1) ? 4 : 0) | (h_2(13) ? 4 : 0) | (h_2(2) ? 8 : 0)
                        | (h_2(9) ? 8 : 0) | (h_2(3) ? 2 : 0) | (h_2(11) ? 2 : 0);
            case 1:
                return (h_2(4) ? 1 : 0) | (h_2(10) ? 1 : 0);
            case 2:
                return (h_2(0) ? 1 : 0) | (h_2(3) ? 2 : 0) | (h_2(1) ? 4 : 0) | (h_2(2) ? 8 : 0) | (h_2(7) ? 1 : 0)
                        | (h_2(11) ? 2 : 0) | (h_2(13) ? 4 : 0) | (h_2(9) ? 8 : 0);
            case 3:
                return (h_2(4) ? 1 : 0) | (h_2(10) ? 1 : 0);
            case 4:
                return (h_2(4) ? 1 : 0) | (h_2(10) ? 1 : 0);
            default:
                return 0;
        }
    }

    private static int f(int group, int keyCode) {
        return (b_4(4, keyCode) ? 1 : 0) | (b_4(10, keyCode) ? 1 : 0);
    }

    private static void h_3(int group) {
        switch (group) {
            case 0:
                {
                    i_2(0);
                    i_2(7);
                    i_2(1);
                    i_2(13);
                    i_2(2);
                    i_2(9);
                    i_2(3);
                    i_2(11);
                    return;
                }
            case 1:
                {
                    i_2(4);
                    i_2(10);
                    return;
                }
            case 2:
                {
                    i_2(0);
                    i_2(3);
                    i_2(1);
                    i_2(2);
                    i_2(7);
                    i_2(11);
                    i_2(13);
                    i_2(9);
                    return;
                }
            case 3:
                {
                    i_2(4);
                    i_2(10);
                    return;
                }
            case 4:
                {
                    i_2(4);
                    i_2(10);
                    break;
                }
            default:
                break;
        }
    }

    private static boolean g_4() {
        return V == 58;
    }

    // Switches the language and reloads the texts if a language was set before
    private void i_3(int languageIndex) {
        boolean hadLanguage = c_9 != null;
        j_2(languageIndex);
        c("la");
        if (hadLanguage) {
            p();
            k();
            for (int index = 0; index < 177; index++) {
                a_12[index] = null;
            }
            System.gc();
            f_4 = d() == 0;
        }
    }

    private static String c_6(int index) {
        int languagePos;
        if (c_9 == null) {
            languagePos = 0;
        } else {
            languagePos = a("en,de,es,fr,it", c_9);
        }
        return a(b_11[index], languagePos, ',');
    }

    // Display names of the available languages
    private static String[] a_21() {
        String[] names = new String[A];
        for (int index = 0; index < A; index++) {
            names[index] = a("English,Deutsch,Espa\u00f1ol,Fran\u00e7ais,Italiano", a("en,de,es,fr,it", a(d_8, index, ',')), ',');
        }
        return names;
    }

    // Position of the entry in the comma separated list, -1 if missing
    private static int a(String list, String entry) {
        int count = b_6(list);
        for (int index = 0; index < count; index++) {
            if (a(list, index, ',').equals(entry)) {
                return index;
            }
        }
        return -1;
    }

    // Number of entries in the comma separated list
    private static int b_6(String list) {
        int count = 0;
        int commaPos = -1;
        do {
            if ((commaPos = list.indexOf(",", commaPos + 1)) != 0) {
                count++;
            }
        } while (commaPos != -1);
        return count;
    }

    // Picks the language of the device locale
    private static void s() {
        String locale;
        if ((locale = a_22()) != null) {
            for (int index = 0; index < A; index++) {
                if (a(d_8, index, ',').equals(locale)) {
                    j_2(index);
                    return;
                }
            }
        }
        B = -1;
    }

    // Language code of the device locale if it is supported
    private static String a_22() {
        String locale = null;
        try {
            locale = System.getProperty("microedition.locale");
        } catch (Exception e) {}
        if (locale != null && !locale.equals("")) {
            int separator;
            if ((separator = locale.indexOf('-')) == -1) {
                separator = locale.indexOf('_');
            }
            if (separator != -1) {
                locale = locale.substring(0, separator);
            }
            if (!locale.equals("") && "en,de,es,fr,it".indexOf(locale) != -1) {
                if (locale.equals("ml")) {
                    locale = "en";
                }
                return locale;
            }
        }
        return null;
    }

    // Selects the language, wrapping around at both ends
    private static void j_2(int index) {
        if (index < 0) {
            index = A - 1;
        }
        if (index >= A) {
            index = 0;
        }
        B = index;
        c_9 = a(d_8, B, ',');
    }

    private static void b(Graphics graphics) {
        C = graphics.getClipX();
        D = graphics.getClipY();
        E = graphics.getClipWidth();
        F = graphics.getClipHeight();
    }

    private static void c(Graphics graphics) {
        b(graphics, C, D, E, F);
    }

    private static void b(Graphics graphics, int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
    }

    private static void c(Graphics graphics, int x, int y, int width, int height) {
        graphics.clipRect(0, 0, width, height);
    }

    private static void b(Graphics graphics, int color) {
        a(graphics, ~color);
        graphics.setColor(color);
    }

    private static void d(Graphics graphics, int x, int y, int width, int height) {
        if (width > 0 && height > 0) {
            graphics.fillRect(x, y, width, height);
        }
    }

    private static void a(Graphics graphics, int x, int y, int x2) {
        graphics.drawLine(x, y, x2, y);
    }

    private static void b(Graphics graphics, int x, int y, int y2) {
        graphics.drawLine(x, y, x, y2);
    }

    private static d a_23() {
        int result;
        if (((result = b(0, V, 2)) & 0xff) != 1) {
            return null;
        }
        return a_21[result >> 8 & 0xff];
    }

    private static void a(d entry, int slot, long value, int first, int second, int third) {
        entry.a(value, first, second, 12);
        a_21[slot] = entry;
    }

    private static void a(Graphics graphics, int x, int y, int width, int height, String s, int headFont, int bodyFont,
            int anchor) {
        a(graphics, 0, y, width, height, s, headFont, bodyFont, anchor, true);
    }

    // Lays out the text in the box and draws it line by line
    private static void a(Graphics graphics, int x, int y, int width, int height, String s, int headFont, int bodyFont,
            int anchor, boolean z) {
        boolean hasSoftBreaks = a_24(s);
        int textHeight = a(width, height, s, headFont, bodyFont);
        int pos = 0;
        int font = -1;
        short lineLength;
        for (int line = 0; line < 20 && (lineLength = b_10[line]) >= 0; line++) {
            int lineHeight = a_14(font = a(font, s, pos, headFont, bodyFont));
            if (line == 0) {
                if ((anchor & 2) != 0) {
                    y += height - textHeight >> 1;
                    anchor = (anchor & ~2) | 0x10;
                } else if ((anchor & 0x20) != 0) {
                    y = y + height - textHeight;
                    anchor = (anchor & ~0x20) | 0x10;
                }
            }
            a(graphics, font, s, pos, lineLength, -1, x, y, anchor, hasSoftBreaks, width);
            y += lineHeight;
            pos += lineLength;
        }
    }

    // Breaks the text into lines; returns the total height, or maxHeight + 1 if there are too many lines
    private static int a(int width, int maxHeight, String s, int headFont, int bodyFont) {
        int height = 0;
        int pos = 0;
        int line = 0;
        int font = -1;
        int length = s.length();
        while (line < 20 && pos < length && height < maxHeight) {
            int lineHeight = a_14(font = a(font, s, pos, headFont, bodyFont));
            b_10[line] = (short) a(font, width, s, pos);
            height += lineHeight;
            pos += b_10[line];
            line++;
        }
        if (line >= 20) {
            return maxHeight + 1;
        }
        for (; line < 20; line++) {
            b_10[line] = -1;
        }
        return height;
    }

    // Widest line in the upper 16 bits, total height in the lower ones
    private static int b(int width, int maxHeight, String s, int headFont, int bodyFont) {
        G = 0;
        int height = a(width, maxHeight, s, headFont, bodyFont);
        return G << 16 | height;
    }

    // Number of characters from start that fit into one line
    static final int a(int font, int maxWidth, String s, int start) {
        int length;
        if ((length = s.length()) >= 1 && start < length) {
            int breakPos = -1;
            boolean lineEnd = false;
            int pos = start;
            int spacing = 0;
            byte pendingGap = 0;
            byte letterGap = 0;
            if (font < 5 && d_6[font][0] == 1) {
                letterGap = d_6[font][14];
            }
            a(s, start - 2);
            int lineWidth = 'i' == a_22 ? 12 : 0;
            while (!lineEnd && lineWidth < maxWidth && pos < length) {
                char charAt;
                if ((charAt = s.charAt(pos)) == '{') {
                    pendingGap = 0;
                    pos++;
                    // Skip the markup tag; a tab tag moves to the next tab stop
                    for (; charAt != '}' && pos < length; pos++) {
                        if ((charAt = s.charAt(pos)) == 't') {
                            lineWidth = (lineWidth / 12 + 1) * 12;
                        }
                    }
                    continue;
                }
                int widthBefore = lineWidth + spacing;
                int newSpacing;
                if (d_6[font][0] == 1) {
                    byte glyphSet = d_6[font][13];
                    newSpacing = a(d_6[font], a_18[glyphSet], charAt);
                } else {
                    newSpacing = 0;
                }
                spacing = newSpacing;
                lineWidth = widthBefore + a(font, charAt);
                if (charAt != ' ' && charAt != '\t') {
                    if (pos > 0 && charAt == '-' && lineWidth < maxWidth) {
                        pendingGap = 0;
                        char previous;
                        if ((previous = s.charAt(pos - 1)) != ' ' && previous != '}') {
                            breakPos = pos;
                            if (lineWidth > G) {
                                G = lineWidth;
                            }
                        }
                        pos++;
                        continue;
                    }
                    if (charAt != '\u00ad' && charAt != '\u200b' || lineWidth >= maxWidth) {
                        if (charAt == '|') {
                            pendingGap = 0;
                            lineEnd = true;
                            pos++;
                            continue;
                        }
                        if (lineWidth > 0 && lineWidth < maxWidth) {
                            lineWidth -= pendingGap;
                            pendingGap = letterGap;
                            pos++;
                        }
                        continue;
                    }
                    // Soft hyphen or zero width space: possible break, takes no room
                    pendingGap = 0;
                    breakPos = pos;
                    if (lineWidth > G) {
                        G = lineWidth;
                    }
                    pos++;
                    lineWidth -= a(font, charAt) + spacing;
                    continue;
                }
                pendingGap = 0;
                if (pos < length - 1) {
                    char next;
                    if ((next = s.charAt(pos + 1)) >= '0' && next <= '9') {
                        char previous;
                        if (pos > 0 && ((previous = s.charAt(pos - 1)) < '0' || previous > '9')) {
                            breakPos = pos;
                            if (lineWidth > G) {
                                G = lineWidth;
                            }
                        }
                    } else if (next != ':' && next != '?' && next != '!') {
                        breakPos = pos;
                        if (lineWidth > G) {
                            G = lineWidth;
                        }
                    }
                } else {
                    breakPos = pos;
                    if (lineWidth > G) {
                        G = lineWidth;
                    }
                }
                pos++;
            }
            l2: {
                if (!lineEnd && pos < length) {
                    char charAt;
                    if ((charAt = s.charAt(pos)) == ' ' || charAt == '\t') {
                        while (true) {
                            if (charAt != ' ' && charAt != '\t' || pos >= length) {
                                break l2;
                            }
                            charAt = s.charAt(pos);
                            pos++;
                        }
                    }
                    if (breakPos > -1) {
                        pos = breakPos + 1;
                    }
                }
            }
            if (lineWidth < maxWidth && lineWidth > G) {
                G = lineWidth;
            }
            return pos - start;
        }
        return 0;
    }

    static final void a(Graphics graphics, int x, int y, String s, int start, short[] lineLengths, int width,
            int firstLine, int lineCount, int headFont, int bodyFont, int anchor, boolean z) {
        int pos = start;
        int font = -1;
        for (int line = 0; line < lineCount; line++) {
            short lineLength = lineLengths[firstLine + line];
            a(s, pos + lineLength - 2);
            font = a(font, s, pos, headFont, bodyFont);
            int region;
            a(graphics, font, s, pos, lineLength, -1, 0, y, anchor, z,
                    a((region = g) < 6 ? a_3(0, 0, 128, 160) : a_3(a_9[region - 6], a_9[region - 5], a_9[region - 2], a_9[region - 1])));
            y += a_14(font);
            pos += lineLength;
        }
    }

    // Font of the line at pos: a line starting with "{h}" uses the head font
    static final int a(int font, String s, int pos, int headFont, int bodyFont) {
        int length = s.length();
        if (font < 0) {
            if (length - pos > 2) {
                char second = s.charAt(pos + 1);
                char third = s.charAt(pos + 2);
                for (int index = pos; index >= 0; index--) {
                    char current;
                    if ((current = s.charAt(index)) == '{' && second == 'h' && third == '}'
                            && (index == 0 || s.charAt(index - 1) == '|')) {
                        return headFont;
                    }
                    if (current == '|') {
                        return bodyFont;
                    }
                    third = second;
                    second = current;
                }
            }
            return bodyFont;
        }
        if (pos > 0 && s.charAt(pos - 1) != '|') {
            return font;
        }
        if (length - pos > 2 && s.charAt(pos) == '{' && s.charAt(pos + 1) == 'h' && s.charAt(pos + 2) == '}') {
            return headFont;
        }
        return bodyFont;
    }

    // Position of the tag "{tag}" between from and to, -1 if missing
    static final int a(String s, char tag, int from, int to) {
        for (int tagPos = s.indexOf('{', from); tagPos >= from && tagPos < to - 2; tagPos = s.indexOf('{', tagPos + 3)) {
            if (s.charAt(tagPos + 1) == tag && s.charAt(tagPos + 2) == '}') {
                return tagPos;
            }
        }
        return -1;
    }

    // Whether the text holds soft hyphens or zero width spaces
    static final boolean a_24(String s) {
        return s.indexOf('\u00ad') >= 0 || s.indexOf('\u200b') >= 0;
    }

    // Draws one line of text with its markup tags
    private static final void a(Graphics graphics, int font, String s, int start, int length, int fixedLength, int x,
            int y, int anchor, boolean softBreaks, int width) {
        int trimmedLength;
        char charAt;
        for (trimmedLength = length; trimmedLength > 0 && ((charAt = s.charAt(start + trimmedLength - 1)) == ' '
                || charAt == '\t' || charAt == '|'); trimmedLength--) {}
        if (fixedLength >= 0) {
            length = fixedLength;
        }
        char last;
        for (; length > 0 && ((last = s.charAt(start + length - 1)) == ' ' || last == '\t' || last == '|'); length--) {}
        if (softBreaks) {
            // Drop soft breaks, showing only one that ends the line
            StringBuffer buffer = new StringBuffer();
            for (int index = 0; index < length; index++) {
                char current;
                if ((current = s.charAt(start + index)) != '\u00ad' && current != '\u200b') {
                    buffer.append(current);
                } else if (index == length - 1) {
                    if (current == '\u00ad') {
                        buffer.append('-');
                    } else {
                        buffer.append(' ');
                    }
                }
            }
            s = buffer.toString();
            start = 0;
            trimmedLength = length = s.length();
        }
        int end = start + length;
        int rightTag;
        if ((rightTag = a(s, 'r', start, end)) >= start) {
            end = rightTag + 3;
        }
        if (a_22 != '\0') {
            if (a_22 == 'c') {
                anchor = (anchor | 1) & ~0xc;
            } else {
                anchor = (anchor | 4) & ~9;
                if (a_22 == 'i') {
                    int italicPos = s.indexOf("{i}", start);
                    boolean tagInside = start < italicPos && italicPos < start + length
                            && s.charAt(italicPos - 1) != '}';
                    if (!tagInside) {
                        x += 12;
                    }
                }
            }
        }
        if ((anchor & 1) != 0) {
            x += width - a(font, s, start, trimmedLength) >> 1;
            anchor = (anchor & ~1) | 4;
        } else if ((anchor & 8) != 0) {
            x += width;
        }
        int segment = start;
        for (int tagPos = s.indexOf('{', segment); tagPos >= 0 && tagPos < end; tagPos = s.indexOf('{', segment)) {
            x += a(font, graphics, s, segment, tagPos - segment, x, y, anchor);
            if ((segment = s.indexOf('}', segment)) < 0 || segment >= end) {
                segment = end;
                break;
            }
            if (s.charAt(segment - 1) == 't') {
                x = (x / 12 + 1) * 12;
            }
            segment++;
        }
        a(font, graphics, s, segment, end - segment, x, y, anchor);
        if (end < start + length) {
            // The rest after "{r}" is drawn right aligned
            char savedMode = a_22;
            a_22 = '\0';
            a(graphics, font, s, end, length + start - end, fixedLength, 0, y, 24, softBreaks, width);
            a_22 = savedMode;
        }
    }
}
