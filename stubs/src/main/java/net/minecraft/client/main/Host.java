// Part of the host example: the game-side steps of the console commands (entering a world, stacks for
// `give`, the block or entity looked at for `mine` and `use`, containers for `open`), always carried out
// through the client's own input path (key bindings, the interaction manager) as a player's would be.
package net.minecraft.client.main;

import java.io.PrintStream;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1716;
import net.minecraft.class_1722;
import net.minecraft.class_1733;
import net.minecraft.class_1743;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1821;
import net.minecraft.class_1887;
import net.minecraft.class_2246;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_476;
import net.minecraft.class_480;
import net.minecraft.class_488;
import net.minecraft.class_490;
import net.minecraft.class_495;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_642;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

final class Host {
    private static final String[] ARMOR = {"feet", "legs", "chest", "head", "offhand"};

    /** The player of the world the client left, who comes back (with the inventory) on the next join. */
    private static class_746 leftPlayer;
    private static class_636 leftInteractionManager;

    private Host() {}

    /** Enters the world, connected to the local test server when server is true. */
    static void enterWorld(class_310 client, boolean server) {
        class_642 entry = server ? new class_642("localhost") : null;
        if (client.field_1724 != null) {
            client.joinWorld(client.field_1724, client.field_1687, client.field_1761, client.method_1562(), entry);
            return;
        }
        // The server's open-screen packet reaches the client after the interaction has returned.
        class_636.screenOpener = (h, title) -> client.execute(() -> client.method_1507(screenFor(client, h, title)));
        if (leftPlayer != null) {
            client.joinWorld(leftPlayer, leftPlayer.method_73183(), leftInteractionManager, leftPlayer.field_3944, entry);
            return;
        }
        class_638 world = new class_638();
        class_634 handler = new class_634();
        class_746 player = new class_746(world, handler);
        client.joinWorld(player, world, new class_636(handler, player), handler, entry);
    }

    /** Leaves the world; the player is kept for the next join. */
    static void leaveWorld(class_310 client) {
        if (client.field_1724 != null) {
            leftPlayer = client.field_1724;
            leftInteractionManager = client.field_1761;
        }
        client.leaveWorld();
    }

    private static net.minecraft.class_465<?> screenFor(class_310 client, class_1703 handler, net.minecraft.class_2561 title) {
        class_1661 inventory = client.field_1724.method_31548();
        if (handler instanceof class_1733) {
            return new class_495(handler, inventory, title);
        }
        if (handler instanceof class_1722) {
            return new class_488(handler, inventory, title);
        }
        if (handler instanceof class_1716) {
            return new class_480(handler, inventory, title);
        }
        if (handler instanceof class_1707) {
            return new class_476(handler, inventory, title);
        }
        return new class_490(client.field_1724);
    }

    /** A stack of the item with the options of `give` (damage=N count=N name=TEXT enchanted unbreakable cmd=N lore=TEXT). */
    static class_1799 makeStack(String itemId, List<String> options) {
        class_2960 id = class_2960.method_60654(itemId);
        if (!class_7923.field_41178.method_10250(id)) {
            throw new IllegalArgumentException("unknown item " + id);
        }
        class_1799 stack = new class_1799(class_7923.field_41178.method_63535(id));
        for (String option : options) {
            String value = option.contains("=") ? option.substring(option.indexOf('=') + 1) : "";
            switch (option.contains("=") ? option.substring(0, option.indexOf('=')) : option) {
                case "damage" -> stack.method_7974(Integer.parseInt(value));
                case "count" -> stack.method_7939(Integer.parseInt(value));
                case "name" -> stack.withName(value);
                case "unbreakable" -> stack.method_57379(class_9334.field_49630, true);
                case "enchanted" -> stack.method_7978(class_1887.byId(class_2960.method_60656("unbreaking")), 3);
                case "cmd" -> stack.withCustomModelData(Integer.parseInt(value));
                case "lore" -> stack.withLore(value);
                default -> throw new IllegalArgumentException("unknown option " + option);
            }
        }
        return stack;
    }

    /** The inventory index of a slot name: 0-35, feet, legs, chest, head, offhand. */
    static int slotIndex(String slot) {
        for (int i = 0; i < ARMOR.length; i++) {
            if (ARMOR[i].equals(slot)) {
                return class_1661.MAIN_SIZE + i;
            }
        }
        int index = Integer.parseInt(slot);
        if (index < 0 || index >= class_1661.MAIN_SIZE) {
            throw new IllegalArgumentException("no slot " + slot);
        }
        return index;
    }

    static String slotName(int index) {
        return index < class_1661.MAIN_SIZE ? "slot " + index : ARMOR[index - class_1661.MAIN_SIZE];
    }

    static void setSlot(class_1661 inventory, String slot, class_1799 stack) {
        inventory.method_5447(slotIndex(slot), stack);
    }

    static class_1799 slotStack(class_1661 inventory, String slot) {
        class_1799 stack = inventory.method_5438(slotIndex(slot));
        if (stack.method_7960()) {
            throw new IllegalArgumentException(slot + " is empty");
        }
        return stack;
    }

    /** Holds the attack key on n stone blocks in turn, one tick each, as a player mining. */
    static void mine(class_310 client, int n, PrintStream out) {
        Console.requirePlayer(client);
        class_638 world = (class_638) client.field_1687;
        int broken = 0;
        for (int i = 0; i < n && client.field_1724 != null; i++) {
            class_2338 pos = world.nextStonePos();
            client.field_1765 = new class_3965(pos, class_2350.field_11036);
            // Mining takes game time: the game's ticks are 50 ms apart (the break-time estimate reads the clock)
            press(client, client.field_1690.field_1886, true);
            java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L);
            client.tick();
            press(client, client.field_1690.field_1886, false);
            java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L);
            client.tick();
            if (world.method_8320(pos).method_26215()) {
                broken++;
            }
        }
        client.field_1765 = null;
        out.println("[host] mined " + broken + " of " + n + " blocks");
    }

    /** Right-clicks (one tick of the use key) on a block, an entity, or the air with the held item. */
    static void use(class_310 client, String target, String what, PrintStream out) {
        class_746 player = Console.requirePlayer(client);
        switch (target) {
            case "block" -> {
                class_2338 pos = new class_2338(2, 64, 2);
                class_1792 item = player.method_6047().method_7909();
                String block = what != null ? what
                        : item instanceof class_1743 ? "oak_log"
                        : item instanceof class_1821 || item instanceof class_1794 ? "grass_block" : "stone";
                client.field_1687.method_8501(pos, class_2246.get(block).method_9564());
                client.field_1765 = new class_3965(pos, class_2350.field_11036);
            }
            case "entity" -> client.field_1765 = new class_3966(new class_1297(client.field_1687, what != null ? what : "minecraft:sheep"));
            case "item" -> client.field_1765 = null;
            default -> throw new IllegalArgumentException("use block|item|entity");
        }
        press(client, client.field_1690.field_1904, true);
        client.tick();
        press(client, client.field_1690.field_1904, false);
        client.tick();
        client.field_1765 = null;
        out.println("[host] used " + target + (what != null ? " " + what : ""));
    }

    /** Opens the inventory (E) or a container: placed at x y z and right-clicked, or a fresh one. */
    static void open(class_310 client, String[] a, PrintStream out) {
        class_746 player = Console.requirePlayer(client);
        String kind = a[1];
        if (kind.equals("inventory")) {
            press(client, client.field_1690.field_1822, true);
            client.tick();
            press(client, client.field_1690.field_1822, false);
        } else if (a.length >= 5) {
            class_2338 pos = new class_2338(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
            placeContainer(client, kind, pos);
            client.field_1765 = new class_3965(pos, class_2350.field_11036);
            press(client, client.field_1690.field_1904, true);
            client.tick();
            press(client, client.field_1690.field_1904, false);
            client.field_1765 = null;
        } else {
            client.field_1761.openContainer(kind);
        }
        client.runTasks();
        out.println("[host] screen: " + Console.name(client.field_1755));
    }

    private static void placeContainer(class_310 client, String kind, class_2338 pos) {
        String block = switch (kind) {
            case "chest", "double_chest" -> "chest";
            case "shulker" -> "shulker_box";
            case "hopper", "dispenser" -> kind;
            default -> throw new IllegalArgumentException("open inventory|chest|double_chest|shulker|hopper|dispenser");
        };
        class_2680 state = class_2246.get(block).method_9564();
        if (kind.equals("double_chest")) {
            client.field_1687.method_8501(pos.method_10093(class_2350.field_11034), state.method_11657(class_2281.field_10770, class_2745.field_12571));
            state = state.method_11657(class_2281.field_10770, class_2745.field_12574);
        }
        if (!client.field_1687.method_8320(pos).equals(state)) {
            client.field_1687.method_8501(pos, state);
        }
    }

    /** The key of a binding goes down or up, as on the keyboard or mouse. */
    private static void press(class_310 client, class_304 binding, boolean down) {
        binding.setPressed(down);
        org.lwjgl.glfw.GLFW.setHeld(binding.getBoundKey().code(), down);
    }
}
