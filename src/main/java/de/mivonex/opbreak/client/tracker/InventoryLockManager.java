/*
 * Keeps per-container lock flags and a record of what was quick-moved into each container, for
 * client-side storage screens. A container is named by a string key built when its screen opens:
 * the server, then either the block last interacted with inside a two-second window or the screen
 * title. Locked keys persist as a JSON set under config/opbreak, while deposit records live only
 * in memory. Callers are expected to call recordBlockInteraction before the screen opens and
 * onScreenInit when it does. isCurrentLocked and hasDeposit also require that same screen to still
 * be open.
 */
package de.mivonex.opbreak.client.tracker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.mivonex.opbreak.client.config.ItemsConfig;
import de.mivonex.opbreak.client.util.StorageScreens;
import de.mivonex.opbreak.client.util.Tr;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_465;
import net.minecraft.class_481;
import net.minecraft.class_490;
import net.minecraft.class_642;

@Environment(EnvType.CLIENT)
public final class InventoryLockManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File DIR = new File("config/opbreak");
    private static final File FILE = new File(DIR, "locked_inventories.json");
    private static final Type SET_TYPE = new TypeToken<Set<String>>() {}.getType();

    /**
     * A block interaction older than this when the key is computed is ignored, and the title is
     * used instead.
     */
    private static final long BLOCK_INTERACT_WINDOW_MS = 2000L;
    /**
     * Minimum gap between two blocked-action notices.
     */
    private static final long NOTIFY_COOLDOWN_MS = 1000L;

    /**
     * Keys of locked containers; the only state written to disk.
     */
    private static Set<String> lockedKeys = new HashSet<>();

    /**
     * Per container key, what depositUnprotected moved in, so retrieveDeposited can take back just
     * those items.
     */
    private static final Map<String, List<DepositEntry>> deposits = new HashMap<>();

    /**
     * One deposit record: a handler slot index, a sample to match the slot's stack later, and how
     * many items are still owed back.
     */
    @Environment(EnvType.CLIENT)
    private static final class DepositEntry {
        final int slotId;
        final class_1799 sample;
        int amount;

        DepositEntry(int slotId, class_1799 sample, int amount) {
            this.slotId = slotId;
            this.sample = sample;
            this.amount = amount;
        }
    }

    private static class_2338 lastInteractedBlock = null;
    private static long lastInteractedTime = 0L;

    /**
     * The screen that currentKey belongs to; comparing it with the open screen stops a stale key
     * from applying to another screen.
     */
    private static class_465<?> currentScreen = null;
    private static String currentKey = null;
    private static long lastNotifyTime = 0L;

    private InventoryLockManager() {
    }

    /**
     * A missing file keeps the current set, and so does a null parse result; any read or parse
     * error resets the set to empty.
     */
    public static void load() {

        try {

            if (!FILE.exists()) return;

            try (FileReader reader = new FileReader(FILE)) {

                Set<String> loaded = GSON.fromJson(reader, SET_TYPE);
                if (loaded != null) lockedKeys = loaded;

            }

        } catch (Exception e) {

            e.printStackTrace();
            lockedKeys = new HashSet<>();

        }
    }

    /**
     * Rewrites the whole set. Failures are printed and otherwise ignored, so memory and file can
     * differ.
     */
    private static void save() {

        try {

            DIR.mkdirs();

            try (FileWriter writer = new FileWriter(FILE)) {
                GSON.toJson(lockedKeys, SET_TYPE, writer);
            }

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * The timestamp is checked against BLOCK_INTERACT_WINDOW_MS when the next storage screen
     * computes its key.
     */
    public static void recordBlockInteraction(class_2338 pos) {

        lastInteractedBlock = pos;
        lastInteractedTime = System.currentTimeMillis();
    }

    public static void onScreenInit(class_465<?> screen) {

        // Returning early for the same screen matters: computeKey clears lastInteractedBlock, so
        // computing the key again would fall back to a title key.
        if (screen == currentScreen) return;

        currentScreen = screen;

        // class_490 and class_481 screens, and non-storage screens, get no key. The pending block
        // is dropped so it cannot attach to a later screen.
        if (screen instanceof class_490 || screen instanceof class_481 || !StorageScreens.isStorage(screen)) {

            currentKey = null;
            lastInteractedBlock = null;

            return;
        }

        currentKey = computeKey(screen);
    }

    /**
     * Builds server|location, such as <server>|block|<dimension>|10,64,-3 for a recent block, or
     * <server>|title|<title> otherwise. The server part is field_3761 of the class_642 entry.
     * Without an entry but with method_1576 it is sp: plus method_150 of its method_27728, and
     * with neither it is unknown.
     */
    private static String computeKey(class_465<?> screen) {

        class_310 client = class_310.method_1551();

        String server;

        class_642 info = client.method_1558();
        if (info != null) server = info.field_3761;
        else if (client.method_1576() != null)
            server = "sp:" + client.method_1576().method_27728().method_150();
        else server = "unknown";

        String location;

        long now = System.currentTimeMillis();

        if (lastInteractedBlock != null && now - lastInteractedTime <= BLOCK_INTERACT_WINDOW_MS && client.field_1687 != null) {

            // Normalising the position gives both halves of a double chest one key.
            class_2338 pos = normalizeDoubleChest(client.field_1687, lastInteractedBlock);

            String dim = client.field_1687.method_27983().method_29177().toString();

            location = "block|" + dim + "|" +
                    pos.method_10263() + "," +
                    pos.method_10264() + "," +
                    pos.method_10260();

        } else {

            location = "title|" + screen.method_25440().getString();

        }

        // Cleared so that one interaction feeds only one key.
        lastInteractedBlock = null;

        return server + "|" + location;
    }

    // Both halves of a double chest resolve to the smaller of the two positions
    private static class_2338 normalizeDoubleChest(class_1937 world, class_2338 pos) {

        class_2680 state = world.method_8320(pos);

        if (state.method_26204() instanceof class_2281) {

            // A second half exists only when field_10770 is not field_12569; it lies at the offset
            // that method_9758 returns.
            if (state.method_11654(class_2281.field_10770) != class_2745.field_12569) {

                class_2338 other = pos.method_10093(class_2281.method_9758(state));

                if (other.method_10265(pos) < 0) return other;

            }
        }

        return pos;
    }

    public static boolean isCurrentLockable() {
        return currentKey != null;
    }

    /**
     * False when the open screen is no longer the one the key was computed for.
     */
    public static boolean isCurrentLocked() {

        if (currentKey == null) return false;

        if (class_310.method_1551().field_1755 != currentScreen) return false;

        return lockedKeys.contains(currentKey);
    }

    public static void toggleCurrent() {

        if (currentKey == null) return;

        // add returns false when the key is already present, so the key is removed instead. Either
        // way the new set is saved at once.
        if (!lockedKeys.add(currentKey))
            lockedKeys.remove(currentKey);

        save();
    }

    /**
     * Quick-moves each non-empty, unprotected player stack in slots below 36 out of the open
     * container screen, then records what arrived in each container slot. Returns true if any
     * clicked slot emptied or changed count.
     */
    public static boolean depositUnprotected() {

        class_310 client = class_310.method_1551();

        if (client.field_1724 == null || client.field_1761 == null) return false;

        if (!(client.field_1755 instanceof class_465<?> screen)) return false;

        class_1703 handler = screen.method_17577();

        boolean moved = false;

        // Counts of every handler slot are taken before any click, so recordDeposit can diff them
        // afterwards.
        int[] countsBefore = new int[handler.field_7761.size()];

        for (int i = 0; i < handler.field_7761.size(); i++)
            countsBefore[i] = handler.method_7611(i).method_7677().method_7947();

        for (class_1735 slot : handler.field_7761) {

            // Only the player's own inventory slots below index 36 serve as sources.
            if (!(slot.field_7871 instanceof class_1661)) continue;
            if (slot.method_34266() >= 36) continue;
            if (!slot.method_7681()) continue;

            if (isProtectedStack(slot.method_7677())) continue;

            int before = slot.method_7677().method_7947();

            client.field_1761.method_2906(
                    handler.field_7763,
                    slot.field_7874,
                    0,
                    class_1713.field_7794,
                    client.field_1724
            );

            class_1799 after = slot.method_7677();

            // A stack that could not move at all leaves moved false.
            if (after.method_7960() || after.method_7947() != before)
                moved = true;
        }

        if (moved)
            recordDeposit(handler, countsBefore);

        return moved;
    }

    public static boolean hasDeposit() {

        if (currentKey == null) return false;

        if (class_310.method_1551().field_1755 != currentScreen) return false;

        List<DepositEntry> entries = deposits.get(currentKey);

        return entries != null && !entries.isEmpty();
    }

    /**
     * Walks the current key's records from last to first and pulls items back into the player's
     * inventory; walking backwards lets entries be removed by index without skipping one. A record
     * is dropped when its slot index is out of range, now belongs to the player inventory, is
     * empty, or no longer matches its sample by method_31577.
     */
    public static boolean retrieveDeposited() {

        class_310 client = class_310.method_1551();

        if (client.field_1724 == null || client.field_1761 == null) return false;

        if (!(client.field_1755 instanceof class_465<?> screen)) return false;

        if (currentKey == null) return false;

        List<DepositEntry> entries = deposits.get(currentKey);

        if (entries == null || entries.isEmpty()) return false;

        class_1703 handler = screen.method_17577();

        boolean moved = false;

        for (int i = entries.size() - 1; i >= 0; i--) {

            DepositEntry entry = entries.get(i);

            if (entry.slotId < 0 || entry.slotId >= handler.field_7761.size()) {

                entries.remove(i);
                continue;

            }

            class_1735 slot = handler.method_7611(entry.slotId);

            if (slot.field_7871 instanceof class_1661) {

                entries.remove(i);
                continue;

            }

            class_1799 stack = slot.method_7677();

            if (stack.method_7960() || !class_1799.method_31577(stack, entry.sample)) {

                entries.remove(i);
                continue;

            }

            // take is what is both owed and present. With 20 owed and 15 in the slot it is 15,
            // taken by one quick-move, which leaves 5 owed. With 64 in the slot it is 20, taken by
            // a partial take.
            int take = Math.min(entry.amount, stack.method_7947());

            if (take <= 0) {

                entries.remove(i);
                continue;

            }

            int taken = (take == stack.method_7947())
                    ? takeWholeSlot(client, handler, slot)
                    : takePartOfSlot(client, handler, slot, take);

            if (taken > 0) moved = true;

            // Reduce the record by what actually moved; it stays while something is still owed.
            entry.amount -= taken;

            if (entry.amount <= 0) entries.remove(i);

        }

        // Drop the empty list so hasDeposit reports false for this key.
        if (entries.isEmpty()) deposits.remove(currentKey);

        return moved;
    }

    /**
     * Only container slots, not class_1661 ones, that gained items produce records. A gain on a
     * slot that already has a record with a matching sample adds to that record; otherwise a new
     * record gets a sample from method_46651(1).
     */
    private static void recordDeposit(class_1703 handler, int[] countsBefore) {

        if (currentKey == null) return;

        List<DepositEntry> entries =
                deposits.computeIfAbsent(currentKey, k -> new ArrayList<>());

        for (int i = 0; i < handler.field_7761.size(); i++) {

            class_1735 slot = handler.method_7611(i);

            if (slot.field_7871 instanceof class_1661) continue;

            class_1799 stack = slot.method_7677();

            if (stack.method_7960()) continue;

            int delta = stack.method_7947() - countsBefore[i];

            if (delta <= 0) continue;

            DepositEntry existing = null;

            for (DepositEntry candidate : entries) {

                if (candidate.slotId == i && class_1799.method_31577(candidate.sample, stack)) {

                    existing = candidate;
                    break;

                }
            }

            if (existing != null)
                existing.amount += delta;
            else
                entries.add(new DepositEntry(i, stack.method_46651(1), delta));

        }

        // computeIfAbsent may have created an empty list; removing it keeps hasDeposit accurate.
        if (entries.isEmpty()) deposits.remove(currentKey);

    }

    /**
     * Returns the measured drop in the slot's count after one quick-move click, which may be less
     * than the whole stack.
     */
    private static int takeWholeSlot(class_310 client, class_1703 handler, class_1735 slot) {

        int before = slot.method_7677().method_7947();

        client.field_1761.method_2906(
                handler.field_7763,
                slot.field_7874,
                0,
                class_1713.field_7794,
                client.field_1724
        );

        return before - slot.method_7677().method_7947();
    }

    // Moves exactly `take` items into an empty player slot using single-item right clicks
    private static int takePartOfSlot(class_310 client, class_1703 handler, class_1735 slot, int take) {

        class_1799 stack = slot.method_7677();

        // keep is what must stay behind. Branching on take <= keep makes the one-at-a-time loop
        // run min(take, keep) times, so taking 7 of 10 costs 3 single clicks rather than 7.
        int keep = stack.method_7947() - take;

        int target = findEmptyPlayerSlot(handler, stack);

        // Without a free player slot nothing is clicked and 0 is returned.
        if (target < 0) return 0;

        if (take <= keep) {

            pickup(client, handler, slot.field_7874, 0);

            for (int i = 0; i < take; i++)
                pickup(client, handler, target, 1);

            pickup(client, handler, slot.field_7874, 0);

        } else {

            pickup(client, handler, slot.field_7874, 0);

            pickup(client, handler, target, 0);
            pickup(client, handler, target, 0);

            for (int i = 0; i < keep; i++)
                pickup(client, handler, slot.field_7874, 1);

            pickup(client, handler, target, 0);

        }

        // take is reported without re-reading the slots; the caller subtracts it from the record.
        return take;
    }

    /**
     * Returns the handler list index of the first empty player slot below 36 that method_7680
     * accepts for the stack, or -1.
     */
    private static int findEmptyPlayerSlot(class_1703 handler, class_1799 stack) {

        for (int i = 0; i < handler.field_7761.size(); i++) {

            class_1735 slot = handler.method_7611(i);

            if (!(slot.field_7871 instanceof class_1661)) continue;
            if (slot.method_34266() >= 36) continue;
            if (slot.method_7681()) continue;

            if (slot.method_7680(stack)) return i;

        }

        return -1;
    }

    /**
     * Partial-move clicks all go through here with class_1713.field_7790 and the given button;
     * quick-moves elsewhere use field_7794.
     */
    private static void pickup(class_310 client, class_1703 handler, int slotId, int button) {

        client.field_1761.method_2906(
                handler.field_7763,
                slotId,
                button,
                class_1713.field_7790,
                client.field_1724
        );

    }

    /**
     * Items listed in ItemsConfig are protected regardless of the settings that isSafetyItem
     * checks.
     */
    public static boolean isProtectedStack(class_1799 stack) {

        if (stack.method_7960()) return false;

        if (ItemsConfig.contains(stack.method_7909())) return true;

        return InventoryChecker.isSafetyItem(stack);
    }

    public static void notifyBlocked() {

        long now = System.currentTimeMillis();

        // lastNotifyTime is updated before the player check, so a call with no player still starts
        // the cooldown.
        if (now - lastNotifyTime < NOTIFY_COOLDOWN_MS) return;

        lastNotifyTime = now;

        class_310 client = class_310.method_1551();

        if (client.field_1724 == null) return;

        client.field_1724.method_7353(
                class_2561.method_43470(Tr.of("opbreak.msg.inv_locked")),
                true
        );

        client.field_1724.method_5783(
                class_3417.field_15008,
                0.8f,
                1.0f
        );

    }

}
