// Small replacement of MoulConfig's IFontRenderer, written from the mod's calls: measures and wraps text with the client's text renderer.
package io.github.notenoughupdates.moulconfig.common;

import io.github.notenoughupdates.moulconfig.common.text.StructuredText;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_327;

public class IFontRenderer {
    static class_327 textRenderer() {
        return class_310.method_1551().field_1772;
    }

    public int getStringWidth(StructuredText text) {
        return textRenderer().method_1727(text.getText());
    }

    public int getHeight() {
        return textRenderer().field_2000;
    }

    /** Breaks the text into lines no wider than width, at spaces where it can; newlines always break. */
    public List<StructuredText> splitText(StructuredText text, int width) {
        class_327 font = textRenderer();
        List<StructuredText> lines = new ArrayList<>();
        for (String paragraph : text.getText().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && font.method_1727(candidate) > width) {
                    lines.add(StructuredText.of(line.toString()));
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(candidate);
                }
                // A single word wider than the line is cut where it no longer fits.
                while (font.method_1727(line.toString()) > width && line.length() > 1) {
                    String head = font.method_27523(line.toString(), width);
                    if (head.isEmpty()) head = line.substring(0, 1);
                    lines.add(StructuredText.of(head));
                    line = new StringBuilder(line.substring(head.length()));
                }
            }
            lines.add(StructuredText.of(line.toString()));
        }
        return lines;
    }
}
