/*
 * Decides whether the overlay bar sits above or below a container's background and computes its
 * top Y. A TOP or BOTTOM setting in the config decides directly. Any other setting falls back to
 * scanning the screen title's code points, and a match places the bar below.
 */
package de.mivonex.opbreak.client.util;

import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.config.gui.GuiConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public final class OverlayBarPosition {

    public static final int BAR_HEIGHT = 16;

    private OverlayBarPosition() {}

    public static boolean belowGui(class_2561 title) {
        final GuiConfig.InventoryCategory.SubContainerCategory.SearchBarPositionStream pos =
                ConfigManager.get().inventoryCategory.subContainerCategory.searchBarPosition.get();
        if (pos == GuiConfig.InventoryCategory.SubContainerCategory.SearchBarPositionStream.TOP)    return false;
        if (pos == GuiConfig.InventoryCategory.SubContainerCategory.SearchBarPositionStream.BOTTOM) return true;
        return titleHasCustomGlyphs(title);
    }

    public static int barY(class_2561 title, int guiY, int backgroundHeight) {
        // Below: 4 px under the background, e.g. guiY 50 and height 166 give 220. Above: bar
        // height plus 4 px over it, giving 30.
        return belowGui(title) ? guiY + backgroundHeight + 4 : guiY - BAR_HEIGHT - 4;
    }

    private static boolean titleHasCustomGlyphs(class_2561 title) {
        // A code point counts when it is above 591 and outside 8208 to 8250 inclusive, and one
        // such code point is enough.
        return title.getString().codePoints().anyMatch(cp -> cp > 591 && (cp < 8208 || cp > 8250));
    }
}
