/*
 * Checks when StatsConfig counts a netherite hoe's uses, warnings and breaks. Nothing is counted
 * while the hoe is unlisted. Once it is listed with its fourth argument true, only enchanted
 * stacks count. Nothing counts once statsTracking is off, and finally restores the switch and the
 * listing.
 */
package de.mivonex.opbreak.client.config;

import de.mivonex.opbreak.TestGame;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.util.stats.ItemStats;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** StatsConfig's counters: only listed items, the enchanted rule, the tracking switch. */
class StatsConfigTest {
    @Test
    void countersFollowTheListTheEnchantedRuleAndTheirSwitches() {
        TestGame.boot();
        class_1792 hoe = class_7923.field_41178.method_63535(class_2960.method_60654("netherite_hoe"));
        var statistics = ConfigManager.get().statisticsCategory;
        boolean tracking = statistics.statsTracking;
        class_1799 enchanted = new class_1799(hoe);
        enchanted.method_7978(class_1887.byId(class_2960.method_60656("unbreaking")), 1);
        // This is recorded before listing, and get must still return null.
        StatsConfig.recordUse(enchanted);
        assertNull(StatsConfig.get(hoe), "an unlisted item is not counted");
        ItemsConfig.add(hoe, 10, false, true, 0);
        try {
            // The stats object is fetched once and read at the end, so the counters must be
            // updated on this same object.
            ItemStats stats = StatsConfig.get(hoe);
            // Not counted, because the plain stack fails the enchanted rule; uses ends at 1, from
            // the enchanted call below.
            StatsConfig.recordUse(new class_1799(hoe));
            StatsConfig.recordUse(enchanted);
            StatsConfig.recordWarning(enchanted);
            // From here on use and break are ignored, so uses stays 1 and broken stays 0.
            statistics.statsTracking = false;
            StatsConfig.recordUse(enchanted);
            StatsConfig.recordBroken(enchanted);
            assertEquals(1, stats.uses);
            assertEquals(1, stats.warnings);
            assertEquals(0, stats.broken);
            assertTrue(stats.lastWarning >= stats.firstSeen && stats.firstSeen > 0);
        } finally {
            statistics.statsTracking = tracking;
            ItemsConfig.remove(hoe);
        }
    }
}
