// Stand-in of Mojang's blaze3d AddressMode: how a sampler treats coordinates outside a texture.
package com.mojang.blaze3d.textures;

/**
 * This stub lacks Minecraft's REPEAT mode.
 */
public enum AddressMode {
    CLAMP_TO_EDGE
}
