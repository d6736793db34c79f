/*
 * Config editor for an ordered list of armor-part enum values; it edits the option's list in place
 * and follows each change with explicitNotifyChange. getDelegate builds, once, a row holding an
 * Add button and a trash icon above a list with one row per active part. Pressing a row sets
 * dragStartIndex and opens an overlay that follows the pointer. Each move swaps the dragged entry
 * into the row under the overlay, and a release over the trash icon's last drawn bounds removes
 * it. Add opens a dropdown of parts not yet listed, which the trash icon's render closes if the
 * editor moves on screen.
 */
package de.mivonex.opbreak.client.screens;

import de.mivonex.opbreak.client.config.gui.GuiConfig;

import io.github.notenoughupdates.moulconfig.GuiTextures;
import io.github.notenoughupdates.moulconfig.common.IFontRenderer;
import io.github.notenoughupdates.moulconfig.common.IMinecraft;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;
import io.github.notenoughupdates.moulconfig.gui.GuiComponent;
import io.github.notenoughupdates.moulconfig.gui.GuiImmediateContext;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;
import io.github.notenoughupdates.moulconfig.gui.component.ButtonComponent;
import io.github.notenoughupdates.moulconfig.gui.component.CenterComponent;
import io.github.notenoughupdates.moulconfig.gui.component.FixedComponent;
import io.github.notenoughupdates.moulconfig.gui.component.RowComponent;
import io.github.notenoughupdates.moulconfig.gui.component.SpacerComponent;
import io.github.notenoughupdates.moulconfig.gui.component.TextComponent;
import io.github.notenoughupdates.moulconfig.gui.editors.ComponentEditor;
import io.github.notenoughupdates.moulconfig.internal.ColourUtil;
import io.github.notenoughupdates.moulconfig.internal.LerpingInteger2;
import io.github.notenoughupdates.moulconfig.internal.Rect;
import io.github.notenoughupdates.moulconfig.observer.GetSetter;
import io.github.notenoughupdates.moulconfig.platform.MoulConfigPlatform;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import kotlin.Pair;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

import org.jetbrains.annotations.NotNull;

@Environment(EnvType.CLIENT)
public class ArmorPartListEditor extends ComponentEditor {

    /**
     * Enum declaration order, which fixes the order of the Add dropdown and of the search text.
     */
    private static final GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart[] ALL_PARTS =
            GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart.values();
    /**
     * Side length of a drawn icon: a 16-pixel item render scaled by 0.625 in renderIcon comes out
     * at 10.
     */
    private static final int ICON_SIZE = 10;
    /**
     * Label start: the icon sits at x 15 and is 10 wide, leaving a 2-pixel gap before the text.
     */
    private static final int TEXT_X = 27;

    /**
     * The option's own list, not a copy; every add, swap and remove writes straight into the
     * config value.
     */
    private final List<GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart> activeList;
    /**
     * One item stack per part, built once in the constructor and reused every frame.
     */
    private final Map<GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart, class_1799> icons = new EnumMap<>(
            GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart.class);
    /**
     * Index in activeList of the entry being dragged, or -1 when no drag is running; swaps in
     * reorderElements keep it pointing at the moved entry.
     */
    private int dragStartIndex = -1;
    /**
     * Green and blue channel of the trash tint: 255 draws the icon untinted, and lower values turn
     * it red.
     */
    private final LerpingInteger2 trashAnimation = new LerpingInteger2(255, 3, 2);
    /**
     * Render offset of the list from its last frame, the origin reorderElements uses to map the
     * drag overlay onto rows.
     */
    private int lastListRenderX;
    private int lastListRenderY;
    private GuiComponent delegate;
    /**
     * Last dropdown opened by Add, compared by identity so anchorDropdown closes only that overlay
     * and not a drag overlay.
     */
    private GuiComponent dropdownOverlay;
    /**
     * Rectangle of the trash icon from its last render; null until it has been drawn once, and
     * while it is null a drop deletes nothing.
     */
    private Rect trashCanBoundingBox;
    /**
     * Integer.MIN_VALUE marks that no anchor position has been recorded yet.
     */
    private int lastAnchorX = Integer.MIN_VALUE;
    private int lastAnchorY;
    /**
     * Lowercased names of all parts, built on the first search.
     */
    private String searchConcat;

    @SuppressWarnings("unchecked")
    public ArmorPartListEditor(ProcessedOption option) {
        super(option);
        // Unchecked cast: the option has to hold a mutable list of parts, since entries are added,
        // set and removed on it directly.
        this.activeList = (List<GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart>) option.get();
        for (GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart part : ALL_PARTS) {
            // A switch expression over an enum with no default must cover every constant, so
            // adding a part without an icon here fails to compile.
            class_1792 item = switch (part) {
                case HELMET -> class_1802.field_8805;
                case CHESTPLATE -> class_1802.field_8058;
                case LEGGINGS -> class_1802.field_8348;
                case BOOTS -> class_1802.field_8285;
                case ELYTRA -> class_1802.field_8833;
            };
            icons.put(part, new class_1799(item));
        }
    }

    private void saveChanges() {
        // Needed because the list is changed in place, so the option gets no new value it could
        // notice by itself.
        option.explicitNotifyChange();
    }

    private StructuredText labelOf(GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart part) {
        return StructuredText.of(part.toString());
    }

    /**
     * Parts not yet in the list, in enum order; empty once every part is active.
     */
    private List<GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart> remainingParts() {
        List<GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart> remaining = new ArrayList<>();
        for (GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart part : ALL_PARTS) {
            if (!activeList.contains(part)) {
                remaining.add(part);
            }
        }
        return remaining;
    }

    private int entryHeight() {
        // Row pitch of the list: with a font height of 9 each row is 10 pixels tall.
        return IMinecraft.INSTANCE.getDefaultFontRenderer().getHeight() + 1;
    }

    private void renderIcon(RenderContext ctx, GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart part, float x, float y) {
        // Push and pop keep the translate and scale from leaking into the text drawn after the
        // icon.
        ctx.pushMatrix();
        ctx.translate(x, y);
        float scale = 0.625f;
        ctx.scale(scale, scale);
        ctx.renderItemStack(MoulConfigPlatform.wrap(icons.get(part)), 0, 0, null);
        ctx.popMatrix();
    }

    /**
     * Consulted by the trash tint and by the drop handler; since it returns true, any drop on the
     * trash removes the entry.
     */
    public boolean canDeleteRightNow() {
        return true;
    }

    /**
     * Called from the trash icon's render each frame. If the icon's offset changed while this
     * editor's dropdown is open, for example from (100, 40) to (100, 52), the dropdown is closed
     * instead of staying at its old spot.
     */
    private void anchorDropdown(int anchorX, int anchorY) {
        // The sentinel check skips the first frame, when there is no earlier position to compare.
        if (lastAnchorX != Integer.MIN_VALUE && isOverlayOpen() && getOverlayDelegate() == dropdownOverlay) {
            if (anchorX != lastAnchorX || anchorY != lastAnchorY) {
                closeOverlay();
            }
        }
        lastAnchorX = anchorX;
        lastAnchorY = anchorY;
    }

    @Override
    public @NotNull GuiComponent getDelegate() {
        // Built once and reused, so the inner components and the state they capture persist across
        // frames.
        if (delegate == null) {
            delegate = wrapComponent(new FixedComponent(
                    new RowComponent(new GuiComponent[]{
                            new ButtonComponent(new CenterComponent(new TextComponent(StructuredText.of(" Add "))), 2, () -> {
                                Pair<Integer, Integer> pos = IMinecraft.INSTANCE.getMousePosition();
                                // Nothing is left to add once all five parts are active.
                                if (activeList.size() == ALL_PARTS.length) return;
                                // A fresh dropdown each time; anchorDropdown compares against this
                                // reference.
                                dropdownOverlay = makeDropDownOverlay();
                                openOverlay(dropdownOverlay, pos.getFirst(), pos.getSecond());
                            }),
                            new SpacerComponent(GetSetter.constant(5), GetSetter.constant(0)),
                            new GuiComponent() {
                                @Override
                                public int getWidth() {
                                    return 11;
                                }

                                @Override
                                public int getHeight() {
                                    return 14;
                                }

                                @Override
                                public void render(@NotNull GuiImmediateContext context) {
                                    // The trash only turns red while a drag is running and the
                                    // pointer is over it.
                                    if (context.isHovered() && dragStartIndex >= 0 && canDeleteRightNow()) {
                                        trashAnimation.setTarget(0);
                                    } else {
                                        trashAnimation.setTarget(255);
                                    }
                                    // Current animated value, used for both green and blue: 255
                                    // gives white and 0 gives pure red.
                                    int nonRedTints = trashAnimation.getValue();
                                    context.getRenderContext().drawComplexTexture(
                                            GuiTextures.DELETE, 0, 0, 11, 14,
                                            i -> i.color(ColourUtil.packARGB(255, 255, nonRedTints, nonRedTints)));
                                    // Recorded every frame so the drop test uses the icon's
                                    // current position.
                                    trashCanBoundingBox = Rect.ofGuiImmediateContext(context);
                                    anchorDropdown(context.getRenderOffsetX(), context.getRenderOffsetY());
                                }
                            }
                    }), 48, 16),
                    new GuiComponent() {
                        @Override
                        public int getWidth() {
                            return 0;
                        }

                        @Override
                        public int getHeight() {
                            // 5 pixels of padding plus one row per active part, e.g. 3 parts with
                            // 10-pixel rows gives 35.
                            return 5 + entryHeight() * activeList.size();
                        }

                        @Override
                        public boolean mouseEvent(@NotNull MouseEvent mouseEvent, @NotNull GuiImmediateContext context) {
                            // Only a press starts a drag; the release is handled by the drag
                            // overlay.
                            if (mouseEvent instanceof MouseEvent.Click click && click.getMouseState()) {
                                int i = 0;
                                int yOff = 0;
                                int ySize = entryHeight();
                                for (GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart part : activeList) {
                                    // Each row is a band entryHeight tall starting at the list's
                                    // top; the first hovered band is the one grabbed.
                                    GuiImmediateContext trans = context.translated(0, yOff, context.getWidth(), ySize);
                                    if (trans.isHovered()) {
                                        dragStartIndex = i;
                                        // The drag overlay draws its content 4 pixels higher than
                                        // a list row does (icon at 0 instead of yOff + 4), so
                                        // subtracting 4 places the overlay 4 pixels below the row
                                        // top and its content lines up with the row it replaces.
                                        int mouseY = trans.getMouseY() - 4;
                                        // The overlay's top-left is the mouse minus the grab
                                        // offset: the row's left edge, 4 pixels below its top.
                                        openOverlay(makeDragComponent(part, trans.getMouseX(), mouseY, context.getWidth()),
                                                context.getAbsoluteMouseX() - trans.getMouseX(), context.getAbsoluteMouseY() - mouseY);
                                        return true;
                                    }
                                    i++;
                                    yOff += ySize;
                                }
                            }
                            return super.mouseEvent(mouseEvent, context);
                        }

                        @Override
                        public void render(@NotNull GuiImmediateContext context) {
                            // Stored for reorderElements, which runs on mouse moves outside this
                            // render call.
                            lastListRenderX = context.getRenderOffsetX();
                            lastListRenderY = context.getRenderOffsetY();
                            RenderContext renderContext = context.getRenderContext();
                            int width = context.getWidth();
                            IFontRenderer fr = IMinecraft.INSTANCE.getDefaultFontRenderer();
                            int height = context.getHeight();
                            // Light grey fill, then a black fill inset by 1, leaving a 1-pixel
                            // border.
                            renderContext.drawColoredRect(0, 0, width, height, 0xffdddddd);
                            renderContext.drawColoredRect(1, 1, width - 1, height - 1, 0xff000000);
                            int i = 0;
                            int yOff = 0;
                            int ySize = entryHeight();
                            for (GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart part : activeList) {
                                // the dragged entry is drawn by its overlay instead
                                if (i++ == dragStartIndex) {
                                    // Still advancing yOff leaves an empty slot where the dragged
                                    // entry belongs.
                                    yOff += ySize;
                                    continue;
                                }
                                // Drag handle centred on the row: 4 + yOff + ySize / 2 - 4 is yOff
                                // + 5 for 10-pixel rows.
                                renderContext.drawString(fr, StructuredText.of("≡"),
                                        5, 4 + yOff + ySize / 2 - 4, 0xffffff, true);
                                renderIcon(renderContext, part, 5 + ICON_SIZE, yOff + 4);
                                renderContext.drawStringScaledMaxWidth(labelOf(part),
                                        fr, TEXT_X, 5 + yOff,
                                        true,
                                        width - TEXT_X - 5,
                                        0xffffffff
                                );
                                yOff += ySize;
                            }
                        }
                    }
            );
        }
        return delegate;
    }

    /**
     * Overlay that follows the pointer during a drag; mouseOffsetX and mouseOffsetY are the grab
     * point inside it, kept fixed so the entry does not jump under the mouse.
     */
    private GuiComponent makeDragComponent(GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart part,
                                           int mouseOffsetX, int mouseOffsetY, int width) {
        return new GuiComponent() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                // One icon height plus a pixel.
                return ICON_SIZE + 1;
            }

            @Override
            public boolean mouseEvent(@NotNull MouseEvent mouseEvent, @NotNull GuiImmediateContext context) {
                if (mouseEvent instanceof MouseEvent.Click click && !click.getMouseState()) {
                    // Closed first; the removal below still needs dragStartIndex, which is reset
                    // only afterwards.
                    closeOverlay();
                    // Tested at the absolute pointer position, not the overlay's, against the
                    // trash rectangle from its last frame.
                    if (canDeleteRightNow() && trashCanBoundingBox != null
                            && trashCanBoundingBox.includesPoint(
                            context.getAbsoluteMouseX(), context.getAbsoluteMouseY())) {
                        // dragStartIndex has followed the entry through every earlier swap, so
                        // this removes the dragged part itself.
                        activeList.remove(dragStartIndex);
                        saveChanges();
                    }
                    // Reset on every release, removed or not, so the list draws all rows again.
                    dragStartIndex = -1;
                    return true;
                }
                if (mouseEvent instanceof MouseEvent.Move) {
                    // New top-left of the overlay that keeps the grab offset constant.
                    int mx = context.getAbsoluteMouseX() - mouseOffsetX;
                    int my = context.getAbsoluteMouseY() - mouseOffsetY;
                    // Reopening the current overlay at the new coordinates moves it.
                    openOverlay(getOverlayDelegate(), mx, my);
                    // Reordering goes by the overlay's top-left, not by the pointer.
                    reorderElements(width, mx, my);
                }
                return super.mouseEvent(mouseEvent, context);
            }

            @Override
            public void render(@NotNull GuiImmediateContext context) {
                RenderContext renderContext = context.getRenderContext();
                IFontRenderer fr = IMinecraft.INSTANCE.getDefaultFontRenderer();
                renderContext.drawString(fr, StructuredText.of("≡"), 5, 1, 0xffffff, true);
                renderIcon(renderContext, part, 5 + ICON_SIZE, 0);
                renderContext.drawStringScaledMaxWidth(labelOf(part), fr, TEXT_X, 1,
                        true, context.getWidth() - TEXT_X - 5, 0xffffffff);
            }
        };
    }

    /**
     * Swaps the dragged entry with the row whose vertical band holds mouseY, measured from the
     * list's last render origin. Example: dragging HELMET in [HELMET, BOOTS, ELYTRA] into row 1
     * gives [BOOTS, HELMET, ELYTRA] with dragStartIndex 1; moving on into row 2 gives [BOOTS,
     * ELYTRA, HELMET].
     */
    private void reorderElements(int width, int mouseX, int mouseY) {
        // An overlay whose left edge is outside the list's horizontal span leaves the order alone.
        if (mouseX < lastListRenderX || mouseX > lastListRenderX + width) return;
        {
            int i = 0;
            int yOff = lastListRenderY;
            int ySize = entryHeight();
            for (GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart ignored : activeList) {
                // Rows here start at the list's top with no padding, the same bands the press
                // handler uses.
                if (mouseY >= yOff && mouseY < yOff + ySize) {
                    GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart toSwap = activeList.get(i);
                    GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart moving =
                            activeList.get(dragStartIndex);
                    // When the hovered row is the dragged one, this swaps an entry with itself and
                    // changes nothing.
                    activeList.set(i, moving);
                    activeList.set(dragStartIndex, toSwap);
                    dragStartIndex = i;
                    saveChanges();
                    return;
                }
                i++;
                yOff += ySize;
            }
            // Reached when the overlay is above or below every row; the order is unchanged but the
            // option is notified anyway.
            saveChanges();
        }
    }

    /**
     * Picker of the parts not yet active; it stays open after a pick, shrinks, and closes itself
     * once nothing remains.
     */
    private GuiComponent makeDropDownOverlay() {
        return new GuiComponent() {
            @Override
            public int getWidth() {
                return 100;
            }

            @Override
            public int getHeight() {
                // Rows are 12 pixels apart, so 3 remaining parts give 35 pixels.
                return -1 + 12 * remainingParts().size();
            }

            @Override
            public boolean mouseEvent(@NotNull MouseEvent mouseEvent, @NotNull GuiImmediateContext context) {
                if (mouseEvent instanceof MouseEvent.Click click) {
                    // A press inside picks a row; a press outside the dropdown closes it.
                    if (click.getMouseState() && context.isHovered()) {
                        int _dropdownY = -1;
                        for (GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart part : remainingParts()) {
                            // Each row's clickable band is ICON_SIZE tall, starting at y 2, 14, 26
                            // and so on, so the 2-pixel gaps between rows select nothing.
                            if (context.translated(0, _dropdownY + 3, context.getWidth(), ICON_SIZE)
                                    .isHovered()) {
                                // Appended at the end of the active list.
                                activeList.add(part);
                                saveChanges();
                                return true;
                            }
                            _dropdownY += 12;
                        }
                    } else if (click.getMouseState()) {
                        closeOverlay();
                    }
                }
                return super.mouseEvent(mouseEvent, context);
            }

            @Override
            public void render(@NotNull GuiImmediateContext context) {
                List<GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart> remaining = remainingParts();
                // The remaining list is recomputed each frame, so this closes the dropdown right
                // after the last part is added.
                if (remaining.isEmpty()) {
                    closeOverlay();
                    return;
                }
                int dropdownHeight = context.getHeight();
                int dropdownWidth = context.getWidth();
                IFontRenderer fr = IMinecraft.INSTANCE.getDefaultFontRenderer();
                RenderContext renderContext = context.getRenderContext();
                int main = 0xff202026;
                int outline = 0xff404046;
                // Four 1-pixel outline edges, then the inner fill.
                renderContext.drawColoredRect(0, 0, 1, dropdownHeight, outline);
                renderContext.drawColoredRect(1, 0, dropdownWidth, 1, outline);
                renderContext.drawColoredRect(dropdownWidth - 1, 1,
                        dropdownWidth, dropdownHeight, outline);
                renderContext.drawColoredRect(1, dropdownHeight - 1,
                        dropdownWidth - 1, dropdownHeight, outline);
                renderContext.drawColoredRect(1, 1,
                        dropdownWidth - 1, dropdownHeight - 1, main);
                int _dropdownY = -1;
                for (GuiConfig.InventoryCategory.SubArmorCategory.HideArmorPart part : remaining) {
                    // Icons sit at y 1, 13, 25 and so on, each 1 pixel above its click band.
                    renderIcon(renderContext, part, 3, _dropdownY + 2);
                    // Label width is capped at 100 - 3 - 10 - 5 = 82 pixels.
                    renderContext.drawStringScaledMaxWidth(labelOf(part), fr, 15, 3 + _dropdownY,
                            false, dropdownWidth - 3 - ICON_SIZE - 5, 0xffa0a0a0);
                    _dropdownY += 12;
                }
            }
        };
    }

    @Override
    public boolean fulfillsSearch(String word) {
        if (searchConcat == null) {
            // Built from all parts, active or not, and cached because ALL_PARTS never changes.
            searchConcat = Arrays
                    .stream(ALL_PARTS)
                    .map(Object::toString)
                    .collect(Collectors.joining(" "))
                    .toLowerCase(Locale.ROOT);
        }
        // Matches either the option's own search text or a substring of the part names.
        return super.fulfillsSearch(word) || searchConcat.contains(word);
    }

}
