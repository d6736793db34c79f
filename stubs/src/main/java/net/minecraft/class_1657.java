// Stand-in of Minecraft's PlayerEntity (class_1657): a player with an inventory (36 slots, armour,
// offhand), its own inventory screen handler and the screen handler open now; hands, equipment,
// messages to the player (recorded as chat or actionbar) and the item-break statuses 47-52.
package net.minecraft;

import net.minecraft.client.main.HostLog;

public abstract class class_1657 extends class_1297 implements class_11890 {
    private final class_1661 inventory = new class_1661();
    /** playerScreenHandler */
    public final class_1723 field_7498;
    /** currentScreenHandler */
    public class_1703 field_7512;

    protected class_1657(class_1937 world) {
        super(world, "minecraft:player");
        this.field_7498 = new class_1723(inventory, this);
        this.field_7512 = field_7498;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public void method_5773() {
        super.method_5773();
    }

    /** handleStatus: 47-52 are the breaks of main hand, offhand, head, chest, legs and feet items. */
    @Override
    public void method_5711(byte status) {
        class_1304 slot = switch (status) {
            case 47 -> class_1304.field_6173;
            case 48 -> class_1304.field_6171;
            case 49 -> class_1304.field_6169;
            case 50 -> class_1304.field_6174;
            case 51 -> class_1304.field_6172;
            case 52 -> class_1304.field_6166;
            default -> null;
        };
        if (slot == null) {
            super.method_5711(status);
        } else if (!method_6118(slot).method_7960()) {
            // The pitch is a fixed 1.0 and no item particles appear, unlike Minecraft, which
            // varies the pitch between 0.8 and 1.2 and spawns break particles.
            method_5783(class_3417.field_15075, 0.8F, 1.0F);
        }
    }

    public class_1799 method_6118(class_1304 slot) {
        return inventory.getEquipped(slot);
    }

    /** equipStack */
    public void method_5673(class_1304 slot, class_1799 stack) {
        inventory.setEquipped(slot, stack);
    }

    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    /** setStackInHand */
    public void method_6122(class_1268 hand, class_1799 stack) {
        method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }

    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    public class_1799 method_6079() {
        return method_6118(class_1304.field_6171);
    }

    /** getMainArm: the right arm here. */
    public class_1306 method_6068() {
        // Always the right arm here; Minecraft reads the player's main-arm setting.
        return class_1306.field_6183;
    }

    /** sendMessage: to the chat, or to the action bar when overlay is set. */
    public void method_7353(class_2561 message, boolean overlay) {
        StringBuilder text = new StringBuilder(message.getString());
        message.method_27658((style, s) -> {
            if (style.method_10970() instanceof class_2558.class_10609 run) {
                text.append(" [click: ").append(run.command()).append(']');
            }
            return java.util.Optional.empty();
        }, class_2583.field_24360);
        HostLog.record(overlay ? "actionbar" : "chat", text.toString());
    }

    /** Throws a stack out of the player's reach (recorded as a drop). */
    public void dropStack(class_1799 stack) {
        if (!stack.method_7960()) {
            HostLog.record("drop", stack.describe());
        }
    }

    /** closeHandledScreen: back to the player's own inventory handler. */
    public void method_7346() {
        field_7512.method_7595(this);
        field_7512 = field_7498;
    }
}
