// Stand-in of Minecraft's Items (class_1802): the fields the mod names; every item of the stand-in
// (tools of each material, weapons, armour of each material with vanilla max damage, common blocks
// and items) is registered in the item registry (class_7923.field_41178) by id.
package net.minecraft;

public final class class_1802 {
    /** AIR */
    public static final class_1792 field_8162 = reg("air", new class_1792());
    /** DIAMOND_SWORD */
    public static final class_1792 field_8802;
    /** DIAMOND_HELMET */
    public static final class_1792 field_8805;
    /** DIAMOND_CHESTPLATE */
    public static final class_1792 field_8058;
    /** DIAMOND_LEGGINGS */
    public static final class_1792 field_8348;
    /** DIAMOND_BOOTS */
    public static final class_1792 field_8285;
    /** ELYTRA */
    public static final class_1792 field_8833;

    static {
        String[] materials = {"wooden", "stone", "iron", "golden", "diamond", "netherite"};
        int[] durability = {59, 131, 250, 32, 1561, 2031};
        double[] sword = {3, 4, 5, 3, 6, 7};
        double[] axe = {6, 8, 8, 6, 8, 9};
        double[] pickaxe = {1, 2, 3, 1, 4, 5};
        double[] shovel = {1.5, 2.5, 3.5, 1.5, 4.5, 5.5};
        for (int i = 0; i < materials.length; i++) {
            String m = materials[i];
            int d = durability[i];
            // Swords lose one durability per mined block here; in Minecraft they lose two.
            reg(m + "_sword", new class_1792().durability(d).tool(sword[i], 1));
            reg(m + "_pickaxe", new class_1792().durability(d).tool(pickaxe[i], 1));
            reg(m + "_axe", new class_1743().durability(d).tool(axe[i], 1));
            reg(m + "_shovel", new class_1821().durability(d).tool(shovel[i], 1));
            reg(m + "_hoe", new class_1794().durability(d).tool(0, 1));
        }
        String[] armour = {"leather", "chainmail", "iron", "golden", "diamond", "netherite"};
        int[] base = {5, 15, 15, 7, 33, 37};
        String[] pieces = {"helmet", "chestplate", "leggings", "boots"};
        int[] factor = {11, 16, 15, 13};
        class_1304[] slots = {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};
        for (int i = 0; i < armour.length; i++) {
            for (int p = 0; p < pieces.length; p++) {
                reg(armour[i] + "_" + pieces[p], new class_1792().durability(base[i] * factor[p]).equip(slots[p]));
            }
        }
        field_8802 = get("diamond_sword");
        field_8805 = get("diamond_helmet");
        field_8058 = get("diamond_chestplate");
        field_8348 = get("diamond_leggings");
        field_8285 = get("diamond_boots");
        reg("turtle_helmet", new class_1792().durability(275).equip(class_1304.field_6169));
        field_8833 = reg("elytra", new class_1792().durability(432).equip(class_1304.field_6174).glider().rarity(class_1814.field_8904));
        reg("shears", new class_1820().durability(238).tool(-1, 1));
        reg("bow", new class_1753().durability(384));
        reg("crossbow", new class_1764().durability(465));
        reg("trident", new class_1835().durability(250).tool(8, 1).rarity(class_1814.field_8904));
        reg("mace", new class_9362().durability(500).tool(5, 1).rarity(class_1814.field_8904));
        reg("fishing_rod", new class_1787().durability(64));
        reg("carrot_on_a_stick", new class_1758().durability(25));
        reg("warped_fungus_on_a_stick", new class_1758().durability(100));
        reg("flint_and_steel", new class_1786().durability(64));
        reg("brush", new class_8162().durability(64));
        reg("shield", new class_1792().durability(336));
        reg("honeycomb", new class_5953());
        reg("totem_of_undying", new class_1792().stack(1).rarity(class_1814.field_8907));
        reg("ender_pearl", new class_1792().stack(16));
        reg("snowball", new class_1792().stack(16));
        reg("bucket", new class_1792().stack(16));
        // Each of these is a plain item that stacks to 64, not a block item, so shulker_box stacks
        // to 64 where Minecraft's stacks to one.
        for (String id : new String[] {"dirt", "stone", "cobblestone", "grass_block", "sand", "gravel", "oak_log",
                "oak_planks", "torch", "chest", "shulker_box", "hopper", "dispenser", "crafting_table", "furnace",
                "obsidian", "copper_block", "exposed_copper", "weathered_copper", "oxidized_copper",
                "waxed_copper_block", "campfire", "diamond", "emerald", "iron_ingot", "gold_ingot", "netherite_ingot",
                "coal", "stick", "string", "arrow", "apple", "bread", "cooked_beef", "golden_apple", "experience_bottle"}) {
            reg(id, new class_1792());
        }
    }

    private class_1802() {}

    /** Forces the registration above (the registry's own static start calls it). */
    static void bootstrap() {
    }

    private static class_1792 get(String path) {
        return class_7923.field_41178.method_63535(class_2960.method_60656(path));
    }

    private static <T extends class_1792> T reg(String path, T item) {
        item.id = class_2960.method_60656(path);
        item.name = englishName(path);
        return class_7923.field_41178.register(path, item);
    }

    /** "carrot_on_a_stick" gives "Carrot on a Stick". */
    private static String englishName(String path) {
        // The name is built from the id alone, so some differ from Minecraft's English names:
        // turtle_helmet gives Turtle Helmet, not Turtle Shell, and cooked_beef gives Cooked Beef,
        // not Steak.
        StringBuilder sb = new StringBuilder();
        for (String w : path.split("_")) {
            boolean small = sb.length() > 0 && (w.equals("on") || w.equals("a") || w.equals("and") || w.equals("of"));
            sb.append(sb.length() > 0 ? " " : "").append(small ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1));
        }
        return sb.toString();
    }
}
