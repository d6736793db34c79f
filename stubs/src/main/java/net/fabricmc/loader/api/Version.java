// Stand-in of Fabric Loader's mod version (the real loader cannot be had here).
package net.fabricmc.loader.api;

public interface Version {
    String getFriendlyString();
}
