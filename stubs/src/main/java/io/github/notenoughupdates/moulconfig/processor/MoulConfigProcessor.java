// Small replacement of MoulConfig's MoulConfigProcessor, written from the mod's calls: reads a config's structure into categories and options and gives each option the editor bound to one of its annotations.
package io.github.notenoughupdates.moulconfig.processor;

import io.github.notenoughupdates.moulconfig.Config;
import io.github.notenoughupdates.moulconfig.annotations.Accordion;
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean;
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorButton;
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorDropdown;
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorKeybind;
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorSlider;
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorText;
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption;
import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;
import io.github.notenoughupdates.moulconfig.gui.editors.GuiOptionEditorAccordion;
import io.github.notenoughupdates.moulconfig.gui.editors.GuiOptionEditorBoolean;
import io.github.notenoughupdates.moulconfig.gui.editors.GuiOptionEditorButton;
import io.github.notenoughupdates.moulconfig.gui.editors.GuiOptionEditorDropdown;
import io.github.notenoughupdates.moulconfig.gui.editors.GuiOptionEditorKeybind;
import io.github.notenoughupdates.moulconfig.gui.editors.GuiOptionEditorSlider;
import io.github.notenoughupdates.moulconfig.gui.editors.GuiOptionEditorText;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public class MoulConfigProcessor<T extends Config> implements ConfigStructureReader {
    private final T configObject;
    private final Map<Class<? extends Annotation>, BiFunction<ProcessedOption, Annotation, GuiOptionEditor>> editors =
            new HashMap<>();
    private final List<ProcessedCategory> categories = new ArrayList<>();
    private final Map<Field, ProcessedCategory> categoryByField = new HashMap<>();
    private final Deque<ProcessedOption> accordions = new ArrayDeque<>();
    private ProcessedCategory currentCategory;

    public MoulConfigProcessor(T configObject) {
        this.configObject = configObject;
    }

    /** A processor with the editors for boolean, button, dropdown, slider, text, keybind and accordion. */
    public static <T extends Config> MoulConfigProcessor<T> withDefaults(T configObject) {
        // Only seven editors are bound in this stub, unlike MoulConfig's withDefaults, which also
        // binds editors such as colour, draggable list and info text; an option whose only editor
        // annotation is one of those gets no editor here, so addOption leaves it out of its
        // category.
        MoulConfigProcessor<T> processor = new MoulConfigProcessor<>(configObject);
        processor.registerConfigEditor(ConfigEditorBoolean.class, (option, a) -> new GuiOptionEditorBoolean(option));
        processor.registerConfigEditor(ConfigEditorButton.class,
                (option, a) -> new GuiOptionEditorButton(option, a.buttonText()));
        processor.registerConfigEditor(ConfigEditorDropdown.class, (option, a) -> new GuiOptionEditorDropdown(option));
        processor.registerConfigEditor(ConfigEditorSlider.class,
                (option, a) -> new GuiOptionEditorSlider(option, a.minValue(), a.maxValue(), a.minStep()));
        processor.registerConfigEditor(ConfigEditorText.class, (option, a) -> new GuiOptionEditorText(option));
        processor.registerConfigEditor(ConfigEditorKeybind.class,
                (option, a) -> new GuiOptionEditorKeybind(option, a.defaultKey()));
        processor.registerConfigEditor(Accordion.class, (option, a) -> new GuiOptionEditorAccordion(option));
        return processor;
    }

    /** Options carrying this annotation get the editor the factory makes. */
    @SuppressWarnings("unchecked")
    public <A extends Annotation> void registerConfigEditor(Class<A> annotation,
                                                            BiFunction<ProcessedOption, A, GuiOptionEditor> factory) {
        editors.put(annotation, (BiFunction<ProcessedOption, Annotation, GuiOptionEditor>) factory);
    }

    public T getConfigObject() {
        return configObject;
    }

    /** Every category in the order read; subcategories follow their parent. */
    public List<ProcessedCategory> getAllCategories() {
        return categories;
    }

    @Override
    public void beginConfig(Class<? extends Config> clazz, ConfigProcessorDriver driver, Config instance) {
    }

    @Override
    public void endConfig() {
    }

    @Override
    public void pushPath(String path) {
    }

    @Override
    public void popPath() {
    }

    @Override
    public void beginCategory(Object obj, Field field, String name, String desc) {
        currentCategory = new ProcessedCategory(name);
        categories.add(currentCategory);
        categoryByField.put(field, currentCategory);
    }

    @Override
    public void setCategoryParent(Field field) {
        currentCategory.setParent(categoryByField.get(field));
    }

    @Override
    public void endCategory() {
        currentCategory = null;
    }

    @Override
    public void beginAccordion(Object obj, Field field, ConfigOption option, int subopts) {
        accordions.push(addOption(obj, field, option));
    }

    @Override
    public void endAccordion() {
        accordions.pop();
    }

    @Override
    public void emitOption(Object obj, Field field, ConfigOption option) {
        addOption(obj, field, option);
    }

    private ProcessedOption addOption(Object obj, Field field, ConfigOption option) {
        ProcessedOptionImpl processed = new ProcessedOptionImpl(obj, field, option, accordions.peek(), configObject);
        for (Annotation annotation : field.getAnnotations()) {
            BiFunction<ProcessedOption, Annotation, GuiOptionEditor> factory = editors.get(annotation.annotationType());
            if (factory != null) {
                processed.setEditor(factory.apply(processed, annotation));
                break;
            }
        }
        // An option no editor is bound to is not shown.
        if (processed.getEditor() != null) currentCategory.getOptions().add(processed);
        return processed;
    }
}
