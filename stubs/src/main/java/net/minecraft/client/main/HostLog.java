// Part of the host example: what the player would see or hear besides the screen (chat, action bar,
// title/subtitle, toasts, sounds, commands sent to the server, links opened), kept until `state`.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;

public final class HostLog {
    private static final List<String> EVENTS = new ArrayList<>();

    private HostLog() {}

    /** Records one event, e.g. record("chat", "Hello") or record("sound", "minecraft:block.note_block.pling"). */
    public static synchronized void record(String kind, String text) {
        EVENTS.add(kind + ": " + text);
    }

    /** Everything recorded since the last call, then forgets it. */
    public static synchronized List<String> drain() {
        List<String> out = new ArrayList<>(EVENTS);
        EVENTS.clear();
        return out;
    }
}
