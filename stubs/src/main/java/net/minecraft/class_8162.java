// Stand-in of Minecraft's BrushItem (class_8162).
package net.minecraft;

public class class_8162 extends class_1792 {
}
