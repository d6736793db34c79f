// Stand-in of Minecraft's GpuSampler (class_12137, 1.21.9): how a texture is sampled.
package net.minecraft;

import com.mojang.blaze3d.textures.AddressMode;
import com.mojang.blaze3d.textures.FilterMode;

public record class_12137(AddressMode addressU, AddressMode addressV, FilterMode minFilter, FilterMode magFilter) {
}
