package de.mivonex.opbreak.client;

import de.mivonex.opbreak.client.config.AnimationsConfig;
import de.mivonex.opbreak.client.config.ItemsConfig;
import de.mivonex.opbreak.client.config.StatsConfig;
import de.mivonex.opbreak.client.config.animations.AnimationManager;
import de.mivonex.opbreak.client.config.animations.OPrenderPipelines;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.config.gui.HandTransformConfig;
import de.mivonex.opbreak.client.config.gui.WidgetConfig;
import de.mivonex.opbreak.client.entrys.AnimationEntry;
import de.mivonex.opbreak.client.screens.DefaultScreen;
import de.mivonex.opbreak.client.tracker.InventoryLockManager;
import de.mivonex.opbreak.client.util.Command;
import de.mivonex.opbreak.client.util.ModelData;
import de.mivonex.opbreak.client.util.Tr;
import de.mivonex.opbreak.client.util.commands.CommandAutoRegistrar;
import de.mivonex.opbreak.client.util.update.UpdateManager;
import de.mivonex.opbreak.client.widget.ArmorWidget;
import de.mivonex.opbreak.client.widget.HotbarWidget;
import de.mivonex.opbreak.client.widget.InventoryWidget;
import de.mivonex.opbreak.client.widget.ToolWidget;
import de.mivonex.opbreak.client.widget.WidgetEditor;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client entrypoint. It registers four END_CLIENT_TICK handlers, and each returns early until a
 * player exists.
 */
@Environment(EnvType.CLIENT)
public class OPClient implements ClientModInitializer {

    /**
     * Keys come from ItemIdentity.of. checkRepair acts only on tools listed here and removes a key
     * once its repair command has run.
     */
    public static final Set<String> warnedTools = new HashSet<>();
    /**
     * All three fields use -1 for "no reading yet". Only a previous value above 0 can fire the
     * repair command, so the first tick after a reset never fires it.
     */
    private int lastMainhandDamage = -1;
    private int lastOffhandDamage = -1;
    private int lastHelmetDamage = -1;

    /**
     * Tracks whether the widget toggle hotkey was pressed in the previous tick
     * to detect rising-edge transitions.
     */
    private static boolean widgetHotkeyWasPressed = false;
    /**
     * Same rising-edge flag as above, for the armor widget hotkey.
     */
    private static boolean armorHotkeyWasPressed = false;

    /**
     * Tracks whether the state message has been shown this session.
     */
    private static boolean messageShown = false;

    /** Previous held item stack for change detection. */
    private static class_1799 lastHeldStack = class_1799.field_8037;

    /**
     * Slot the player had selected on the previous tick. A hotbar switch
     * always changes this, even when the old and new stacks compare equal.
     */
    private static int lastSelectedSlot = -1;

    public static final String MOD_ID = "opbreak";
    public static final Logger LOGGER = LoggerFactory.getLogger("opbreak");
    public static String PREFIX = "§b§lOPBREAK §8» §r";

    public static class_304 keybindDefaultMenu;
    public static class_304 keybindInstantAdd;
    public static class_304 keybindWidgetEditor;

    class_304.class_11900 category = new class_304.class_11900(class_2960.method_60654("category.opbreak.menu"));

    @SuppressWarnings("UnstableApiUsage")
    @Override
    public void onInitializeClient() {
        // Load & migrate all configs (creates defaults on first launch)
        ItemsConfig.load();
        StatsConfig.load();
        AnimationsConfig.load();
        WidgetConfig.load();
        HandTransformConfig.load();
        ConfigManager.load();
        InventoryLockManager.load();

        // Initialise HUD widget listeners (once all configs are loaded)
        ToolWidget.init();
        InventoryWidget.init();
        ArmorWidget.init();
        HotbarWidget.init();

        // Initialise update checker
        UpdateManager.init();

        // Initialise client-only break-time tracker
        de.mivonex.opbreak.client.util.BreakTimeTracker.init();

        // Initialise shared render pipelines for animations
        OPrenderPipelines.init();


        ClientCommandRegistrationCallback.EVENT.register(CommandAutoRegistrar::registerAll);

        keybindDefaultMenu = KeyBindingHelper.registerKeyBinding(new class_304("key.opbreak.menu", class_3675.class_307.field_1668, 66, category));
        keybindInstantAdd = KeyBindingHelper.registerKeyBinding(new class_304("key.opbreak.add", class_3675.class_307.field_1668, class_3675.field_16237.method_1444(), category));
        keybindWidgetEditor = KeyBindingHelper.registerKeyBinding(new class_304("key.opbreak.widget", class_3675.class_307.field_1668, 86, category));

        // Inventory swap/drop warning handler for locked slots
        de.mivonex.opbreak.client.tracker.InventoryWarningHandler.register();

        keybindRegister();
        settingsRegister();
        autocommandRegister();

        // Per-tick animation cancel check using retained item tracking
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.register(client -> {

            // Nothing below runs while either toggle is off, so the remembered slot and stack are
            // not updated. A change made meanwhile counts as a switch on the first tick after
            // re-enabling.
            if (!ConfigManager.get().settingsCategory.opbreakMod) return;
            if (!ConfigManager.get().animationsCategory.itemAnimation) return;
            class_310 mc = class_310.method_1551();
            if (mc.field_1724 == null) return;

            class_1799 current = mc.field_1724.method_6047();
            // lastSelectedSlot starts at -1, so the first tick with a player always counts as a
            // switch.
            int currentSlot = mc.field_1724.method_31548().method_67532();

            // A change of the selected slot or of the held stack counts as a switch
            boolean switched = currentSlot != lastSelectedSlot
                    || !class_1799.method_7984(current, lastHeldStack);
            if (switched) {
                // Always cancel any running/queued animation on any change
                AnimationManager.cancel();
                // Play pull-out for the new item (after cancel clears old state)
                class_1792 currentItem = current.method_7909();
                var entry = AnimationsConfig.get(currentItem);
                // An empty hand, an item without an animation entry, or pull-out NONE only
                // cancels; nothing new is queued.
                if (!current.method_7960() && entry != null && entry.pullOut != AnimationEntry.AnimationTypePullOut.NONE) {
                    AnimationManager.onItemChanged(currentItem, entry.pullOut);
                }
                // Stored only on a switch; between switches they already match the current slot
                // and stack.
                lastHeldStack = current.method_7972();
                lastSelectedSlot = currentSlot;
            }

            // Runs on every tick while both toggles are on, whether or not a switch happened.
            AnimationManager.onEndTick();
        });
    }

    /**
     * Registers an end-of-tick event handler for mod settings management:
     * disabled-mod message, hotkey widget toggling, etc.
     */
    public void settingsRegister() {

        ClientTickEvents.END_CLIENT_TICK.register(client -> {

            if (client.field_1724 == null) return;

            // One-time state message per session
            if (!messageShown) {
                // Set before the mod check, so the disabled notice appears at most once per
                // session, and only if the mod is off on the first tick with a player.
                messageShown = true;
                if (!ConfigManager.get().settingsCategory.opbreakMod) {
                    client.field_1724.method_7353(class_2561.method_43470(PREFIX + Tr.of("opbreak.msg.mod_disabled")), false);
                }
            }

            // Skip hotkey handling while a GUI screen is open or mod is inactive
            if (client.field_1755 != null) {
                // Clearing the flags means a hotkey still held when the screen closes counts as a
                // new press on the next tick and toggles the widget.
                widgetHotkeyWasPressed = false;
                armorHotkeyWasPressed = false;
                return;
            }
            if (!ConfigManager.get().settingsCategory.opbreakMod) return;

            // Detect rising edge on the inventory widget hotkey to toggle visibility
            int hotkey = ConfigManager.get().widgetsCategory.inventoryWidgetCategory.widgetHotkey;
            // -1 disables the hotkey, and the flag is then left untouched.
            if (hotkey != -1) {
                boolean hotkeyIsPressed = GLFW.glfwGetKey(client.method_22683().method_4490(), hotkey) == GLFW.GLFW_PRESS;
                if (hotkeyIsPressed && !widgetHotkeyWasPressed) {
                    ConfigManager.setInventoryDisplayWidget(!ConfigManager.get().widgetsCategory.inventoryWidgetCategory.displayWidget);
                }
                // Stored every tick, so holding the key toggles the widget once, not on every
                // tick.
                widgetHotkeyWasPressed = hotkeyIsPressed;
            }

            // Detect rising edge on the armor widget hotkey to toggle visibility
            int armorHotkey = ConfigManager.get().widgetsCategory.armorWidgetCategory.widgetHotkey;
            if (armorHotkey != -1) {
                boolean armorHotkeyIsPressed = GLFW.glfwGetKey(client.method_22683().method_4490(), armorHotkey) == GLFW.GLFW_PRESS;
                if (armorHotkeyIsPressed && !armorHotkeyWasPressed) {
                    ConfigManager.setArmorDisplayWidget(!ConfigManager.get().widgetsCategory.armorWidgetCategory.displayWidget);
                }
                armorHotkeyWasPressed = armorHotkeyIsPressed;
            }
        });
    }

    /**
     * Registers an end-of-tick event handler for custom keybinds.
     * Handles the default menu keybind, the widget editor keybind and the instant-add keybind.
     */
    public void keybindRegister() {

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 == null) return;

            // Open the default DefaultScreen when the menu keybind is pressed
            while (keybindDefaultMenu.method_1436()) {
                // Handled before the opbreakMod check, so the menu still opens while the mod is
                // off.
                client.method_1507(new DefaultScreen());
            }

            // While the mod is off, the editor and quick-add keys are not checked.
            if (!ConfigManager.get().settingsCategory.opbreakMod) return;

            // Open the widget editor when the widget keybind is pressed
            while (keybindWidgetEditor.method_1436()) {
                client.method_1507(new WidgetEditor());
            }

            // Quick-add the held item to the tool list if it is not listed yet
            while (keybindInstantAdd.method_1436()) {
                if (!client.field_1724.method_6047().method_7960()) {
                    class_1799 stack = client.field_1724.method_6047();
                    class_1792 item = stack.method_7909();
                    boolean enchanted = stack.method_7942();
                    boolean hasMaxDurability = stack.method_7936() > 0;
                    int cmd = ModelData.getCustomModelData(stack);
                    // Items already listed are left unchanged and play no sound.
                    if (!ItemsConfig.contains(item)) {
                        if (hasMaxDurability) {
                            // 10% of method_7936, rounded, with a floor of 10. For example, 250
                            // gives 25, 1561 gives 156, and 59 gives 6, which is raised to 10.
                            int durability = Math.max(10, Math.round(stack.method_7936() * 0.10f));
                            ItemsConfig.add(item, durability, true, enchanted, cmd);
                        } else {
                            // Items whose method_7936 is 0 are stored with durability 0 and
                            // enchanted false, whatever method_7942 returned.
                            ItemsConfig.add(item, 0, true, false, cmd);
                        }
                        client.field_1724.method_5783(class_3417.field_14622.comp_349(), 1f, 1f);
                    }
                }
            }
        });
    }

    // Track previous damage per hand/head item to detect a repair.
    public void autocommandRegister() {

        ClientTickEvents.END_CLIENT_TICK.register(client -> {

            if (client.field_1724 == null) return;
            if (!ConfigManager.get().settingsCategory.opbreakMod) return;
            if (ConfigManager.get().featuresCategory.autoCommand.onRepairCommand.isEmpty()) return;

            class_1799 mainhand = client.field_1724.method_6047();
            class_1799 offhand = client.field_1724.method_6079();
            class_1799 helmet = client.field_1724.method_6118(class_1304.field_6169);

            // Each slot keeps its own last damage; the lambda writes the new value back into the
            // matching field.
            checkRepair(client, mainhand, lastMainhandDamage, dmg -> lastMainhandDamage = dmg);
            checkRepair(client, offhand, lastOffhandDamage, dmg -> lastOffhandDamage = dmg);
            checkRepair(client, helmet, lastHelmetDamage, dmg -> lastHelmetDamage = dmg);
        });
    }

    /**
     * Runs onRepairCommand when a listed, warned tool shows damage 0 and the slot's previous
     * reading was above 0. Any stack that is not tracked resets the slot to -1, so the watch
     * starts over.
     */
    private void checkRepair(class_310 client, class_1799 stack, int lastDamage, java.util.function.IntConsumer saveDamage) {
        // The reset covers empty slots, stacks for which method_7963 is false, and items not in
        // ItemsConfig.
        if (stack.method_7960() || !stack.method_7963() || !ItemsConfig.contains(stack.method_7909())) {
            saveDamage.accept(-1);
            return;
        }

        String key = de.mivonex.opbreak.client.util.ItemIdentity.of(stack);

        // Only proceed if the tool was previously warned about
        if (!warnedTools.contains(key)) {
            saveDamage.accept(-1);
            return;
        }

        int currentDamage = stack.method_7919();

        // Run the repair auto-command only when the tool was previously
        // damaged and is now pristine.
        if (lastDamage > 0 && currentDamage == 0 && !ConfigManager.get().featuresCategory.autoCommand.onRepairCommand.isEmpty()) {
            String message = ConfigManager.get().featuresCategory.autoCommand.onRepairCommand;
            // A leading slash is stripped, so "/home" and "home" both pass "home" to
            // Command.runCommand.
            if (message.startsWith("/")) {
                message = message.substring(1);
            }
            Command.runCommand(message);
            // Removing the key means the command runs once per warning; the tool must be warned
            // again before it can fire again.
            warnedTools.remove(key);
        }
        saveDamage.accept(currentDamage);
    }

}
