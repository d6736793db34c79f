// Stand-in of Minecraft's Util (class_156): the operating system, whose open() is recorded as a link.
package net.minecraft;

import net.minecraft.client.main.HostLog;

public final class class_156 {
    private static final class_158 OS = new class_158();

    private class_156() {}

    public static class_158 method_668() {
        return OS;
    }

    /** OperatingSystem: opening a link is recorded for the host instead of starting a browser. */
    public static final class class_158 {
        public void method_670(String uri) {
            // Only recorded here; Minecraft's open hands the link to the system's handler.
            HostLog.record("link", uri);
        }
    }
}
