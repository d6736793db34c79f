// Stand-in of Fabric Loader's entry point (the real loader cannot be had here): mods read from
// every fabric.mod.json on the class path, plus "minecraft" for the game stand-in.
package net.fabricmc.loader.api;

import net.fabricmc.loader.impl.FabricLoaderImpl;

import java.util.Optional;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    Optional<ModContainer> getModContainer(String id);
}
