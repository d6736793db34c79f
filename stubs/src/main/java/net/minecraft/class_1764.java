// Stand-in of Minecraft's CrossbowItem (class_1764).
package net.minecraft;

/**
 * Empty here: no loading or shooting, unlike Minecraft.
 */
public class class_1764 extends class_1811 {
}
