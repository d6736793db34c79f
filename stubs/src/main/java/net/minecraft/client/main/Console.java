// Part of the host example: one console command a call (see README for the list). It drives the headless
// client as a player would (keys, mouse, chat) and prints what the player would see.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.impl.client.command.ClientCommandInternals;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11910;
import net.minecraft.class_1041;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_638;
import net.minecraft.class_745;
import org.lwjgl.glfw.GLFW;

public final class Console {
    private Console() {}

    /** Runs one command line; false once the game should quit. */
    public static boolean run(String line, PrintStream out) {
        String[] a = line.trim().split("\\s+");
        class_310 client = class_310.method_1551();
        String rest = line.trim().contains(" ") ? line.trim().substring(line.trim().indexOf(' ') + 1) : "";
        try {
            switch (a[0]) {
                case "quit" -> {
                    return false;
                }
                case "tick" -> {
                    int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                    for (int i = 0; i < n; i++) {
                        client.tick();
                    }
                    out.println("[host] ticked " + n);
                }
                case "frame" -> {
                    List<String> calls = client.renderFrame(0.5F);
                    out.println("[host] frame: " + calls.size() + " draw calls");
                    calls.forEach(c -> out.println("  " + c));
                }
                case "key" -> {
                    int code = Integer.parseInt(a[1]);
                    boolean screenOpen = client.field_1755 != null;
                    key(client, code, GLFW.GLFW_PRESS);
                    if (!screenOpen) {
                        client.tick();
                    }
                    key(client, code, GLFW.GLFW_RELEASE);
                    client.runTasks();
                    out.println("[host] key " + code);
                }
                case "hold" -> {
                    key(client, Integer.parseInt(a[1]), GLFW.GLFW_PRESS);
                    out.println("[host] holding " + a[1]);
                }
                case "release" -> {
                    key(client, Integer.parseInt(a[1]), GLFW.GLFW_RELEASE);
                    out.println("[host] released " + a[1]);
                }
                case "type" -> {
                    rest.codePoints().forEach(cp -> client.field_1774.onChar(handle(client), new class_11905(cp, GLFW.modifiers())));
                    client.runTasks();
                    out.println("[host] typed " + rest);
                }
                case "click" -> {
                    int button = a.length > 3 ? Integer.parseInt(a[3]) : 0;
                    move(client, a[1], a[2]);
                    mouse(client, button, GLFW.GLFW_PRESS);
                    mouse(client, button, GLFW.GLFW_RELEASE);
                    client.runTasks();
                    out.println("[host] clicked " + a[1] + "," + a[2] + " button " + button);
                }
                case "press" -> {
                    int button = a.length > 3 ? Integer.parseInt(a[3]) : 0;
                    move(client, a[1], a[2]);
                    mouse(client, button, GLFW.GLFW_PRESS);
                    client.runTasks();
                    out.println("[host] pressed " + a[1] + "," + a[2] + " button " + button);
                }
                case "move" -> {
                    move(client, a[1], a[2]);
                    client.runTasks();
                    out.println("[host] moved to " + a[1] + "," + a[2]);
                }
                case "release-mouse" -> {
                    int button = a.length > 3 ? Integer.parseInt(a[3]) : 0;
                    move(client, a[1], a[2]);
                    mouse(client, button, GLFW.GLFW_RELEASE);
                    client.runTasks();
                    out.println("[host] released " + a[1] + "," + a[2] + " button " + button);
                }
                case "scroll" -> {
                    move(client, a[1], a[2]);
                    client.field_1729.onMouseScroll(handle(client), 0, Double.parseDouble(a[3]));
                    client.runTasks();
                    out.println("[host] scrolled " + a[3] + " at " + a[1] + "," + a[2]);
                }
                case "chat" -> chat(client, rest, out);
                case "give" -> give(requirePlayer(client).method_31548(), a, out);
                case "other" -> {
                    // Another player in view, created on first use, wearing or holding what it is given.
                    class_638 world = (class_638) requirePlayer(client).method_73183();
                    if (world.otherPlayers.isEmpty()) {
                        world.otherPlayers.add(new class_745(world));
                    }
                    give(world.otherPlayers.get(0).method_31548(), a, out);
                }
                case "select" -> {
                    requirePlayer(client).method_31548().method_61496(Integer.parseInt(a[1]));
                    out.println("[host] selected hotbar slot " + a[1]);
                }
                case "mine" -> Host.mine(client, a.length > 1 ? Integer.parseInt(a[1]) : 1, out);
                case "use" -> Host.use(client, a.length > 1 ? a[1] : "item", a.length > 2 ? a[2] : null, out);
                case "drop" -> {
                    boolean all = a.length > 1 && a[1].equals("all");
                    requirePlayer(client);
                    if (all) {
                        key(client, GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_PRESS);
                    }
                    key(client, GLFW.GLFW_KEY_Q, GLFW.GLFW_PRESS);
                    client.tick();
                    key(client, GLFW.GLFW_KEY_Q, GLFW.GLFW_RELEASE);
                    if (all) {
                        key(client, GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_RELEASE);
                    }
                    // The game sees the key up on the next tick, as between two presses of a player
                    client.tick();
                    out.println("[host] drop" + (all ? " all" : ""));
                }
                case "damage" -> {
                    class_1799 stack = Host.slotStack(requirePlayer(client).method_31548(), a[1]);
                    stack.method_7974(Integer.parseInt(a[2]));
                    out.println("[host] " + a[1] + " damage " + stack.method_7919() + "/" + stack.method_7936());
                }
                case "open" -> Host.open(client, a, out);
                case "close" -> {
                    key(client, GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_PRESS);
                    key(client, GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_RELEASE);
                    client.runTasks();
                    out.println("[host] Esc; screen: " + name(client.field_1755));
                }
                case "join" -> {
                    Host.enterWorld(client, true);
                    ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(client.method_1562(), new net.fabricmc.fabric.api.networking.v1.PacketSender() {}, client);
                    client.runTasks();
                    out.println("[host] joined " + client.method_1558().field_3761);
                }
                case "leave" -> {
                    if (client.method_1562() != null) {
                        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.method_1562(), client);
                    }
                    Host.leaveWorld(client);
                    out.println("[host] left the world");
                }
                case "modmenu" -> {
                    for (ModMenuApi api : FabricLoaderImpl.INSTANCE.getEntrypoints("modmenu", ModMenuApi.class)) {
                        client.method_1507(api.getModConfigScreenFactory().create(client.field_1755));
                    }
                    out.println("[host] screen: " + name(client.field_1755));
                }
                case "bind" -> {
                    boolean found = false;
                    for (class_304 binding : client.field_1690.allKeys()) {
                        if (binding.getTranslationKey().equals(a[1])) {
                            binding.setBoundKey(new class_3675.class_306(class_3675.class_307.field_1668, Integer.parseInt(a[2])));
                            found = true;
                        }
                    }
                    out.println(found ? "[host] bound " + a[1] + " to " + a[2] : "[host] no key binding " + a[1]);
                }
                case "state" -> {
                    List<String> events = HostLog.drain();
                    if (events.isEmpty()) {
                        out.println("[host] nothing happened");
                    }
                    events.forEach(e -> out.println("  " + e));
                }
                case "screen" -> printScreen(client, out);
                case "inv" -> printInventory(client, out);
                default -> out.println("[host] unknown command: " + a[0]);
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            out.println("[host] bad arguments for " + a[0] + ": " + e.getMessage());
        } catch (IllegalStateException | IllegalArgumentException e) {
            out.println("[host] " + a[0] + " failed: " + e.getMessage());
        }
        return true;
    }

    private static long handle(class_310 client) {
        return client.method_22683().method_4490();
    }

    private static void key(class_310 client, int code, int action) {
        client.field_1774.onKey(handle(client), action, new class_11908(code, 0, GLFW.modifiers()));
    }

    private static void mouse(class_310 client, int button, int action) {
        client.field_1729.method_1601(handle(client), new class_11910(button, GLFW.modifiers()), action);
    }

    /** Moves the cursor to scaled GUI coordinates. */
    private static void move(class_310 client, String x, String y) {
        class_1041 window = client.method_22683();
        double scale = (double) window.method_4480() / window.method_4486();
        client.field_1729.onCursorPos(handle(client), Double.parseDouble(x) * scale, Double.parseDouble(y) * scale);
    }

    static net.minecraft.class_746 requirePlayer(class_310 client) {
        if (client.field_1724 == null) {
            throw new IllegalStateException("not in a world (use join)");
        }
        return client.field_1724;
    }

    private static void chat(class_310 client, String text, PrintStream out) {
        if (text.startsWith("/")) {
            if (ClientCommandInternals.executeCommand(text.substring(1))) {
                client.runTasks();
                out.println("[host] client command ran: " + text);
                return;
            }
            if (client.method_1562() == null) {
                out.println("[host] not connected");
                return;
            }
            client.method_1562().method_45730(text.substring(1));
        } else {
            if (client.method_1562() == null) {
                out.println("[host] not connected");
                return;
            }
            client.method_1562().method_45729(text);
        }
        out.println("[host] sent to the server: " + text);
    }

    private static void give(class_1661 inventory, String[] a, PrintStream out) {
        List<String> options = new ArrayList<>();
        for (String token : Arrays.asList(a).subList(3, a.length)) {
            if (token.contains("=") || token.equals("enchanted") || token.equals("unbreakable") || options.isEmpty()) {
                options.add(token);
            } else {
                options.set(options.size() - 1, options.get(options.size() - 1) + " " + token);
            }
        }
        class_1799 stack = Host.makeStack(a[2], options);
        Host.setSlot(inventory, a[1], stack);
        out.println("[host] gave " + a[1] + ": " + stack.describe());
    }

    static String name(class_437 screen) {
        return screen == null ? "none" : screen.getClass().getSimpleName() + " \"" + screen.method_25440().getString() + "\"";
    }

    private static void printScreen(class_310 client, PrintStream out) {
        class_437 screen = client.field_1755;
        out.println("[host] screen: " + name(screen));
        if (screen instanceof class_465<?> handled) {
            for (class_1735 slot : handled.method_17577().field_7761) {
                if (slot.method_7681()) {
                    out.println("  slot " + slot.field_7874 + " (" + slot.field_7873 + "," + slot.field_7872 + "): " + slot.method_7677().describe());
                }
            }
        }
    }

    private static void printInventory(class_310 client, PrintStream out) {
        class_1661 inventory = requirePlayer(client).method_31548();
        out.println("[host] selected hotbar slot " + inventory.method_67532());
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (!stack.method_7960()) {
                out.println("  " + Host.slotName(i) + ": " + stack.describe());
            }
        }
    }
}
