// Stand-in of Minecraft's OrderedRenderCommandQueue (class_11659, 1.21.9): the 3D draw commands of a frame,
// recorded with the position the current transform gives them, so that a frame can be printed.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.ArrayList;
import java.util.List;
import org.joml.Vector3f;

public class class_11659 {
    private final List<String> commands = new ArrayList<>();

    public List<String> commands() {
        return commands;
    }

    private static String where(class_4587 matrices) {
        Vector3f origin = matrices.peek().transformPosition(new Vector3f());
        Vector3f scale = matrices.peek().getScale(new Vector3f());
        return String.format(java.util.Locale.ROOT, "at (%.2f, %.2f, %.2f) scale %.2f", origin.x, origin.y, origin.z, scale.x);
    }

    /** An item model layer. */
    public void submitItem(class_4587 matrices, class_1799 stack, RenderPipeline pipeline, int light, int overlay) {
        // Only a text line with the item's name, position and pipeline is kept, and light and
        // overlay are ignored, whereas Minecraft's queue holds the command for later drawing.
        commands.add("item3d " + class_327.strip(stack.method_7964().getString()) + " " + where(matrices) + " pipeline " + pipeline);
    }

    /** A first-person arm. */
    public void submitArm(class_4587 matrices, class_1306 arm, int light) {
        commands.add("arm " + (arm == class_1306.field_6183 ? "right" : "left") + " " + where(matrices));
    }
}
