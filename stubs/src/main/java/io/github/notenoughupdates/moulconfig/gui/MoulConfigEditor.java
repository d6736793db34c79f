// Small replacement of MoulConfig's MoulConfigEditor, written from the mod's calls: the title bar, the category list and the selected category's options stacked (scrollable), with input handed to the option editors.
package io.github.notenoughupdates.moulconfig.gui;

import io.github.notenoughupdates.moulconfig.Config;
import io.github.notenoughupdates.moulconfig.Social;
import io.github.notenoughupdates.moulconfig.common.IFontRenderer;
import io.github.notenoughupdates.moulconfig.common.IMinecraft;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.gui.editors.GuiOptionEditorAccordion;
import io.github.notenoughupdates.moulconfig.processor.MoulConfigProcessor;
import io.github.notenoughupdates.moulconfig.processor.ProcessedCategory;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

import java.util.ArrayList;
import java.util.List;

public class MoulConfigEditor<T extends Config> {
    private static final int PAD = 4;
    private static final int TITLE_H = 20;
    private static final int CATEGORY_W = 108;
    private static final int ROW_H = 11;
    private static final int GAP = 4;
    private static final int SCROLL_STEP = 20;

    private final MoulConfigProcessor<T> processor;
    private ProcessedCategory selected;
    private int scroll;
    private int maxScroll;
    private int width = 427;
    private int height = 240;

    // What the last render placed, so that input matches what was drawn.
    private record Placed(ProcessedOption option, int y) {}

    private record Row(ProcessedCategory category, int y) {}

    private record Icon(Social social, int x, int y) {}

    private List<Placed> placed = List.of();
    private List<Row> rows = List.of();
    private List<Icon> icons = List.of();

    public MoulConfigEditor(MoulConfigProcessor<T> processor) {
        this.processor = processor;
        List<ProcessedCategory> all = processor.getAllCategories();
        this.selected = all.isEmpty() ? null : all.get(0);
    }

    private int top() {
        return PAD + TITLE_H + PAD;
    }

    private int optionsX() {
        return PAD + CATEGORY_W + PAD + 2;
    }

    private int optionsWidth() {
        return width - optionsX() - PAD - 2;
    }

    /** Top-level categories, and the subcategories of the selected one (or of its parent). */
    private List<ProcessedCategory> visibleCategories() {
        List<ProcessedCategory> out = new ArrayList<>();
        for (ProcessedCategory category : processor.getAllCategories()) {
            ProcessedCategory parent = category.getParent();
            if (parent == null || selected != null && (selected == parent || selected.getParent() == parent)) {
                out.add(category);
            }
        }
        return out;
    }

    /** The selected category's options, leaving out those inside a closed accordion. */
    private List<ProcessedOption> shownOptions() {
        // Options are left out here only when a closed accordion holds them. MoulConfig's editor
        // also filters them by the text in its search field through fulfillsSearch, which this
        // stub never calls.
        List<ProcessedOption> out = new ArrayList<>();
        if (selected == null) return out;
        for (ProcessedOption option : selected.getOptions()) {
            boolean shown = true;
            for (ProcessedOption acc = option.getAccordion(); acc != null; acc = acc.getAccordion()) {
                if (acc.getEditor() instanceof GuiOptionEditorAccordion accordion && !accordion.isOpen()) shown = false;
            }
            if (shown) out.add(option);
        }
        return out;
    }

    public void render(RenderContext context, int width, int height) {
        this.width = width;
        this.height = height;
        IFontRenderer fr = IMinecraft.INSTANCE.getDefaultFontRenderer();
        Config config = processor.getConfigObject();

        context.drawDarkRect(PAD, PAD, width - 2 * PAD, TITLE_H, true);
        context.drawStringScaledMaxWidth(config.getTitle(), fr, PAD + 6, PAD + 6, true, width - 80, 0xFFFFFFFF);
        List<Icon> newIcons = new ArrayList<>();
        int iconX = width - PAD - 20;
        for (Social social : config.getSocials()) {
            context.drawTexturedRect(social.getIcon(), iconX, PAD + 2, 16, 16);
            newIcons.add(new Icon(social, iconX, PAD + 2));
            iconX -= 20;
        }
        icons = newIcons;

        context.drawDarkRect(PAD, top(), CATEGORY_W, height - top() - PAD, false);
        List<Row> newRows = new ArrayList<>();
        int rowY = top() + 4;
        for (ProcessedCategory category : visibleCategories()) {
            boolean isSelected = category == selected;
            if (isSelected) {
                context.drawColoredRect(PAD + 2, rowY - 1, PAD + CATEGORY_W - 2, rowY + ROW_H - 1, 0xFF45454F);
            }
            int indent = category.getParent() == null ? 6 : 14;
            context.drawStringScaledMaxWidth(category.getDisplayName(), fr, PAD + indent, rowY + 1, false,
                    CATEGORY_W - indent - 4, isSelected ? 0xFFFFFF55 : 0xFFE0E0E0);
            newRows.add(new Row(category, rowY));
            rowY += ROW_H;
        }
        rows = newRows;

        int viewBottom = height - PAD;
        int viewHeight = viewBottom - top();
        List<ProcessedOption> shown = shownOptions();
        int[] heights = new int[shown.size()];
        int contentHeight = GAP;
        for (int i = 0; i < heights.length; i++) {
            heights[i] = shown.get(i).getEditor().getHeight();
            contentHeight += heights[i] + GAP;
        }
        maxScroll = Math.max(0, contentHeight - viewHeight);
        scroll = Math.min(scroll, maxScroll);

        context.drawDarkRect(optionsX() - 2, top(), width - PAD - optionsX() + 2, viewHeight, false);
        context.pushScissor(optionsX() - 2, top(), width - PAD, viewBottom);
        List<Placed> newPlaced = new ArrayList<>();
        int y = top() + GAP - scroll;
        for (int i = 0; i < heights.length; i++) {
            shown.get(i).getEditor().render(context, optionsX(), y, optionsWidth());
            newPlaced.add(new Placed(shown.get(i), y));
            y += heights[i] + GAP;
        }
        context.popScissor();
        placed = newPlaced;

        if (maxScroll > 0) {
            int barHeight = Math.max(10, viewHeight * viewHeight / contentHeight);
            int barY = top() + (viewHeight - barHeight) * scroll / maxScroll;
            context.drawColoredRect(width - PAD - 2, barY, width - PAD, barY + barHeight, 0xFFA0A0A0);
        }

        for (Placed p : placed) {
            p.option().getEditor().renderOverlay(context, optionsX(), p.y(), optionsWidth());
        }
    }

    private static boolean inside(int mouseX, int mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    /** Overlays first, then the title bar and category list, then every shown option; unused scrolls scroll. */
    public boolean mouseInput(MouseEvent event, int mouseX, int mouseY) {
        for (Placed p : placed) {
            if (p.option().getEditor().mouseInputOverlay(optionsX(), p.y(), optionsWidth(), mouseX, mouseY, event)) {
                return true;
            }
        }
        boolean inView = inside(mouseX, mouseY, optionsX() - 2, top(), width - PAD - optionsX() + 2, height - PAD - top());
        boolean press = event instanceof MouseEvent.Click click && click.getMouseState();
        if (press) {
            for (Icon icon : icons) {
                if (inside(mouseX, mouseY, icon.x(), icon.y(), 16, 16)) {
                    icon.social().onClick();
                    return true;
                }
            }
            for (Row row : rows) {
                if (inside(mouseX, mouseY, PAD, row.y() - 1, CATEGORY_W, ROW_H)) {
                    selected = row.category();
                    scroll = 0;
                    return true;
                }
            }
        }
        // Presses and scrolls outside the options area never reach options scrolled out of view.
        if ((press || event instanceof MouseEvent.Scroll) && !inView) return false;
        for (Placed p : placed) {
            if (p.option().getEditor().mouseInput(optionsX(), p.y(), optionsWidth(), mouseX, mouseY, event)) {
                return true;
            }
        }
        if (event instanceof MouseEvent.Scroll wheel) {
            scroll = Math.max(0, Math.min(maxScroll, scroll - Math.round(wheel.getAmount() * SCROLL_STEP)));
            return true;
        }
        return false;
    }

    /** Handed to the shown options in order until one takes it. */
    public boolean keyboardInput(KeyboardEvent event) {
        for (Placed p : placed) {
            if (p.option().getEditor().keyboardInput(event)) return true;
        }
        return false;
    }
}
