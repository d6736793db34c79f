// Stand-in of Minecraft's ScreenHandler (class_1703): the slots of an open screen, the stack on the
// cursor, and the slot clicks PICKUP, QUICK_MOVE, SWAP and THROW carried out on them.
package net.minecraft;

public abstract class class_1703 {
    /** slots */
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    /** syncId */
    public final int field_7763;
    private class_1799 cursorStack = class_1799.field_8037;

    protected class_1703(int syncId) {
        this.field_7763 = syncId;
    }

    /** addSlot */
    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    /** The 27 main slots at (left, top) and the hotbar 58 pixels lower. */
    protected void addPlayerSlots(class_1661 inventory, int left, int top) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(inventory, col + (row + 1) * 9, left + col * 18, top + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(inventory, col, left + col * 18, top + 58));
        }
    }

    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    /** quickMove: shift-click; returns a copy of what moved, or empty when nothing could. */
    public abstract class_1799 method_7601(class_1657 player, int slot);

    /** onSlotClick */
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        switch (actionType) {
            case field_7790 -> pickup(slotIndex, button, player);
            case field_7794 -> {
                if (slotIndex < 0 || slotIndex >= field_7761.size()) {
                    return;
                }
                class_1735 slot = method_7611(slotIndex);
                for (class_1799 moved = method_7601(player, slotIndex);
                        !moved.method_7960() && class_1799.method_7984(slot.method_7677(), moved);
                        moved = method_7601(player, slotIndex)) {
                    // repeats while part of the stack is left and could still move
                }
            }
            case field_7791 -> swap(slotIndex, button, player);
            case field_7795 -> {
                if (!cursorStack.method_7960() || slotIndex < 0 || slotIndex >= field_7761.size()) {
                    return;
                }
                class_1735 slot = method_7611(slotIndex);
                if (slot.method_7681() && slot.method_7674(player)) {
                    player.dropStack(slot.method_7671(button == 0 ? 1 : slot.method_7677().method_7947()));
                }
            }
            // Clone, quick craft and pickup-all clicks do nothing in this stub, whereas Minecraft
            // carries them out.
            default -> {
            }
        }
    }

    private void pickup(int slotIndex, int button, class_1657 player) {
        if (slotIndex == -999) {
            if (!cursorStack.method_7960()) {
                player.dropStack(button == 0 ? cursorStack : cursorStack.method_7971(1));
                if (button == 0 || cursorStack.method_7960()) {
                    cursorStack = class_1799.field_8037;
                }
            }
            return;
        }
        if (slotIndex < 0 || slotIndex >= field_7761.size()) {
            return;
        }
        // Item-specific click handling such as bundles is absent here; Minecraft lets the stacks
        // handle the click before these rules.
        class_1735 slot = method_7611(slotIndex);
        class_1799 inSlot = slot.method_7677();
        if (inSlot.method_7960()) {
            if (!cursorStack.method_7960() && slot.method_7680(cursorStack)) {
                int n = Math.min(button == 0 ? cursorStack.method_7947() : 1, slot.method_7676(cursorStack));
                slot.method_7673(cursorStack.method_7971(n));
            }
        } else if (slot.method_7674(player)) {
            // A cursor stack that the slot refuses stays on the cursor here, whereas Minecraft
            // tops up an equal cursor stack from such a slot, as from a crafting output.
            if (cursorStack.method_7960()) {
                int n = button == 0 ? inSlot.method_7947() : (inSlot.method_7947() + 1) / 2;
                cursorStack = slot.method_7671(n);
            } else if (slot.method_7680(cursorStack)) {
                if (class_1799.method_31577(inSlot, cursorStack)) {
                    int n = Math.min(button == 0 ? cursorStack.method_7947() : 1,
                            slot.method_7676(cursorStack) - inSlot.method_7947());
                    if (n > 0) {
                        inSlot.method_7933(n);
                        cursorStack.method_7934(n);
                    }
                } else if (cursorStack.method_7947() <= slot.method_7676(cursorStack)) {
                    slot.method_7673(cursorStack);
                    cursorStack = inSlot;
                }
            }
        }
        if (cursorStack.method_7960()) {
            cursorStack = class_1799.field_8037;
        }
    }

    /** SWAP: the slot with hotbar slot "button" (0-8) or the offhand (40). */
    private void swap(int slotIndex, int button, class_1657 player) {
        class_1661 inventory = player.method_31548();
        if (slotIndex < 0 || slotIndex >= field_7761.size() || button < 0 || button >= inventory.method_5439()) {
            return;
        }
        class_1735 slot = method_7611(slotIndex);
        class_1799 held = inventory.method_5438(button);
        class_1799 inSlot = slot.method_7677();
        if (held.method_7960() && inSlot.method_7960()) {
            return;
        }
        if (!inSlot.method_7960() && !slot.method_7674(player)) {
            return;
        }
        if (!held.method_7960() && (!slot.method_7680(held) || held.method_7947() > slot.method_7676(held))) {
            return;
        }
        inventory.method_5447(button, inSlot.method_7960() ? class_1799.field_8037 : inSlot);
        slot.method_7673(held.method_7960() ? class_1799.field_8037 : held);
    }

    /** insertItem: merges into equal stacks, then fills empty slots, in [start, end). */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int k = 0; k < end - start && !stack.method_7960(); k++) {
                class_1735 slot = method_7611(fromLast ? end - 1 - k : start + k);
                class_1799 target = slot.method_7677();
                if (pass == 0 && stack.method_7946() && !target.method_7960() && class_1799.method_31577(stack, target)) {
                    int n = Math.min(stack.method_7947(), slot.method_7676(target) - target.method_7947());
                    if (n > 0) {
                        target.method_7933(n);
                        stack.method_7934(n);
                        moved = true;
                    }
                } else if (pass == 1 && target.method_7960() && slot.method_7680(stack)) {
                    // Filling goes on into further empty slots while some of the stack is left;
                    // Minecraft's insertItem fills one empty slot, marks it dirty and stops.
                    slot.method_7673(stack.method_7971(Math.min(stack.method_7947(), slot.method_7676(stack))));
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** A quick move of one slot into [start, end); the shared body of the handlers' quickMove. */
    protected class_1799 moveTo(int index, int start, int end, boolean fromLast) {
        class_1735 slot = method_7611(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        if (!method_7616(stack, start, end, fromLast)) {
            return class_1799.field_8037;
        }
        if (stack.method_7960()) {
            slot.method_7673(class_1799.field_8037);
        }
        return original;
    }

    /** onClosed: the cursor stack goes back into the player's inventory (or is dropped). */
    public void method_7595(class_1657 player) {
        if (!cursorStack.method_7960()) {
            if (!player.method_31548().method_7394(cursorStack)) {
                player.dropStack(cursorStack);
            }
            cursorStack = class_1799.field_8037;
        }
    }
}
