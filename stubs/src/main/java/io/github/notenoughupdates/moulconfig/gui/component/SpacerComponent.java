// Small replacement of MoulConfig's SpacerComponent, written from the mod's calls: empty space of a given size.
package io.github.notenoughupdates.moulconfig.gui.component;

import io.github.notenoughupdates.moulconfig.gui.GuiComponent;
import io.github.notenoughupdates.moulconfig.gui.GuiImmediateContext;
import io.github.notenoughupdates.moulconfig.observer.GetSetter;

import org.jetbrains.annotations.NotNull;

public class SpacerComponent extends GuiComponent {
    private final GetSetter<Integer> width;
    private final GetSetter<Integer> height;

    public SpacerComponent(GetSetter<Integer> width, GetSetter<Integer> height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width.get();
    }

    @Override
    public int getHeight() {
        return height.get();
    }

    @Override
    public void render(@NotNull GuiImmediateContext context) {
    }
}
