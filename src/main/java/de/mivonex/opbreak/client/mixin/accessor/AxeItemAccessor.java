/*
 * Mixin accessor giving client code the static map field_7898 of class_1743; Mixin replaces the
 * body, so the AssertionError is reached only if the accessor was never applied.
 */
package de.mivonex.opbreak.client.mixin.accessor;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1743;
import net.minecraft.class_2248;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_1743.class)
public interface AxeItemAccessor {

    @Accessor("field_7898")
    static Map<class_2248, class_2248> getStrippedBlocks() {
        throw new AssertionError();
    }

}
