// Small replacement of MoulConfig's ConfigStructureReader, written from the mod's calls: what ConfigProcessorDriver reports while it walks a config.
package io.github.notenoughupdates.moulconfig.processor;

import io.github.notenoughupdates.moulconfig.Config;
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption;

import java.lang.reflect.Field;

public interface ConfigStructureReader {
    void beginConfig(Class<? extends Config> clazz, ConfigProcessorDriver driver, Config instance);

    void endConfig();

    /** The walk descends into the field of this name. */
    void pushPath(String path);

    void popPath();

    /** A category whose options are the fields of obj; field is the field holding obj. */
    void beginCategory(Object obj, Field field, String name, String desc);

    /** The category just begun is a subcategory of the one held by this field. */
    void setCategoryParent(Field field);

    void endCategory();

    /** An accordion held by field in obj; the options up to endAccordion belong to it. subopts is its id. */
    void beginAccordion(Object obj, Field field, ConfigOption option, int subopts);

    void endAccordion();

    /** An option: field in obj. */
    void emitOption(Object obj, Field field, ConfigOption option);
}
