// Stand-in of Minecraft's ClientPlayerInteractionManager (class_636): the player's attacks, block
// breaking, right-click uses and slot clicks, together with the server's tiny part: a mined block wears
// the held tool, tool uses on blocks and entities wear by 1, an item whose damage
// reaches its max breaks (status 47/48 reaches the player first), and container blocks open their handler.
package net.minecraft;

import java.util.Set;
import java.util.function.BiConsumer;

public class class_636 {
    /** Called with the handler and title whenever a container opens; the client shows its screen. */
    public static BiConsumer<class_1703, class_2561> screenOpener = (handler, title) -> {};

    private static final Set<String> SHEARABLE = Set.of("minecraft:sheep", "minecraft:mooshroom", "minecraft:snow_golem", "minecraft:bogged");

    private final class_634 networkHandler;
    private final class_746 player;
    private class_2338 breakingPos;
    private int nextSyncId = 1;

    public class_636(class_634 networkHandler, class_746 player) {
        this.networkHandler = networkHandler;
        this.player = player;
    }

    /** attackBlock: starts breaking the block; false for air. */
    public boolean method_2910(class_2338 pos, class_2350 direction) {
        if (player.method_73183().method_8320(pos).method_26215()) {
            return false;
        }
        breakingPos = pos;
        return true;
    }

    /** updateBlockBreakingProgress: every block here breaks on the first progress tick. */
    public boolean method_2902(class_2338 pos, class_2350 direction) {
        if (!pos.equals(breakingPos) && !method_2910(pos, direction)) {
            return false;
        }
        return method_2899(pos);
    }

    /** breakBlock: the block turns to air and the held tool wears. */
    public boolean method_2899(class_2338 pos) {
        class_1937 world = player.method_73183();
        class_2680 state = world.method_8320(pos);
        breakingPos = null;
        if (state.method_26215()) {
            return false;
        }
        world.method_8501(pos, class_2246.get("air").method_9564());
        wear(player, class_1268.field_5808, player.method_6047().method_7909().getWear());
        return true;
    }

    /**
     * This only forgets the position, while Minecraft's also sends an abort packet to the server.
     */
    public void method_2925() {
        breakingPos = null;
    }

    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hitResult) {
        class_1937 world = player.method_73183();
        class_2338 pos = hitResult.method_17777();
        class_2680 state = world.method_8320(pos);
        class_2248 block = state.method_26204();
        // Containers open even while the player sneaks, while Minecraft lets a sneaking player who
        // holds an item skip the block's own use.
        if (openContainerAt(player, world, pos, state)) {
            return class_1269.field_5812;
        }
        class_1792 item = player.method_5998(hand).method_7909();
        class_2680 result = null;
        if (item instanceof class_1743) {
            class_2248 changed = class_1743.field_7898.get(block);
            if (changed == null) {
                changed = class_5955.method_34732(block).orElse(class_5953.field_29561.get().get(block));
            }
            result = changed == null ? null : changed.method_9564();
        } else if (item instanceof class_1821) {
            // Neither the clicked face nor the block above is checked here, while Minecraft's
            // shovel does nothing on the bottom face and makes a path only with air above.
            result = class_3922.method_23896(state) ? state.method_11657(class_3922.field_17352, false) : class_1821.field_8912.get(block);
        } else if (item instanceof class_1794) {
            result = class_1794.field_8023.get(block);
        } else if (item instanceof class_1786) {
            class_2338 firePos = pos.method_10093(hitResult.method_17780());
            if (world.method_8320(firePos).method_26215()) {
                // Fire fills any air beside the face here, while Minecraft's flint and steel first
                // lights campfires and candles and checks that fire may be placed.
                world.method_8501(firePos, class_2246.get("fire").method_9564());
                wear(player, hand, 1);
                return class_1269.field_5812;
            }
        }
        if (result == null) {
            return class_1269.field_5811;
        }
        world.method_8501(pos, result);
        wear(player, hand, 1);
        return class_1269.field_5812;
    }

    /** interactItem: armour and elytra are put on; ranged weapons and the fishing rod are used. */
    public class_1269 method_2919(class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        class_1792 item = stack.method_7909();
        class_1304 equip = item.getEquipSlot();
        if (equip != null) {
            class_1799 worn = player.method_6118(equip);
            player.method_5673(equip, stack);
            player.method_6122(hand, worn);
            return class_1269.field_5812;
        }
        if (item instanceof class_1811 || item instanceof class_1835 || item instanceof class_1787) {
            // Wear comes as soon as use starts here, while in Minecraft these items wear only when
            // a shot, throw or reel-in happens.
            wear(player, hand, 1);
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }

    /** interactEntity: shears shear a sheep (or the like), a brush brushes an armadillo. */
    public class_1269 method_2905(class_1657 player, class_1297 entity, class_1268 hand) {
        class_1792 item = player.method_5998(hand).method_7909();
        String type = entity.getTypeId().toString();
        // Babies and already-sheared animals count here, and the brush wears by 1, while Minecraft
        // checks that the animal can be sheared and takes 16 from a brush used on an armadillo.
        if ((item instanceof class_1820 && SHEARABLE.contains(type)) || (item instanceof class_8162 && type.equals("minecraft:armadillo"))) {
            wear(player, hand, 1);
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }

    /** interactEntityAtLocation: nothing here reacts to where on the entity it was clicked. */
    public class_1269 method_2917(class_1657 player, class_1297 entity, class_3966 hitResult, class_1268 hand) {
        return class_1269.field_5811;
    }

    /** clickSlot: carried out on the open handler when the sync id matches. */
    public void method_2906(int syncId, int slotId, int button, class_1713 actionType, class_1657 player) {
        if (player.field_7512.field_7763 == syncId) {
            player.field_7512.method_7593(slotId, button, actionType, player);
        }
    }

    /** For the host: opens a container of one kind (chest, double_chest, shulker, hopper, dispenser) on a fresh inventory. */
    public class_1269 openContainer(String kind) {
        int size = switch (kind) {
            case "double_chest" -> 54;
            case "hopper" -> 5;
            case "dispenser" -> 9;
            default -> 27;
        };
        open(player, kind, new class_1277(size));
        return class_1269.field_5812;
    }

    private boolean openContainerAt(class_1657 player, class_1937 world, class_2338 pos, class_2680 state) {
        String id = class_7923.field_41175.method_10221(state.method_26204()).method_12832();
        switch (id) {
            case "chest" -> {
                class_1263 inventory = world.getContainer(pos, 27);
                if (state.method_11654(class_2281.field_10770) == class_2745.field_12569) {
                    open(player, "chest", inventory);
                    return true;
                }
                class_2338 other = pos.method_10093(class_2281.method_9758(state));
                class_1263 otherInventory = world.getContainer(other, 27);
                boolean first = pos.method_10265(other) < 0;
                open(player, "double_chest", first ? new class_1258(inventory, otherInventory) : new class_1258(otherInventory, inventory));
                return true;
            }
            case "shulker_box" -> open(player, "shulker", world.getContainer(pos, 27));
            case "hopper" -> open(player, "hopper", world.getContainer(pos, 5));
            // A dropper opens titled Dispenser here, while Minecraft titles it Dropper.
            case "dispenser", "dropper" -> open(player, "dispenser", world.getContainer(pos, 9));
            default -> {
                return false;
            }
        }
        return true;
    }

    private void open(class_1657 player, String kind, class_1263 inventory) {
        int syncId = nextSyncId;
        nextSyncId = nextSyncId % 100 + 1;
        class_1661 playerInventory = player.method_31548();
        class_1703 handler = switch (kind) {
            case "double_chest" -> new class_1707(syncId, playerInventory, inventory, 6);
            case "shulker" -> new class_1733(syncId, playerInventory, inventory);
            case "hopper" -> new class_1722(syncId, playerInventory, inventory);
            case "dispenser" -> new class_1716(syncId, playerInventory, inventory);
            default -> new class_1707(syncId, playerInventory, inventory, 3);
        };
        String title = switch (kind) {
            case "double_chest" -> "Large Chest";
            case "shulker" -> "Shulker Box";
            case "hopper" -> "Item Hopper";
            case "dispenser" -> "Dispenser";
            default -> "Chest";
        };
        if (player.field_7512 != player.field_7498) {
            player.method_7346();
        }
        player.field_7512 = handler;
        screenOpener.accept(handler, class_2561.method_43470(title));
    }

    /** The server's part of a use: damage grows by amount; at max damage the item breaks. */
    static void wear(class_1657 player, class_1268 hand, int amount) {
        class_1799 stack = player.method_5998(hand);
        // Every point of wear always lands here, while Minecraft skips wear in creative and lets
        // Unbreaking cancel some.
        if (amount <= 0 || !stack.method_7963()) {
            return;
        }
        int damage = stack.method_7919() + amount;
        stack.method_7974(damage);
        if (damage >= stack.method_7936()) {
            player.method_5711((byte) (hand == class_1268.field_5808 ? 47 : 48));
            stack.method_7934(1);
            if (stack.method_7960()) {
                player.method_6122(hand, class_1799.field_8037);
            }
        }
    }
}
