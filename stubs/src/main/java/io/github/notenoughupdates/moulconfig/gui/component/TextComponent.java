// Small replacement of MoulConfig's TextComponent, written from the mod's calls: one line of text.
package io.github.notenoughupdates.moulconfig.gui.component;

import io.github.notenoughupdates.moulconfig.common.IFontRenderer;
import io.github.notenoughupdates.moulconfig.common.IMinecraft;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;
import io.github.notenoughupdates.moulconfig.gui.GuiComponent;
import io.github.notenoughupdates.moulconfig.gui.GuiImmediateContext;

import org.jetbrains.annotations.NotNull;

public class TextComponent extends GuiComponent {
    private final StructuredText text;

    public TextComponent(StructuredText text) {
        this.text = text;
    }

    private static IFontRenderer font() {
        return IMinecraft.INSTANCE.getDefaultFontRenderer();
    }

    @Override
    public int getWidth() {
        return font().getStringWidth(text);
    }

    @Override
    public int getHeight() {
        return font().getHeight();
    }

    @Override
    public void render(@NotNull GuiImmediateContext context) {
        context.getRenderContext().drawString(font(), text, 0, 0, 0xFFFFFFFF, true);
    }
}
