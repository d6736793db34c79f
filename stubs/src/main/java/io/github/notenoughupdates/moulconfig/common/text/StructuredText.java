// Small replacement of MoulConfig's StructuredText, written from the mod's calls: a text with legacy section-sign formatting codes.
package io.github.notenoughupdates.moulconfig.common.text;

public class StructuredText {
    private final String text;

    protected StructuredText(String text) {
        this.text = text == null ? "" : text;
    }

    public static StructuredText of(String text) {
        return new StructuredText(text);
    }

    /** The text with its formatting codes. */
    public String getText() {
        return text;
    }

    /** A text made by IMinecraft.createLiteral. */
    public static class Mutable extends StructuredText {
        public Mutable(String text) {
            super(text);
        }
    }
}
