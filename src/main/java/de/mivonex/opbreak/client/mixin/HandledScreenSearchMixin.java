package de.mivonex.opbreak.client.mixin;

import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.config.gui.GuiConfig;
import de.mivonex.opbreak.client.util.OverlayBarPosition;
import de.mivonex.opbreak.client.util.OverlayClickTargets;
import de.mivonex.opbreak.client.util.OverlayPanel;
import de.mivonex.opbreak.client.util.StorageScreens;
import de.mivonex.opbreak.client.util.Tr;
import de.mivonex.opbreak.client.util.UISounds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Search bar for storage screens that counts and highlights the slots whose
 * items match the typed query.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public abstract class HandledScreenSearchMixin extends class_437
        implements OverlayClickTargets.SearchClickTarget {

    /**
     * Shared by hit-testing, the clear target (inset 2 px top and bottom) and drawing, so all
     * three move together.
     */
    @Unique private static final int BAR_HEIGHT = 16;
    /**
     * Hard cap on the query: typed characters stop at 32 and pastes are cut to the first 32.
     */
    @Unique private static final int MAX_LENGTH = 32;

    @Shadow protected int field_2776;
    @Shadow protected int field_2792;
    @Shadow protected int field_2779;
    @Shadow protected int field_2800;

    /**
     * Starts null; read it through opbreak$query(), which turns null into an empty string.
     */
    @Unique private String opbreak$searchText;
    @Unique private boolean opbreak$searchFocused;
    /**
     * Select-all makes the next typed character, paste or delete replace the whole query; any
     * edit, click or blur clears it.
     */
    @Unique private boolean opbreak$searchSelectAll;

    protected HandledScreenSearchMixin(class_2561 title) {
        super(title);
    }

    // -------------------------------------------------------------------------
    // Gating — everything search does is gated by the same three-step chain,
    // always checked live.
    // -------------------------------------------------------------------------

    @Unique
    private static GuiConfig.InventoryCategory.SubContainerCategory opbreak$config() {
        return ConfigManager.get().inventoryCategory.subContainerCategory;
    }

    @Unique
    private boolean opbreak$searchActive() {
        if (!ConfigManager.get().settingsCategory.opbreakMod) return false;
        if (!opbreak$config().containerSearch) return false;
        return StorageScreens.isStorage(this);
    }

    @Unique
    private String opbreak$query() {
        return opbreak$searchText == null ? "" : opbreak$searchText;
    }

    // -------------------------------------------------------------------------
    // Bar geometry + query matching
    // -------------------------------------------------------------------------

    /** Y of the bar — the shared placement rule
     *  ({@link OverlayBarPosition}). */
    @Unique
    private int opbreak$barY() {
        return OverlayBarPosition.barY(method_25440(), this.field_2800, this.field_2779);
    }

    @Unique
    private boolean opbreak$isOverBar(double mouseX, double mouseY) {
        int bx = this.field_2776;
        int by = opbreak$barY();
        // Half-open ranges: the bar spans field_2792 px from field_2776 and BAR_HEIGHT px down,
        // with the right and bottom edges excluded.
        return mouseX >= bx && mouseX < bx + field_2792
                && mouseY >= by && mouseY < by + BAR_HEIGHT;
    }

    /**
     * Query match: case-insensitive substring against the displayed name
     * (covers renamed items) and the raw item id path, with spaces in the
     * query treated as underscores.
     */
    @Unique
    private boolean opbreak$matches(class_1799 stack) {
        if (stack.method_7960()) return false;
        String query = opbreak$query().toLowerCase().trim();
        // A blank or whitespace-only query matches every non-empty stack; opbreak$isMatchSlot
        // trims and rejects that case itself.
        if (query.isEmpty()) return true;
        if (stack.method_7964().getString().toLowerCase().contains(query)) return true;
        // Spaces become underscores only for this second check, so "oak log" also matches
        // "oak_log".
        return class_7923.field_41178.method_10221(stack.method_7909()).method_12832().contains(query.replace(' ', '_'));
    }

    /** True over the little X that clears a non-empty query (right part of bar). */
    @Unique
    private boolean opbreak$isOverClear(double mouseX, double mouseY) {
        if (opbreak$query().isEmpty()) return false;
        int bx = this.field_2776;
        int by = opbreak$barY();
        // A 12x12 target from 14 to 2 px in from the right edge, 2 px in from top and bottom; the
        // drawn X, 10 to 5 px in, sits inside it.
        return mouseX >= bx + field_2792 - 14 && mouseX < bx + field_2792 - 2
                && mouseY >= by + 2 && mouseY < by + BAR_HEIGHT - 2;
    }

    /** Matching storage slots, counted for the bar's right side. */
    @Unique
    private int opbreak$countMatches() {
        int count = 0;
        class_465<?> self = (class_465<?>) (Object) this;
        for (class_1735 slot : self.method_17577().field_7761) {
            // Both counters split the same slot list on whether field_7871 is a class_1661, so
            // every slot lands in exactly one of them.
            if (slot.field_7871 instanceof class_1661) continue;
            if (!slot.method_7681() || !opbreak$matches(slot.method_7677())) continue;
            count++;
        }
        return count;
    }

    /** Matching player-inventory slots — the bracketed second number. */
    @Unique
    private int opbreak$countPlayerMatches() {
        int count = 0;
        class_465<?> self = (class_465<?>) (Object) this;
        for (class_1735 slot : self.method_17577().field_7761) {
            if (!(slot.field_7871 instanceof class_1661)) continue;
            if (!slot.method_7681() || !opbreak$matches(slot.method_7677())) continue;
            count++;
        }
        return count;
    }

    // -------------------------------------------------------------------------
    // Rendering — tail injection, so the bar paints over the screen.
    // -------------------------------------------------------------------------

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void opbreak$renderSearchBar(class_332 context, int mouseX, int mouseY,
                                         float delta, CallbackInfo ci) {
        if (!opbreak$searchActive()) return;
        int bx = this.field_2776;
        int by = opbreak$barY();
        int bw = this.field_2792;
        boolean hovered = opbreak$isOverBar(mouseX, mouseY);
        boolean focused = opbreak$searchFocused;
        String query = opbreak$query();

        if (focused) {
            OverlayPanel.drawAccent(context, bx, by, bw, BAR_HEIGHT, hovered);
        } else {
            OverlayPanel.draw(context, bx, by, bw, BAR_HEIGHT, hovered);
        }

        // Magnifier — drawn from primitives: ring and handle.
        int ic = focused || hovered ? 0xFFC9CEDC : 0xFF868D9C;
        // The ring covers 5x5 from (bx+5, by+4) and the handle reaches ix+7, so text starting at
        // bx+16 clears it.
        int ix = bx + 5;
        int iy = by + 4;
        context.method_25294(ix + 1, iy, ix + 4, iy + 1, ic);
        context.method_25294(ix + 1, iy + 4, ix + 4, iy + 5, ic);
        context.method_25294(ix, iy + 1, ix + 1, iy + 4, ic);
        context.method_25294(ix + 4, iy + 1, ix + 5, iy + 4, ic);
        context.method_25294(ix + 4, iy + 4, ix + 6, iy + 6, ic);
        context.method_25294(ix + 5, iy + 5, ix + 7, iy + 7, ic);

        // Reserve the right part of the bar for the clear target + count.
        int textX = bx + 16;
        int textY = by + 4;
        // Pulled left to cntX - 4 once a count is drawn, so the query text never runs into it.
        int textRight = bx + bw - 6;

        if (!query.isEmpty()) {
            boolean overClear = opbreak$isOverClear(mouseX, mouseY);

            // Pixel X: a cross of two diagonals.
            int xc = overClear ? 0xFFFF7B7B : 0xFF9AA0AE;
            int cxp = bx + bw - 10;
            int cyp = by + 6;
            for (int i = 0; i < 5; i++) {
                context.method_25294(cxp + i, cyp + i, cxp + i + 1, cyp + i + 1, xc);
                context.method_25294(cxp + 4 - i, cyp + i, cxp + 5 - i, cyp + i + 1, xc);
            }

            // Count display: "<storage>" green when > 0, red otherwise; "(<player>)" gray.
            int matches = opbreak$countMatches();
            String cnt = String.valueOf(matches);
            String inv = " (" + opbreak$countPlayerMatches() + ")";
            int cw = this.field_22793.method_1727(cnt);
            int iw = this.field_22793.method_1727(inv);
            // Right-aligned 16 px in from the bar's edge to leave room for the X; e.g. bw 176, cw
            // 6, iw 18 puts cntX at bx + 136.
            int cntX = bx + bw - 16 - cw - iw;
            context.method_51433(this.field_22793, cnt, cntX, textY,
                    matches > 0 ? 0xFF7CFFB0 : 0xFFFF8080, false);
            context.method_51433(this.field_22793, inv, cntX + cw, textY, 0xFFAAAAAA, false);
            textRight = cntX - 4;
        }

        if (query.isEmpty()) {
            if (!focused) {
                context.method_51433(this.field_22793, Tr.of("opbreak.gui.search"),
                        textX, textY, 0xFF5C6270, false);
            }
        } else {
            // Cut to the space left of the count; the highlight and caret measure this same cut
            // string, so they line up with what is drawn.
            String shown = this.field_22793.method_27523(query, textRight - textX);
            if (focused && opbreak$searchSelectAll) {
                context.method_25294(textX - 1, textY - 1,
                        textX + this.field_22793.method_1727(shown) + 1, textY + 9, 0x808A5CFF);
            }
            context.method_25303(this.field_22793, shown, textX, textY, 0xFFE8EAF0);
        }

        // Blinking caret at the end (mid-string editing isn't supported).
        if (focused && !opbreak$searchSelectAll && System.currentTimeMillis() / 530L % 2L == 0L) {
            String shown = query.isEmpty() ? "" : this.field_22793.method_27523(query, textRight - textX);
            // One pixel after the visible text, or flush at textX when empty; it toggles every 530
            // ms and is hidden while select-all is shown.
            int cursorX = textX + this.field_22793.method_1727(shown) + (shown.isEmpty() ? 0 : 1);
            context.method_25294(cursorX, textY - 1, cursorX + 1, textY + 9, 0xFFDDE1EC);
        }
    }

    // -------------------------------------------------------------------------
    // Input — click targets (see SearchClickTarget)
    // -------------------------------------------------------------------------

    @Override
    public boolean opbreak$handleSearchClick(double mouseX, double mouseY, int button) {
        // Rechecked here because this public target can be called directly, not only from
        // opbreak$clickSearchBar.
        if (!opbreak$searchActive()) return false;
        if (!opbreak$isOverBar(mouseX, mouseY)) return false;
        // Right-click is the conventional "clear" gesture, on top of the X target.
        if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT || opbreak$isOverClear(mouseX, mouseY)) {
            // Either clear path still falls through to focus the field below.
            opbreak$searchText = "";
        }
        // Focusing from another widget gets the beep; re-focusing doesn't spam.
        if (!opbreak$searchFocused) UISounds.click();
        opbreak$searchFocused = true;
        opbreak$searchSelectAll = false;
        return true;
    }

    /** Clicks on the bar are consumed; any other click blurs the field. */
    @Inject(method = "method_25402",
            at = @At("HEAD"), cancellable = true)
    private void opbreak$clickSearchBar(class_11909 click, boolean doubled,
                                        CallbackInfoReturnable<Boolean> cir) {
        if (!opbreak$searchActive()) return;
        // Setting the return value at HEAD cancels the base click handling, so a click on the bar
        // never reaches it.
        if (opbreak$handleSearchClick(click.comp_4798(), click.comp_4799(), click.method_74245())) {
            cir.setReturnValue(true);
        } else {
            // A click that misses the bar drops focus and selection but still goes on to the base
            // handler.
            opbreak$searchFocused = false;
            opbreak$searchSelectAll = false;
        }
    }

    /** While the field has focus every key is consumed; Escape and Enter blur it. */
    @Inject(method = "method_25404",
            at = @At("HEAD"), cancellable = true)
    private void opbreak$typeInSearchBar(class_11908 input, CallbackInfoReturnable<Boolean> cir) {
        // Unfocused, keys pass through untouched; once focused, every key is consumed at the end,
        // unhandled ones included.
        if (!opbreak$searchActive() || !opbreak$searchFocused) return;
        int key = input.comp_4795();
        // Escape only blurs here; because the key is consumed, the screen's own Escape handling
        // takes a second press.
        if (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
            opbreak$searchFocused = false;
            opbreak$searchSelectAll = false;
        } else if (input.method_74241()) {
            // Select-all is only set when there is text to select.
            opbreak$searchSelectAll = !opbreak$query().isEmpty();
        } else if (input.method_74242()) {
            if (opbreak$searchSelectAll) class_310.method_1551().field_1774.method_1455(opbreak$query());
        } else if (input.method_74244()) {
            if (opbreak$searchSelectAll) {
                // Cut: the selected text goes to the clipboard and the field empties.
                class_310.method_1551().field_1774.method_1455(opbreak$query());
                opbreak$searchText = "";
                opbreak$searchSelectAll = false;
            }
        } else if (key == GLFW.GLFW_KEY_BACKSPACE || key == GLFW.GLFW_KEY_DELETE) {
            String query = opbreak$query();
            // With select-all or Control held, either key empties the field; otherwise only
            // Backspace drops the last character and Delete changes nothing.
            if (opbreak$searchSelectAll || (input.comp_4797() & GLFW.GLFW_MOD_CONTROL) != 0) {
                opbreak$searchText = "";
            } else if (key == GLFW.GLFW_KEY_BACKSPACE && !query.isEmpty()) {
                opbreak$searchText = query.substring(0, query.length() - 1);
            }
            opbreak$searchSelectAll = false;
        } else if (input.method_74243()) {
            String clip = class_310.method_1551().field_1774.method_1460();
            String base = opbreak$searchSelectAll ? "" : opbreak$query();
            // Single line into a single-line field: newlines become spaces.
            String combined = base + clip.replace("\n", " ").replace("\r", "");
            // Keeps the first 32 characters; e.g. a 30-character query plus a 5-character paste
            // keeps only 2 of the pasted ones.
            opbreak$searchText = combined.length() > MAX_LENGTH
                    ? combined.substring(0, MAX_LENGTH) : combined;
            opbreak$searchSelectAll = false;
        }
        cir.setReturnValue(true);
    }

    /** Valid characters go into the focused field; everything else reaches
     *  the base handler. */
    @Override
    public boolean method_25400(class_11905 input) {
        // method_74227 decides which characters are taken; all others reach super unchanged.
        if (opbreak$searchActive() && opbreak$searchFocused && input.method_74227()) {
            String query = opbreak$searchSelectAll ? "" : opbreak$query();
            opbreak$searchSelectAll = false;
            // With no selection, a character at the cap is dropped but still consumed.
            if (query.length() < MAX_LENGTH) opbreak$searchText = query + input.method_74226();
            return true;
        }
        return super.method_25400(input);
    }

    /** True for slots holding an item that matches a non-empty query. */
    @Unique
    private boolean opbreak$isMatchSlot(class_1735 slot) {
        if (!opbreak$searchActive()) return false;
        if (opbreak$query().trim().isEmpty()) return false;
        return slot.method_7681() && opbreak$matches(slot.method_7677());
    }

    /** Blends two ARGB colors per channel along a time-based sine, shared by
     *  both match-marker parts. */
    @Unique
    private static int opbreak$pulse(int colorA, int colorB) {
        // f swings 0..1 with a period of 2π×210 ≈ 1320 ms; both markers read the same clock, so
        // glow and border pulse in step.
        float f = (float) (0.5 + 0.5 * Math.sin(System.currentTimeMillis() / 210.0));
        // >>> with & 0xFF keeps alpha's top bit from sign-extending; each blend stays within
        // 0..255, so the shifts don't overlap. At f = 0.5, alpha 0x38 and 0x60 give 0x4C.
        int a = (int) (((colorA >>> 24) & 0xFF) + f * (((colorB >>> 24) & 0xFF) - ((colorA >>> 24) & 0xFF)));
        int r = (int) (((colorA >>> 16) & 0xFF) + f * (((colorB >>> 16) & 0xFF) - ((colorA >>> 16) & 0xFF)));
        int g = (int) (((colorA >>> 8) & 0xFF) + f * (((colorB >>> 8) & 0xFF) - ((colorA >>> 8) & 0xFF)));
        int b = (int) ((colorA & 0xFF) + f * ((colorB & 0xFF) - (colorA & 0xFF)));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Match-slot glow — HEAD-injected, a translucent pulsing fill over the
     *  inner 14x14 of the slot, drawn before the slot's item. */
    @Inject(method = "method_2385", at = @At("HEAD"))
    private void opbreak$highlightMatchGlow(class_332 context, class_1735 slot,
                                            int mouseX, int mouseY, CallbackInfo ci) {
        if (!opbreak$isMatchSlot(slot)) return;
        // Fills x+1..x+15 and y+1..y+15, the inner 14x14, leaving the outer pixel ring for the
        // border.
        context.method_25294(slot.field_7873 + 1, slot.field_7872 + 1, slot.field_7873 + 15, slot.field_7872 + 15,
                opbreak$pulse(0x385000FF, 0x60653CFF));
    }

    /** Match-slot border — a pulsing frame inside the slot's own 16x16,
     *  TAIL-injected so it paints over the slot contents. */
    @Inject(method = "method_2385", at = @At("TAIL"))
    private void opbreak$highlightMatchBorder(class_332 context, class_1735 slot,
                                              int mouseX, int mouseY, CallbackInfo ci) {
        if (!opbreak$isMatchSlot(slot)) return;
        int sx = slot.field_7873;
        int sy = slot.field_7872;
        // Interpolates between two opaque shades.
        int border = opbreak$pulse(0xFF8A5CFF, 0xFFE4D9FF);
        // Four strips on the 16x16's outer pixel ring, each stopping 1 px short at both ends, so
        // the four corner pixels stay empty.
        context.method_25294(sx + 1, sy, sx + 15, sy + 1, border);
        context.method_25294(sx + 1, sy + 15, sx + 15, sy + 16, border);
        context.method_25294(sx, sy + 1, sx + 1, sy + 15, border);
        context.method_25294(sx + 15, sy + 1, sx + 16, sy + 15, border);
    }
}
