// Stand-in of Minecraft's ClickEvent (class_2558): what clicking a chat text does.
package net.minecraft;

public interface class_2558 {
    /** RunCommand: runs the command (with its leading slash) as if typed in chat. */
    record class_10609(String command) implements class_2558 {
    }
}
