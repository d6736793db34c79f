// Stand-in of Mojang's blaze3d CommandEncoder: GPU commands; a copy needs both textures open.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTexture;

public class CommandEncoder {
    /**
     * This stub copies nothing and only checks that neither texture is closed, unlike Minecraft,
     * which copies the region.
     */
    public void copyTextureToTexture(GpuTexture source, GpuTexture destination, int mipLevel, int destX, int destY,
                                     int sourceX, int sourceY, int width, int height) {
        if (source.isClosed() || destination.isClosed()) {
            throw new IllegalStateException("Texture is closed");
        }
    }
}
