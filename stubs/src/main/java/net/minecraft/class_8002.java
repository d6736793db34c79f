// Stand-in of Minecraft's TooltipBackgroundRenderer (class_8002): the tooltip's background and border.
package net.minecraft;

public final class class_8002 {
    private class_8002() {}

    /** render: a textured background when one is given, else the default dark box with a purple border. */
    public static void method_47946(class_332 context, int x, int y, int width, int height, class_2960 texture) {
        if (texture != null) {
            context.method_52706(class_10799.field_56883, texture, x - 3 - 9, y - 3 - 9, width + 6 + 18, height + 6 + 18);
            return;
        }
        // Plain colour fills are drawn here, while Minecraft draws its default tooltip background
        // and frame sprites when no texture is given.
        context.method_25294(x - 3, y - 3, x + width + 3, y + height + 3, 0xF0100010);
        context.method_25296(x - 3, y - 2, x + width + 3, y + height + 2, 0x505000FF, 0x5028007F);
    }
}
