/*
 * Common mod entry point whose initialization hook does no work.
 */
package de.mivonex.opbreak;

import net.fabricmc.api.ModInitializer;

public class OP implements ModInitializer {
    @Override
    public void onInitialize() {}
}
