// Stand-in of Minecraft's DataComponentTypes (class_9334): the data components the mod reads and sets.
package net.minecraft;

public final class class_9334 {
    /** UNBREAKABLE (an unbreakable stack is not damageable; `give ... unbreakable`) */
    public static final class_9331<Boolean> field_49630 = new class_9331<>("unbreakable");
    /** CUSTOM_NAME */
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
    /** LORE */
    public static final class_9331<class_9290> field_49632 = new class_9331<>("lore");
    /** ENCHANTMENTS */
    public static final class_9331<class_9304> field_49633 = new class_9331<>("enchantments");
    /** ATTRIBUTE_MODIFIERS */
    public static final class_9331<class_9285> field_49636 = new class_9331<>("attribute_modifiers");
    /** CUSTOM_MODEL_DATA */
    public static final class_9331<class_9280> field_49637 = new class_9331<>("custom_model_data");
    /** ENCHANTMENT_GLINT_OVERRIDE */
    public static final class_9331<Boolean> field_49641 = new class_9331<>("enchantment_glint_override");
    /** GLIDER (elytra) */
    public static final class_9331<Boolean> field_54197 = new class_9331<>("glider");

    private class_9334() {}
}
