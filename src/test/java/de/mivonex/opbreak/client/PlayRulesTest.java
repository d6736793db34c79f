/*
 * Calls InventoryLockManager and AnimationManager directly between console commands to check their
 * rules. The lock tests cover the key a container is stored under and deposit or retrieve round
 * trips. The animation tests cover stage timing and the random pick. State persists in the shared
 * game and in locked_inventories.json, so each test undoes its lock toggles, animations and pool
 * entries.
 */
package de.mivonex.opbreak.client;

import de.mivonex.opbreak.TestGame;
import de.mivonex.opbreak.client.config.AnimationsConfig;
import de.mivonex.opbreak.client.config.animations.AnimationManager;
import de.mivonex.opbreak.client.config.animations.AnimationManager.Stage;
import de.mivonex.opbreak.client.entrys.AnimationEntry.AnimationTypePullOut;
import de.mivonex.opbreak.client.tracker.InventoryLockManager;

import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.class_1792;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

import static de.mivonex.opbreak.client.PlayVisualsTest.clearInventory;
import static de.mivonex.opbreak.client.PlayVisualsTest.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The rules under the container lock (keys, deposit bookkeeping) and the pull-out animations (stages, random pick). */
class PlayRulesTest {

    @Test
    void aContainerWithoutABlockIsKeyedByTitleAndBothDoubleChestHalvesShareOneKey() throws IOException {
        // Closing first makes sure no screen left open by an earlier test is the one that gets
        // locked.
        TestGame.run("close", "open hopper");
        InventoryLockManager.toggleCurrent();
        try {
            // A hopper opened without a block position is stored under its title.
            assertTrue(Files.readString(TestGame.CONFIG.resolve("locked_inventories.json")).contains("|title|Item Hopper\""));
        } finally {
            // A second toggle unlocks the hopper, so it does not stay locked in the file for later
            // tests.
            InventoryLockManager.toggleCurrent();
        }
        // This locks the half at 50,64,7. The other half is then reached only through the recorded
        // block interaction.
        TestGame.run("close", "open double_chest 50 64 7");
        InventoryLockManager.toggleCurrent();
        TestGame.run("close");
        // The other half, one block east, opened within the interaction window.
        InventoryLockManager.recordBlockInteraction(new class_2338(51, 64, 7));
        // No coordinates are given, so the screen's key can only come from the interaction
        // recorded at 51,64,7.
        TestGame.run("open double_chest");
        // On failure the message shows the lock file's contents.
        assertTrue(InventoryLockManager.isCurrentLocked(), Files.readString(TestGame.CONFIG.resolve("locked_inventories.json")));
        TestGame.run("close");
    }

    @Test
    void retrieveTakesBackExactlyWhatDepositMovedIn() {
        TestGame.boot();
        clearInventory();
        // The chest already holds 10 stone; 54 of the deposited 64 top that slot up, 10 start a new one.
        TestGame.run("give 1 minecraft:stone count=10", "open chest 52 64 7", "hold 340", "click 151 187",
                "release 340", "give 1 minecraft:stone count=64", "give 2 minecraft:dirt count=5");
        InventoryLockManager.toggleCurrent();
        // A successful deposit must leave a record, which retrieve then consumes and clears.
        assertTrue(InventoryLockManager.depositUnprotected());
        assertTrue(InventoryLockManager.hasDeposit());
        assertTrue(InventoryLockManager.retrieveDeposited());
        assertFalse(InventoryLockManager.hasDeposit());
        String screen = TestGame.run("screen", "close");
        assertTrue(screen.contains("slot 0 (8,18): 10x minecraft:stone"), screen);
        // Five pieces means exactly four slot lines, so retrieving left no extra or duplicated
        // stacks behind.
        assertEquals(5, screen.split("\n  slot ").length, screen);
    }

    /**
     * The stage lengths here are the ones the assertions check. FLIP stays in PULL_OUT for 19
     * ticks, and 18 ticks in its progress is 18/19. SPIN needs 46 + 9 ticks before SETTLE.
     */
    @Test
    void aPullOutRunsItsStagesForItsTicksAndRestartsOnANewItem() {
        TestGame.boot();
        class_1792 mace = item("mace");
        try {
            AnimationManager.onItemChanged(mace, AnimationTypePullOut.FLIP);
            for (int i = 0; i < 18; i++) {
                AnimationManager.onEndTick();
            }
            assertEquals(Stage.PULL_OUT, AnimationManager.getStage());
            assertEquals(18 / 19f, AnimationManager.getStageProgress(), 1e-6);
            // The 19th tick moves FLIP from PULL_OUT to SETTLE.
            AnimationManager.onEndTick();
            assertEquals(Stage.SETTLE, AnimationManager.getStage());
            // Changing to the same item again restarts at PULL_OUT with the new type instead of
            // continuing the old run.
            AnimationManager.onItemChanged(mace, AnimationTypePullOut.SPIN);
            assertEquals(Stage.PULL_OUT, AnimationManager.getStage());
            for (int i = 0; i < 46 + 9; i++) {
                AnimationManager.onEndTick();
            }
            assertEquals(Stage.SETTLE, AnimationManager.getStage());
            // One tick after the SPIN loop, the animation is over.
            AnimationManager.onEndTick();
            assertFalse(AnimationManager.isActive());
        } finally {
            // Cancelling in finally means a failed assertion never leaves an animation running
            // into other tests.
            AnimationManager.cancel();
        }
    }

    @Test
    void randomPicksOnlyFromTheItemsPool() {
        TestGame.boot();
        class_1792 mace = item("mace");
        AnimationsConfig.add(mace);
        try {
            // Each call toggles one type in the mace's random pool.
            AnimationsConfig.toggleRandomPool(mace, AnimationTypePullOut.FLIP);
            AnimationsConfig.toggleRandomPool(mace, AnimationTypePullOut.SPIN);
            AnimationsConfig.toggleRandomPool(mace, AnimationTypePullOut.KURONAMI);
            java.util.Set<AnimationTypePullOut> seen = java.util.EnumSet.noneOf(AnimationTypePullOut.class);
            // With 60 draws between two types, missing one of them is very unlikely. The set must
            // also contain nothing else, so none of the three toggled types may ever be picked.
            for (int i = 0; i < 60; i++) {
                AnimationManager.onItemChanged(mace, AnimationTypePullOut.RANDOM);
                seen.add(AnimationManager.getType());
            }
            assertEquals(java.util.EnumSet.of(AnimationTypePullOut.VORTEX, AnimationTypePullOut.PRIMORDIUM), seen);
        } finally {
            AnimationManager.cancel();
            AnimationsConfig.remove(mace);
        }
    }
}
