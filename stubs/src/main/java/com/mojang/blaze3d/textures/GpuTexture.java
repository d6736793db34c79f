// Stand-in of Mojang's blaze3d GpuTexture: a GPU texture (no pixels on this headless client) that can be closed.
package com.mojang.blaze3d.textures;

public class GpuTexture implements AutoCloseable {
    private boolean closed;

    /**
     * This stub keeps none of its arguments, unlike Minecraft's texture.
     */
    public GpuTexture(String label, TextureFormat format, int width, int height) {
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }
}
