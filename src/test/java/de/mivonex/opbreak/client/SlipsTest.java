/*
 * Drives the running game through TestGame console commands to check single behaviours end to end:
 * the boots' break warning, dragging armour rows, closing a detail view by its header, the update
 * button's cooldown and German statistics. The helpers read positions from the text frame dump and
 * turn them into click commands. Items a test lists are kept in listed, and closeScreen closes
 * screens, puts the language back to AUTO and unlists those items, so the static configs do not
 * carry them into the next test.
 */
package de.mivonex.opbreak.client;

import de.mivonex.opbreak.TestGame;
import de.mivonex.opbreak.client.config.ItemsConfig;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.config.gui.GuiConfig;
import de.mivonex.opbreak.client.config.gui.GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart;
import de.mivonex.opbreak.client.util.Tr;
import de.mivonex.opbreak.client.util.update.UpdateManager;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The plain slips of issue 8, each seen from the start. */
class SlipsTest {
    /**
     * JUnit builds a new instance for each test, so this starts empty every time; it lets
     * closeScreen unlist items even after a failed assertion.
     */
    private final List<class_1792> listed = new ArrayList<>();

    @AfterEach
    void closeScreen() {
        // Sent twice, so a screen opened over the config screen is left as well.
        TestGame.run("close", "close");
        // statisticsGridsShowTheirNumbersInGerman switches to German, and later tests match
        // English labels.
        ConfigManager.get().aboutCategory.language.set(GuiConfig.AboutCategory.LanguageStream.AUTO);
        listed.forEach(ItemsConfig::remove);
    }

    /** Lists the item with the given threshold until the test ends. */
    private void list(String id, int durability) {
        class_1792 item = class_7923.field_41178.method_63535(class_2960.method_60654(id));
        ItemsConfig.add(item, durability, false, false, 0);
        listed.add(item);
    }

    /** x1, y1, x2, y2 of the last frame line matching the pattern's four numbers. */
    private static int[] box(String frame, String regex) {
        // The lazy .*? cannot cross a newline, so a match stays on one frame line: it takes the
        // first number pair after the pattern and an optional pair after " to ".
        Matcher m = Pattern.compile(regex + ".*?(-?\\d+),(-?\\d+)(?: to (-?\\d+),(-?\\d+))?").matcher(frame);
        int[] found = null;
        // Each match overwrites found, so if the thing is drawn several times, the last line in
        // the frame wins.
        while (m.find()) {
            int x = Integer.parseInt(m.group(1)), y = Integer.parseInt(m.group(2));
            // A single point is taken as a 6 by 6 box, so 10,33 becomes {10, 33, 16, 39}.
            found = m.group(3) == null ? new int[]{x, y, x + 6, y + 6}
                    : new int[]{x, y, Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))};
        }
        assertTrue(found != null, regex + " not drawn:\n" + frame);
        return found;
    }

    private static String click(int x, int y) {
        TestGame.run("click " + x + " " + y);
        return TestGame.run("frame");
    }

    private static String clickText(String frame, String text) {
        int[] b = box(frame, "text \"" + Pattern.quote(text) + "\" at ");
        // Clicks 3 pixels into the label from where it starts to be drawn.
        return click(b[0] + 3, b[1] + 3);
    }

    @Test
    void bootsWarnLikeTheOtherArmourPieces() {
        list("minecraft:diamond_boots", 40);
        // Damage 380 keeps the boots above the threshold of 40, and the ticks let the mod see them
        // before the second damage takes them below it.
        TestGame.run("give feet minecraft:diamond_boots damage=380", "tick 2", "state");
        TestGame.run("damage feet 400", "tick");
        assertTrue(TestGame.run("state").contains("toast: Armor about to break! | » Diamond Boots"));
    }

    @Test
    void aDraggedArmourPartLandsOnTheRowItIsDroppedOn() {
        // A mutable copy is needed because the drag reorders this list in place.
        ConfigManager.get().inventoryCategory.subArmorCategory.hideArmorParts = new ArrayList<>(List.of(
                HideArmorPart.HELMET, HideArmorPart.CHESTPLATE, HideArmorPart.LEGGINGS, HideArmorPart.BOOTS));
        TestGame.run("key 66");
        String frame = clickText(TestGame.run("frame"), "Inventory");
        frame = clickText(frame, "Armor");
        TestGame.run("scroll 250 150 -10");
        frame = TestGame.run("frame");
        int[] helmet = box(frame, "item Diamond Helmet");
        int[] chest = box(frame, "item Diamond Chestplate");
        // Presses 8 pixels left of and 4 below the helmet icon, then moves to the same spot by the
        // chestplate and releases there.
        TestGame.run("press " + (helmet[0] - 8) + " " + (helmet[1] + 4),
                "move " + (chest[0] - 8) + " " + (chest[1] + 4),
                "release-mouse " + (chest[0] - 8) + " " + (chest[1] + 4));
        // The dropped helmet takes the chestplate's row and the chestplate moves up by one.
        assertEquals(List.of(HideArmorPart.CHESTPLATE, HideArmorPart.HELMET, HideArmorPart.LEGGINGS, HideArmorPart.BOOTS),
                ConfigManager.get().inventoryCategory.subArmorCategory.hideArmorParts);
    }

    @Test
    void aClickOnTheDetailViewsHeaderClosesIt() {
        list("minecraft:golden_axe", 5);
        TestGame.run("key 66");
        String grid = clickText(TestGame.run("frame"), "Item Management");
        assertAHeaderClickCloses(grid, "Droppable");
        assertAHeaderClickCloses(clickText(clickText(grid, "Animations"), "Animation Management"), "Pull Out");
    }

    private static void assertAHeaderClickCloses(String grid, String detailText) {
        // The open detail view draws its header at the search field's height, so that height is
        // kept for the later click.
        int[] search = box(grid, "text \"Search items...\" at ");
        int[] cell = box(grid, "item Golden Axe");
        // Clicks the cell's centre: a box 40,60 to 56,76 is clicked at 48,68.
        String detail = click((cell[0] + cell[2]) / 2, (cell[1] + cell[3]) / 2);
        assertTrue(detail.contains(detailText), detail);
        int[] header = box(detail, "item Golden Axe");
        // The header is clicked at its horizontal middle and at the search row's height plus 3,
        // and the detail text must be gone afterwards.
        assertFalse(click((header[0] + header[2]) / 2, search[1] + 3).contains(detailText));
    }

    @Test
    void theUpdateButtonStartsNoCheckWhileItWaits() throws InterruptedException {
        TestGame.run("key 66");
        String frame = TestGame.run("frame");
        // Starts a check only when the cooldown is at zero, so the test never clicks the button
        // while it is waiting.
        if (UpdateManager.getRemainingCooldownMs() == 0) {
            clickText(frame, "Check again");
        }
        // Waits at most 100 rounds of 100 ms and ticks the game each round.
        for (int i = 0; i < 100 && UpdateManager.updateState == UpdateManager.UpdateState.CHECKING; i++) {
            Thread.sleep(100);
            TestGame.run("tick");
        }
        assertEquals(UpdateManager.UpdateState.FAILED, UpdateManager.updateState);
        frame = TestGame.run("frame");
        int[] wait = box(frame, "text \"Wait \\d+s\\.\\.\\.\" at ");
        // The short pause lets the cooldown run down first, so a cooldown that starts again on the
        // click would read larger than remaining.
        Thread.sleep(50);
        long remaining = UpdateManager.getRemainingCooldownMs();
        click(wait[0] + 3, wait[1] + 3);
        // A check started by the click would begin the cooldown again.
        assertTrue(UpdateManager.getRemainingCooldownMs() <= remaining);
    }

    @Test
    void statisticsGridsShowTheirNumbersInGerman() {
        list("minecraft:netherite_pickaxe", 10);
        TestGame.run("give 0 minecraft:netherite_pickaxe", "select 0", "mine 3");
        ConfigManager.get().aboutCategory.language.set(GuiConfig.AboutCategory.LanguageStream.GERMAN);
        TestGame.run("key 66");
        String frame = clickText(TestGame.run("frame"), Tr.of("opbreak.cfg.stats"));
        frame = clickText(frame, Tr.of("opbreak.cfg.uses"));
        // Finds the pickaxe's cell and the digits drawn on the next frame line.
        Matcher m = Pattern.compile("item Netherite Pickaxe[^\n]*\n\\s*text \"(\\d+)\"").matcher(frame);
        assertTrue(m.find(), frame);
        // The check is at least 3 because the counter can still hold uses from earlier tests in
        // the same game.
        assertTrue(Integer.parseInt(m.group(1)) >= 3, frame);
    }
}
