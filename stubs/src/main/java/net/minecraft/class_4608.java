// Stand-in of Minecraft's OverlayTexture (class_4608): the packed overlay coordinates.
package net.minecraft;

public final class class_4608 {
    /** DEFAULT_UV: no hurt flash, no white flash. */
    public static final int field_21444 = 10 << 16;

    private class_4608() {}
}
