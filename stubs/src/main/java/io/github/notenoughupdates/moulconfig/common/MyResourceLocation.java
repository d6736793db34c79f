// Small replacement of MoulConfig's MyResourceLocation, written from the mod's calls: a namespace and a path naming a texture.
package io.github.notenoughupdates.moulconfig.common;

public record MyResourceLocation(String root, String path) {
    public String getRoot() {
        return root;
    }

    public String getPath() {
        return path;
    }
}
