// Stand-in of Minecraft's World (class_1937): block states by position (stone below y=64, air above,
// unless set) and the contents of container blocks.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1937 {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_1263> containers = new HashMap<>();
    private final class_5321<class_1937> key;

    protected class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        if (state != null) {
            return state;
        }
        return class_2246.get(pos.method_10264() < 64 ? "stone" : "air").method_9564();
    }

    /** setBlockState; a changed block loses its container contents. */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        class_2680 old = method_8320(pos);
        blocks.put(pos, state);
        if (old.method_26204() != state.method_26204()) {
            containers.remove(pos);
        }
        // Always true here, even outside the build height, where Minecraft's world returns false.
        return true;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    /** The contents of the container block at pos, created empty with the given size on first use. */
    public class_1263 getContainer(class_2338 pos, int size) {
        return containers.computeIfAbsent(pos, p -> new class_1277(size));
    }
}
