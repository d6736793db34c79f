// Stand-in of Minecraft's GameOptions (class_315): the key bindings (the game's own, then those mods
// registered) and whether the HUD is hidden (F1).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_315 {
    private static final class_304.class_11900 GAMEPLAY = new class_304.class_11900(class_2960.method_60656("gameplay"));
    private static final class_304.class_11900 INVENTORY = new class_304.class_11900(class_2960.method_60656("inventory"));

    public boolean field_1842;
    public final class_304 field_1886 = key("key.attack", class_3675.class_307.field_1672, 0, GAMEPLAY);
    public final class_304 field_1904 = key("key.use", class_3675.class_307.field_1672, 1, GAMEPLAY);
    public final class_304 field_1869 = key("key.drop", class_3675.class_307.field_1668, 81, INVENTORY);
    public final class_304 field_1822 = key("key.inventory", class_3675.class_307.field_1668, 69, INVENTORY);
    public final class_304[] field_1852 = new class_304[9];

    public class_315() {
        for (int i = 0; i < 9; i++) {
            field_1852[i] = key("key.hotbar." + (i + 1), class_3675.class_307.field_1668, 49 + i, INVENTORY);
        }
    }

    private static class_304 key(String name, class_3675.class_307 type, int code, class_304.class_11900 category) {
        return new class_304(name, type, code, category);
    }

    /** Every key binding: the game's, then the ones mods registered. */
    public List<class_304> allKeys() {
        List<class_304> all = new ArrayList<>(List.of(field_1886, field_1904, field_1869, field_1822));
        all.addAll(List.of(field_1852));
        all.addAll(class_304.extras());
        return all;
    }
}
