// Small replacement of MoulConfig's LerpingInteger2, written from the mod's calls: an int that moves toward its target each time it is read.
package io.github.notenoughupdates.moulconfig.internal;

public final class LerpingInteger2 {
    private final int divisor;
    private final int minStep;
    private int value;
    private int target;

    /** Each read moves the value by a divisor-th of the distance left, but at least minStep. */
    public LerpingInteger2(int initialValue, int divisor, int minStep) {
        this.value = initialValue;
        this.target = initialValue;
        this.divisor = Math.max(1, divisor);
        this.minStep = Math.max(1, minStep);
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getValue() {
        int distance = target - value;
        int step = Math.max(minStep, Math.abs(distance) / divisor);
        value = Math.abs(distance) <= step ? target : value + Integer.signum(distance) * step;
        return value;
    }
}
