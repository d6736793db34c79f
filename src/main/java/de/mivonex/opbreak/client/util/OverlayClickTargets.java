/*
 * Groups two interfaces through which an object handles a mouse click at a position and button,
 * one for the search overlay and one for the lock overlay. Each returns a boolean result.
 */
package de.mivonex.opbreak.client.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class OverlayClickTargets {

    private OverlayClickTargets() {
    }

    @Environment(EnvType.CLIENT)
    public interface SearchClickTarget {
        boolean opbreak$handleSearchClick(double mouseX, double mouseY, int button);
    }

    @Environment(EnvType.CLIENT)
    public interface LockClickTarget {
        boolean opbreak$handleLockClick(double mouseX, double mouseY, int button);
    }
}
