/*
 * Plain mutable per-item record: all counters start at zero, enchanted comes from the caller,
 * firstSeen is stamped with wall-clock milliseconds at construction, and lastWarning starts at 0.
 */
package de.mivonex.opbreak.client.util.stats;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(value = EnvType.CLIENT)
public class ItemStats {
    public boolean enchanted;
    public int uses = 0;
    public int preventUses = 0;
    public int warnings = 0;
    public int broken = 0;
    public int drops = 0;
    public int preventDrops = 0;
    public long firstSeen;
    public long lastWarning;

    public ItemStats(boolean enchanted) {
        this.enchanted = enchanted;
        this.firstSeen = System.currentTimeMillis();
    }
}
