// Stand-in of Mojang's blaze3d GpuTextureView: a view of a texture.
package com.mojang.blaze3d.textures;

public class GpuTextureView implements AutoCloseable {
    public GpuTextureView(GpuTexture texture) {
    }

    @Override
    public void close() {
    }
}
