// Stand-in of Minecraft's RenderTickCounter (class_9779): the frame's timing, handed to the HUD.
package net.minecraft;

public class class_9779 {
}
