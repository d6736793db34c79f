// Stand-in of Minecraft's MaceItem (class_9362).
package net.minecraft;

public class class_9362 extends class_1792 {
}
