// Stand-in of Minecraft's HitResult (class_239): what the crosshair points at.
package net.minecraft;

public abstract class class_239 {
    /** getType */
    public abstract class_240 method_17783();

    /** Type */
    public enum class_240 {
        field_1333,
        field_1332,
        field_1331
    }
}
