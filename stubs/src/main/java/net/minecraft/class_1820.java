// Stand-in of Minecraft's ShearsItem (class_1820).
package net.minecraft;

/**
 * Empty here: no mining speed or use logic, unlike Minecraft.
 */
public class class_1820 extends class_1792 {
}
