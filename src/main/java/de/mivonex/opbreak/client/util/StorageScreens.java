/*
 * Tells whether a screen is an instance of one of four specific screen classes treated as storage.
 * Any other screen yields false, and so does null, because instanceof is false for null.
 */
package de.mivonex.opbreak.client.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;
import net.minecraft.class_476;
import net.minecraft.class_480;
import net.minecraft.class_488;
import net.minecraft.class_495;

@Environment(EnvType.CLIENT)
public final class StorageScreens {

    private StorageScreens() {
    }

    public static boolean isStorage(class_437 screen) {
        return screen instanceof class_476
                || screen instanceof class_495
                || screen instanceof class_488
                || screen instanceof class_480;
    }
}
