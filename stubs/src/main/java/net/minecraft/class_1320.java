// Stand-in of Minecraft's EntityAttribute (class_1320): an attribute such as attack damage.
package net.minecraft;

public final class class_1320 {
}
