/*
 * Registers a per-tick client check that warns once each time the inventory becomes full. The
 * Stack condition is checked first. When both conditions turn true in the same tick, only the
 * Stack warning fires, and because both flags are stored the Slot warning does not follow later. A
 * warning plays a sound, shows the full-inventory title with a Stack or Slot label, and runs the
 * configured command if one is set.
 */
package de.mivonex.opbreak.client.tracker;

import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.util.Command;
import de.mivonex.opbreak.client.util.Tr;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;

@Environment(EnvType.CLIENT)
public class InventoryWarningHandler {

    /**
     * These hold the values from the last tick that passed the checks, and warnings fire only on a
     * false-to-true change. Early returns leave them unchanged, so an inventory that is still full
     * when warnings are re-enabled raises no new warning.
     */
    private static boolean lastFull = false;
    private static boolean lastFull64 = false;

    public static void register() {

        ClientTickEvents.END_CLIENT_TICK.register(client -> {

            if (!ConfigManager.get().settingsCategory.opbreakMod) return;

            if (!ConfigManager.get().featuresCategory.inventoryFullCategory.inventoryFullWarning) return;

            if (client.field_1724 == null) return;

            boolean currentFull = InventoryChecker.isInventoryFull();
            boolean currentFull64 = InventoryChecker.isAll64StacksFull();

            if (currentFull64 && !lastFull64) {

                client.field_1724.method_5783(
                        class_3417.field_14622.comp_349(),
                        1.0f,
                        1.0f
                );

                class_310.method_1551().field_1705.method_34004(
                        class_2561.method_43470(Tr.of("opbreak.msg.inv_full"))
                );

                class_310.method_1551().field_1705.method_34002(
                        class_2561.method_43470("§7(§bStack§7)")
                );

                if (!ConfigManager.get().featuresCategory.autoCommand.onInventoryFullCommand.isEmpty()) {
                    String message = ConfigManager.get().featuresCategory.autoCommand.onInventoryFullCommand;
                    // One leading slash is removed before Command.runCommand; an empty setting
                    // runs nothing.
                    if (message.startsWith("/")) message = message.substring(1);
                    Command.runCommand(message);
                }

            } else if (currentFull && !lastFull) {


                client.field_1724.method_5783(
                        class_3417.field_14622.comp_349(),
                        1.0f,
                        1.0f
                );

                class_310.method_1551().field_1705.method_34004(
                        class_2561.method_43470(Tr.of("opbreak.msg.inv_full"))
                );

                class_310.method_1551().field_1705.method_34002(
                        class_2561.method_43470("§7(§aSlot§7)")
                );

                if (!ConfigManager.get().featuresCategory.autoCommand.onInventoryFullCommand.isEmpty()) {
                    String message = ConfigManager.get().featuresCategory.autoCommand.onInventoryFullCommand;
                    if (message.startsWith("/")) message = message.substring(1);
                    Command.runCommand(message);
                }
            }

            lastFull = currentFull;
            lastFull64 = currentFull64;
        });
    }
}
