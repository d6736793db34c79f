// Stand-in of Fabric API's HUD render callback; the host's HUD fires it every frame after the main HUD.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(list -> (context, tickCounter) -> {
        for (HudRenderCallback listener : list) {
            listener.onHudRender(context, tickCounter);
        }
    });

    void onHudRender(class_332 drawContext, class_9779 tickCounter);
}
