// Stand-in of Minecraft's MinecraftClient (class_310): the headless client. It holds the player, world and
// interaction manager, options, window, keyboard and mouse, the open screen and the HUD; a tick handles
// the key bindings (attack, use, drop, hotbar, inventory) and fires Fabric's END_CLIENT_TICK; a frame
// renders the held items, the HUD and the open screen into a recording DrawContext. Runs tasks as an Executor.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import org.lwjgl.glfw.GLFW;

public class class_310 implements Executor {
    private static class_310 instance;

    public class_746 field_1724;
    public class_1937 field_1687;
    public class_636 field_1761;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_329 field_1705;
    public final class_309 field_1774;
    public final class_312 field_1729;
    public class_437 field_1755;
    /** What the player looks at: a block, an entity, or nothing (null). */
    public class_239 field_1765;

    private final class_1041 window = new class_1041();
    private final class_374 toastManager = new class_374();
    private final class_1060 textureManager = new class_1060();
    private final class_276 framebuffer;
    private final class_759 heldItemRenderer;
    private final class_10442 itemModelManager = new class_10442();
    private final class_1007 playerRenderer = new class_1007();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private class_634 networkHandler;
    private class_642 serverEntry;
    private int itemUseCooldown;

    public class_310() {
        instance = this;
        this.field_1705 = new class_329(this);
        this.field_1774 = new class_309(this);
        this.field_1729 = new class_312(this);
        this.framebuffer = new class_276(window.method_4480(), window.method_4507());
        this.heldItemRenderer = new class_759(this);
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /** getWindow */
    public class_1041 method_22683() {
        return window;
    }

    /** getFramebuffer */
    public class_276 method_1522() {
        return framebuffer;
    }

    /** getTextureManager */
    public class_1060 method_1531() {
        return textureManager;
    }

    /** getToastManager */
    public class_374 method_1566() {
        return toastManager;
    }

    /** getItemModelManager */
    public class_10442 method_65386() {
        return itemModelManager;
    }

    /** getNetworkHandler: the connection, while in a world. */
    public class_634 method_1562() {
        return networkHandler;
    }

    /** getCurrentServerEntry: the server joined, or null in single player. */
    public class_642 method_1558() {
        return serverEntry;
    }

    /** getServer: the integrated server; this client has none. */
    public class_1132 method_1576() {
        // Minecraft returns the integrated server here while a single-player world is open.
        return null;
    }

    public class_1007 getPlayerRenderer() {
        return playerRenderer;
    }

    /** Enters a world: the player, the world, its connection and the interaction manager. */
    public void joinWorld(class_746 player, class_1937 world, class_636 interactionManager, class_634 handler,
                          class_642 server) {
        this.field_1724 = player;
        this.field_1687 = world;
        this.field_1761 = interactionManager;
        this.networkHandler = handler;
        this.serverEntry = server;
    }

    /** Leaves the world: no player, world or connection any more; the open screen closes. */
    public void leaveWorld() {
        method_1507(null);
        this.field_1724 = null;
        this.field_1687 = null;
        this.field_1761 = null;
        this.networkHandler = null;
        this.serverEntry = null;
        this.field_1765 = null;
    }

    /** setScreen: the old screen is removed, the new one is sized to the scaled window and initialised. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        // A null screen stays null here; Minecraft opens the title screen when no world is loaded
        // and the death screen when the player is dead.
        if (screen != null) {
            screen.init(this, window.method_4486(), window.method_4502());
        }
    }

    /** send: runs the task on the client's next turn. */
    public void method_63588(Runnable task) {
        execute(task);
    }

    @Override
    public void execute(Runnable task) {
        // Every task is queued here; Minecraft's executor runs a task at once when it is called on
        // the client thread itself.
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    /** Runs the tasks queued so far. */
    public void runTasks() {
        while (true) {
            Runnable task;
            synchronized (tasks) {
                task = tasks.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }

    /** One client tick: tasks, input, the player, then Fabric's END_CLIENT_TICK. */
    public void tick() {
        runTasks();
        if (itemUseCooldown > 0) {
            itemUseCooldown--;
        }
        if (field_1755 == null && field_1724 != null) {
            method_1508();
        }
        if (field_1724 != null) {
            field_1724.method_5773();
        }
        field_1705.tick();
        heldItemRenderer.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        runTasks();
    }

    /** handleInputEvents: hotbar keys, inventory, drop, attack and use, then block breaking. */
    public void method_1508() {
        for (int i = 0; i < 9; i++) {
            if (field_1690.field_1852[i].method_1436()) {
                field_1724.method_31548().method_61496(i);
            }
        }
        while (field_1690.field_1822.method_1436()) {
            method_1507(new class_490(field_1724));
        }
        while (field_1690.field_1869.method_1436()) {
            boolean entireStack = (GLFW.modifiers() & GLFW.GLFW_MOD_CONTROL) != 0;
            if (field_1724.method_7290(entireStack)) {
                swing(class_1268.field_5808);
            }
        }
        while (field_1690.field_1886.method_1436()) {
            method_1536();
        }
        while (field_1690.field_1904.method_1436()) {
            method_1583();
        }
        // This repeats even while an item is in use; Minecraft skips it then, and stops using the
        // item once the use key is released.
        if (field_1690.field_1904.method_1434() && itemUseCooldown == 0) {
            method_1583();
        }
        // Minecraft also holds breaking back in the tick an attack succeeded and needs the cursor
        // locked; neither is checked here.
        method_1590(field_1755 == null && field_1690.field_1886.method_1434());
    }

    /** doAttack: starts breaking the block looked at; swings the hand. */
    public boolean method_1536() {
        if (field_1765 == null) {
            return false;
        }
        boolean acted = false;
        // An entity looked at is only swung at here; Minecraft attacks it through the interaction
        // manager.
        if (field_1765 instanceof class_3965 blockHit) {
            acted = field_1761.method_2910(blockHit.method_17777(), blockHit.method_17780());
        }
        field_1724.method_6104(class_1268.field_5808);
        return acted;
    }

    /** handleBlockBreaking: goes on breaking the block looked at while the attack key is held. */
    public void method_1590(boolean breaking) {
        if (breaking && field_1765 instanceof class_3965 blockHit) {
            if (field_1761.method_2902(blockHit.method_17777(), blockHit.method_17780())) {
                swing(class_1268.field_5808);
            }
        } else if (field_1761 != null) {
            field_1761.method_2925();
        }
    }

    /** doItemUse: right-click on the entity or block looked at, then with the item, main hand first. */
    public void method_1583() {
        itemUseCooldown = 4;
        for (class_1268 hand : class_1268.values()) {
            if (field_1765 instanceof class_3966 entityHit) {
                class_1269 result = field_1761.method_2917(field_1724, entityHit.method_17782(), entityHit, hand);
                if (!result.method_23665()) {
                    result = field_1761.method_2905(field_1724, entityHit.method_17782(), hand);
                }
                if (result.method_23665()) {
                    swing(hand);
                    return;
                }
            } else if (field_1765 instanceof class_3965 blockHit) {
                class_1269 result = field_1761.method_2896(field_1724, hand, blockHit);
                if (result.method_23665()) {
                    swing(hand);
                    return;
                }
            }
            if (field_1724.method_5998(hand).method_7960()) {
                continue;
            }
            class_1269 result = field_1761.method_2919(field_1724, hand);
            if (result.method_23665()) {
                swing(hand);
                return;
            }
        }
    }

    void swing(class_1268 hand) {
        heldItemRenderer.startSwing(hand);
    }

    /** Renders one frame: held items, the HUD, the open screen, then the tooltip; returns what was drawn. */
    public List<String> renderFrame(float tickProgress) {
        runTasks();
        class_9779 counter = new class_9779();
        class_332 context = new class_332(this);
        List<String> world = new java.util.ArrayList<>();
        if (field_1724 != null) {
            world.addAll(heldItemRenderer.renderHands(tickProgress));
            for (class_745 other : ((class_638) field_1687).otherPlayers) {
                world.add("entity other " + playerRenderer.render(other, tickProgress));
            }
            field_1705.method_1753(context, counter);
        }
        if (field_1755 != null) {
            class_312 mouse = field_1729;
            int mouseX = (int) (mouse.getX() * window.method_4486() / window.method_4480());
            int mouseY = (int) (mouse.getY() * window.method_4502() / window.method_4507());
            field_1755.method_25394(context, mouseX, mouseY, tickProgress);
        }
        context.drawDeferredElements();
        List<String> out = new java.util.ArrayList<>(world);
        out.addAll(context.calls());
        return out;
    }
}
