// Stand-in of Mojang's blaze3d GpuDevice: creates textures, views, samplers and command encoders.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.AddressMode;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;
import java.util.OptionalDouble;
import net.minecraft.class_12137;

public class GpuDevice {
    /**
     * This stub ignores usage, depthOrLayers and mipLevels, while Minecraft allocates a GPU
     * texture from them.
     */
    public GpuTexture createTexture(String label, int usage, TextureFormat format, int width, int height,
                                    int depthOrLayers, int mipLevels) {
        return new GpuTexture(label, format, width, height);
    }

    public GpuTextureView createTextureView(GpuTexture texture) {
        return new GpuTextureView(texture);
    }

    public class_12137 createSampler(AddressMode addressU, AddressMode addressV, FilterMode minFilter,
                                     FilterMode magFilter, int maxAnisotropy, OptionalDouble maxLod) {
        return new class_12137(addressU, addressV, minFilter, magFilter);
    }

    public CommandEncoder createCommandEncoder() {
        return new CommandEncoder();
    }
}
