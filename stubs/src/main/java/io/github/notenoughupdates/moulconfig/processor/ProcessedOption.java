// Small replacement of MoulConfig's ProcessedOption, written from the mod's calls: one option's field, name, accordion and editor; it reads and writes the field (or the Property in it).
package io.github.notenoughupdates.moulconfig.processor;

import io.github.notenoughupdates.moulconfig.Config;
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption;
import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;
import io.github.notenoughupdates.moulconfig.observer.Property;

import java.lang.reflect.Field;

public final class ProcessedOption {
    private final Object container;
    private final Field field;
    private final ConfigOption configOption;
    private final ProcessedOption accordion;
    private final Config config;
    private GuiOptionEditor editor;

    ProcessedOption(Object container, Field field, ConfigOption configOption, ProcessedOption accordion, Config config) {
        this.container = container;
        this.field = field;
        this.configOption = configOption;
        this.accordion = accordion;
        this.config = config;
        field.setAccessible(true);
    }

    public String getName() {
        return configOption.name();
    }

    public String getDescription() {
        return configOption.desc();
    }

    public Field getField() {
        return field;
    }

    /** The accordion this option sits in, or null. */
    public ProcessedOption getAccordion() {
        return accordion;
    }

    public GuiOptionEditor getEditor() {
        return editor;
    }

    void setEditor(GuiOptionEditor editor) {
        this.editor = editor;
    }

    private Object raw() {
        try {
            return field.get(container);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read config field " + field, e);
        }
    }

    /** The field's value; for a Property field, the value inside it. */
    public Object get() {
        Object value = raw();
        return value instanceof Property<?> property ? property.get() : value;
    }

    /** Writes the field (or the Property in it), then tells the config. */
    @SuppressWarnings("unchecked")
    public void set(Object value) {
        try {
            if (raw() instanceof Property<?> property) ((Property<Object>) property).set(value);
            else field.set(container, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot write config field " + field, e);
        }
        explicitNotifyChange();
    }

    /** For editors that change the value in place (a list): saves the config. */
    public void explicitNotifyChange() {
        config.saveNow();
    }
}
