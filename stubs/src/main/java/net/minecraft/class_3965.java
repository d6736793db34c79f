// Stand-in of Minecraft's BlockHitResult (class_3965): a block position and the face hit.
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2338 blockPos;
    private final class_2350 side;

    /**
     * The game's constructor also takes the exact hit point and an inside-block flag.
     */
    public class_3965(class_2338 blockPos, class_2350 side) {
        this.blockPos = blockPos;
        this.side = side;
    }

    public class_2338 method_17777() {
        return blockPos;
    }

    /** getSide */
    public class_2350 method_17780() {
        return side;
    }
}
