// Stand-in of Minecraft's EquipmentSlot (class_1304): hands, the four armour slots and body.
package net.minecraft;

public enum class_1304 {
    field_6173(class_1305.field_6177, 0), // MAINHAND
    field_6171(class_1305.field_6177, 1), // OFFHAND
    field_6166(class_1305.field_6178, 0), // FEET
    field_6172(class_1305.field_6178, 1), // LEGS
    field_6174(class_1305.field_6178, 2), // CHEST
    field_6169(class_1305.field_6178, 3), // HEAD
    /**
     * The enum ends at the body slot here; Minecraft also has a saddle slot.
     */
    field_48824(class_1305.field_48825, 0); // BODY

    private final class_1305 type;
    private final int entityId;

    class_1304(class_1305 type, int entityId) {
        this.type = type;
        this.entityId = entityId;
    }

    public int method_5927() {
        return entityId;
    }

    /** isArmorSlot: the four humanoid armour slots and the body (animal armour) slot. */
    public boolean method_46643() {
        return type == class_1305.field_6178 || type == class_1305.field_48825;
    }

    /** Type: what kind of slot. */
    public enum class_1305 {
        field_6177,
        field_6178,
        field_48825
    }
}
