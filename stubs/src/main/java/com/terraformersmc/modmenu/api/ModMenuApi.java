// Stand-in of Mod Menu's API entrypoint ("modmenu" in fabric.mod.json); the host's `modmenu` command uses it.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
