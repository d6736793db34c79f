// Stand-in of Mojang's blaze3d TextureFormat: the pixel format of a GPU texture.
package com.mojang.blaze3d.textures;

/**
 * This stub has only RGBA8 of Minecraft's formats.
 */
public enum TextureFormat {
    RGBA8
}
