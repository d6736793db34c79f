/*
 * Extends class_465 screens with an inventory-lock overlay: a padlock toggle placed right of
 * field_2776 + field_2792, and deposit and retrieve buttons stepping leftward from field_2776, all
 * on the row from OverlayBarPosition.barY. Each gate builds on the one before.
 * opbreak$lockFeatureActive gates the padlock, opbreak$depositActive also requires the locked
 * state, and opbreak$retrieveActive also requires a pending deposit. TAIL hooks on method_25394
 * draw the buttons, and HEAD hooks on method_25402 consume matching clicks by returning true.
 * InventoryLockManager holds all lock state. The screen registers with it after method_25426 and
 * queries it on every frame and click.
 */
package de.mivonex.opbreak.client.mixin;

import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.tracker.InventoryLockManager;
import de.mivonex.opbreak.client.util.OverlayBarPosition;
import de.mivonex.opbreak.client.util.OverlayClickTargets;
import de.mivonex.opbreak.client.util.OverlayPanel;
import de.mivonex.opbreak.client.util.Tr;
import de.mivonex.opbreak.client.util.UISounds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds the inventory lock toggle, deposit and retrieve buttons to container screens
 * and tints protected stacks while the current inventory is locked.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public abstract class HandledScreenLockMixin extends class_437 implements OverlayClickTargets.LockClickTarget {

    /**
     * Side length of each square button in pixels. Hit tests use half-open ranges from x to x +
     * 16, so a button starting at x covers x to x + 15.
     */
    @Unique private static final int BUTTON_SIZE = 16;

    /**
     * Shadowed from the target class and read on every frame and click. field_2776 and field_2792
     * place the padlock, field_2776 alone anchors the deposit and retrieve buttons, and field_2800
     * with field_2779 feed OverlayBarPosition.barY.
     */
    @Shadow protected int field_2776;
    @Shadow protected int field_2800;
    @Shadow protected int field_2792;
    @Shadow protected int field_2779;

    protected HandledScreenLockMixin(class_2561 title) {
        super(title);
    }

    /**
     * Y of every overlay button (lock, deposit, retrieve), taken from the shared
     * overlay bar position for this screen.
     */
    @Unique
    private int opbreak$buttonY() {
        return OverlayBarPosition.barY(this.method_25440(), this.field_2800, this.field_2779);
    }

    /**
     * Runs after method_25426 completes, so InventoryLockManager is told about this screen each
     * time. The cast through Object is needed because the mixin class is not itself declared as a
     * class_465.
     */
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void opbreak$registerScreen(CallbackInfo ci) {
        InventoryLockManager.onScreenInit((class_465<?>) (Object) this);
    }

    /**
     * The mod switch, the inventoryLock option and InventoryLockManager.isCurrentLockable must all
     * be true. The deposit and retrieve gates build on this one, so turning any of them off hides
     * all three buttons.
     */
    @Unique
    private boolean opbreak$lockFeatureActive() {
        return ConfigManager.get().settingsCategory.opbreakMod
                && ConfigManager.get().inventoryCategory.subContainerCategory.inventoryLock
                && InventoryLockManager.isCurrentLockable();
    }

    @Unique
    private boolean opbreak$isOverButton(double mx, double my) {
        // The padlock sits 4 pixels right of field_2776 + field_2792. For example, with 100 and
        // 176 it starts at x 280 and spans 280 to 295.
        int bx = this.field_2776 + this.field_2792 + 4;
        int by = opbreak$buttonY();
        return mx >= bx && mx < bx + BUTTON_SIZE && my >= by && my < by + BUTTON_SIZE;
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void opbreak$renderLockButton(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Returning here hides the padlock completely. opbreak$handleLockClick applies the same
        // gate, so a hidden padlock also ignores clicks.
        if (!opbreak$lockFeatureActive()) return;
        int bx = this.field_2776 + this.field_2792 + 4;
        int by = opbreak$buttonY();
        boolean hovered = opbreak$isOverButton(mouseX, mouseY);
        boolean locked = InventoryLockManager.isCurrentLocked();

        // The locked state passes its own three panel colours to OverlayPanel.draw, while the
        // unlocked state uses that method's default style.
        if (locked) {
            OverlayPanel.draw(context, bx, by, BUTTON_SIZE, BUTTON_SIZE, hovered,
                    0xFF2FA35C, 0xFF14532E, 0xFF1F7A45);
        } else {
            OverlayPanel.draw(context, bx, by, BUTTON_SIZE, BUTTON_SIZE, hovered);
        }

        // Padlock icon: shackle, body, keyhole.
        int cx = bx + BUTTON_SIZE / 2;
        // The icon is laid out from the button centre cx = bx + 8 and top = by + 2. The body runs
        // from top + 4 to top + 12, that is by + 6 to by + 14, so the whole padlock stays inside
        // the 16-pixel button.
        int top = by + 2;
        // Each colour has a locked and an unlocked variant chosen by the same flag, so the icon
        // changes together with the panel.
        int outline = locked ? 0xFF0E3B20 : 0xFF101218;
        int edge = locked ? 0xFF8CF5B4 : 0xFFD9DDE6;
        int cLight = locked ? 0xFF63E792 : 0xFFB6BCC9;
        int cDark = locked ? 0xFF2E9A58 : 0xFF7A8190;
        int shackle = locked ? 0xFF57D687 : 0xFFA7ADBB;
        int keyhole = locked ? 0xFF11351F : 0xFF191B21;
        // body outline + fill + rim light
        context.method_25294(cx - 5, top + 4, cx + 5, top + 12, outline);
        // The gradient fill sits one pixel inside the outline, and the next call then overwrites
        // the fill's top row with the edge colour. That call must come after the gradient or the
        // gradient would cover it.
        context.method_25296(cx - 4, top + 5, cx + 4, top + 11, cLight, cDark);
        context.method_25294(cx - 4, top + 5, cx + 4, top + 6, edge);
        // keyhole
        context.method_25294(cx - 1, top + 7, cx + 1, top + 10, keyhole);
        // shackle: closed arch when locked, swung open when not
        if (locked) {
            // Closed shackle: a bar from cx - 3 to cx + 3 on the top row, with legs down both
            // sides reaching the body at top + 4.
            context.method_25294(cx - 3, top, cx + 3, top + 1, shackle);
            context.method_25294(cx - 3, top + 1, cx - 2, top + 4, shackle);
            context.method_25294(cx + 2, top + 1, cx + 3, top + 4, shackle);
        } else {
            // Open shackle: the bar shifts right to cx - 1 through cx + 5, and the right leg stops
            // at top + 3, leaving a gap above the body.
            context.method_25294(cx - 1, top, cx + 5, top + 1, shackle);
            context.method_25294(cx - 1, top + 1, cx, top + 4, shackle);
            context.method_25294(cx + 4, top + 1, cx + 5, top + 3, shackle);
        }

        // The tooltip key depends on the lock state. The Tr.of text is wrapped with
        // class_2561.method_43470 and passed to method_71276 at the cursor position.
        if (hovered) {
            context.method_71276(
                    class_2561.method_43470(locked ? Tr.of("opbreak.gui.inv_locked_tt") : Tr.of("opbreak.gui.inv_lock_tt")),
                    mouseX, mouseY);
        }
    }

    // ---- Deposit button: only while the current inventory is locked ----

    @Unique
    private boolean opbreak$depositActive() {
        // Deposit needs the full lock gate plus the current inventory actually being locked. The
        // retrieve gate in turn requires this one.
        return opbreak$lockFeatureActive() && InventoryLockManager.isCurrentLocked();
    }

    @Unique
    private int opbreak$depositButtonX() {
        // The deposit button ends 4 pixels left of field_2776. With field_2776 = 100 it spans x 80
        // to 95.
        return this.field_2776 - 4 - BUTTON_SIZE;
    }

    @Unique
    private boolean opbreak$isOverDeposit(double mx, double my) {
        int bx = opbreak$depositButtonX(), by = opbreak$buttonY();
        return mx >= bx && mx < bx + BUTTON_SIZE && my >= by && my < by + BUTTON_SIZE;
    }

    /// Pull-back button: only shown when there are deposited stacks.
    @Unique
    private boolean opbreak$retrieveActive() {
        // Retrieve therefore needs the mod switch, the lock option, a lockable and locked
        // inventory, and InventoryLockManager.hasDeposit all to be true.
        return opbreak$depositActive() && InventoryLockManager.hasDeposit();
    }

    @Unique
    private int opbreak$retrieveButtonX() {
        // Another 4-pixel gap further left. With field_2776 = 100, retrieve spans x 60 to 75, so
        // the two left-side buttons never overlap.
        return opbreak$depositButtonX() - 4 - BUTTON_SIZE;
    }

    @Unique
    private boolean opbreak$isOverRetrieve(double mx, double my) {
        int bx = opbreak$retrieveButtonX(), by = opbreak$buttonY();
        return mx >= bx && mx < bx + BUTTON_SIZE && my >= by && my < by + BUTTON_SIZE;
    }

    @Unique
    private static void opbreak$drawArrowDown(class_332 context, int cx, int top, int color) {
        // pixel arrow pointing down: shaft, then chevron point
        context.method_25294(cx - 2, top, cx + 2, top + 6, color);
        // Below the 4-pixel-wide shaft, each chevron row narrows by one pixel per side. Widths are
        // 8, 6, 4 and 2 at rows top + 6 to top + 9.
        for (int r = 0; r < 4; r++) {
            context.method_25294(cx - 4 + r, top + 6 + r, cx + 4 - r, top + 7 + r, color);
        }
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void opbreak$renderRetrieveButton(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // opbreak$clickRetrieveButton checks the same gate, so clicks on the spot where this
        // button would be are ignored while it is hidden.
        if (!opbreak$retrieveActive()) return;
        int bx = opbreak$retrieveButtonX(), by = opbreak$buttonY();
        boolean hovered = opbreak$isOverRetrieve(mouseX, mouseY);
        OverlayPanel.draw(context, bx, by, BUTTON_SIZE, BUTTON_SIZE, hovered);
        int cx = bx + BUTTON_SIZE / 2, top = by + 3;
        // The arrow is drawn first in a dark colour offset one pixel right and down as a shadow,
        // then again in the hover colour. The order matters because later fills cover earlier
        // ones.
        opbreak$drawArrowDown(context, cx + 1, top + 1, 0xFF101218);
        int arrow = hovered ? 0xFFEDEFF5 : 0xFFD9DDE6;
        opbreak$drawArrowDown(context, cx, top, arrow);
        if (hovered) {
            context.method_71276(class_2561.method_43470(Tr.of("opbreak.gui.inv_retrieve_tt")), mouseX, mouseY);
        }
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void opbreak$clickRetrieveButton(class_11909 click, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
        // Only button 0 is handled, and only while retrieve is visible. Any other click falls
        // through to the remaining hooks and the screen's own method_25402.
        if (!opbreak$retrieveActive() || click.method_74245() != 0) return;
        if (opbreak$isOverRetrieve(click.comp_4798(), click.comp_4799())) {
            InventoryLockManager.retrieveDeposited();
            UISounds.click();
            // Setting a return value on the cancellable callback ends method_25402 with true, so
            // the screen does not go on to process this click itself.
            cir.setReturnValue(true);
        }
    }

    @Unique
    private static void opbreak$drawArrow(class_332 context, int cx, int top, int color) {
        // pixel arrow pointing up: chevron point, then shaft
        for (int r = 0; r < 4; r++) {
            // The chevron rows widen from 2 to 8 pixels over top to top + 3. The shaft below then
            // fills top + 4 to top + 10, centred on cx.
            context.method_25294(cx - 1 - r, top + r, cx + 1 + r, top + r + 1, color);
        }
        context.method_25294(cx - 2, top + 4, cx + 2, top + 10, color);
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void opbreak$renderDepositButton(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Shown only while locked. It uses the same shadow-then-arrow drawing order as the
        // retrieve button, but with the upward arrow.
        if (!opbreak$depositActive()) return;
        int bx = opbreak$depositButtonX(), by = opbreak$buttonY();
        boolean hovered = opbreak$isOverDeposit(mouseX, mouseY);
        OverlayPanel.draw(context, bx, by, BUTTON_SIZE, BUTTON_SIZE, hovered);
        // up arrow with drop shadow
        int cx = bx + BUTTON_SIZE / 2, top = by + 3;
        opbreak$drawArrow(context, cx + 1, top + 1, 0xFF101218);
        int arrow = hovered ? 0xFFEDEFF5 : 0xFFD9DDE6;
        opbreak$drawArrow(context, cx, top, arrow);
        if (hovered) {
            context.method_71276(class_2561.method_43470(Tr.of("opbreak.gui.inv_deposit_tt")), mouseX, mouseY);
        }
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void opbreak$clickDepositButton(class_11909 click, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
        // Consumes button-0 clicks inside the deposit square and calls
        // InventoryLockManager.depositUnprotected. Clicks anywhere else pass on unchanged.
        if (!opbreak$depositActive() || click.method_74245() != 0) return;
        if (opbreak$isOverDeposit(click.comp_4798(), click.comp_4799())) {
            InventoryLockManager.depositUnprotected();
            UISounds.click();
            cir.setReturnValue(true);
        }
    }

    /**
     * Reachable through OverlayClickTargets.LockClickTarget, so code holding the screen as that
     * type can route a click to the padlock. It returns true only when the click toggled the lock.
     */
    @Override
    public boolean opbreak$handleLockClick(double mx, double my, int button) {
        if (!opbreak$lockFeatureActive() || button != 0) return false;
        if (opbreak$isOverButton(mx, my)) {
            InventoryLockManager.toggleCurrent();
            UISounds.click();
            return true;
        }
        return false;
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void opbreak$clickLockButton(class_11909 click, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
        // Delegates to opbreak$handleLockClick so the hook and the interface entry point share the
        // same gate and hit test.
        if (opbreak$handleLockClick(click.comp_4798(), click.comp_4799(), click.method_74245())) {
            cir.setReturnValue(true);
        }
    }

    /** Tints protected stacks while the current inventory is locked. */
    @Inject(method = "method_2385", at = @At("HEAD"))
    private void opbreak$tintProtectedSlots(class_332 context, class_1735 slot, int mouseX, int mouseY, CallbackInfo ci) {
        // Any failing check leaves the slot untouched. Empty slots, where method_7681 is false,
        // never reach the isProtectedStack query.
        if (!ConfigManager.get().settingsCategory.opbreakMod) return;
        if (!ConfigManager.get().inventoryCategory.subContainerCategory.inventoryLock) return;
        if (!InventoryLockManager.isCurrentLocked()) return;
        if (!slot.method_7681()) return;
        if (!InventoryLockManager.isProtectedStack(slot.method_7677())) return;
        // The tint covers the 16-by-16 square starting at field_7873, field_7872. It is drawn
        // before method_2385's own work for that slot.
        context.method_25294(slot.field_7873, slot.field_7872, slot.field_7873 + 16, slot.field_7872 + 16, 0x40FF0000); // red tint 25%
    }
}
