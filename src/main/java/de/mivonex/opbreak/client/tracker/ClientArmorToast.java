package de.mivonex.opbreak.client.tracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_370;

@Environment(EnvType.CLIENT)
public class ClientArmorToast {

    /**
     * Shows a toast with title as its title and description as its body.
     */
    public static void showToast(String title, String description) {

        class_370 toast = new class_370(class_370.class_9037.field_47588, class_2561.method_43470(title), class_2561.method_43470(description));
        class_310.method_1551().method_1566().method_1999(toast);

    }
}
