// Stand-in of Minecraft's MutableText (class_5250): a literal text whose style and siblings can change.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    /**
     * Holds only a literal string, while the game's text content can also be translatable, a
     * keybind, a score and more.
     */
    private final String content;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String content) {
        this.content = content;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        return method_10862(styleUpdater.apply(style));
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 parent) {
        class_2583 merged = style.method_27702(parent);
        if (!content.isEmpty()) {
            Optional<T> r = visitor.accept(merged, content);
            if (r.isPresent()) {
                return r;
            }
        }
        for (class_2561 sibling : siblings) {
            Optional<T> r = sibling.method_27658(visitor, merged);
            if (r.isPresent()) {
                return r;
            }
        }
        return Optional.empty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5250 other && content.equals(other.content) && style.equals(other.style)
                && siblings.equals(other.siblings);
    }

    @Override
    public int hashCode() {
        return (content.hashCode() * 31 + style.hashCode()) * 31 + siblings.hashCode();
    }

    @Override
    public String toString() {
        // Returns the plain string, while the game's toString lists the content, style and
        // siblings.
        return getString();
    }
}
