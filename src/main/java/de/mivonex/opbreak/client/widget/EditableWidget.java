/*
 * Contract for a HUD widget that can be listed, moved, scaled and reset: bounds reports its screen
 * box, setBoxPosition takes that box's new corner, and onSecondaryAction returns false by default.
 */
package de.mivonex.opbreak.client.widget;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public interface EditableWidget {
    String displayName();

    boolean editable(class_310 mc);

    Bounds bounds(class_310 mc);
    void setBoxPosition(int x, int y, class_310 mc);

    float getScale();
    void setScale(float s, class_310 mc);
    float minScale();
    float maxScale(class_310 mc);

    void reset(class_310 mc);

    default boolean onSecondaryAction(class_310 mc) { return false; }
}
