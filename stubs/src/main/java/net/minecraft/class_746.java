// Stand-in of Minecraft's ClientPlayerEntity (class_746): the client's own player; ticks and drops
// the selected stack (Q / Ctrl+Q), and talks to the server through its network handler.
package net.minecraft;

public class class_746 extends class_742 {
    /** networkHandler */
    public final class_634 field_3944;

    public class_746(class_638 world, class_634 networkHandler) {
        super(world);
        this.field_3944 = networkHandler;
    }

    @Override
    public void method_5773() {
        super.method_5773();
    }

    /** swingHand: the hand starts its swing. */
    public void method_6104(class_1268 hand) {
        // Only the held-item swing starts here, while Minecraft also sends a swing packet to the
        // server.
        class_310.method_1551().swing(hand);
    }

    /** dropSelectedItem: one item, or the whole selected stack; false when nothing was dropped. */
    public boolean method_7290(boolean entireStack) {
        class_1799 removed = method_31548().method_7374(entireStack);
        if (removed.method_7960()) {
            return false;
        }
        dropStack(removed);
        return true;
    }
}
