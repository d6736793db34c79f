// Stand-in of Mojang's blaze3d RenderSystem: the one GPU device of this headless client.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice();

    private RenderSystem() {}

    /**
     * This stub always returns one fixed device, while Minecraft throws before its device is
     * initialized.
     */
    public static GpuDevice getDevice() {
        return DEVICE;
    }
}
