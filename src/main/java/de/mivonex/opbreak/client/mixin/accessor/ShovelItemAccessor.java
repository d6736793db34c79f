/*
 * Mixin accessor giving client code the static map field_8912 of class_1821, from class_2248 to
 * class_2680; Mixin replaces the body, so the AssertionError is reached only if it was never
 * applied.
 */
package de.mivonex.opbreak.client.mixin.accessor;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1821;
import net.minecraft.class_2248;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_1821.class)
public interface ShovelItemAccessor {

    @Accessor("field_8912")
    static Map<class_2248, class_2680> getPathStates() {
        throw new AssertionError();
    }

}
