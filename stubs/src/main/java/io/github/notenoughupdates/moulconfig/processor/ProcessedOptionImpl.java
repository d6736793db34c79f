// Small replacement of MoulConfig's processed option, written from the mod's calls: one option's field, name, accordion and editor; it reads and writes the field (or the Property in it).
package io.github.notenoughupdates.moulconfig.processor;

import io.github.notenoughupdates.moulconfig.Config;
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption;
import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;
import io.github.notenoughupdates.moulconfig.observer.Property;

import java.lang.reflect.Field;

final class ProcessedOptionImpl implements ProcessedOption, ProcessedOption.HasField {
    private final Object container;
    private final Field field;
    private final ConfigOption configOption;
    private final ProcessedOption accordion;
    private final Config config;
    private GuiOptionEditor editor;

    ProcessedOptionImpl(Object container, Field field, ConfigOption configOption, ProcessedOption accordion, Config config) {
        this.container = container;
        this.field = field;
        this.configOption = configOption;
        this.accordion = accordion;
        this.config = config;
        field.setAccessible(true);
    }

    @Override
    public String getName() {
        return configOption.name();
    }

    @Override
    public String getDescription() {
        return configOption.desc();
    }

    @Override
    public Field getField() {
        return field;
    }

    @Override
    public ProcessedOption getAccordion() {
        return accordion;
    }

    @Override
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

    @Override
    public Object get() {
        Object value = raw();
        return value instanceof Property<?> property ? property.get() : value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void set(Object value) {
        try {
            if (raw() instanceof Property<?> property) ((Property<Object>) property).set(value);
            else field.set(container, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot write config field " + field, e);
        }
        explicitNotifyChange();
    }

    @Override
    public void explicitNotifyChange() {
        config.saveNow();
    }
}
