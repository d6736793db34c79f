// Stand-in of Fabric Loader's common entrypoint interface (the real loader cannot be had here).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
