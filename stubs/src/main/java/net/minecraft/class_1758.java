// Stand-in of Minecraft's OnAStickItem (class_1758).
package net.minecraft;

/**
 * Empty here: it steers no mount, unlike Minecraft.
 */
public class class_1758 extends class_1792 {
}
