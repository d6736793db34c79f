// Stand-in of Minecraft's TextColor (class_5251): an RGB colour of a text style.
package net.minecraft;

/**
 * Object's toString is used here, while Minecraft's TextColor prints the colour's name or hex
 * code.
 */
public final class class_5251 {
    private final int rgb;

    private class_5251(int rgb) {
        this.rgb = rgb & 0xFFFFFF;
    }

    /** fromRgb */
    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb);
    }

    public int method_27716() {
        return rgb;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5251 other && other.rgb == rgb;
    }

    @Override
    public int hashCode() {
        return rgb;
    }
}
