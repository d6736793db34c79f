// Small replacement of MoulConfig's ConfigEditorSlider annotation, written from the mod's calls: a number field set by a slider.
package io.github.notenoughupdates.moulconfig.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConfigEditorSlider {
    float minValue();

    float maxValue();

    float minStep();
}
