/*
 * Plays one fixed sound at volume and pitch 1.0 through the client's field_1724 object, and does
 * nothing while that field is null.
 */
package de.mivonex.opbreak.client.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_3417;

@Environment(EnvType.CLIENT)
public final class UISounds {

    private UISounds() {
    }

    public static void click() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.field_1724.method_5783(class_3417.field_15015.comp_349(), 1.0F, 1.0F);
        }
    }
}
