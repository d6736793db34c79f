// Small replacement of MoulConfig's LerpUtils, written from the mod's calls.
package io.github.notenoughupdates.moulconfig.internal;

public final class LerpUtils {
    private static final float STEEPNESS = 10f;
    private static final float LOW = sigmoid(0f);
    private static final float HIGH = sigmoid(1f);

    private LerpUtils() {}

    /** An S-curve through (0, 0) and (1, 1): slow at both ends, fast in the middle. Input is clamped to 0..1. */
    public static float sigmoidZeroOne(float x) {
        float t = Math.max(0f, Math.min(1f, x));
        return (sigmoid(t) - LOW) / (HIGH - LOW);
    }

    private static float sigmoid(float t) {
        return (float) (1 / (1 + Math.exp(-STEEPNESS * (t - 0.5f))));
    }
}
