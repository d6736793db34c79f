// Part of the host example: one console command a call (see README for the list).
package net.minecraft.client.main;

import java.io.PrintStream;

public final class Console {
    private Console() {}

    /** Runs one command line; false once the game should quit. */
    public static boolean run(String line, PrintStream out) {
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "quit" -> {
                return false;
            }
            case "tick" -> out.println("[host] ticked " + (a.length > 1 ? Integer.parseInt(a[1]) : 1));
            case "frame" -> out.println("[host] frame: nothing drawn");
            case "state" -> out.println("[host] nothing happened");
            default -> out.println("[host] unknown command: " + a[0]);
        }
        return true;
    }
}
