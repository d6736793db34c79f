// Small replacement of MoulConfig's Social, written from the mod's calls: an icon in the editor's title bar that opens a link.
package io.github.notenoughupdates.moulconfig;

import io.github.notenoughupdates.moulconfig.common.MyResourceLocation;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;

import net.minecraft.class_156;

public final class Social {
    private final MyResourceLocation icon;
    private final String link;

    private Social(MyResourceLocation icon, String link) {
        this.icon = icon;
        this.link = link;
    }

    public static Social forLink(StructuredText name, MyResourceLocation icon, String link) {
        return new Social(icon, link);
    }

    public MyResourceLocation getIcon() {
        return icon;
    }

    /** Opens the link in the system's browser. */
    public void onClick() {
        class_156.method_668().method_670(link);
    }
}
