/*
 * Plays the config screen as a player would, through TestGame console commands. It covers opening
 * the screen by key, chat and Mod Menu, editing and resetting values, switching language, the
 * quick-add key, the item picker and grid, the armour part list, the hand transformer and the
 * animations editor. textAt and boxAfter turn labels and boxes from the frame dump into click
 * points, and results are checked on the config classes or opbreak.json. The last test starts a
 * second game process with the mod off.
 */
package de.mivonex.opbreak.client.screens;

import de.mivonex.opbreak.TestGame;
import de.mivonex.opbreak.client.config.AnimationsConfig;
import de.mivonex.opbreak.client.config.ItemsConfig;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.config.gui.GuiConfig;
import de.mivonex.opbreak.client.config.gui.GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart;
import de.mivonex.opbreak.client.config.gui.HandTransformConfig;
import de.mivonex.opbreak.client.entrys.AnimationEntry.AnimationTypePullOut;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_7923;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 2 to 8 and the editors of jobs 14, 19, 25 and 26: the config screen as a player uses it from the start. */
class ConfigScreenTest {
    private static final Path CONFIG = Path.of("config/opbreak/opbreak.json");

    @BeforeAll
    static void boot() {
        TestGame.boot();
    }

    @AfterEach
    void closeScreen() {
        // Two closes also cover a screen opened over the config screen.
        TestGame.run("close", "close");
        ConfigManager.get().aboutCategory.language.set(GuiConfig.AboutCategory.LanguageStream.AUTO);
        TestGame.run("state");
    }

    private static String run(String... lines) {
        return TestGame.run(lines);
    }

    /**
     * Key 66 opens the config screen, as the first test checks; the returned frame is the screen
     * it opened.
     */
    private static String open() {
        run("key 66");
        return run("frame");
    }

    /** The last place the frame drew this text. */
    private static int[] textAt(String frame, String label) {
        // Pattern.quote keeps labels such as " Add " or "+0.00" literal.
        Matcher m = Pattern.compile("text \"" + Pattern.quote(label) + "\" at (-?\\d+),(-?\\d+)").matcher(frame);
        int[] found = null;
        while (m.find()) found = new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
        assertNotNull(found, label + " not drawn:\n" + frame);
        return found;
    }

    /** The middle of the first box drawn after the text, on a line containing what. */
    private static int[] boxAfter(String frame, String label, String what) {
        // Searching starts at the label's first drawing, so matching boxes drawn before it are
        // ignored.
        int from = frame.indexOf("text \"" + label + "\"");
        assertTrue(from >= 0, label + " not drawn:\n" + frame);
        for (String line : frame.substring(from).split("\n")) {
            Matcher m = Pattern.compile("(-?\\d+),(-?\\d+) to (-?\\d+),(-?\\d+)").matcher(line);
            // A line counts only if it holds both the wanted text, such as a colour, texture or
            // item name, and an "x,y to x,y" box.
            if (line.contains(what) && m.find()) {
                // Returns the integer centre of the box, so 10,20 to 31,40 gives {20, 30}.
                return new int[]{(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3))) / 2,
                        (Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4))) / 2};
            }
        }
        throw new AssertionError(what + " after " + label + " not drawn:\n" + frame);
    }

    private static String click(int[] at, String... button) {
        // The optional second argument is passed on as the click's button.
        return run("click " + at[0] + " " + at[1] + (button.length > 0 ? " " + button[0] : ""));
    }

    private static String clickText(String frame, String label) {
        int[] at = textAt(frame, label);
        return click(new int[]{at[0] + 3, at[1] + 3});
    }

    private static String json() throws IOException {
        return Files.readString(CONFIG);
    }

    private static class_1792 item(String id) {
        return class_7923.field_41178.method_63535(class_2960.method_60654(id));
    }

    @Test
    void bCommandAndModMenuOpenTheScreenAndEscClosesAndSaves() throws IOException {
        // The file is deleted first, so its existence after close proves that closing wrote it.
        Files.deleteIfExists(CONFIG);
        run("key 66");
        assertTrue(run("screen").contains("DefaultScreen"));
        assertTrue(run("close").contains("screen: none"));
        assertTrue(Files.exists(CONFIG));
        assertTrue(run("chat /opbreak", "screen").contains("screen: DefaultScreen"));
        run("close");
        assertTrue(run("modmenu").contains("screen: DefaultScreen"));
    }

    @Test
    void anEditorChangesOpbreakJsonAndButtonsAct() throws IOException {
        String frame = open();
        clickText(frame, "Join");
        assertTrue(run("state").contains("link: https://discord.gg/exampleinvite"));

        frame = run("frame");
        clickText(frame, "Features");
        clickText(run("frame"), "Auto Commands");
        frame = run("frame");
        // The command field is the first box in this colour after the On Break Warning label;
        // typing and confirming sets it.
        click(boxAfter(frame, "On Break Warning", "#FF000000"));
        run("type home", "key 257");
        // Closing saves, so the json then holds home.
        run("close");
        String saved = json();
        assertTrue(saved.contains("\"onBreakCommand\": \"home\""), saved);

        frame = open();
        clickText(frame, "Features");
        frame = run("frame");
        // Reset Features is the first box in this colour after its label, and it clears the
        // command typed above to an empty string.
        click(boxAfter(frame, "Reset Features", "#FF303036"));
        assertEquals("", ConfigManager.get().featuresCategory.autoCommand.onBreakCommand);
        assertTrue(run("frame").contains("text \"About\" at 10,33 #FFFFFF55"), "a fresh screen opens on About");
    }

    @Test
    void theLanguageDropdownRebuildsTheScreenInGerman() {
        String frame = open();
        // Opens the Language dropdown through the box drawn after its label.
        click(boxAfter(frame, "Language", "#FF28282E"));
        clickText(run("frame"), "German");
        // One frame is drawn and thrown away before the German labels are read from the next.
        run("frame");
        frame = run("frame");
        textAt(frame, "Über");
    }

    @Test
    void theQuickAddKeyAddsTheHeldItemOnce() {
        for (class_304 binding : class_304.extras()) {
            if (binding.getTranslationKey().equals("key.opbreak.add")) {
                // Binds the quick-add action to 74, so the "key 74" commands below press it.
                binding.setBoundKey(new class_3675.class_306(class_3675.class_307.field_1668, 74));
            }
        }
        class_1792 pickaxe = item("diamond_pickaxe");
        // Removed first, so the pickaxe starts unlisted whatever earlier tests did.
        ItemsConfig.remove(pickaxe);
        run("give 0 diamond_pickaxe", "select 0", "state", "key 74");
        // The test expects a threshold of 156 for a diamond pickaxe and a pling sound to confirm
        // it.
        assertEquals(156, ItemsConfig.getDurability(pickaxe));
        assertTrue(run("state").contains("note_block.pling"));
        run("key 74");
        // A second press on the now-listed pickaxe must play no sound.
        assertFalse(run("state").contains("pling"), "a listed item is left alone");
        ItemsConfig.remove(pickaxe);
        class_1792 stone = item("stone");
        run("give 1 stone", "select 1", "key 74");
        assertEquals(0, ItemsConfig.getDurability(stone), "an item without durability gets 0");
        ItemsConfig.remove(stone);
    }

    @Test
    void theAddItemPickerAddsRemovesAndAddsById() {
        class_1792 hoe = item("golden_hoe");
        class_1792 sword = item("wooden_sword");
        ItemsConfig.remove(hoe);
        ItemsConfig.remove(sword);
        run("give 3 wooden_sword");
        clickText(open(), "Item Management");
        clickText(run("frame"), "Add Item");
        String frame = run("frame");
        // The sword's slot is the first box on a line naming Wooden Sword after the Add Item
        // label.
        int[] slot = boxAfter(frame, "Add Item", "item Wooden Sword");
        click(slot);
        assertEquals(10, ItemsConfig.getDurability(sword));
        // The same slot clicked with button argument 1 removes the sword again.
        click(slot, "1");
        assertFalse(ItemsConfig.contains(sword));
        clickText(frame, "Item ID, e.g. diamond_pickaxe");
        // Only golden_ho is typed, and golden_hoe ends up listed, so the key presses after the
        // drawn frame must complete the id and confirm it.
        run("type golden_ho", "frame", "key 258", "key 257");
        assertTrue(ItemsConfig.contains(hoe));
        ItemsConfig.remove(hoe);
    }

    @Test
    void theItemGridSearchesOpensDetailsAndRemoves() throws InterruptedException {
        class_1792 pickaxe = item("iron_pickaxe");
        // Listed as droppable with threshold 25, so the detail view has the toggle and the field
        // checked below.
        ItemsConfig.add(pickaxe, 25, true, false, 0);
        clickText(open(), "Item Management");
        String frame = run("frame");
        clickText(frame, "Search items...");
        run("type zzz");
        assertTrue(run("frame").contains("No items added yet."));
        // These presses must bring back a search that shows the pickaxe, or the click on its label
        // finds nothing.
        run("key 259", "key 259", "key 259", "key 257");
        clickText(run("frame"), "Iron Pickaxe");
        frame = run("frame");
        click(boxAfter(frame, "Droppable", "toggle_bar"));
        assertFalse(ItemsConfig.isDroppable(pickaxe));
        // Clicks the field showing 25 in the frame read before the toggle; since 40 is expected
        // after typing, the presses before it must clear the old value.
        clickText(frame, "25");
        run("key 259", "key 259", "type 40", "key 257");
        assertEquals(40, ItemsConfig.getDurability(pickaxe));
        clickText(run("frame"), "Iron Pickaxe");
        // The cells fade in while frames follow each other; the cross shows once its cell has.
        frame = run("frame");
        // Polls for at most 2 s, 20 ms apart, until the cross is drawn.
        for (long end = System.currentTimeMillis() + 2000; !frame.contains("cross.png") && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            frame = run("frame");
        }
        click(boxAfter(frame, "Iron Pickaxe", "cross.png"));
        assertFalse(ItemsConfig.contains(pickaxe));
    }

    @Test
    void theArmourPartListDeletesOnTheBinAndAddsFromItsDropdown() {
        // The live list is kept, so the assertions see the changes the screen makes to it in
        // place.
        List<HideArmorPart> parts = ConfigManager.get().inventoryCategory.subArmorCategory.hideArmorParts;
        clickText(open(), "Inventory");
        clickText(run("frame"), "Armor");
        run("frame", "scroll 260 150 -3");
        String frame = run("frame");
        int[] helmet = textAt(frame, "Helmet");
        int[] bin = boxAfter(frame, "Armor Parts", "delete.png");
        // Presses on the Helmet label, moves onto the bin with a frame drawn in between, then
        // releases on the bin.
        run("press " + (helmet[0] + 3) + " " + (helmet[1] + 3), "move " + bin[0] + " " + (bin[1] + 2),
                "frame", "release-mouse " + bin[0] + " " + bin[1]);
        assertFalse(parts.contains(HideArmorPart.HELMET));
        clickText(run("frame"), " Add ");
        clickText(run("frame"), "Helmet");
        // Helmet chosen from the Add dropdown is appended at the end of the list.
        assertEquals(HideArmorPart.HELMET, parts.get(parts.size() - 1));
    }

    @Test
    void theHandTransformerEnablesAndTakesATypedValue() {
        HandTransformConfig.Transform item = HandTransformConfig.get().global.mainhand.item;
        clickText(open(), "Hand Transformer");
        clickText(run("frame"), "Enabled");
        assertTrue(HandTransformConfig.get().globalEnabled);
        // The test expects the last "+0.00" label drawn after this scroll to be the main hand
        // item's z field.
        run("scroll 260 150 -8");
        clickText(run("frame"), "+0.00");
        // 0.5 is expected in z after typing, so the presses before it must clear the old text.
        run("key 259", "key 259", "key 259", "key 259", "type 0.5", "key 257");
        assertEquals(0.5f, item.z);
        // Resets the transform and saves with the switch off, so the file and later tests see
        // defaults.
        item.reset();
        HandTransformConfig.get().globalEnabled = false;
        HandTransformConfig.save();
    }

    @Test
    void theAnimationsEditorSetsPullOutAndItsRandomPool() {
        class_1792 axe = item("iron_axe");
        AnimationsConfig.add(axe);
        clickText(open(), "Animations");
        clickText(run("frame"), "Animation Management");
        clickText(run("frame"), "Iron Axe");
        // NONE is the current pull-out value shown in the dropdown, and choosing RANDOM sets it.
        clickText(run("frame"), "NONE");
        clickText(run("frame"), "RANDOM");
        assertEquals(AnimationTypePullOut.RANDOM, AnimationsConfig.getPullOut(axe));
        // Clicking RANDOM again shows its pool; there, FLIP clicked with button argument 1 must
        // leave the pool.
        clickText(run("frame"), "RANDOM");
        String frame = run("frame");
        click(new int[]{textAt(frame, "FLIP")[0] + 3, textAt(frame, "FLIP")[1] + 3}, "1");
        assertFalse(AnimationsConfig.isInRandomPool(axe, AnimationTypePullOut.FLIP));
        AnimationsConfig.remove(axe);
    }

    @Test
    void withTheModOffTheFirstTickTellsSoOnceAndBStillOpensTheScreen() throws Exception {
        // A separate game directory whose opbreak.json turns the mod off.
        Path dir = Files.createTempDirectory("opbreak-off");
        Files.createDirectories(dir.resolve("config/opbreak"));
        Files.writeString(dir.resolve("config/opbreak/opbreak.json"), "{\"settingsCategory\": {\"opbreakMod\": false}}");
        // This JVM's -javaagent argument is passed on so the child starts the game the same way;
        // orElseThrow fails the test if there is none.
        String agent = ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(a -> a.startsWith("-javaagent:")).findFirst().orElseThrow();
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), agent,
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        // The commands go to the child's standard input, which is then closed, and readAllBytes
        // waits until its output ends.
        game.getOutputStream().write("tick\nstate\ntick 5\nstate\nkey 66\nscreen\nquit\n".getBytes(StandardCharsets.UTF_8));
        game.getOutputStream().close();
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Splitting counts occurrences: "a X b X" gives 3 parts, so 2, and the -1 keeps trailing
        // empty parts so a last occurrence still counts; exactly one message must appear.
        assertEquals(1, out.split("OPBREAK is disabled", -1).length - 1, out);
        assertTrue(out.contains("screen: DefaultScreen"), out);
    }
}
