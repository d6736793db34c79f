package de.mivonex.opbreak.client.config.animations.pullOut;

import de.mivonex.opbreak.client.config.animations.AnimationManager;
import de.mivonex.opbreak.client.config.animations.ItemAnimation;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1306;

/**
 * Kuronami — a sideways showcase with an arm that hovers in and grabs the item.
 * <ul>
 *   <li><b>PULL_OUT:</b> the item drifts in from off-screen, spinning and scaling up into a sideways
 *       showcase pose, bobbing while held with a wave flourish; the arm swings into a hover, dives in
 *       to catch it with a dip, then the item un-tilts and raises to the resting anchor while the arm
 *       follows to its rest pose.</li>
 *   <li><b>SETTLE:</b> the arm springs through a small dip and drops out of frame at the end, while the
 *       item bounces with a roll/pitch wobble that settles square.</li>
 * </ul>
 * Timing by pull-out progress: drift ends at {@code T_DRIFT_END} 0.08, the arm reaches the hover at
 * {@code T_ARM_IN_END} 0.16, wave {@code T_WAVE_START} 0.16–{@code T_WAVE_END} 0.38, dive
 * {@code T_DIVE_START} 0.40–{@code T_DIVE_END} 0.56, raise {@code T_RAISE_START} 0.58–{@code T_RAISE_END} 1.00.
 */
@Environment(EnvType.CLIENT)
public class KuronamiAnimation implements ItemAnimation {

    // ==================================================================
    //  RENDERER TUNING
    //  All motion-shaping knobs: resting anchor, showcase, spring/scale,
    //  arm-local poses.
    // ==================================================================

    /** Resting item anchor. */
    private static final float R_X = 0.56f;
    private static final float R_Y = -0.52f;
    private static final float R_Z = -0.72f;
    private static final float R_RX = 0f;
    private static final float R_RY = 0f;
    private static final float R_RZ = 0f;

    /** Phase timing (fractions of the pull-out timeline). */
    private static final float T_DRIFT_END = 0.08f;
    private static final float T_ARM_START = 0.00f;
    private static final float T_ARM_IN_END = 0.16f;
    private static final float T_WAVE_START = 0.16f;
    private static final float T_WAVE_END = 0.38f;
    private static final float T_DIVE_START = 0.40f;
    private static final float T_DIVE_END = 0.56f;
    /**
     * The raise starts at 0.58, before this, so the catch dip is still fading while the item
     * begins to rise.
     */
    private static final float T_CATCH_END = 0.70f;
    private static final float T_RAISE_START = 0.58f;
    private static final float T_RAISE_END = 1.00f;

    /** Held showcase pose the item drifts into before the raise. */
    private static final float SHOW_X = 0.42f;
    private static final float SHOW_Y = -0.48f;
    private static final float SHOW_Z = -0.82f;
    private static final float DRIFT_FROM_X = -0.35f;
    private static final float DRIFT_FROM_Y = -0.08f;
    private static final float DRIFT_FROM_Z = -0.18f;

    /** Showcase roll (degrees), undone during the raise. */
    private static final float SHOW_TILT = 90f;

    /** Total spin over the pull-out (degrees). */
    private static final float SPIN_TOTAL = 1440f;
    /** Item scale at the start of the drift, relative to the resting anchor. */
    private static final float DRIFT_SCALE = 0.40f;
    /** Showcase scale relative to the resting anchor. */
    private static final float SHOW_SCALE = 0.54f;
    /** Fraction of the raise over which the item reaches full size. */
    private static final float SCALE_LEAD = 0.85f;

    /** Held vibration while presented (a faint trembling float). */
    private static final float BOB_AMP = 0.016f;
    private static final float BOB_FREQ = 12f;
    private static final float ROLL_AMP = 4f;
    private static final float ROLL_FREQ = 9f;

    /** Wave on approach (lift + roll/spin/tilt flourish). */
    private static final float WAVE_LIFT = 0.04f;
    private static final float WAVE_ROLL = 7f;
    private static final float WAVE_SPIN = 25f;
    private static final float WAVE_TILT = 6f;
    private static final float WAVE_SWAY_FREQ = 26f;

    /** Small rise as the arm meets the item. */
    private static final float MEET_RISE = 0.03f;

    /** Dip and tilt on the catch. */
    private static final float CATCH_DIP = 0.065f;
    private static final float CATCH_TILT = 9f;

    /** Raise into presence: a restrained mid-air arc layered onto the straight path. */
    private static final float RAISE_ARC_LIFT = 0.035f;
    private static final float RAISE_ARC_PULL = 0.03f;

    /** Delay (fraction of the raise) before the showcase roll starts to undo. */
    private static final float UNTILT_DELAY = 0.10f;
    /** Un-tilt overshoot factor. */
    private static final float UNTILT_OVERSHOOT = 1.9f;

    /** Arm choreography: entry pose, hover pose, then a dive into the grab pose before raising to rest. */
    private static final float ARM_ENTRY_X = 0.85f;
    private static final float ARM_ENTRY_Y = 0.42f;
    private static final float ARM_ENTRY_Z = 0.16f;
    private static final float ARM_ENTRY_TILT = -14f;
    private static final float ARM_ENTRY_YAW = -28f;
    private static final float ARM_ENTRY_ROLL = 14f;
    /** Hover pose the arm reaches while waiting for the drift. */
    private static final float ARM_HOVER_X = -0.10f;
    private static final float ARM_HOVER_Y = 0.38f;
    private static final float ARM_HOVER_Z = 0.04f;
    private static final float ARM_HOVER_TILT = -32f;
    private static final float ARM_HOVER_YAW = -10f;
    private static final float ARM_HOVER_ROLL = 6f;
    /** Lift of the arc on the way into the hover. */
    private static final float ARM_APPROACH_ARC = 0.10f;
    /** Subtle hover vibration at the configured frequency. */
    private static final float ARM_HOVER_BOB = 0.014f;
    private static final float ARM_HOVER_BOB_FREQ = 22f;
    /** Grab pose the arm dives into. */
    private static final float ARM_GRAB_X = -0.14000002f;
    private static final float ARM_GRAB_Y = 0.06999999f;
    private static final float ARM_GRAB_Z = -0.099999964f;
    private static final float ARM_GRAB_TILT = -10f;
    private static final float ARM_GRAB_YAW = -4f;
    /** Arm lift and tilt along the raise arc. */
    private static final float ARM_RAISE_OVER_LIFT = 0.03f;
    private static final float ARM_RAISE_OVER_TILT = -4f;
    /** Settle: ease-in drop of the arm out of frame. */
    private static final float ARM_EXIT_DIST = 0.40f;
    private static final float SETTLE_EXIT_START = 0.78f;

    /** Settle: bounce and roll/pitch wobble that decays to square. */
    private static final float SETTLE_BOUNCE = 0.014f;
    private static final float SETTLE_WOB_RX = 2.6f;
    private static final float SETTLE_WOB_RZ = 1.8f;
    /** Arm dip and tilt that spring back during the settle. */
    private static final float ARM_IMPACT_DIP = 0.06f;
    private static final float ARM_IMPACT_TILT = 7f;

    public static final KuronamiAnimation INSTANCE = new KuronamiAnimation();

    /**
     * Only PULL_OUT and SETTLE draw; any other stage renders neither item nor arm.
     */
    @Override
    public void render(AnimationManager.Stage stage, float raw, class_1306 arm,
                       ModelContext modelCtx, ItemRenderCallback item, ArmRenderCallback armCb) {
        switch (stage) {
            case PULL_OUT -> renderPullOut(raw, modelCtx, item, armCb);
            case SETTLE -> renderSettle(raw, modelCtx, item, armCb);
            default -> {
            }
        }
    }

    // ==================================================================
    //  PULL_OUT — sideways showcase with the arm hovering in.
    //  Phase A: the item drifts in from off-screen spinning and bobs
    //  while held, with a wave flourish. Phase B: the arm hovers in,
    //  dives to the grab and catches with a dip. Phase C: the item
    //  un-tilts, scales up and raises to the anchor as the arm follows.
    // ==================================================================

    private static void renderPullOut(float raw, ModelContext ctx, ItemRenderCallback item, ArmRenderCallback armCb) {
        float drift = easeOutCubic(sat(raw / T_DRIFT_END));                  // off-screen drift → showcase
        // The raise covers 0.58..1.0. Raw 0.79 gives raiseT 0.5 and, through easeInOutQuart, raise
        // 0.5.
        float raiseT = sat((raw - T_RAISE_START) / (T_RAISE_END - T_RAISE_START));
        float raise = easeInOutQuart(raiseT);                                 // showcase → resting anchor
        // The un-tilt waits until raiseT 0.10 (raw about 0.62). easeOutBack peaks near 1.12 at
        // about raiseT 0.61, so the roll swings roughly 11 degrees past square before returning to
        // 0.
        float tiltP = easeOutBack(sat((raiseT - UNTILT_DELAY) / (1f - UNTILT_DELAY)));  // un-tilt, starts after the delay
        // Full size arrives at raiseT 0.85, raw about 0.94, ahead of the arrival on the anchor.
        float scaleP = easeOutCubic(sat(raiseT / SCALE_LEAD));
        // The bob window 0.02..0.58 ends exactly as the raise starts, so the held vibration never
        // rides along the raise.
        float hold = smoothArch(raw, 0.02f, T_RAISE_START);                   // bob while presented
        // Meet peaks at 0.58 and catch at 0.62. Both are back to 0 by 0.72 and 0.70, so neither
        // shifts the final pose.
        float meet = smoothArch(raw, 0.44f, T_CATCH_END + 0.02f);             // arm meets the item
        float catchWeight = smoothArch(raw, 0.54f, T_CATCH_END);              // catch dip

        // Held bob + gentle roll.
        float itemBobY = BOB_AMP * (float) Math.sin(raw * BOB_FREQ) * hold;
        float itemRollZ = ROLL_AMP * (float) Math.sin(raw * ROLL_FREQ) * hold;

        // Wave flourish on approach.
        float wave = smoothArch(raw, T_WAVE_START, T_WAVE_END);
        // The phase is zero at T_WAVE_START, so the sway starts from its centre. wave itself is 0
        // outside 0.16..0.38.
        float waveSway = (float) Math.sin((raw - T_WAVE_START) * WAVE_SWAY_FREQ);
        float itemBobY2 = wave * WAVE_LIFT;
        float itemRollZ2 = wave * WAVE_ROLL * waveSway;
        float itemSpin = wave * WAVE_SPIN;
        float waveTilt = wave * WAVE_TILT * waveSway * 0.6f;

        // Item drift + spin: from off-screen into the showcase pose.
        float sx = SHOW_X + DRIFT_FROM_X * (1f - drift);
        float sy = SHOW_Y + DRIFT_FROM_Y * (1f - drift) + itemBobY + itemBobY2 + MEET_RISE * meet;
        float sz = SHOW_Z + DRIFT_FROM_Z * (1f - drift);
        // 1440 degrees is four whole turns, and the wave spin is 0 at raw 1. The yaw therefore
        // ends equal to R_RY, and SETTLE, which adds no spin, starts without a jump.
        float spin = SPIN_TOTAL * easeOutQuad(sat(raw)) + itemSpin;

        // Showcase roll, undone over the raise.
        float tilt = SHOW_TILT * (1f - tiltP);

        // Shallow lift over the rise (0 at both ends so it never moves the arrival point) — hint of an arc, not a hook.
        float lift = (float) Math.sin(raise * Math.PI);
        lift *= lift;
        // Scale goes from 0.40 at raw 0 to 0.54 once the drift ends at 0.08, and to 1.0 at raiseT
        // 0.85.
        float scale = lerp(lerp(DRIFT_SCALE, SHOW_SCALE, drift), 1.0f, scaleP);

        // Item: showcase blended into the resting anchor by the raise, with the catch dip and tilt.
        item.render(lerp(sx, R_X, raise),
                lerp(sy, R_Y, raise) + lift * RAISE_ARC_LIFT - catchWeight * CATCH_DIP,
                lerp(sz, R_Z, raise) + lift * RAISE_ARC_PULL,
                R_RX + waveTilt + catchWeight * CATCH_TILT * 0.6f, R_RY + spin, R_RZ + tilt + itemRollZ + itemRollZ2, scale);

        // Arm approach into the hover, then the dive into the grab.
        float approach = easeInOutCubic(sat((raw - T_ARM_START) / (T_ARM_IN_END - T_ARM_START)));
        float dive = easeInOutCubic(sat((raw - T_DIVE_START) / (T_DIVE_END - T_DIVE_START)));
        float arcBell = (float) Math.sin(approach * Math.PI);
        arcBell *= arcBell;                                                   // smooth 0→1→0 over the approach

        // Subtle hover vibration: a tiny frequent bob that only exists while hovering and is gone by the grab.
        float hoverBob = ARM_HOVER_BOB * (float) Math.sin(raw * ARM_HOVER_BOB_FREQ) * approach * (1f - dive);

        // Arm pose: entry → hover → grab.
        float armPivotX = lerp(lerp(ARM_ENTRY_X, ARM_HOVER_X, approach), ARM_GRAB_X, dive);
        float armPivotY = lerp(lerp(ARM_ENTRY_Y, ARM_HOVER_Y, approach) + arcBell * ARM_APPROACH_ARC,
                ARM_GRAB_Y, dive) + hoverBob;
        float armPivotZ = lerp(lerp(ARM_ENTRY_Z, ARM_HOVER_Z, approach), ARM_GRAB_Z, dive);
        float armTiltRX = lerp(lerp(ARM_ENTRY_TILT, ARM_HOVER_TILT, approach), ARM_GRAB_TILT, dive);
        float armTiltRY = lerp(lerp(ARM_ENTRY_YAW, ARM_HOVER_YAW, approach), ARM_GRAB_YAW, dive);
        // There is no grab roll, so the roll is scaled by (1 - dive) to reach 0 at the grab.
        float armTiltRZ = lerp(ARM_ENTRY_ROLL, ARM_HOVER_ROLL, approach) * (1f - dive);

        // The raise carries the arm to its rest pose along the same arc, with the catch dip and tilt.
        armCb.render(lerp(armPivotX, 0f, raise),
                lerp(armPivotY, 0f, raise) + lift * ARM_RAISE_OVER_LIFT - catchWeight * CATCH_DIP,
                lerp(armPivotZ, 0f, raise),
                lerp(armTiltRX, 0f, raise) + lift * ARM_RAISE_OVER_TILT - catchWeight * CATCH_TILT,
                lerp(armTiltRY, 0f, raise),
                lerp(armTiltRZ, 0f, raise) + lift * ARM_CARRY_ROLL);
    }

    /** Forearm roll carried along the raise arc. */
    private static final float ARM_CARRY_ROLL = 5f;

    // ==================================================================
    //  SETTLE — arm springs through a dip and drops out of frame, the
    //  item bounces with roll/pitch wobble and settles square.
    // ==================================================================

    private static void renderSettle(float raw, ModelContext ctx, ItemRenderCallback item, ArmRenderCallback armCb) {
        // sin(πt) stays positive over 0..1, so the arm dips and tilts one way only. The spring is
        // 0 at raw 0, so settle starts at rest. The exit from 0.78 adds up to 0.40 downward by raw
        // 1.
        float armSpring = springDecay(raw, 1.0f, 7.0f);
        float exitT = easeIn(sat((raw - SETTLE_EXIT_START) / (1f - SETTLE_EXIT_START)));

        armCb.render(0f, armSpring * -ARM_IMPACT_DIP - exitT * ARM_EXIT_DIST, 0f, armSpring * -ARM_IMPACT_TILT, 0f, 0f);

        // Different frequencies keep the axes out of step. The bounce reverses at raw 0.77, the
        // pitch wobble at 0.56, and the roll wobble at 0.45 and 0.91.
        float bounceY = SETTLE_BOUNCE * springDecay(raw, 1.3f, 7.5f);
        float wobRX = SETTLE_WOB_RX * springDecay(raw, 1.8f, 8.0f);
        float wobRZ = -SETTLE_WOB_RZ * springDecay(raw, 2.2f, 9.0f);

        item.render(R_X, R_Y + bounceY, R_Z, R_RX + wobRX, R_RY, R_RZ + wobRZ);
    }

    // ==================================================================
    //  Helper functions
    // ==================================================================

    /** Smooth sin² bump between {@code t0} and {@code t1}, zero outside. */
    private static float smoothArch(float t, float t0, float t1) {
        if (t <= t0 || t >= t1) return 0f;
        float s = (t - t0) / (t1 - t0);
        float arch = (float) Math.sin(Math.PI * s);
        return arch * arch;
    }

    /**
     * Exponentially-enveloped sine (damped spring for the settle).
     * {@code decayRate} controls damping; {@code cycles} controls sine frequency.
     */
    private static float springDecay(float t, float cycles, float decayRate) {
        // cycles counts half-cycles over raw 0..1. A value of 1.0 gives a single positive hump;
        // 2.0 gives a full wave.
        return (float) (Math.exp(-decayRate * t) * Math.sin(cycles * t * Math.PI));
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static float easeIn(float t) {
        return t * t;
    }

    private static float easeOutCubic(float t) {
        float u = 1f - t;
        return 1f - u * u * u;
    }

    private static float easeInOutCubic(float t) {
        // Both branches give 0.5 at t 0.5. Input must be clamped to 0..1 first.
        return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
    }

    private static float easeOutQuad(float t) {
        return 1f - (1f - t) * (1f - t);
    }

    private static float easeInOutQuart(float t) {
        // Both branches give 0.5 at t 0.5. Input must be clamped to 0..1 first.
        return t < 0.5f ? 8f * t * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 4) / 2f;
    }

    /** Overshoots past the destination and settles back onto it. */
    private static float easeOutBack(float t) {
        // Starts at 0 and ends at exactly 1. In between it peaks near 1.12 at t about 0.56.
        float c1 = UNTILT_OVERSHOOT, c3 = c1 + 1f, u = t - 1f;
        return 1f + c3 * u * u * u + c1 * u * u;
    }

    private static float sat(float t) {
        return t < 0f ? 0f : (t > 1f ? 1f : t);
    }
}
