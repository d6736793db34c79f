package de.mivonex.opbreak.client.config.animations.pullOut;

import de.mivonex.opbreak.client.config.animations.AnimationManager;
import de.mivonex.opbreak.client.config.animations.ItemAnimation;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1306;

/**
 * Pull-out animation. The item rises into a held pose with a flip and a spin,
 * dives out of the frame, then rises back into its resting transform. A ghost
 * copy follows the same path with phase-shifted bob/roll and swells while charging.
 */
@Environment(EnvType.CLIENT)
public class PrimordiumAnimation implements ItemAnimation {

    /**
     * Shared instance; it keeps no state between calls, since everything comes from the render
     * arguments.
     */
    public static final PrimordiumAnimation INSTANCE = new PrimordiumAnimation();

    // ---------- base transform ----------
    private static final float R_X = 0.56f, R_Y = -0.52f, R_Z = -0.72f;
    private static final float R_RX = 0f, R_RY = 0f, R_RZ = 0f;

    // ---------- phase boundaries (normalized time) ----------
    private static final float T_ENTRY_END   = 0.10f;  // arm pops up into the frame
    private static final float T_RISE_START  = 0.06f;
    private static final float T_RISE_END    = 0.32f;
    /**
     * The phase windows overlap: the flip runs from 0.00 to 0.28 while the rise runs from 0.06 to
     * 0.32, and charging starts at 0.44, before the spin ends at 0.54.
     */
    private static final float T_FLIP_START  = 0.00f;
    private static final float T_FLIP_END    = 0.28f;
    private static final float T_SPIN_START  = 0.28f;
    private static final float T_SPIN_END    = 0.54f;
    private static final float T_CHARGE_START = 0.44f; // ghost swells towards the dive
    private static final float T_DIVE_START  = 0.56f;
    private static final float T_DIVE_END    = 0.72f;  // item is out of the frame
    private static final float T_RISE2_START = 0.80f;  // rise back into the rest pose

    // ---------- held pose ----------
    private static final float HERO_X = 0.46f, HERO_Y = -0.40f, HERO_Z = -0.66f;
    private static final float HERO_YAW = -15f, HERO_TILT = -7f;

    // ---------- flip and spin ----------
    private static final float SPIN_DEG = 360f;
    private static final float FLIP_DEG = -360f;
    private static final float FLIP_HOP  = 0.06f;  // arc height during the flip
    private static final float FLIP_PUSH = -0.04f; // forward push during the flip
    private static final float RISE_ARC  = 0.045f; // extra lift while rising

    // ---------- flight hold ----------
    private static final float HOLD_START = 0.28f;
    private static final float HOLD_END   = 0.64f;
    private static final float BOB_AMP  = 0.012f;
    private static final float BOB_FREQ = 26f;
    private static final float ROLL_AMP  = 2.5f;
    private static final float ROLL_FREQ = 34f;

    // ---------- ghost pass ----------
    private static final float GHOST_PHASE = 1.7f;
    private static final float CHARGE_SWELL = 0.10f;

    // ---------- dive ----------
    private static final float DIVE_DIST    = 1.35f; // drop distance
    private static final float DIVE_CROSS_X = 0.95f; // sideways cross during the dive
    private static final float DIVE_ARM_CROSS = 0.50f; // arm follows at this fraction
    private static final float DIVE_SPIN_DEG = 300f; // extra spin while diving
    private static final float DIVE_TILT     = -40f; // extra tilt while diving

    private static final float RISE2_TILT = 8f;   // tilt at the start of the re-rise

    // ---------- arm motions ----------
    private static final float ARM_ENTRY_DIST = 0.46f; // how far below its place the arm starts
    private static final float ARM_ENTRY_BACK = 1.30f;
    private static final float ARM_EXIT_DIST  = 0.40f; // how far the arm drops when leaving
    private static final float ARM_HERO_IN_X  = -0.07f;
    private static final float ARM_HERO_LIFT  = 0.09f;
    private static final float ARM_HERO_PULL  = 0.05f;
    private static final float ARM_HERO_TILT  = -9f;
    private static final float ARM_SPIN_SWAY  = 4f;    // sway through the spin
    private static final float ARM_FLIP_WRIST = -6f;   // wrist tilt through the flip
    private static final float ARM_SETTLE_SPRING = 0.04f;

    // settle: the arm leaves the frame from here on
    private static final float SETTLE_EXIT_START = 0.78f;

    @Override
    public void render(AnimationManager.Stage stage, float raw, class_1306 arm,
                       ModelContext modelCtx, ItemRenderCallback item, ArmRenderCallback armCb) {
        // Supplies no-op ghost callbacks so that renderPullOut can always call them.
        render(stage, raw, arm, modelCtx, item, armCb, (x, y, z, rx, ry, rz, s) -> {}, (dx, dy, dz, drx, dry, drz) -> {});
    }

    @Override
    public void render(AnimationManager.Stage stage, float raw, class_1306 arm,
                       ModelContext modelCtx, ItemRenderCallback item, ArmRenderCallback armCb,
                       GhostItemRenderCallback ghostItem, ArmRenderCallback ghostArm) {
        // Stages other than PULL_OUT and SETTLE draw nothing.
        switch (stage) {
            case PULL_OUT -> renderPullOut(raw, item, armCb, ghostItem, ghostArm);
            case SETTLE   -> renderSettle(raw, item, armCb);
            default       -> {}
        }
    }

    // ------------------------------------------------------------------ PULL_OUT

    private static void renderPullOut(float raw, ItemRenderCallback item, ArmRenderCallback armCb,
                                      GhostItemRenderCallback ghostItem, ArmRenderCallback ghostArm) {
        // From the dive end on, x and all rotations take their rest values and only the vertical
        // offset and tilt animate.
        if (raw >= T_DIVE_END) { // below the frame, then rise back into the rest pose
            float u = easeOutCubic(sat((raw - T_RISE2_START) / (1f - T_RISE2_START)));
            float fall = 1f - u;
            float riseTilt = RISE2_TILT * fall;
            // This starts at -DIVE_DIST (-1.35), the same drop the dive reached at dv = 1. It
            // holds there until 0.80 because the clamped input is 0. For example, raw 0.90 gives
            // 0.5, eased to 0.875, so off is about -0.169.
            float off = -DIVE_DIST * fall;
            item.render(R_X, R_Y + off, R_Z, R_RX + riseTilt, R_RY, R_RZ);
            armCb.render(0f, off, 0f, riseTilt * 0.5f, 0f, 0f);
            return;
        }

        // u is 0 before 0.06 and 1 from 0.32 on, so the held pose is fully reached before the spin
        // ends.
        float u = easeInOutCubic(sat((raw - T_RISE_START) / (T_RISE_END - T_RISE_START)));
        // Zero outside 0.28 to 0.64, so the bob and roll below only act during the flight hold.
        float hold = smoothArch(raw, HOLD_START, HOLD_END);

        // The spin begins where the flip ends. Both are whole turns, so the final orientation is
        // the held pose again.
        float spin = SPIN_DEG * easeInOutCubic(sat((raw - T_SPIN_START) / (T_SPIN_END - T_SPIN_START)));
        float flip = FLIP_DEG * easeInOutCubic(sat((raw - T_FLIP_START) / (T_FLIP_END - T_FLIP_START)));
        float flipHop = smoothArch(raw, T_FLIP_START, T_FLIP_END);

        // extra lift while rising into the held pose
        float hop = RISE_ARC * smoothArch(raw, T_RISE_START, T_RISE_END);

        // Only used for the ghost scale: it grows 1.0 to 1.10 between 0.44 and 0.56 and stays at
        // 1.10.
        float charge = easeIn(sat((raw - T_CHARGE_START) / (T_DIVE_START - T_CHARGE_START)));

        float dv = sat((raw - T_DIVE_START) / (T_DIVE_END - T_DIVE_START));
        float dv3 = easeInCubic(dv);
        float drop = DIVE_DIST * dv3;                   // falls out of the frame
        float dx = DIVE_CROSS_X * easeInOutCubic(dv);   // crosses sideways while diving
        float spin2 = DIVE_SPIN_DEG * easeIn(dv);
        float dtilt = DIVE_TILT * easeIn(dv);

        // The sine takes normalized time in radians, so 26 gives about 4.1 cycles over the whole
        // stage and about 1.5 within the hold window.
        float bob  = BOB_AMP * (float) Math.sin(raw * BOB_FREQ) * hold;
        float roll = ROLL_AMP * (float) Math.sin(raw * ROLL_FREQ) * hold;

        float ax = lerp(R_X, HERO_X, u) - dx;
        float ay = R_Y + (HERO_Y - R_Y) * u + hop + bob + flipHop * FLIP_HOP - drop;
        float az = R_Z + (HERO_Z - R_Z) * u + flipHop * FLIP_PUSH;
        float arx = R_RX + HERO_TILT * u + flip + dtilt;
        float ary = R_RY + HERO_YAW * u + spin + spin2;
        float arz = R_RZ + roll;
        item.render(ax, ay, az, arx, ary, arz);

        // the arm pops up from below, follows the held pose and lags the dive sideways
        float ey = -(1f - easeOutBack(sat(raw / T_ENTRY_END))) * ARM_ENTRY_DIST;
        // Sway follows sin(spin), so it is 0 at 0 and 360 degrees and peaks at ±4 degrees at a
        // quarter and three quarters of the spin.
        armCb.render(
                ARM_HERO_IN_X * u - dx * DIVE_ARM_CROSS,
                ey + ARM_HERO_LIFT * u + hop * 0.6f + flipHop * FLIP_HOP * 0.5f - drop,
                -ARM_HERO_PULL * u,
                ARM_HERO_TILT * u + flipHop * ARM_FLIP_WRIST + dtilt * 0.4f,
                ARM_SPIN_SWAY * (float) Math.sin(Math.toRadians(spin)),
                0f);

        // ghost pass: same path, phase-shifted bob/roll, swelling while charging
        float gBob  = BOB_AMP * (float) Math.sin(raw * BOB_FREQ + GHOST_PHASE) * hold;
        float gRoll = ROLL_AMP * (float) Math.sin(raw * ROLL_FREQ + GHOST_PHASE) * hold;
        // The ghost item shares x, z and the x/y rotations with the item. Only the y bob, the z
        // roll and the scale differ.
        ghostItem.render(
                ax,
                R_Y + (HERO_Y - R_Y) * u + hop + gBob + flipHop * FLIP_HOP - drop,
                az, arx, ary,
                R_RZ + gRoll, 1f + CHARGE_SWELL * charge);
        // The ghost arm gets exactly the real arm's values; the phase shift does not reach it.
        ghostArm.render(
                ARM_HERO_IN_X * u - dx * DIVE_ARM_CROSS,
                ey + ARM_HERO_LIFT * u + hop * 0.6f + flipHop * FLIP_HOP * 0.5f - drop,
                -ARM_HERO_PULL * u,
                ARM_HERO_TILT * u + flipHop * ARM_FLIP_WRIST + dtilt * 0.4f,
                ARM_SPIN_SWAY * (float) Math.sin(Math.toRadians(spin)),
                0f);
    }

    // ------------------------------------------------------------------ SETTLE

    private static void renderSettle(float raw, ItemRenderCallback item, ArmRenderCallback armCb) {
        // springDecay is 0 at raw 0, so the settle starts without a jump. The arm stays in place
        // until 0.78, then drops 0.40 by raw 1.
        float sp = springDecay(raw, 1f, 7.5f);
        float exitT = easeIn(sat((raw - SETTLE_EXIT_START) / (1f - SETTLE_EXIT_START)));
        armCb.render(0f, -ARM_SETTLE_SPRING * sp - ARM_EXIT_DIST * exitT, 0f, -4f * sp, 0f, 0f);

        float bounce = 0.015f * springDecay(raw, 1.6f, 8.5f);
        float wobX = 3.5f * springDecay(raw, 1.9f, 8f);
        float wobZ = -2.2f * springDecay(raw, 2.3f, 9f);
        item.render(R_X, R_Y + bounce, R_Z, R_RX + wobX, R_RY, R_RZ + wobZ);
    }

    // ------------------------------------------------------------------ easing

    private static float smoothArch(float t, float t0, float t1) {
        // This also covers t0 == t1, where every t fails the range test, so no division by zero
        // occurs. The result is sin squared, peaking at 1 at the window midpoint.
        if (t <= t0 || t >= t1) return 0f;
        float s = (float) Math.sin(((t - t0) / (t1 - t0)) * Math.PI);
        return s * s;
    }

    private static float springDecay(float t, float freq, float decay) {
        // A sine under an exponential envelope. With decay 7.5 it has fallen to about 0.0006 by t
        // = 1.
        return (float) (Math.exp(-decay * t) * Math.sin(t * freq * Math.PI));
    }

    private static float lerp(float a, float b, float k) {
        return a + (b - a) * k;
    }

    private static float easeIn(float x)         { return x * x; }
    private static float easeInCubic(float x)    { return x * x * x; }
    private static float easeOutCubic(float x)   { float i = 1f - x; return 1f - i * i * i; }

    /**
     * Maps 0 to 0 and 1 to 1 and rises above 1 in between (c3 = 2.3).
     */
    private static float easeOutBack(float x) {
        float c1 = ARM_ENTRY_BACK, c3 = c1 + 1f, i = x - 1f;
        return 1f + c3 * i * i * i + c1 * i * i;
    }

    private static float easeInOutCubic(float x) {
        return x < 0.5f ? 4f * x * x * x : 1f - (float) Math.pow(-2f * x + 2f, 3) / 2f;
    }

    /**
     * Clamps to 0..1.
     */
    private static float sat(float x)            { return x < 0f ? 0f : (x > 1f ? 1f : x); }
}
