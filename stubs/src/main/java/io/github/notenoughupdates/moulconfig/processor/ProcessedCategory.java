// Small replacement of MoulConfig's ProcessedCategory, written from the mod's calls: a category with its options and, for a subcategory, its parent.
package io.github.notenoughupdates.moulconfig.processor;

import io.github.notenoughupdates.moulconfig.common.text.StructuredText;

import java.util.ArrayList;
import java.util.List;

public final class ProcessedCategory {
    private final String name;
    private final List<ProcessedOption> options = new ArrayList<>();
    private ProcessedCategory parent;

    ProcessedCategory(String name) {
        this.name = name;
    }

    public StructuredText getDisplayName() {
        return StructuredText.of(name);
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
