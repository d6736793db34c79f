// Stand-in of Mojang's blaze3d DepthTestFunction: whether and how a pipeline tests depth.
package com.mojang.blaze3d.platform;

/**
 * Only two of Minecraft's depth functions exist in this stub.
 */
public enum DepthTestFunction {
    NO_DEPTH_TEST,
    LEQUAL_DEPTH_TEST
}
