// Stand-in of Minecraft's ToastManager (class_374): each toast added is recorded for the host.
package net.minecraft;

import net.minecraft.client.main.HostLog;

public class class_374 {
    /** add */
    public void method_1999(class_368 toast) {
        // The toast is only logged, while the game queues it to be drawn and timed.
        HostLog.record("toast", class_327.strip(toast.describe()));
    }
}
