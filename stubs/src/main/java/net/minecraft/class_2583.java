// Stand-in of Minecraft's Style (class_2583): the colour and click event of a text.
package net.minecraft;

import java.util.Objects;

/**
 * Only colour and click event exist in this stub; Minecraft's Style also holds bold, italic, font
 * and more, which equals, hashCode and withParent there also use.
 */
public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null);

    private final class_5251 color;
    private final class_2558 clickEvent;

    private class_2583(class_5251 color, class_2558 clickEvent) {
        this.color = color;
        this.clickEvent = clickEvent;
    }

    public class_5251 method_10973() {
        return color;
    }

    /** getClickEvent */
    public class_2558 method_10970() {
        return clickEvent;
    }

    public class_2583 method_36139(int rgb) {
        return new class_2583(class_5251.method_27717(rgb), clickEvent);
    }

    public class_2583 method_10958(class_2558 event) {
        return new class_2583(color, event);
    }

    /** withParent: unset values come from the parent. */
    public class_2583 method_27702(class_2583 parent) {
        if (this == field_24360) {
            return parent;
        }
        if (parent == field_24360) {
            return this;
        }
        return new class_2583(color != null ? color : parent.color, clickEvent != null ? clickEvent : parent.clickEvent);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && Objects.equals(color, s.color) && Objects.equals(clickEvent, s.clickEvent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, clickEvent);
    }
}
