// Stand-in of Minecraft's SlotActionType (class_1713): the kinds of slot clicks.
package net.minecraft;

/**
 * Only four constants here, where Minecraft's enum has seven kinds of slot action.
 */
public enum class_1713 {
    field_7790,
    field_7794,
    field_7791,
    field_7795
}
