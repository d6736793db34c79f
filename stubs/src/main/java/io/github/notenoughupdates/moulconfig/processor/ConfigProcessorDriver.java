// Small replacement of MoulConfig's ConfigProcessorDriver, written from the mod's calls: walks an annotated config (categories, one level of subcategories, accordions, options) and reports it to a reader.
package io.github.notenoughupdates.moulconfig.processor;

import io.github.notenoughupdates.moulconfig.Config;
import io.github.notenoughupdates.moulconfig.annotations.Accordion;
import io.github.notenoughupdates.moulconfig.annotations.Category;
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ConfigProcessorDriver {
    private final ConfigStructureReader reader;
    private int accordionIds;

    public ConfigProcessorDriver(ConfigStructureReader reader) {
        this.reader = reader;
    }

    public void processConfig(Config config) {
        reader.beginConfig(config.getClass(), this, config);
        for (Field field : fields(config.getClass(), Category.class)) {
            Object category = read(field, config);
            Category annotation = field.getAnnotation(Category.class);
            reader.pushPath(field.getName());
            reader.beginCategory(category, field, annotation.name(), annotation.desc());
            walkOptions(category);
            reader.endCategory();
            for (Field subField : fields(category.getClass(), Category.class)) {
                Object sub = read(subField, category);
                Category subAnnotation = subField.getAnnotation(Category.class);
                reader.pushPath(subField.getName());
                reader.beginCategory(sub, subField, subAnnotation.name(), subAnnotation.desc());
                reader.setCategoryParent(field);
                walkOptions(sub);
                reader.endCategory();
                reader.popPath();
            }
            reader.popPath();
        }
        reader.endConfig();
    }

    /** The options of obj, in declaration order; an accordion's options follow it. */
    private void walkOptions(Object obj) {
        for (Field field : fields(obj.getClass(), ConfigOption.class)) {
            if (field.isAnnotationPresent(Category.class)) continue;
            ConfigOption option = field.getAnnotation(ConfigOption.class);
            if (field.isAnnotationPresent(Accordion.class)) {
                Object inner = read(field, obj);
                reader.pushPath(field.getName());
                reader.beginAccordion(obj, field, option, ++accordionIds);
                walkOptions(inner);
                reader.endAccordion();
                reader.popPath();
            } else {
                reader.emitOption(obj, field, option);
            }
        }
    }

    private static List<Field> fields(Class<?> type, Class<? extends java.lang.annotation.Annotation> marker) {
        List<Field> out = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !field.isAnnotationPresent(marker)) continue;
            field.setAccessible(true);
            out.add(field);
        }
        return out;
    }

    private static Object read(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read config field " + field, e);
        }
    }
}
