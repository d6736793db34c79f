// Stand-in of Minecraft's BowItem (class_1753).
package net.minecraft;

/**
 * Empty here: no drawing or shooting, unlike Minecraft's bow.
 */
public class class_1753 extends class_1811 {
}
