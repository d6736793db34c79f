// Stand-in of Fabric Loader's mod origin: where the mod was loaded from (the real loader cannot be had here).
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

public interface ModOrigin {
    List<Path> getPaths();
}
