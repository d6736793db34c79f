// Small replacement of MoulConfig's LerpingInteger, written from the mod's calls: an int that slides to its target over a fixed time.
package io.github.notenoughupdates.moulconfig.internal;

public final class LerpingInteger {
    private final int timeToReachTarget;
    private int value;
    private int startValue;
    private int target;
    private long startTime;

    public LerpingInteger(int initialValue, int timeToReachTarget) {
        this.timeToReachTarget = timeToReachTarget;
        this.value = initialValue;
        this.startValue = initialValue;
        this.target = initialValue;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    /** Starts the slide from the current value now. */
    public void resetTimer() {
        startValue = value;
        startTime = System.currentTimeMillis();
    }

    /** Moves the value to where the slide is at this moment. */
    public void tick() {
        float progress = timeToReachTarget <= 0 ? 1f
                : Math.min(1f, (System.currentTimeMillis() - startTime) / (float) timeToReachTarget);
        value = startValue + Math.round((target - startValue) * progress);
    }

    public int getValue() {
        return value;
    }

    /** Jumps to a value at once. */
    public void setValue(int value) {
        this.value = value;
        this.startValue = value;
    }
}
