// Stand-in of Minecraft's SoundEvents (class_3417): the sounds the mod and the game stand-in play.
package net.minecraft;

public final class class_3417 {
    /** BLOCK_NOTE_BLOCK_PLING */
    public static final class_6880.class_6883<class_3414> field_14622 = reference("block.note_block.pling");
    /** UI_BUTTON_CLICK */
    public static final class_6880.class_6883<class_3414> field_15015 = reference("ui.button.click");
    /** ENTITY_VILLAGER_NO */
    public static final class_3414 field_15008 = of("entity.villager.no");
    /** ENTITY_ITEM_BREAK */
    public static final class_3414 field_15075 = of("entity.item.break");

    private class_3417() {}

    private static class_3414 of(String path) {
        return new class_3414(class_2960.method_60656(path));
    }

    /**
     * Unlike the game, which registers each sound in the sound event registry, this builds the
     * reference without any registry.
     */
    private static class_6880.class_6883<class_3414> reference(String path) {
        class_2960 id = class_2960.method_60656(path);
        return new class_6880.class_6883<>(class_5321.of(class_2960.method_60656("sound_event"), id), new class_3414(id));
    }
}
