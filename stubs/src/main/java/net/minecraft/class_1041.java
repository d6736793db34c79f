// Stand-in of Minecraft's Window (class_1041): a 1708x960 window at GUI scale 4 (427x240 scaled).
package net.minecraft;

public class class_1041 {
    private final long handle = 1L;
    /**
     * Fixed, where Minecraft's window follows the real framebuffer and GUI scale.
     */
    private final int width = 1708;
    private final int height = 960;
    private final int scaleFactor = 4;

    /** getHandle */
    public long method_4490() {
        return handle;
    }

    /** getWidth (framebuffer pixels) */
    public int method_4480() {
        return width;
    }

    /** getHeight (framebuffer pixels) */
    public int method_4507() {
        return height;
    }

    /** getScaledWidth */
    public int method_4486() {
        return (int) Math.ceil((double) width / scaleFactor);
    }

    /** getScaledHeight */
    public int method_4502() {
        return (int) Math.ceil((double) height / scaleFactor);
    }

}
