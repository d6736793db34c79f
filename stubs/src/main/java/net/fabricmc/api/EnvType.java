// Stand-in of Fabric Loader's environment type (the real loader cannot be had here).
package net.fabricmc.api;

/**
 * Only CLIENT exists in this stub, unlike Fabric Loader's EnvType, which also has SERVER.
 */
public enum EnvType {
    CLIENT
}
