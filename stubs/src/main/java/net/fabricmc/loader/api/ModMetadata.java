// Stand-in of Fabric Loader's mod metadata (the real loader cannot be had here).
package net.fabricmc.loader.api;

public interface ModMetadata {
    Version getVersion();
}
