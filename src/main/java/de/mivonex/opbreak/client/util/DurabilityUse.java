/*
 * Decides, from the item's class and the target, whether using a stack costs it durability. Block
 * checks read the block state at the position and look it up in maps taken through accessors or
 * static lookups. Item and entity checks depend on the item class alone.
 */
package de.mivonex.opbreak.client.util;

import de.mivonex.opbreak.client.mixin.accessor.AxeItemAccessor;
import de.mivonex.opbreak.client.mixin.accessor.HoeItemAccessor;
import de.mivonex.opbreak.client.mixin.accessor.ShovelItemAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1743;
import net.minecraft.class_1786;
import net.minecraft.class_1787;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1811;
import net.minecraft.class_1820;
import net.minecraft.class_1821;
import net.minecraft.class_1835;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3922;
import net.minecraft.class_5953;
import net.minecraft.class_5955;
import net.minecraft.class_8162;

@Environment(EnvType.CLIENT)
public final class DurabilityUse {

    private DurabilityUse() {
    }

    /**
     * Whether using the stack on the block at the given position costs durability.
     */
    public static boolean consumesOnBlock(class_1799 stack, class_1937 world, class_2338 pos) {
        // Only the first matching class check applies; any other item class returns false.
        class_1792 item = stack.method_7909();
        if (item instanceof class_1743) {
            class_2680 state = world.method_8320(pos);
            class_2248 block = state.method_26204();
            // True if the block is a key in the accessor's stripped-block map, if
            // class_5955.method_34732 returns a present value for it, or if it is a key in the map
            // from class_5953.field_29561.
            return AxeItemAccessor.getStrippedBlocks().containsKey(block)
                    || class_5955.method_34732(block).isPresent()
                    || class_5953.field_29561.get().containsKey(block);
        }
        if (item instanceof class_1821) {
            class_2680 state = world.method_8320(pos);
            // The path map is matched on the block, while class_3922.method_23896 receives the
            // whole state.
            return ShovelItemAccessor.getPathStates().containsKey(state.method_26204())
                    || class_3922.method_23896(state);
        }
        if (item instanceof class_1794) {
            return HoeItemAccessor.getTillingActions().containsKey(world.method_8320(pos).method_26204());
        }
        // These three classes count as consuming on any block, without reading the world.
        if (item instanceof class_1786 || item instanceof class_1820 || item instanceof class_8162) {
            return true;
        }
        return false;
    }

    public static boolean consumesOnItem(class_1799 stack) {
        class_1792 item = stack.method_7909();
        return item instanceof class_1835 || item instanceof class_1811 || item instanceof class_1787;
    }

    /**
     * The entity argument is not read.
     */
    public static boolean consumesOnEntity(class_1799 stack, class_1297 entity) {
        class_1792 item = stack.method_7909();
        return item instanceof class_1820 || item instanceof class_8162;
    }
}
