// Stand-in of Minecraft's RenderTickCounter (class_9779): how far the frame lies between two ticks.
package net.minecraft;

public class class_9779 {
    private final float tickProgress;

    public class_9779(float tickProgress) {
        this.tickProgress = tickProgress;
    }

    public float getTickProgress() {
        return tickProgress;
    }
}
