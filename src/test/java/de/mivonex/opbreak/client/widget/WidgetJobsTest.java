package de.mivonex.opbreak.client.widget;

import de.mivonex.opbreak.TestGame;
import de.mivonex.opbreak.client.config.ItemsConfig;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.config.gui.GuiConfig;
import de.mivonex.opbreak.client.config.gui.GuiConfig.WidgetsCategory.ArmorWidgetCategory;
import de.mivonex.opbreak.client.config.gui.GuiConfig.WidgetsCategory.InventoryWidgetCategory;
import de.mivonex.opbreak.client.config.gui.GuiConfig.WidgetsCategory.ItemWidgetCategory.WidgetTypeStream;
import de.mivonex.opbreak.client.config.gui.WidgetConfig;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Pattern;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 20 to 24: the HUD widgets, the hotbar and the widget editor, driven through the start's console. */
class WidgetJobsTest {

    static GuiConfig.WidgetsCategory widgets() {
        return ConfigManager.get().widgetsCategory;
    }

    static JsonObject json(String file) throws IOException {
        return JsonParser.parseString(Files.readString(TestGame.CONFIG.resolve(file))).getAsJsonObject();
    }

    /** Every widget hidden, the hotbar and the armour widget at their defaults, no screen open. */
    @BeforeEach
    void hideWidgets() {
        TestGame.run("close");
        widgets().itemWidgetCategory.displayWidget = false;
        widgets().inventoryWidgetCategory.displayWidget = false;
        widgets().armorWidgetCategory.displayWidget = false;
        widgets().inventoryWidgetCategory.widgetHotkey = -1;
        widgets().armorWidgetCategory.widgetHotkey = -1;
        WidgetConfig.setHotbarOffset(0, 0);
        WidgetConfig.setHotbarScale(1f);
        HotbarWidget.setPosFromConfig();
        ArmorWidget.resetToDefault();
        WidgetConfig.setInvPosition(0, 50);
        WidgetConfig.setInvScale(1f);
        InventoryWidget.setPosFromConfig();
    }

    @AfterEach
    void restore() {
        hideWidgets();
        TestGame.run("state");
    }

    @Test
    void itemWidgetDrawsEachTextTypeAndTheBreakTimeAfterMining() {
        class_1792 pickaxe = class_7923.field_41178.method_63535(class_2960.method_60654("iron_pickaxe"));
        ItemsConfig.add(pickaxe, 25, true, false, 0);
        var item = widgets().itemWidgetCategory;
        item.displayWidget = true;
        try {
            TestGame.run("give 0 minecraft:iron_pickaxe damage=50", "select 0", "tick");
            item.widgetTypeStream.set(WidgetTypeStream.PERCENT);
            assertTrue(TestGame.run("frame").contains("text \"80%\""));
            item.widgetTypeStream.set(WidgetTypeStream.DURABILITY);
            assertTrue(TestGame.run("frame").contains("text \"200/250\""));
            item.widgetTypeStream.set(WidgetTypeStream.BREAK);
            assertTrue(TestGame.run("frame").contains("text \"25\""));
            item.widgetTypeStream.set(WidgetTypeStream.TIME);
            String time = TestGame.run("mine 12", "frame");
            assertTrue(Pattern.compile("text \"(\\d+m )?\\d+s\"").matcher(time).find(), time);
            String hidden = TestGame.run("key 290", "frame", "key 290");
            assertFalse(hidden.contains("Iron Pickaxe\"") || hidden.contains("hud/hotbar"), hidden);
        } finally {
            item.widgetTypeStream.set(WidgetTypeStream.BAR);
            ItemsConfig.remove(pickaxe);
        }
    }

    @Test
    void inventoryWidgetTogglesOncePerPressAndDrawsEachDesign() {
        var inv = widgets().inventoryWidgetCategory;
        inv.widgetHotkey = 73;
        TestGame.run("give 35 minecraft:torch count=5", "open inventory", "hold 73", "tick", "release 73", "close", "tick");
        assertFalse(inv.displayWidget);
        TestGame.run("hold 73", "tick 3", "release 73", "tick");
        assertTrue(inv.displayWidget);
        String[] marks = {"inventory.png", "#F0100018", "#FF050505", null};
        for (var design : InventoryWidgetCategory.WidgetDesignStream.values()) {
            inv.widgetDesignStream.set(design);
            for (var orientation : InventoryWidgetCategory.WidgetOrientationStream.values()) {
                inv.widgetOrientationStream.set(orientation);
                String frame = TestGame.run("frame");
                String mark = marks[design.ordinal()];
                assertTrue(mark == null || frame.contains(mark), design + "\n" + frame);
                String torch = orientation == InventoryWidgetCategory.WidgetOrientationStream.VERTICAL ? "41,198" : "148,91";
                assertTrue(frame.contains("item Torch x5 " + torch), orientation + "\n" + frame);
            }
        }
        inv.widgetDesignStream.set(InventoryWidgetCategory.WidgetDesignStream.VANILLA);
        inv.widgetOrientationStream.set(InventoryWidgetCategory.WidgetOrientationStream.HORIZONTAL);
    }

    @Test
    void armourWidgetTogglesAndDocksBesideTheHotbarMakingRoomForTheOffhand() {
        var armour = widgets().armorWidgetCategory;
        armour.widgetHotkey = 79;
        TestGame.run("give head minecraft:iron_helmet", "give chest minecraft:stone count=0", "give legs minecraft:stone count=0",
                "give feet minecraft:iron_boots", "give offhand minecraft:stone count=0", "hold 79", "tick 3", "release 79", "tick");
        assertTrue(armour.displayWidget);
        for (var design : ArmorWidgetCategory.WidgetDesignStream.values()) {
            armour.widgetDesignStream.set(design);
            String frame = TestGame.run("frame");
            boolean blank = design.name().endsWith("BLANK");
            assertEquals(!blank, frame.contains("hud/hotbar.png"), design + "\n" + frame);
            String helmet = design.name().startsWith("VERTICAL") ? "97,201" : "77,221";
            assertTrue(frame.contains("Iron Helmet damage=0/165 " + helmet), design + "\n" + frame);
        }
        armour.widgetDesignStream.set(ArmorWidgetCategory.WidgetDesignStream.HORIZONTAL);
        String frame = TestGame.run("give offhand minecraft:shield", "frame", "give offhand minecraft:stone count=0");
        assertTrue(frame.contains("Iron Helmet damage=0/165 48,221"), frame);
    }

    @Test
    void hotbarIsMovedAndScaledAsTheEditorSetIt() {
        String frame = TestGame.run("key 86", "press 200 230", "move 200 180", "release-mouse 200 180",
                "scroll 200 170 1", "close", "frame");
        // 182x22 at 1.1 around the bottom centre, 50 px up: 113.85,165.8 to 313.05,190
        assertTrue(Pattern.compile("sprite minecraft:hud/hotbar 11[34],16[56] to 31[34],190").matcher(frame).find(), frame);
    }

    @Test
    void widgetEditorMovesScalesCyclesAndResetsSavingAtOnce() throws IOException {
        widgets().inventoryWidgetCategory.displayWidget = true;
        widgets().inventoryWidgetCategory.widgetDesignStream.set(InventoryWidgetCategory.WidgetDesignStream.VANILLA);
        TestGame.run("key 86", "press 30 80", "move 160 92", "release-mouse 160 92");
        JsonObject inv = json("widget.json").getAsJsonObject("inventoryWidget");
        assertEquals(129, inv.get("posX").getAsInt(), "snapped to the centre");
        assertEquals(62, inv.get("posY").getAsInt());
        TestGame.run("press 295 122", "move 331 122", "release-mouse 331 122");
        assertEquals(1.2f, json("widget.json").getAsJsonObject("inventoryWidget").get("scale").getAsFloat(), 1e-4);
        TestGame.run("scroll 200 90 -1");
        assertEquals(1.1f, json("widget.json").getAsJsonObject("inventoryWidget").get("scale").getAsFloat(), 1e-4);
        TestGame.run("click 200 90 1");
        assertEquals("TOOLTIP", json("opbreak.json").getAsJsonObject("widgetsCategory")
                .getAsJsonObject("inventoryWidgetCategory").get("widgetDesignStream").getAsString());
        TestGame.run("click 200 90 2");
        inv = json("widget.json").getAsJsonObject("inventoryWidget");
        assertEquals(129, inv.get("posX").getAsInt());
        assertEquals(89, inv.get("posY").getAsInt());
        assertEquals(1f, inv.get("scale").getAsFloat(), 1e-4);
        WidgetConfig.setArmorDocked(false);
        widgets().armorWidgetCategory.resetWidget.run();
        assertTrue(json("widget.json").getAsJsonObject("armorWidget").get("docked").getAsBoolean());
        widgets().inventoryWidgetCategory.widgetDesignStream.set(InventoryWidgetCategory.WidgetDesignStream.VANILLA);
    }
}
