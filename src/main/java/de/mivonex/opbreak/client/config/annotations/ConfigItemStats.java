/*
 * Client-only marker annotation with no elements, retained at runtime so that reflection can
 * detect it on fields.
 */
package de.mivonex.opbreak.client.config.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Environment(EnvType.CLIENT)
public @interface ConfigItemStats {
}
