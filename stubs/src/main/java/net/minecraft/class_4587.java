// Stand-in of Minecraft's MatrixStack (class_4587): a stack of 4x4 transforms (JOML).
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    /**
     * Holds only the position matrix, while the game's entries also keep a normal matrix, and peek
     * returns that entry.
     */
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new Matrix4f());
    }

    /** push */
    public void method_22903() {
        stack.push(new Matrix4f(stack.peek()));
    }

    /** pop */
    public void method_22909() {
        if (stack.size() == 1) {
            throw new IllegalStateException("MatrixStack popped more often than pushed");
        }
        stack.pop();
    }

    /** translate */
    public void method_46416(float x, float y, float z) {
        stack.peek().translate(x, y, z);
    }

    /** scale */
    public void method_22905(float x, float y, float z) {
        stack.peek().scale(x, y, z);
    }

    /** multiply */
    public void method_22907(Quaternionf rotation) {
        stack.peek().rotate(rotation);
    }

    /** The current transform. */
    public Matrix4f peek() {
        return stack.peek();
    }

    /** How many entries are pushed beyond the base one. */
    public int depth() {
        return stack.size() - 1;
    }
}
