// Small replacement of MoulConfig's ProcessedCategory, written from the mod's calls: a category with its options and, for a subcategory, its parent.
package io.github.notenoughupdates.moulconfig.processor;

import io.github.notenoughupdates.moulconfig.common.text.StructuredText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class ProcessedCategory {
    private final Field field;
    private final String name;
    private final String description;
    private final List<ProcessedOption> options = new ArrayList<>();
    private ProcessedCategory parent;

    ProcessedCategory(Field field, String name, String description) {
        this.field = field;
        this.name = name;
        this.description = description;
    }

    public Field getField() {
        return field;
    }

    public StructuredText getDisplayName() {
        return StructuredText.of(name);
    }

    public StructuredText getDescription() {
        return StructuredText.of(description);
    }

    public ProcessedCategory getParent() {
        return parent;
    }

    void setParent(ProcessedCategory parent) {
        this.parent = parent;
    }

    public List<ProcessedOption> getOptions() {
        return options;
    }
}
