// Stand-in of Minecraft's EntityAttribute (class_1320): an attribute such as attack damage.
package net.minecraft;

public final class class_1320 {
    private final String translationKey;
    private final double fallback;

    public class_1320(String translationKey, double fallback) {
        this.translationKey = translationKey;
        this.fallback = fallback;
    }

    /** getTranslationKey */
    public String method_26830() {
        return translationKey;
    }

    /** getDefaultValue */
    public double method_6116() {
        return fallback;
    }
}
