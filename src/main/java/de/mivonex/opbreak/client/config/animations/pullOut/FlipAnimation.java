package de.mivonex.opbreak.client.config.animations.pullOut;

import de.mivonex.opbreak.client.config.animations.AnimationManager;
import de.mivonex.opbreak.client.config.animations.ItemAnimation;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1306;

/**
 * Flip — the item is tossed up in an arc, flips end-over-end and is caught back on its anchor.
 * <ul>
 *   <li><b>PULL_OUT:</b> the arm slides in and lifts into the toss; the item rises on an arc, spins two
 *       full turns with a yaw tumble through the top, and lands back on the anchor, where the arm dips
 *       and pitches forward on the catch.</li>
 *   <li><b>SETTLE:</b> the arm springs back after the catch and drops out of frame at the end, while the
 *       item bounces with a small pitch wobble that settles square.</li>
 * </ul>
 * Timing by pull-out progress: {@code T_RELEASE} 0.10, {@code T_PEAK} 0.48, {@code T_CATCH} 0.88.
 */
@Environment(EnvType.CLIENT)
public class FlipAnimation implements ItemAnimation {

    // ==================================================================
    //  RENDERER TUNING
    //  All motion-shaping knobs: flip geometry, end-over-end tumble,
    //  and arc tuning.
    // ==================================================================

    /** Y-axis (yaw) degrees at the flight peak. */
    private static final float FLIP_TUMBLE_Y = 22f;

    /** Item anchor position/rotation. */
    public static final float R_X = 0.56f;
    public static final float R_Y = -0.52f;
    public static final float R_Z = -0.72f;
    public static final float R_RX = 0f;
    public static final float R_RY = 0f;
    public static final float R_RZ = 0f;

    private static final float TOSS_HEIGHT = 0.62f;      // peak rise above the anchor
    private static final float TOSS_FWD_Z = -0.10f;      // pushes forward at apex (negative z = away)
    private static final float TOSS_DRIFT_X = -0.06f;    // arcs slightly off to the side
    private static final float FLIP_ROTATIONS = 720f;    // two full end-over-end flips mid-air

    private static final float ARM_TOSS_LIFT = 0.22f;    // arm side: the arm lifts into the toss
    private static final float ARM_TOSS_PULL = 0.06f;    // arm side: and pushes forward
    private static final float ARM_TOSS_TILT = 12f;      // arm side: tilts into the throw
    private static final float ARM_CATCH_DIP = 0.08f;    // arm side: dips on the catch
    private static final float ARM_CATCH_TILT = 8f;      // arm side: pitches forward on the catch

    private static final float ARM_ENTRY_DIST = 0.46f;
    private static final float ARM_EXIT_DIST = 0.40f;
    private static final float SETTLE_EXIT_START = 0.78f;

    // Beat timing (pull-out progress): release / peak / catch.
    private static final float T_RELEASE = 0.10f;
    private static final float T_PEAK = 0.48f;
    private static final float T_CATCH = 0.88f;

    /** Default instance for the Flip effect. */
    public static final FlipAnimation INSTANCE = new FlipAnimation();

    /**
     * Only PULL_OUT and SETTLE draw; any other stage renders neither item nor arm.
     */
    @Override
    public void render(AnimationManager.Stage stage, float raw, class_1306 arm, ModelContext modelCtx, ItemRenderCallback item, ArmRenderCallback armCb) {
        switch (stage) {
            case PULL_OUT -> renderPullOut(raw, modelCtx, item, armCb);
            case SETTLE -> renderSettle(raw, modelCtx, item, armCb);
            default -> {
            }
        }
    }

    // ==================================================================
    //  PULL_OUT — arm slides in and lifts → toss in an arc with two
    //  flips → item lands on the anchor → arm dips on the catch
    // ==================================================================

    private static void renderPullOut(float raw, ModelContext ctx, ItemRenderCallback item, ArmRenderCallback armCb) {
        // The slide-in completes at T_RELEASE. For example, raw 0.05 gives easeOut(0.5) = 0.75, so
        // the arm sits 0.115 below rest.
        float slideInT = easeOut(sat(raw / T_RELEASE));
        float entryY = -(1f - slideInT) * ARM_ENTRY_DIST;

        // These toss windows end at 0.60, 0.53 and 0.56, so lift, pull and tilt are all back to
        // zero before the catch dip begins at 0.80.
        float armLift = smoothArch(raw, 0.0f, T_PEAK + 0.12f) * ARM_TOSS_LIFT;
        float armPull = smoothArch(raw, 0.0f, 0.53f) * ARM_TOSS_PULL;
        float armTiltRX = smoothArch(raw, 0.0f, T_RELEASE + 0.46f) * ARM_TOSS_TILT;
        // The catch dip spans 0.80 to 1.0 and peaks at 0.90. It is zero at raw 1, which leaves the
        // arm on its rest pose where SETTLE begins.
        float catchDip = smoothArch(raw, T_CATCH - 0.08f, 1.0f) * ARM_CATCH_DIP;
        float catchTilt = smoothArch(raw, T_CATCH - 0.08f, 1.0f) * ARM_CATCH_TILT;

        armCb.render(0f, entryY + armLift - catchDip, -armPull, armTiltRX - catchTilt, 0f, 0f);

        // Flight maps 0.10..0.88 onto 0..1, so the item's highest point falls at raw 0.49, the
        // midpoint. T_PEAK only shapes the arm lift.
        float flightT = sat((raw - T_RELEASE) / (T_CATCH - T_RELEASE));
        float arcHeight = (float) Math.sin(Math.PI * flightT);
        float itemX, itemY, itemZ, spinAngle, tumbleY;
        // Snapping to the anchor outside the flight causes no jump. arcHeight is 0 at both ends,
        // and the spin reaches 720, a whole number of turns.
        if (raw < T_RELEASE || raw > T_CATCH) {
            itemX = R_X;
            itemY = R_Y;
            itemZ = R_Z;
            spinAngle = 0f;
            tumbleY = 0f;
        } else {
            itemX = R_X + TOSS_DRIFT_X * arcHeight;
            itemY = R_Y + TOSS_HEIGHT * arcHeight;
            itemZ = R_Z + TOSS_FWD_Z * arcHeight;
            spinAngle = easeInOut(flightT) * FLIP_ROTATIONS;
            tumbleY = arcHeight * FLIP_TUMBLE_Y;
        }
        item.render(itemX, itemY, itemZ, R_RX + spinAngle, R_RY + tumbleY, R_RZ);
    }

    // ==================================================================
    //  SETTLE — the arm springs back and drops out of frame while the
    //  item bounces with a pitch wobble, settling square
    // ==================================================================

    private static void renderSettle(float raw, ModelContext ctx, ItemRenderCallback item, ArmRenderCallback armCb) {
        // springDecay is 0 at raw 0, so settle starts from the rest pose. With freq 0.9 the sine
        // stays positive over 0..1, so the arm only moves down and never crosses back past rest.
        float armSettle = -ARM_CATCH_DIP * springDecay(raw, 0.9f, 8.0f) * 0.7f;
        float armSettleRX = -ARM_CATCH_TILT * springDecay(raw, 0.9f, 8.0f) * 0.6f;

        // The exit runs from 0.78 to 1.0. At raw 1 the arm is 0.40 below rest.
        float exitT = easeIn(sat((raw - SETTLE_EXIT_START) / (1f - SETTLE_EXIT_START)));
        float exitY = -exitT * ARM_EXIT_DIST;

        armCb.render(0f, armSettle + exitY, 0f, armSettleRX, 0f, 0f);

        // Frequency 1.5 crosses zero at raw 0.67, so the item rises, dips once below the anchor,
        // then decays.
        float bounce = springDecay(raw, 1.5f, 9.0f) * 0.016f;
        float bounceRX = springDecay(raw, 1.5f, 9.0f) * 2.2f;

        item.render(R_X, R_Y + bounce, R_Z, R_RX + bounceRX, R_RY, R_RZ);
    }

    // ==================================================================
    //  Helper functions
    // ==================================================================

    private static float smoothArch(float t, float t0, float t1) {
        // Returns sin² of the position in the window: 0 at and outside both ends, 1 at the
        // midpoint. Needs t1 > t0.
        if (t <= t0 || t >= t1) return 0f;
        float s = (t - t0) / (t1 - t0);
        float arch = (float) Math.sin(Math.PI * s);
        return arch * arch;
    }

    /**
     * freq counts half-cycles over raw 0..1. The envelope at raw 1 is exp(-decay), about 0.0003
     * for decay 8.
     */
    private static float springDecay(float t, float freq, float decay) {
        return (float) (Math.exp(-decay * t) * Math.sin(freq * t * Math.PI));
    }

    private static float easeIn(float t) {
        return t * t;
    }

    private static float easeOut(float t) {
        float u = 1f - t;
        return 1f - (u * u);
    }

    /**
     * The two quadratic halves meet at 0.5 for t 0.5. Input must already be in 0..1.
     */
    private static float easeInOut(float t) {
        return t < 0.5f ? 2.0f * t * t : 1f - ((-2.0f * t + 2.0f) * (-2.0f * t + 2.0f)) / 2.0f;
    }

    private static float sat(float t) {
        return t < 0f ? 0f : (t > 1f ? 1f : t);
    }
}
