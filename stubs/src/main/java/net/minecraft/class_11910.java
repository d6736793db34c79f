// Stand-in of Minecraft's MouseInput (class_11910, 1.21.9): which mouse button, with the modifier keys held.
package net.minecraft;

public record class_11910(int comp_4801, int comp_4802) {
}
