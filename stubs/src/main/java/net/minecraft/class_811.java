// Stand-in of Minecraft's ModelTransformationMode / ItemDisplayContext (class_811): where an item is shown.
package net.minecraft;

public enum class_811 {
    field_4321,
    field_4322
}
