// Small replacement of MoulConfig's ColourUtil, written from the mod's calls.
package io.github.notenoughupdates.moulconfig.internal;

public final class ColourUtil {
    private ColourUtil() {}

    /** Packs four 0-255 channels into one ARGB int. */
    public static int packARGB(int a, int r, int g, int b) {
        return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
    }
}
