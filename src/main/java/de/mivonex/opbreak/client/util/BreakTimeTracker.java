/*
 * Estimates how long an item has left before it reaches its configured break durability, from
 * damage observed while it is sampled. A tick handler reads a stack each client tick and keeps a
 * per-item Entry keyed by ItemIdentity. An entry's clock advances only across back-to-back samples
 * in the same slot, and damage increases are stored as events on that clock. getSecondsUntilBreak
 * divides the remaining durability by the damage rate over the retained events, and entries unseen
 * for ten minutes are dropped.
 */
package de.mivonex.opbreak.client.util;

import de.mivonex.opbreak.client.config.ItemsConfig;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1799;

@Environment(EnvType.CLIENT)
public final class BreakTimeTracker {

    public static final long UNKNOWN = -1L;

    /**
     * Returned when method_7963 is false, as distinct from UNKNOWN, which means no rate is
     * available.
     */
    public static final long INFINITE = -2L;

    private static final long FORGET_MS = 600_000L;

    private static final long WINDOW_MS = 5 * 60_000L;

    /**
     * 359 999 s is 99 h 59 m 59 s.
     */
    private static final long MAX_SECONDS = 359_999L;

    /**
     * Samples further apart than this do not count as continuous use.
     */
    private static final long MAX_SAMPLE_GAP_MS = 500L;

    private static final int MIN_EVENTS = 2;

    private static final int MAX_EVENTS = 64;

    /**
     * trim never goes below this count, so a rate stays computable after a long pause in damage.
     */
    private static final int KEEP_EVENTS = 2;

    private BreakTimeTracker() {}

    private static final Map<String, Entry> ENTRIES = new HashMap<>();

    /**
     * Damage taken at a point on the entry's active clock, in ms of continuous sampling.
     */
    @Environment(EnvType.CLIENT)
    private static final class Event {
        final long activeAt;
        final int delta;

        Event(long activeAt, int delta) {
            this.activeAt = activeAt;
            this.delta = delta;
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class Entry {
        final Deque<Event> events = new ArrayDeque<>();
        int lastDamage;
        int lastSlot = -1;
        long lastSeen;
        long activeMs;
    }

    public static void init() {
        // Forgetting runs before the null check, so stale entries expire even while field_1724 is
        // null.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            long now = System.currentTimeMillis();
            forgetOld(now);

            if (client.field_1724 == null) return;
            sample(client.field_1724.method_6047(), client.field_1724.method_31548().method_67532(), now);
        });
    }

    public static void clear() {
        ENTRIES.clear();
    }

    /**
     * Example: max 250, damage 200 and break target 10 leave 40 points. At 0.0004 damage per ms
     * that is 100 000 ms, returned as 100. Fractional seconds round up, and results at or above
     * the cap return MAX_SECONDS.
     */
    public static long getSecondsUntilBreak(class_1799 stack) {
        if (stack == null || stack.method_7960()) return UNKNOWN;
        int max = stack.method_7936();
        if (max <= 0) return UNKNOWN;
        if (!stack.method_7963()) return INFINITE;

        int remaining = max - stack.method_7919() - targetDurability(stack, max);
        if (remaining <= 0) return 0L;

        String key = ItemIdentity.of(stack);
        if (key.isEmpty()) return UNKNOWN;
        Entry entry = ENTRIES.get(key);
        if (entry == null) return UNKNOWN;

        double rate = ratePerMs(entry);
        if (rate <= 0) return UNKNOWN;

        double seconds = (remaining / rate) / 1000.0;
        if (seconds >= MAX_SECONDS) return MAX_SECONDS;
        return Math.max(0L, (long) Math.ceil(seconds));
    }

    /**
     * Shows only the two largest units: 3725 s gives "1h 2m", 125 s gives "2m 5s", and negative
     * input shows "0s".
     */
    public static String formatDuration(long seconds) {
        long clamped = Math.min(Math.max(seconds, 0L), MAX_SECONDS);
        long hours = clamped / 3600;
        long minutes = (clamped % 3600) / 60;
        long secs = clamped % 60;

        if (hours > 0) return hours + "h " + minutes + "m";
        if (minutes > 0) return minutes + "m " + secs + "s";
        return secs + "s";
    }

    /**
     * Config values of zero or below, or not below max, count as no target, so the estimate then
     * runs to full breakage.
     */
    private static int targetDurability(class_1799 stack, int max) {
        int breakDurability = ItemsConfig.getDurability(stack.method_7909());
        return (breakDurability > 0 && breakDurability < max) ? breakDurability : 0;
    }

    /**
     * The first sample of an item only records its state; events start from the second sample.
     */
    private static void sample(class_1799 stack, int slot, long now) {
        if (stack == null || stack.method_7960()) return;
        if (!stack.method_7963()) return;
        if (stack.method_7936() <= 0) return;

        String key = ItemIdentity.of(stack);
        if (key.isEmpty()) return;

        int damage = stack.method_7919();
        Entry entry = ENTRIES.get(key);

        if (entry == null) {
            entry = new Entry();
            entry.lastDamage = damage;
            entry.lastSlot = slot;
            entry.lastSeen = now;
            ENTRIES.put(key, entry);
            return;
        }

        long gap = now - entry.lastSeen;
        // A negative gap (clock moved back), a gap over 500 ms or a slot change breaks continuity.
        // The elapsed time is then not added, and damage taken meanwhile is absorbed into
        // lastDamage without an event.
        boolean continuous = gap >= 0 && gap <= MAX_SAMPLE_GAP_MS && slot == entry.lastSlot;

        if (continuous) {
            entry.activeMs += gap;
            // Falling damage makes no event but still resets lastDamage below.
            if (damage > entry.lastDamage) {
                entry.events.addLast(new Event(entry.activeMs, damage - entry.lastDamage));
                while (entry.events.size() > MAX_EVENTS) entry.events.removeFirst();
            }
        }

        entry.lastDamage = damage;
        entry.lastSlot = slot;
        entry.lastSeen = now;
        trim(entry);
    }

    /**
     * Drops the oldest events lying more than WINDOW_MS of active time behind, stopping once
     * KEEP_EVENTS remain.
     */
    private static void trim(Entry entry) {
        while (entry.events.size() > KEEP_EVENTS) {
            Event oldest = entry.events.peekFirst();
            if (oldest == null || entry.activeMs - oldest.activeAt <= WINDOW_MS) break;
            entry.events.removeFirst();
        }
    }

    /**
     * The first event is the anchor: the span starts at its time, so its own delta is left out.
     * Events at 1000, 3000 and 5000 ms with delta 1 each and activeMs 6000 give used 2 over span
     * 5000, or 0.0004 per ms. Sampling without further damage lengthens the span and lowers the
     * rate.
     */
    private static double ratePerMs(Entry entry) {
        if (entry.events.size() < MIN_EVENTS) return 0.0;

        Event anchor = entry.events.peekFirst();
        if (anchor == null) return 0.0;
        long span = entry.activeMs - anchor.activeAt;
        if (span <= 0) return 0.0;

        long used = 0;
        boolean skipped = false;
        for (Event event : entry.events) {
            if (!skipped) {
                skipped = true;
                continue;
            }
            used += event.delta;
        }
        if (used <= 0) return 0.0;

        return (double) used / span;
    }

    /**
     * Removing through the iterator avoids ConcurrentModificationException while deleting during
     * traversal.
     */
    private static void forgetOld(long now) {
        Iterator<Entry> iterator = ENTRIES.values().iterator();
        while (iterator.hasNext()) {
            if (now - iterator.next().lastSeen > FORGET_MS) {
                iterator.remove();
            }
        }
    }
}
