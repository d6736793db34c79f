// Stand-in of Minecraft's PlayerEntityRenderer (class_1007): fills a player's render state from the entity
// and draws it (here: prints the armour pieces that would be visible).
package net.minecraft;

public class class_1007 {
    /** updateRenderState */
    public void method_62604(class_11890 entity, class_10055 state, float tickProgress) {
        // Only the four armour slots are copied, where Minecraft's renderer fills much more of the
        // state, such as pose, name and skin.
        class_1657 player = (class_1657) entity;
        state.field_55309 = player.method_6118(class_1304.field_6169);
        state.field_53418 = player.method_6118(class_1304.field_6174);
        state.field_53419 = player.method_6118(class_1304.field_6172);
        state.field_53420 = player.method_6118(class_1304.field_6166);
    }

    /** The render state of the player, as drawn: its name and each armour piece shown. */
    public String render(class_1657 player, float tickProgress) {
        class_10055 state = new class_10055();
        method_62604(player, state, tickProgress);
        return "player head=" + piece(state.field_55309) + " chest=" + piece(state.field_53418)
                + " legs=" + piece(state.field_53419) + " feet=" + piece(state.field_53420);
    }

    private static String piece(class_1799 stack) {
        return stack.method_7960() ? "-" : class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }
}
