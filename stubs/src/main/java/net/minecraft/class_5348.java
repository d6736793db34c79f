// Stand-in of Minecraft's StringVisitable (class_5348): text that can be walked piece by piece with its style.
package net.minecraft;

import java.util.Optional;

/**
 * Only the styled walk is declared here, while Minecraft's StringVisitable also has an unstyled
 * visit, which its getString uses.
 */
public interface class_5348 {
    /** Visits every piece with its style merged onto the given one; a present result stops the walk. */
    <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style);

    /** The plain string of all pieces. */
    default String getString() {
        StringBuilder sb = new StringBuilder();
        method_27658((style, s) -> {
            sb.append(s);
            return Optional.empty();
        }, class_2583.field_24360);
        return sb.toString();
    }

    /** StyledVisitor: one piece of text with its style. */
    @FunctionalInterface
    interface class_5246<T> {
        Optional<T> accept(class_2583 style, String asString);
    }
}
