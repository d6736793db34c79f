// Stand-in of Minecraft's Toast (class_368): a notification in the top right corner.
package net.minecraft;

/**
 * Has only the host's describe method, where the game's toast is drawn and timed.
 */
public interface class_368 {
    /** What the toast says, as the host prints it. */
    String describe();
}
