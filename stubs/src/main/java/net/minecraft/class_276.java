// Stand-in of Minecraft's Framebuffer (class_276): the main render target, its size and colour texture.
package net.minecraft;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.TextureFormat;

public class class_276 {
    public int field_1482;
    public int field_1481;
    private final GpuTexture colorAttachment;

    public class_276(int width, int height) {
        this.field_1482 = width;
        this.field_1481 = height;
        this.colorAttachment = new GpuTexture("Main / Color", TextureFormat.RGBA8, width, height);
    }

    /** getColorAttachment */
    public GpuTexture method_30277() {
        return colorAttachment;
    }
}
