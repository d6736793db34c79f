// Small replacement of MoulConfig's GuiContext, written from the mod's calls: holds the root component a screen shows.
package io.github.notenoughupdates.moulconfig.gui;

public final class GuiContext {
    private final GuiComponent root;

    public GuiContext(GuiComponent root) {
        this.root = root;
    }

    public GuiComponent getRoot() {
        return root;
    }
}
