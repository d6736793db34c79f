// Stand-in of Fabric Loader's mod container (the real loader cannot be had here).
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

public interface ModContainer {
    ModMetadata getMetadata();

    /** Roots that hold the mod's classes and resources: a folder, or the root of its jar. */
    List<Path> getRootPaths();

    ModOrigin getOrigin();
}
