// Stand-in of Mojang's blaze3d GpuTexture: a texture's label, format and size (no pixels on this headless client).
package com.mojang.blaze3d.textures;

public class GpuTexture implements AutoCloseable {
    private final String label;
    private final TextureFormat format;
    private final int width;
    private final int height;
    private boolean closed;
    /** What was last copied into this texture (for the host's printout). */
    private String content = "empty";

    public GpuTexture(String label, TextureFormat format, int width, int height) {
        this.label = label;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    public int getWidth(int mipLevel) {
        return width >> mipLevel;
    }

    public int getHeight(int mipLevel) {
        return height >> mipLevel;
    }

    public boolean isClosed() {
        return closed;
    }

    public String content() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void close() {
        closed = true;
    }
}
