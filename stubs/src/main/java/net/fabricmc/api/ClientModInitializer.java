// Stand-in of Fabric Loader's client entrypoint interface (the real loader cannot be had here).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
