// Stand-in of Fabric API's key binding helper: adds the binding to the client's options.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {}

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        class_304.registerExtra(keyBinding);
        return keyBinding;
    }
}
