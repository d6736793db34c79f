// Stand-in of Minecraft's ClientPlayNetworkHandler (class_634): what the client sends to the server;
// commands and chat messages are recorded for the host.
package net.minecraft;

import net.minecraft.client.main.HostLog;

public class class_634 {
    /** sendChatCommand: a command, without its leading slash. */
    public void method_45730(String command) {
        // No packet reaches a server here, unlike in Minecraft.
        HostLog.record("command", command);
    }

    /** sendChatMessage */
    public void method_45729(String message) {
        HostLog.record("say", message);
    }
}
