package de.mivonex.opbreak.client.widget;

import de.mivonex.opbreak.TestGame;
import de.mivonex.opbreak.client.config.gui.WidgetConfig;
import de.mivonex.opbreak.client.util.BreakTimeTracker;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The rules under jobs 20 to 24: editor clamps, armour docking, the break-time estimate's special answers. */
class WidgetRulesTest {
    private final WidgetJobsTest jobs = new WidgetJobsTest();

    @BeforeEach
    void hideWidgets() {
        jobs.hideWidgets();
    }

    @AfterEach
    void restore() {
        jobs.restore();
    }

    private static void run(String line, int n) {
        for (int i = 0; i < n; i++) TestGame.run(line);
    }

    @Test
    void editorKeepsWidgetsOnScreenAndScalesWithinTheirLimits() {
        WidgetJobsTest.widgets().inventoryWidgetCategory.displayWidget = true;
        TestGame.run("key 86", "press 30 80", "move -400 -400", "release-mouse -400 -400");
        assertEquals(new Bounds(0, 0, 168, 62), InventoryWidget.EDITABLE.bounds(class_310.method_1551()));
        TestGame.run("press 30 30", "move 900 900", "release-mouse 900 900");
        assertEquals(new Bounds(427 - 168, 240 - 62, 168, 62), InventoryWidget.EDITABLE.bounds(class_310.method_1551()));
        run("scroll 300 200 1", 12);
        assertEquals(1.7857143f, WidgetConfig.getInvScale(), 1e-6);
        run("scroll 300 200 -1", 16);
        assertEquals(0.5f, WidgetConfig.getInvScale(), 1e-6);
    }

    @Test
    void armourDocksBesideTheHotbarUntilMovedOrScaledAndResetRedocks() {
        class_310 mc = class_310.method_1551();
        TestGame.run("give offhand minecraft:stone count=0");
        WidgetConfig.setHotbarOffset(0, -50);
        WidgetConfig.setHotbarScale(1.2f);
        WidgetConfig.setArmorScale(1.0f);
        assertEquals(1.2f, ArmorWidget.EDITABLE.getScale(), 1e-6);
        // Right edge 7 px (hotbar-scaled) left of the moved, scaled hotbar; bottom on its bottom.
        Bounds b = ArmorWidget.EDITABLE.bounds(mc);
        assertEquals(213.5 - 91 * 1.2 - 7 * 1.2, b.x() + 82 * 1.2, 0.6);
        assertEquals(190 - 22 * 1.2, b.y(), 0.6);
        assertEquals(98, b.w());
        ArmorWidget.EDITABLE.setBoxPosition(40, 60, mc);
        assertFalse(WidgetConfig.isArmorDocked());
        // Dragged off the hotbar, it keeps the size it had while docked.
        assertEquals(1.2f, WidgetConfig.getArmorScale(), 1e-6);
        assertEquals(40, ArmorWidget.EDITABLE.bounds(mc).x());
        assertEquals(60, ArmorWidget.EDITABLE.bounds(mc).y());
        ArmorWidget.resetToDefault();
        assertTrue(WidgetConfig.isArmorDocked());
        WidgetConfig.setHotbarScale(1f);
        WidgetJobsTest.widgets().armorWidgetCategory.displayWidget = true;
        Bounds docked = ArmorWidget.EDITABLE.bounds(mc);
        TestGame.run("key 86", "frame", "scroll " + (docked.x() + 5) + " " + (docked.y() + 5) + " 1");
        assertFalse(WidgetConfig.isArmorDocked());
        assertEquals(new Bounds(docked.x(), docked.y(), 90, 24), ArmorWidget.EDITABLE.bounds(mc));
    }

    @Test
    void breakTimeIsUnknownWithoutMiningOrDurabilityAndInfiniteWhenUnbreakable() {
        TestGame.boot();
        BreakTimeTracker.clear();
        class_1799 pickaxe = new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654("golden_pickaxe")));
        assertEquals(BreakTimeTracker.UNKNOWN, BreakTimeTracker.getSecondsUntilBreak(pickaxe));
        class_1799 stone = new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654("stone")));
        assertEquals(BreakTimeTracker.UNKNOWN, BreakTimeTracker.getSecondsUntilBreak(stone));
        pickaxe.method_57379(class_9334.field_49630, true);
        assertEquals(BreakTimeTracker.INFINITE, BreakTimeTracker.getSecondsUntilBreak(pickaxe));
    }
}
