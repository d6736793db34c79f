// Small replacement of MoulConfig's TextureFilter, written from the mod's calls: how a scaled texture is sampled.
package io.github.notenoughupdates.moulconfig.common;

public enum TextureFilter {
    LINEAR
}
