// Stand-in of Minecraft's FishingRodItem (class_1787).
package net.minecraft;

/**
 * Empty here: no casting or reeling, unlike Minecraft.
 */
public class class_1787 extends class_1792 {
}
