// Stand-in of Minecraft's FlintAndSteelItem (class_1786).
package net.minecraft;

/**
 * Empty here: it lights nothing, unlike Minecraft.
 */
public class class_1786 extends class_1792 {
}
