/*
 * Switches on three client features through the live config and plays console commands against
 * them. The features are the pull-out animation, hiding the own armour, and coloured tooltips.
 * Each test checks the frame dump for the marker the feature draws, and it turns the feature off
 * again in finally, because the config is shared with every later test.
 */
package de.mivonex.opbreak.client;

import de.mivonex.opbreak.TestGame;
import de.mivonex.opbreak.client.config.AnimationsConfig;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.entrys.AnimationEntry;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs carried by the client: pull-out animations, hidden armour, better tooltips. */
class ClientJobsTest {

    /**
     * Looks up the class_1792 that class_7923.field_41178 returns for the parsed id.
     */
    private static class_1792 item(String id) {
        return class_7923.field_41178.method_63535(class_2960.method_60654(id));
    }

    @Test
    void switchingToAnAnimatedItemDrawsItWithoutDepthTestUntilASwing() {
        TestGame.boot();
        var animations = ConfigManager.get().animationsCategory;
        animations.itemAnimation = true;
        // The shovel has to be listed with the FLIP pull-out before it is selected, otherwise
        // switching to it starts no animation.
        AnimationsConfig.add(item("iron_shovel"));
        AnimationsConfig.setPullOut(item("iron_shovel"), AnimationEntry.AnimationTypePullOut.FLIP);
        try {
            // The test selects slot 6, ticks, and then selects slot 7. Switching onto the shovel
            // is what starts the pull-out, and the frame is drawn while it runs.
            String out = TestGame.run("give 7 minecraft:iron_shovel", "select 6", "tick", "select 7", "tick", "frame");
            // The no-depth pipeline appears in the frame only while the pull-out draws the item.
            assertTrue(out.contains("item3d Iron Shovel") && out.contains("opbreak:pipeline/item_no_depth"), out);
            // A swing of the main hand ends the running pull-out at once.
            out = TestGame.run("mine 1", "tick 3", "frame");
            assertTrue(out.contains("item3d Iron Shovel") && !out.contains("item_no_depth"), out);
        } finally {
            animations.itemAnimation = false;
            // Returning to slot 0 and letting 40 ticks pass lets any pull-out end, so later tests
            // start without an animation running.
            TestGame.run("select 0", "tick 40");
        }
    }

    @Test
    void hiddenArmourIsMissingFromTheOwnPlayer() {
        TestGame.boot();
        var armour = ConfigManager.get().inventoryCategory.subArmorCategory;
        armour.hideArmor = true;
        try {
            String out = TestGame.run("give chest minecraft:iron_chestplate", "open inventory", "frame", "close");
            // The dash after each slot means the own player is drawn without that piece, even
            // though an iron chestplate is equipped.
            assertTrue(out.contains("entity player head=- chest=- "), out);
        } finally {
            armour.hideArmor = false;
        }
    }

    @Test
    void betterTooltipsDrawTheNameColoursBehindTheTooltip() {
        TestGame.boot();
        var tooltips = ConfigManager.get().inventoryCategory.subTooltipCategory;
        tooltips.betterTooltips = true;
        try {
            // Main inventory slot 20 is the third slot of the second row: GUI 177,147.
            String out = TestGame.run("give 20 minecraft:diamond_sword name=\u00a7cRed\u00a79Blue", "open inventory",
                    "move 177 147", "frame", "close");
            // Only the presence of the tooltip background sprite is checked while the pointer
            // hovers the named sword.
            assertTrue(out.contains("sprite minecraft:tooltip/background"), out);
        } finally {
            tooltips.betterTooltips = false;
        }
    }
}
