// Stand-in of Minecraft's SaveProperties (class_5219): the saved world's properties.
package net.minecraft;

public interface class_5219 {
    /** getLevelName */
    String method_150();
}
