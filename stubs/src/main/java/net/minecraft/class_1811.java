// Stand-in of Minecraft's RangedWeaponItem (class_1811): the common parent of bow and crossbow.
package net.minecraft;

/**
 * Empty here, without Minecraft's projectile methods.
 */
public abstract class class_1811 extends class_1792 {
}
