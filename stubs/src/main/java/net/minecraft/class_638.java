// Stand-in of Minecraft's ClientWorld (class_638): the overworld the client's player is in.
package net.minecraft;

public class class_638 extends class_1937 {
    /** The other players in view (the host's `other` command adds one). */
    public final java.util.List<class_745> otherPlayers = new java.util.ArrayList<>();
    private int nextStone;

    public class_638() {
        // The world is always the overworld here, while Minecraft's client world gets its
        // dimension key from the server.
        super(class_5321.of(class_2960.method_60656("dimension"), class_2960.method_60656("overworld")));
    }

    /** A block position still holding untouched stone, one further each call (for the host's mining). */
    public class_2338 nextStonePos() {
        class_2338 pos;
        do {
            pos = new class_2338(0, 63, nextStone++);
        } while (method_8320(pos).method_26204() != class_2246.get("stone"));
        return pos;
    }
}
