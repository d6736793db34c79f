// Stand-in of Minecraft's InGameHud (class_329): the hotbar with its items (and the off-hand slot), the
// title and subtitle while they last; fires Fabric's HudRenderCallback after the main HUD.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.client.main.HostLog;

public class class_329 {
    private static final class_2960 HOTBAR = class_2960.method_60656("hud/hotbar");
    private static final class_2960 HOTBAR_SELECTION = class_2960.method_60656("hud/hotbar_selection");
    private static final class_2960 HOTBAR_OFFHAND = class_2960.method_60656("hud/hotbar_offhand_left");

    private final class_310 client;
    private class_2561 title;
    private class_2561 subtitle;
    private int titleTicks;

    public class_329(class_310 client) {
        this.client = client;
    }

    /** setTitle: shown for 70 ticks. */
    public void method_34004(class_2561 title) {
        this.title = title;
        this.titleTicks = 70;
        // The HostLog record is this stub's own; the game only stores the title and resets its
        // timer.
        HostLog.record("title", class_327.strip(title.getString()));
    }

    /** setSubtitle */
    public void method_34002(class_2561 subtitle) {
        this.subtitle = subtitle;
        HostLog.record("subtitle", class_327.strip(subtitle.getString()));
    }

    public void tick() {
        if (titleTicks > 0 && --titleTicks == 0) {
            title = null;
            subtitle = null;
        }
    }

    /** render: the main HUD, the title, then the mods' HUD callbacks; nothing while the HUD is hidden (F1). */
    public void method_1753(class_332 context, class_9779 counter) {
        if (client.field_1690.field_1842) {
            return;
        }
        method_55805(context, counter);
        if (title != null) {
            int width = client.method_22683().method_4486();
            int height = client.method_22683().method_4502();
            context.method_51439(client.field_1772, title, (width - client.field_1772.method_27525(title)) / 2, height / 2 - 30, 0xFFFFFFFF, true);
            if (subtitle != null) {
                context.method_51439(client.field_1772, subtitle, (width - client.field_1772.method_27525(subtitle)) / 2, height / 2 - 10, 0xFFFFFFFF, true);
            }
        }
        HudRenderCallback.EVENT.invoker().onHudRender(context, counter);
    }

    /** renderMainHud: the hotbar. */
    public void method_55805(class_332 context, class_9779 counter) {
        // Only the hotbar and its items are drawn here; the game's main HUD also draws the health,
        // food and experience bars and the held item's name.
        class_1657 player = client.field_1724;
        if (player == null) {
            return;
        }
        int center = client.method_22683().method_4486() / 2;
        int bottom = client.method_22683().method_4502();
        class_1661 inventory = player.method_31548();
        context.method_52706(class_10799.field_56883, HOTBAR, center - 91, bottom - 22, 182, 22);
        context.method_52706(class_10799.field_56883, HOTBAR_SELECTION, center - 91 - 1 + inventory.method_67532() * 20, bottom - 22 - 1, 24, 23);
        class_1799 offhand = player.method_6079();
        if (!offhand.method_7960()) {
            context.method_52706(class_10799.field_56883, HOTBAR_OFFHAND, center - 91 - 29, bottom - 23, 29, 24);
        }
        int seed = 1;
        for (int i = 0; i < 9; i++) {
            method_1762(context, center - 90 + i * 20 + 2, bottom - 16 - 3, counter, player, inventory.method_5438(i), seed++);
        }
        if (!offhand.method_7960()) {
            method_1762(context, center - 91 - 26, bottom - 16 - 3, counter, player, offhand, seed);
        }
    }

    /** renderHotbarItem: the item and its count and durability bar. */
    public void method_1762(class_332 context, int x, int y, class_9779 counter, class_1657 player, class_1799 stack, int seed) {
        if (stack.method_7960()) {
            return;
        }
        // The counter, player and seed arguments are ignored, and the item has no pick-up bob,
        // unlike the game, which passes the player and seed on to the item draw.
        context.method_51427(stack, x, y);
        context.method_51431(client.field_1772, stack, x, y);
    }
}
