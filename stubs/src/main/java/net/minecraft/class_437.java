// Stand-in of Minecraft's Screen (class_437): a titled GUI screen sized to the scaled window, receiving the
// key, character and mouse events of the client; Esc closes it.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** getTitle */
    public class_2561 method_25440() {
        return field_22785;
    }

    /** Called by the client when the screen opens or the window resizes. */
    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    /** init: lays out the screen. */
    protected void method_25426() {
    }

    /** removed: the screen was replaced or closed. */
    public void method_25432() {
    }

    /** shouldPause */
    public boolean method_25421() {
        return true;
    }

    /** close */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** render */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draws only the background, while the game's render also draws the screen's widgets and
        // drawables.
        method_25420(context, mouseX, mouseY, delta);
    }

    /** renderBackground: dims the game behind the screen. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // A fixed gradient, while the game blurs and darkens the world behind the screen, or draws
        // the panorama with no world.
        context.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
    }

    /** keyPressed */
    public boolean method_25404(class_11908 input) {
        // Only Esc is handled, while the game also moves focus with Tab and the arrow keys and
        // lets a screen refuse to close on Esc.
        if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return false;
    }

    /** keyReleased */
    public boolean method_16803(class_11908 input) {
        return false;
    }

    /** charTyped */
    public boolean method_25400(class_11905 input) {
        return false;
    }

    /** mouseClicked */
    public boolean method_25402(class_11909 click, boolean doubled) {
        return false;
    }

    /** mouseReleased */
    public boolean method_25406(class_11909 click) {
        return false;
    }

    /** mouseDragged */
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        return false;
    }

    /** mouseScrolled */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /** mouseMoved */
    public void method_16014(double mouseX, double mouseY) {
    }
}
