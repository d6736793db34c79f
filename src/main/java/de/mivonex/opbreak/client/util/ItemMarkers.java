/*
 * Decides whether a stack counts as protected against dropping or against breaking, from global
 * switches and the stack's ItemsConfig entry. It then draws a small marker in the slot for each
 * protection that applies, so a stack can show both.
 */
package de.mivonex.opbreak.client.util;

import de.mivonex.opbreak.client.config.ItemsConfig;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.entrys.ToolEntry;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class ItemMarkers {
    private ItemMarkers() {}

    private static final class_2960 DROP_TEXTURE = class_2960.method_60655("minecraft", "textures/item/barrier.png");
    private static final class_2960 BREAK_TEXTURE = class_2960.method_60655("minecraft", "hud/armor_full");
    private static final int MARKER_SIZE = 5;
    private static final int MARKER_COLOR = 0xFFFFFFFF;
    private static final int DROP_TEXTURE_SIZE = 16;
    private static final int DROP_CONTENT_OFFSET = 1;
    private static final int DROP_CONTENT_SIZE = 14;

    /**
     * Requires a non-empty stack, the mod and inventory-drop switches on, and a config entry not
     * marked droppable. An entry flagged enchanted protects only stacks for which method_7942
     * holds; other entries protect any stack of the item.
     */
    public static boolean isDropProtected(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        if (!ConfigManager.get().settingsCategory.opbreakMod) {
            return false;
        }
        if (!ConfigManager.get().settingsCategory.blockedActionsCategory.blockInventoryDrop) {
            return false;
        }
        ToolEntry entry = ItemsConfig.get(stack.method_7909());
        if (entry == null) {
            return false;
        }
        if (entry.droppable) {
            return false; // explicitly allowed
        }
        return !entry.enchanted || stack.method_7942();
    }

    /**
     * Checks run in order. A non-empty stack with positive max damage and a config entry is
     * protected outright when method_7963 is false. Otherwise antiToolBreak must be on, the
     * entry's durability must be positive, and the enchanted rule applies as for drop protection.
     */
    public static boolean isBreakProtected(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        if (!ConfigManager.get().settingsCategory.opbreakMod) {
            return false;
        }
        if (stack.method_7936() <= 0) {
            return false;
        }
        ToolEntry entry = ItemsConfig.get(stack.method_7909());
        if (entry == null) {
            return false;
        }
        if (!stack.method_7963()) {
            return true; // items that can't take damage are always protected
        }
        if (!ConfigManager.get().settingsCategory.toolBreakCategory.antiToolBreak) {
            return false;
        }
        if (entry.durability <= 0) {
            return false;
        }
        return !entry.enchanted || stack.method_7942();
    }

    /**
     * The drop marker sits at the slot's top-left, drawn 5×5 from the 14×14 area one pixel in from
     * the edge of the 16×16 texture, so the image is scaled down. The break marker sits at the
     * top-right: slotX + 16 - 5 = slotX + 11 for a 16 px slot.
     */
    public static void render(class_332 context, class_1799 stack, int slotX, int slotY) {
        if (isDropProtected(stack)) {
            context.method_25293(class_10799.field_56883, DROP_TEXTURE, slotX, slotY,
                    DROP_CONTENT_OFFSET, DROP_CONTENT_OFFSET, MARKER_SIZE, MARKER_SIZE,
                    DROP_CONTENT_SIZE, DROP_CONTENT_SIZE, DROP_TEXTURE_SIZE, DROP_TEXTURE_SIZE, MARKER_COLOR);
        }
        if (isBreakProtected(stack)) {
            context.method_52707(class_10799.field_56883, BREAK_TEXTURE,
                    slotX + 16 - MARKER_SIZE, slotY, MARKER_SIZE, MARKER_SIZE, MARKER_COLOR);
        }
    }
}
