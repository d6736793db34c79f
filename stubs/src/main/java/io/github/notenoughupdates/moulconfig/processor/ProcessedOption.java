// Small replacement of MoulConfig's ProcessedOption, written from the mod's calls: one option's name,
// accordion, editor and value; an option backed by a field also implements HasField.
package io.github.notenoughupdates.moulconfig.processor;

import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;

import java.lang.reflect.Field;

public interface ProcessedOption {
    String getName();

    String getDescription();

    /** The accordion this option sits in, or null. */
    ProcessedOption getAccordion();

    GuiOptionEditor getEditor();

    /** The field's value; for a Property field, the value inside it. */
    Object get();

    /** Writes the field (or the Property in it), then tells the config. */
    void set(Object value);

    /** For editors that change the value in place (a list): saves the config. */
    void explicitNotifyChange();

    /** An option read from a field of the config. */
    interface HasField {
        Field getField();
    }
}
