/*
 * Mixin accessor giving client code the static map field_8023 of class_1794, keyed by class_2248;
 * the throwing body runs only if Mixin never applied the accessor.
 */
package de.mivonex.opbreak.client.mixin.accessor;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1794;
import net.minecraft.class_2248;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_1794.class)
public interface HoeItemAccessor {

    @Accessor("field_8023")
    static Map<class_2248, ?> getTillingActions() {
        throw new AssertionError();
    }

}
