/*
 * Holds one tracked item's settings as plain mutable fields that the single constructor sets: a
 * durability threshold used for armor warnings, the drop and enchantment rules, an interact flag
 * and a custom model data value.
 */
package de.mivonex.opbreak.client.entrys;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(value = EnvType.CLIENT)
public class ToolEntry {

    public int durability;
    public boolean droppable;
    public boolean enchanted;
    public boolean interact;
    public int customModelData;

    public ToolEntry(int durability, boolean droppable, boolean enchanted, boolean interact, int customModelData) {
        this.durability = durability;
        this.droppable = droppable;
        this.enchanted = enchanted;
        this.interact = interact;
        this.customModelData = customModelData;
    }

}
