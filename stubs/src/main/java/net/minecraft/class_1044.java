// Stand-in of Minecraft's AbstractTexture (class_1044): a texture with its GPU texture, view and sampler.
package net.minecraft;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

public abstract class class_1044 implements AutoCloseable {
    protected GpuTexture field_56974;
    protected GpuTextureView field_60597;
    protected class_12137 field_63613;

    @Override
    public void close() {
        if (field_56974 != null) {
            field_56974.close();
        }
        if (field_60597 != null) {
            field_60597.close();
        }
    }
}
