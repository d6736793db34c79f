// Stand-in of Minecraft's HeldItemRenderer (class_759): draws the first-person items and arms into the
// frame's command queue: the equip offset, the swing, then the item model (or the bare arm).
package net.minecraft;

import java.util.List;

public class class_759 {
    private static final int SWING_TICKS = 6;

    private final class_310 field_4050;
    private final int[] swingTicks = {-1, -1};

    public class_759(class_310 client) {
        this.field_4050 = client;
    }

    /** The hand starts its swing (from the next frame on). */
    public void startSwing(class_1268 hand) {
        swingTicks[hand.ordinal()] = 0;
    }

    /** Advances the swings by one tick. */
    public void tick() {
        for (int i = 0; i < swingTicks.length; i++) {
            if (swingTicks[i] >= 0 && ++swingTicks[i] >= SWING_TICKS) {
                swingTicks[i] = -1;
            }
        }
    }

    private float swingProgress(class_1268 hand, float tickProgress) {
        int ticks = swingTicks[hand.ordinal()];
        return ticks < 0 ? 0.0F : (ticks + tickProgress) / SWING_TICKS;
    }

    /** Both hands of the player, main hand first; returns the commands drawn. */
    public List<String> renderHands(float tickProgress) {
        class_746 player = field_4050.field_1724;
        class_4587 matrices = new class_4587();
        class_11659 queue = new class_11659();
        for (class_1268 hand : class_1268.values()) {
            // Pitch and equip progress stay 0 and light is fixed here, while Minecraft
            // interpolates the player's pitch and each hand's equip progress and reads the light
            // at the player.
            method_3228(player, tickProgress, 0.0F, hand, swingProgress(hand, tickProgress),
                    player.method_5998(hand), 0.0F, matrices, queue, 0xF000F0);
        }
        if (matrices.depth() != 0) {
            throw new IllegalStateException("Held item rendering left " + matrices.depth() + " matrices pushed");
        }
        return queue.commands();
    }

    /** renderFirstPersonItem */
    protected void method_3228(class_742 player, float tickProgress, float pitch, class_1268 hand, float swingProgress,
                               class_1799 item, float equipProgress, class_4587 matrices, class_11659 queue, int light) {
        boolean mainHand = hand == class_1268.field_5808;
        class_1306 arm = mainHand ? player.method_6068() : player.method_6068().method_5928();
        matrices.method_22903();
        if (item.method_7960()) {
            if (mainHand && !player.method_5767()) {
                method_3219(matrices, queue, light, equipProgress, swingProgress, arm);
            }
        } else {
            float side = arm == class_1306.field_6183 ? 1.0F : -1.0F;
            float root = (float) Math.sqrt(swingProgress);
            // Only translations are applied here, while Minecraft also rotates the item with the
            // swing and equip and draws maps, bows, crossbows, tridents and eating in their own
            // ways.
            matrices.method_46416(side * -0.4F * (float) Math.sin(root * Math.PI),
                    0.2F * (float) Math.sin(root * Math.PI * 2), -0.2F * (float) Math.sin(swingProgress * Math.PI));
            matrices.method_46416(side * 0.56F, -0.52F + equipProgress * -0.6F, -0.72F);
            class_10444 state = new class_10444();
            field_4050.method_65386().method_65598(state, item,
                    arm == class_1306.field_6183 ? class_811.field_4322 : class_811.field_4321, field_4050.field_1687, player, 0);
            state.method_65604(matrices, queue, light, class_4608.field_21444, 0);
        }
        matrices.method_22909();
    }

    /** renderArm */
    protected void method_3216(class_4587 matrices, class_11659 queue, int light, class_1306 arm) {
        queue.submitArm(matrices, arm, light);
    }

    /** renderArmHoldingItem: the bare arm, with the equip offset and the swing. */
    protected void method_3219(class_4587 matrices, class_11659 queue, int light, float equipProgress,
                               float swingProgress, class_1306 arm) {
        float side = arm == class_1306.field_6183 ? 1.0F : -1.0F;
        float root = (float) Math.sqrt(swingProgress);
        matrices.method_22903();
        // Only a translation is applied here, while Minecraft then turns the arm through several
        // rotations and draws it with the player's skin.
        matrices.method_46416(side * (-0.3F * (float) Math.sin(root * Math.PI) + 0.64000005F),
                0.4F * (float) Math.sin(root * Math.PI * 2) - 0.6F + equipProgress * -0.6F,
                -0.4F * (float) Math.sin(swingProgress * Math.PI) - 0.71999997F);
        method_3216(matrices, queue, light, arm);
        matrices.method_22909();
    }
}
