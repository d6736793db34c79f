// Stand-in of Minecraft's HandledScreen (class_465): a screen over a screen handler's slots. It draws the
// background and each slot (method_2385), the hovered slot's tooltip, and turns clicks, number keys and the
// drop key over a slot into the interaction manager's slot clicks.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public abstract class class_465<T extends class_1703> extends class_437 {
    protected final T field_2797;
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_2776;
    protected int field_2800;
    protected class_1735 field_2787;
    private final class_2960 background;

    protected class_465(T handler, class_1661 inventory, class_2561 title, class_2960 background) {
        super(title);
        this.field_2797 = handler;
        this.background = background;
    }

    /** getScreenHandler */
    public T method_17577() {
        return field_2797;
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        context.method_25290(class_10799.field_56883, background, field_2776, field_2800, 0, 0, field_2792, field_2779, 256, 256);
        field_2787 = slotAt(mouseX, mouseY);
        context.method_51448().pushMatrix();
        context.method_51448().translate(field_2776, field_2800);
        // Unlike the game, the player inventory's own title is not drawn below the container's.
        context.method_51439(field_22793, field_22785, 8, 6, 0xFF404040, false);
        for (class_1735 slot : field_2797.field_7761) {
            method_2385(context, slot, mouseX, mouseY);
        }
        if (field_2787 != null) {
            context.method_25296(field_2787.field_7873, field_2787.field_7872, field_2787.field_7873 + 16, field_2787.field_7872 + 16, 0x80FFFFFF, 0x80FFFFFF);
        }
        context.method_51448().popMatrix();
        // No carried stack is drawn at the mouse, as the game draws it.
        method_2380(context, mouseX, mouseY);
    }

    /** drawSlot: the slot's stack with its count and durability bar. */
    protected void method_2385(class_332 context, class_1735 slot, int mouseX, int mouseY) {
        class_1799 stack = slot.method_7677();
        context.method_51427(stack, slot.field_7873, slot.field_7872);
        context.method_51431(field_22793, stack, slot.field_7873, slot.field_7872);
    }

    /** drawMouseoverTooltip: the hovered stack's tooltip. */
    protected void method_2380(class_332 context, int mouseX, int mouseY) {
        if (field_2787 != null && field_2787.method_7681()) {
            context.method_51446(field_22793, field_2787.method_7677(), mouseX, mouseY);
        }
    }

    private class_1735 slotAt(double mouseX, double mouseY) {
        for (class_1735 slot : field_2797.field_7761) {
            double x = mouseX - field_2776 - slot.field_7873;
            double y = mouseY - field_2800 - slot.field_7872;
            if (x >= -1 && x < 17 && y >= -1 && y < 17) {
                return slot;
            }
        }
        return null;
    }

    /** onMouseClick: sends the slot click through the interaction manager. */
    protected void onMouseClick(class_1735 slot, int slotId, int button, class_1713 actionType) {
        if (slot != null) {
            slotId = slot.field_7874;
        }
        field_22787.field_1761.method_2906(field_2797.field_7763, slotId, button, actionType, field_22787.field_1724);
    }

    @Override
    public void method_16014(double mouseX, double mouseY) {
        field_2787 = slotAt(mouseX, mouseY);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (super.method_25402(click, doubled)) {
            return true;
        }
        int button = click.method_74245();
        // Only left and right clicks reach a slot here; the game also handles middle-click
        // cloning, double-click collecting and drag splitting.
        if (button != 0 && button != 1) {
            return false;
        }
        class_1735 slot = slotAt(click.comp_4798(), click.comp_4799());
        boolean outside = click.comp_4798() < field_2776 || click.comp_4799() < field_2800
                || click.comp_4798() >= field_2776 + field_2792 || click.comp_4799() >= field_2800 + field_2779;
        if (slot != null) {
            boolean shift = (click.comp_4800().comp_4802() & GLFW.GLFW_MOD_SHIFT) != 0;
            onMouseClick(slot, slot.field_7874, button, shift ? class_1713.field_7794 : class_1713.field_7790);
        } else if (outside) {
            onMouseClick(null, -999, button, class_1713.field_7790);
        }
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        if (super.method_25404(input)) {
            return true;
        }
        class_315 options = field_22787.field_1690;
        if (input.comp_4795() == options.field_1822.getBoundKey().code()) {
            method_25419();
            return true;
        }
        if (field_2787 == null) {
            return false;
        }
        // Only the nine hotbar keys are mapped here, while the game also maps the swap-hands key
        // to a swap with the off-hand slot (button 40).
        for (int i = 0; i < 9; i++) {
            if (input.comp_4795() == options.field_1852[i].getBoundKey().code()) {
                onMouseClick(field_2787, field_2787.field_7874, i, class_1713.field_7791);
                return true;
            }
        }
        if (input.comp_4795() == options.field_1869.getBoundKey().code() && field_2787.method_7681()) {
            boolean all = (input.comp_4797() & GLFW.GLFW_MOD_CONTROL) != 0;
            onMouseClick(field_2787, field_2787.field_7874, all ? 1 : 0, class_1713.field_7795);
            return true;
        }
        return false;
    }

    @Override
    public void method_25419() {
        field_22787.field_1724.method_7346();
        super.method_25419();
    }
}
