/*
 * Holds a shared active flag and the item Transform currently in force; clear sets it back to
 * inactive with no transform.
 */
package de.mivonex.opbreak.client.config.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class HandTransformState {

    public static boolean                    active        = false;
    public static HandTransformConfig.Transform itemTransform = null;

    private HandTransformState() {}

    public static void clear() {
        active        = false;
        itemTransform = null;
    }
}
