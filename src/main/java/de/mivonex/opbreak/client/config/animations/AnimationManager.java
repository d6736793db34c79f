/*
 * Drives a tick-based state machine that runs the held-item pull-out animation from IDLE through
 * PULL_OUT and SETTLE back to IDLE. onItemChanged picks the animation type and starts PULL_OUT,
 * onEndTick counts ticks and advances once a stage reaches its duration, and cancel or
 * cancelOnSwing return straight to IDLE. All state is static and shared. The type chosen at the
 * start fixes the durations of both stages until the next start, and getRenderProgress
 * interpolates between ticks for drawing.
 */
package de.mivonex.opbreak.client.config.animations;

import de.mivonex.opbreak.client.config.AnimationsConfig;
import de.mivonex.opbreak.client.entrys.AnimationEntry;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;

/**
 * Global animation timing manager.
 *
 * Controls:
 * - Stage timing (PULL_OUT → SETTLE)
 * - Progress calculation
 *
 * Does NOT render anything.
 */
@Environment(EnvType.CLIENT)
public class AnimationManager {

    /* ------------------------------------------------------------------ */
    /* STAGES                                                             */
    /* ------------------------------------------------------------------ */

    @Environment(EnvType.CLIENT)
    public enum Stage {
        /**
         * The resting state: onEndTick ignores it, getDuration gives 0 and getRenderProgress
         * reports 0.
         */
        IDLE,
        PULL_OUT,
        SETTLE
    }

    /* ------------------------------------------------------------------ */
    /* CORE STATE                                                         */
    /* ------------------------------------------------------------------ */

    private static Stage stage = Stage.IDLE;

    /** Normalized progress of the CURRENT stage (0..1) */
    private static float stageProgress = 0f;

    /** Internal tick counter */
    private static int ticksInStage = 0;

    /** Currently active pull-out animation type */
    private static AnimationEntry.AnimationTypePullOut type = AnimationEntry.AnimationTypePullOut.NONE;

    /* ------------------------------------------------------------------ */
    /* READ ACCESS (API FOR OTHER CLASSES)                                */
    /* ------------------------------------------------------------------ */

    public static Stage getStage() {
        return stage;
    }

    public static float getStageProgress() {
        return stageProgress;
    }

    public static AnimationEntry.AnimationTypePullOut getType() {
        return type;
    }

    /* ------------------------------------------------------------------ */
    /* TIMING CONSTANTS                                                   */
    /* ------------------------------------------------------------------ */

    private static int getDuration(Stage stage) {
        // Durations are counted in onEndTick calls; types not listed, NONE included, use the
        // defaults 22 and 12.
        return switch (stage) {
            case PULL_OUT -> switch (type) {
                case FLIP        -> 19;
                case VORTEX      -> 30;
                case PRIMORDIUM  -> 36;
                case KURONAMI    -> 30;
                case SPIN        -> 46;
                default          -> 22;
            };
            case SETTLE -> switch (type) {
                case VORTEX     -> 14;
                case PRIMORDIUM -> 12;
                case KURONAMI   -> 12;
                case SPIN       -> 10;
                default         -> 12;
            };
            // Only IDLE reaches this case, and both onEndTick and getRenderProgress return before
            // dividing by it.
            default -> 0;
        };
    }

    /* ------------------------------------------------------------------ */
    /* TICK UPDATE                                                        */
    /* ------------------------------------------------------------------ */

    public static void onEndTick() {
        if (stage == Stage.IDLE) return;

        // With FLIP, the 19th tick makes progress 19/19 = 1 and ends PULL_OUT; SETTLE then takes
        // 12 more, so 31 ticks in all.
        ticksInStage++;
        stageProgress = Math.min(
                (float) ticksInStage / getDuration(stage),
                1f
        );

        // Advancing in the same tick resets progress, so readers see at most (duration-1)/duration
        // in a stage and never 1.
        if (stageProgress >= 1f) {
            advance();
        }
    }

    private static void advance() {
        stage = switch (stage) {
            case PULL_OUT -> Stage.SETTLE;
            // SETTLE is the last stage, and the animation stays idle until it is restarted.
            case SETTLE   -> Stage.IDLE;
            default       -> Stage.IDLE;
        };

        ticksInStage = 0;
        stageProgress = 0f;
    }

    /* ------------------------------------------------------------------ */
    /* EXTERNAL TRIGGERS                                                  */
    /* ------------------------------------------------------------------ */

    /**
     * Starts the pull-out animation for a newly selected item.
     */
    public static void onItemChanged(
            class_1792 item,
            AnimationEntry.AnimationTypePullOut override
    ) {
        // A RANDOM request is resolved once here, so durations and rendering use one concrete type
        // for the whole run.
        AnimationEntry.AnimationTypePullOut newType = override;

        if (override == AnimationEntry.AnimationTypePullOut.RANDOM) {
            newType = randomType(item);
        }

        type = newType;
        // Restarts from zero even when an animation is already running.
        stage = Stage.PULL_OUT;
        ticksInStage = 0;
        stageProgress = 0f;
    }

    private static AnimationEntry.AnimationTypePullOut randomType(class_1792 item) {
        List<AnimationEntry.AnimationTypePullOut> pool = AnimationsConfig.getRandomPool(item);

        // When the configured pool is empty, the code falls back to every type that
        // AnimationEntry.isPlayable accepts, adding them to the list that getRandomPool returned.
        if (pool.isEmpty()) {
            for (AnimationEntry.AnimationTypePullOut t : AnimationEntry.AnimationTypePullOut.values()) {
                if (AnimationEntry.isPlayable(t)) {
                    pool.add(t);
                }
            }
        }

        // Picks uniformly among the list entries, so a type listed twice is twice as likely.
        return pool.get(ThreadLocalRandom.current().nextInt(pool.size()));
    }

    /**
     * Resets animation state immediately.
     */
    public static void cancel() {
        stage = Stage.IDLE;
        ticksInStage = 0;
        stageProgress = 0f;
    }

    /* ------------------------------------------------------------------ */
    /* CANCEL ON SWING                                                    */
    /* ------------------------------------------------------------------ */

    /**
     * Immediately ends a running animation when the player swings the arm.
     */
    public static void cancelOnSwing() {
        // Same reset as cancel, but it writes nothing when the animation is already idle.
        if (stage != Stage.IDLE) {
            stage = Stage.IDLE;
            ticksInStage = 0;
            stageProgress = 0f;
        }
    }

    /* ------------------------------------------------------------------ */
    /* HELPERS                                                            */
    /* ------------------------------------------------------------------ */

    public static boolean isActive() {
        return stage != Stage.IDLE;
    }

    /**
     * Returns continuous progress for rendering (per-frame interpolation).
     *
     * @param tickDelta render tick delta (0..1)
     * @return progress (0..1)
     */
    public static float getRenderProgress(float tickDelta) {
        if (stage == Stage.IDLE) return 0f;

        int duration = getDuration(stage);
        // Guards the division below; a running stage always has a positive duration.
        if (duration == 0) return 1f;

        // Adds the fraction of the current tick. For example, SPIN pull-out at tick 23 of 46 is
        // 0.5, and a tickDelta of 0.5 gives 0.5 + 0.5/46 ≈ 0.511; the cap keeps the result at most
        // 1.
        return Math.min(
                stageProgress + (tickDelta / duration),
                1f
        );
    }
}
