// Stand-in of Minecraft's EntityAttributes (class_5134): the attributes item modifiers name.
package net.minecraft;

public final class class_5134 {
    /** ATTACK_DAMAGE */
    public static final class_6880<class_1320> field_23721 = entry("attack_damage");

    private class_5134() {}

    private static class_6880<class_1320> entry(String path) {
        // The attribute has no default or range and is not registered, unlike the game's.
        return new class_6880.class_6883<>(class_5321.of(class_2960.method_60656("attribute"), class_2960.method_60656(path)),
                new class_1320());
    }
}
