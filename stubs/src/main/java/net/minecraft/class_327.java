// Stand-in of Minecraft's TextRenderer (class_327): a fixed-width font (6 px a character, 9 px a line);
// formatting codes take no width.
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;

    /** The text without its formatting codes (a section sign and the character after it). */
    public static String strip(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                i++;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** getWidth */
    public int method_1727(String text) {
        return text == null ? 0 : strip(text).codePointCount(0, strip(text).length()) * 6;
    }

    /** getWidth of a text */
    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    /** trimToWidth: the longest start of the text that fits in width. */
    public String method_27523(String text, int width) {
        int end = 0;
        while (end < text.length() && method_1727(text.substring(0, end + 1)) <= width) {
            end++;
        }
        return text.substring(0, end);
    }
}
