// Stand-in of Minecraft's Style (class_2583): colour, bold/italic/underlined and a click event of a text.
package net.minecraft;

import java.util.Objects;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null);

    private final class_5251 color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final class_2558 clickEvent;

    private class_2583(class_5251 color, Boolean bold, Boolean italic, Boolean underlined, class_2558 clickEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.clickEvent = clickEvent;
    }

    public class_5251 method_10973() {
        return color;
    }

    /** getClickEvent */
    public class_2558 method_10970() {
        return clickEvent;
    }

    public boolean method_10984() {
        return Boolean.TRUE.equals(bold);
    }

    public boolean method_10966() {
        return Boolean.TRUE.equals(italic);
    }

    public boolean method_10965() {
        return Boolean.TRUE.equals(underlined);
    }

    public class_2583 method_36139(int rgb) {
        return new class_2583(class_5251.method_27717(rgb), bold, italic, underlined, clickEvent);
    }

    /** withColor(TextColor) */
    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold, italic, underlined, clickEvent);
    }

    public class_2583 method_10958(class_2558 event) {
        return new class_2583(color, bold, italic, underlined, event);
    }

    /** withBold */
    public class_2583 method_10982(Boolean value) {
        return new class_2583(color, value, italic, underlined, clickEvent);
    }

    /** withItalic */
    public class_2583 method_10978(Boolean value) {
        return new class_2583(color, bold, value, underlined, clickEvent);
    }

    /** withFormatting: a colour code sets the colour, the others their flag. */
    public class_2583 method_27706(class_124 formatting) {
        if (formatting.method_543()) {
            return method_27703(class_5251.method_27718(formatting));
        }
        return switch (formatting) {
            case field_1067 -> method_10982(true);
            case field_1056 -> method_10978(true);
            case field_1073 -> new class_2583(color, bold, italic, true, clickEvent);
            case field_1070 -> field_24360;
            default -> this;
        };
    }

    /** withParent: unset values come from the parent. */
    public class_2583 method_27702(class_2583 parent) {
        if (this == field_24360) {
            return parent;
        }
        if (parent == field_24360) {
            return this;
        }
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                clickEvent != null ? clickEvent : parent.clickEvent);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
                && Objects.equals(clickEvent, s.clickEvent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, clickEvent);
    }
}
