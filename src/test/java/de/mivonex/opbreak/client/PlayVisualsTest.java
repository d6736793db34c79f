/*
 * Plays inventory, chest and hand scenarios through console commands and checks the frame or
 * screen dumps for exact pixel boxes, slots and texts. The features covered are item highlight,
 * the container padlock with deposit and retrieve, the container search bar, hidden armour on
 * other players, and the per-item hand transform. item and clearInventory are package-visible
 * helpers that PlayRulesTest also uses. Each test puts back the config entries it added, because
 * the game and its config live for the whole JVM.
 */
package de.mivonex.opbreak.client;

import de.mivonex.opbreak.TestGame;
import de.mivonex.opbreak.client.config.ItemsConfig;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.config.gui.GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart;
import de.mivonex.opbreak.client.config.gui.GuiConfig.InventoryCategory.SubArmorCategory.HideArmorStream;
import de.mivonex.opbreak.client.config.gui.HandTransformConfig;

import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Item highlight, container lock, container search, hidden armour of others and the hand transformer, played through the console. */
class PlayVisualsTest {

    /**
     * Looks up the class_1792 that class_7923.field_41178 returns for the parsed id.
     */
    static class_1792 item(String id) {
        return class_7923.field_41178.method_63535(class_2960.method_60654(id));
    }

    /** Empties the player's 36 main slots, so a test starts from a known inventory. */
    static void clearInventory() {
        // Closing any screen and selecting slot 0 comes before the clearing, so no open container
        // still holds a view of the slots.
        TestGame.run("close", "select 0");
        class_1661 inventory = class_310.method_1551().field_1724.method_31548();
        for (int i = 0; i < 36; i++) {
            // All 36 main slots, indexes 0 to 35, are set to class_1799.field_8037. Armour and
            // offhand are left as they are.
            inventory.method_5447(i, class_1799.field_8037);
        }
    }

    @Test
    void listedItemsAreTintedAndMarkedInTheInventoryAndOnTheHotbar() {
        TestGame.boot();
        ConfigManager.get().featuresCategory.itemHighlightCategory.itemHighlight = true;
        class_1792 axe = item("netherite_axe");
        // Listing the axe is what makes it eligible for the tint and the markers checked below.
        ItemsConfig.add(axe, 10, false, false, 0);
        try {
            // Hotbar slot 3: HUD at 185,221, inventory screen at 187,179.
            String out = TestGame.run("give 3 minecraft:netherite_axe", "open inventory", "frame", "close");
            // The tint covers the slot's 16 by 16 square from 187,179 to 203,195, and only the
            // listed item is tinted.
            assertTrue(out.contains("fill 187,179 to 203,195 #4000FF00"), out);
            // Two 5 by 5 markers sit in the slot's top corners: the barrier texture at the left
            // and the armour sprite at the right.
            assertTrue(out.contains("texture minecraft:textures/item/barrier.png 187,179 to 192,184"), out);
            assertTrue(out.contains("sprite minecraft:hud/armor_full 198,179 to 203,184"), out);
            // The hotbar HUD shows the same right marker at its own slot position.
            assertTrue(out.contains("sprite minecraft:hud/armor_full 196,221 to 201,226"), out);
        } finally {
            ItemsConfig.remove(axe);
        }
    }

    @Test
    void thePadlockLocksAChestByPositionRefusesProtectedStacksAndDepositsTheRest() throws IOException {
        TestGame.boot();
        class_1792 sword = item("netherite_sword");
        ItemsConfig.add(sword, 10, false, false, 0);
        clearInventory();
        try {
            // Padlock at 313,24, Deposit at 113,24, Retrieve at 93,24; hotbar slot 0 at 141,187.
            String locked = TestGame.run("give 0 minecraft:netherite_sword", "give 1 minecraft:stone count=64",
                    "open chest 40 64 7", "click 313 24", "frame", "state", "hold 340", "click 141 187", "release 340",
                    "state", "move 141 53", "key 49", "click 113 24", "screen");
            // A chest is stored under its dimension and block position, not its title.
            assertTrue(Files.readString(TestGame.CONFIG.resolve("locked_inventories.json"))
                    .contains("|block|minecraft:overworld|40,64,7\""));
            // The sword's hotbar slot at 133,179 gets a red tint while the chest is locked.
            assertTrue(locked.contains("fill 133,179 to 149,195 #40FF0000"), locked);
            assertTrue(locked.contains("actionbar: §cLocked: protected items cannot be moved."), locked);
            // After Deposit, the stone sits in chest slot 0, and the protected sword is still in
            // slot 54, below the 27 chest slots.
            assertTrue(locked.contains("slot 0 (8,18): 64x minecraft:stone"), locked);
            assertTrue(locked.contains("slot 54 (8,143): 1x minecraft:netherite_sword"), locked);
            String retrieved = TestGame.run("click 93 24", "screen", "close");
            assertFalse(retrieved.contains("slot 0 (8,18)"), retrieved);
            // Retrieve empties chest slot 0 and puts the 64 stone into slot 62.
            assertTrue(retrieved.contains("slot 62 (152,143): 64x minecraft:stone"), retrieved);
        } finally {
            ItemsConfig.remove(sword);
        }
    }

    @Test
    void theSearchBarCountsAndHighlightsMatchesAndItsKeysEdit() {
        TestGame.boot();
        clearInventory();
        // Bar at 125..301 x 16..32; chest slot 0 at 133,54.
        String out = TestGame.run("give 1 minecraft:oak_log count=5", "give 2 minecraft:diamond count=3",
                "give 4 minecraft:oak_log", "open chest 41 64 7", "hold 340", "click 151 187", "click 169 187",
                "release 340", "click 200 24", "type oak_log", "frame");
        // The oak logs moved into the chest fill one slot, so the count reads (1). The log left in
        // player slot 4 is not counted.
        assertTrue(out.contains("text \" (1)\""), out);
        // The match mark is a two-pixel line along the top of chest slot 0. Only the colour prefix
        // is checked.
        assertTrue(out.contains("fill 134,54 to 148,55 #FF"), out);
        out = TestGame.run("click 200 24 1", "type dia", "hold 341", "key 65", "key 88", "key 86", "release 341",
                "key 259", "frame");
        // After the edit keys and key 259, the bar shows "di" and counts zero matches.
        assertTrue(out.contains("text \"di\" at 141,20"), out);
        assertTrue(out.contains("text \"1\" at") && out.contains("text \" (0)\""), out);
        // The first key 256 is consumed by the search bar and the chest stays open. The second one
        // closes the screen.
        assertTrue(TestGame.run("key 256", "screen").contains("screen: class_476"));
        assertTrue(TestGame.run("key 256", "screen").contains("screen: none"));
    }

    @Test
    void otherModeHidesTheChosenPartsOfOtherPlayersOnly() {
        TestGame.boot();
        var armour = ConfigManager.get().inventoryCategory.subArmorCategory;
        var parts = armour.hideArmorParts;
        armour.hideArmor = true;
        // OTHER mode with only HELMET and LEGGINGS chosen must strip those pieces from the other
        // player and leave the own helmet drawn.
        armour.hideArmorStream.set(HideArmorStream.OTHER);
        armour.hideArmorParts = new java.util.ArrayList<>(java.util.List.of(HideArmorPart.HELMET, HideArmorPart.LEGGINGS));
        try {
            String out = TestGame.run("give head minecraft:iron_helmet", "other head minecraft:iron_helmet",
                    "other legs minecraft:iron_leggings", "open inventory", "frame", "close");
            assertTrue(out.contains("entity other player head=- chest=- legs=- feet=-"), out);
            assertTrue(out.contains("entity player head=minecraft:iron_helmet"), out);
        } finally {
            armour.hideArmor = false;
            armour.hideArmorStream.set(HideArmorStream.OWN);
            // The original parts list is put back as the same object that was saved before the
            // test.
            armour.hideArmorParts = parts;
            ((class_638) class_310.method_1551().field_1687).otherPlayers.clear();
        }
    }

    @Test
    void theHandTransformMovesAndScalesTheHeldItem() {
        TestGame.boot();
        class_1792 shovel = item("netherite_shovel");
        HandTransformConfig.ItemProfile profile = HandTransformConfig.getOrCreateItem(shovel);
        profile.enabled = true;
        // x is moved by 0.1 and the scale doubled. The expected position and the scale 2.00 are
        // checked as printed.
        profile.profile.mainhand.item.x = 0.1f;
        profile.profile.mainhand.item.scale = 2f;
        try {
            // Ten ticks give any pull-out time to finish before the frame is drawn. Selecting slot
            // 0 afterwards puts the hand back.
            String out = TestGame.run("give 5 minecraft:netherite_shovel", "select 5", "tick 10", "frame", "select 0");
            assertTrue(out.contains("item3d Netherite Shovel at (0.66, -0.52, -0.72) scale 2.00"), out);
        } finally {
            // Removing the per-item entry puts the hand back to its global transform for later
            // tests.
            HandTransformConfig.get().perItem.remove("minecraft:netherite_shovel");
        }
    }
}
