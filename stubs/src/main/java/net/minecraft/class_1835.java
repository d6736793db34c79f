// Stand-in of Minecraft's TridentItem (class_1835).
package net.minecraft;

/**
 * Empty here: no throwing or riptide, unlike Minecraft.
 */
public class class_1835 extends class_1792 {
}
