// Stand-in of Mojang's blaze3d FilterMode: how a sampler filters texels.
package com.mojang.blaze3d.textures;

/**
 * This stub lacks Minecraft's NEAREST mode.
 */
public enum FilterMode {
    LINEAR
}
