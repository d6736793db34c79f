// Stand-in of Minecraft's Blocks (class_2246): the blocks of the stand-in world, registered by id.
package net.minecraft;

public final class class_2246 {
    private static boolean done;

    private class_2246() {}

    /** The block registered under "minecraft:path" (air when unknown). */
    public static class_2248 get(String path) {
        return class_7923.field_41175.method_63535(class_2960.method_60654(path));
    }

    static synchronized void bootstrap() {
        if (done) {
            return;
        }
        done = true;
        for (String id : new String[] {"air", "stone", "cobblestone", "deepslate", "bedrock", "dirt", "grass_block",
                "coarse_dirt", "podzol", "mycelium", "rooted_dirt", "dirt_path", "farmland", "sand", "gravel",
                "oak_log", "stripped_oak_log", "spruce_log", "stripped_spruce_log", "birch_log", "stripped_birch_log",
                "oak_wood", "stripped_oak_wood", "oak_planks", "copper_block", "exposed_copper", "weathered_copper",
                "oxidized_copper", "waxed_copper_block", "waxed_exposed_copper", "waxed_weathered_copper",
                "waxed_oxidized_copper", "coal_ore", "iron_ore", "diamond_ore", "obsidian", "torch", "fire",
                "shulker_box", "hopper", "dispenser", "dropper", "barrel", "crafting_table", "furnace"}) {
            // These are plain blocks with no state properties here, so a hopper or dispenser has
            // no facing, unlike Minecraft.
            class_7923.field_41175.register(id, new class_2248());
        }
        class_7923.field_41175.register("chest", new class_2281());
        class_7923.field_41175.register("campfire", new class_3922());
    }
}
