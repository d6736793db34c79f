package de.mivonex.opbreak.client.config.animations.pullOut;

import de.mivonex.opbreak.client.config.animations.AnimationManager;
import de.mivonex.opbreak.client.config.animations.ItemAnimation;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1306;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Pull-out animation. The item appears small, twirls flat in front of the
 * camera while growing, crosses from the left to the right side, then flips
 * down into the hand. The ghost arm holds it on the left side, the real arm
 * reaches in on the right side and catches it.
 */
@Environment(EnvType.CLIENT)
public class SpinAnimation implements ItemAnimation {

    /**
     * Shared instance; it keeps no state between calls.
     */
    public static final SpinAnimation INSTANCE = new SpinAnimation();

    // ---------- base transform ----------
    private static final float R_X = 0.56f, R_Y = -0.52f, R_Z = -0.72f;
    private static final float R_RX = 0f, R_RY = 0f, R_RZ = 0f;

    // ---------- twirl anchors ----------
    private static final float LEFT_X  = -0.26f;
    private static final float RIGHT_X = 0.26f;
    private static final float CENTER_Y = -0.08f;
    private static final float CENTER_Z = -1.14f;     // depth at the start of the twirl
    private static final float CENTER_Z_END = -0.98f; // depth at the end of the twirl

    // ---------- twirl ----------
    private static final float HEAD_LEFT = 45f;       // starting turn of the flat pose
    private static final float SPIN_DEG = 360f * 6f;  // 6 revolutions
    private static final float T_SPIN_END = 0.70f;
    private static final float SPIN_SWING = 0.15f;    // speed swing of the spin
    // side swap from left to right
    private static final float T_SWAP = 0.35f;
    private static final float SWAP_HALF = 0.083f;
    // ---------- pull-down into the hand ----------
    private static final float T_PULL_START = 0.70f;
    private static final float T_PULL_END = 0.909f;
    private static final float T_POSE_END = 0.804f;   // hand pose reached
    private static final float FLIP_DEG = 360f * 2f;  // 2 revolutions
    private static final float T_FLIP_START = 0.70f;
    private static final float T_FLIP_END = 0.909f;
    // toss arc during the pull-down
    private static final float TOSS_HEIGHT = 0.24f;
    private static final float TOSS_DRIFT_X = -0.05f;
    private static final float TOSS_FWD_Z = -0.08f;

    // ---------- model pose measurement ----------
    private static final float FALLBACK_YAW = -90f;   // used without a model context
    private static final float FALLBACK_ROLL = 25f;
    private static final float SPRITE_HEAD = 135f;    // screen angle of the item's head in the flat pose
    private static final float PROBE = 10f;           // probe rotation for measuring the slope

    // ---------- scale ----------
    private static final float START_SCALE  = 0.12f;
    private static final float HERO_SCALE   = 1.45f;
    private static final float T_GROW_END   = 0.213f;

    private static final float BOB_AMP = 0.012f;      // fades out by T_PULL_END
    private static final float BOB_FREQ = 14f;

    // ---------- arms ----------
    private static final float T_LEFT_IN_START = 0.039f;
    private static final float T_LEFT_IN_END = 0.25f;
    private static final float T_LEFT_OUT_START = 0.37f;
    private static final float T_LEFT_OUT_END = 0.495f;
    private static final float T_RIGHT_IN_START = 0.25f;
    private static final float T_RIGHT_IN_END = 0.417f;
    private static final float ARM_HIDDEN_Y = 0.85f;  // how far below the frame a hidden arm sits
    private static final float ARM_REACH = 0.32f;
    private static final float ARM_REACH_Z = 0.18f;
    private static final float ARM_CENTER_DROP = 0.05f;
    private static final float ARM_REACH_TILT = -12f;
    private static final float LEFT_EXIT_SIDE = 0.55f;
    private static final float LEFT_EXIT_DOWN = 1.05f;
    private static final float ARM_TOSS_LIFT = 0.1f;
    private static final float ARM_TOSS_TILT = 8f;
    private static final float ARM_CATCH_DIP = 0.06f;
    private static final float ARM_CATCH_TILT = 7f;
    private static final float ARM_EXIT_DIST = 0.4f;

    // ---------- settle ----------
    private static final float SETTLE_EXIT_START = 0.78f;
    private static final float SETTLE_BOUNCE = 0.014f;
    private static final float SETTLE_WOB_RZ = 2.6f;
    private static final float ARM_IMPACT_DIP = 0.05f;
    private static final float ARM_IMPACT_TILT = 6f;

    @Override
    public void render(AnimationManager.Stage stage, float raw, class_1306 arm,
                       ModelContext modelCtx, ItemRenderCallback item, ArmRenderCallback armCb) {
        // No-op ghost callbacks, so ghostArm can always be called.
        render(stage, raw, arm, modelCtx, item, armCb, (x, y, z, rx, ry, rz, s) -> {}, (dx, dy, dz, drx, dry, drz) -> {});
    }

    @Override
    public void render(AnimationManager.Stage stage, float raw, class_1306 arm,
                       ModelContext modelCtx, ItemRenderCallback item, ArmRenderCallback armCb,
                       GhostItemRenderCallback ghostItem, ArmRenderCallback ghostArm) {
        switch (stage) {
            // The ghost item callback is not passed on, so this animation never draws a ghost
            // item.
            case PULL_OUT -> renderPullOut(raw, modelCtx, item, armCb, ghostArm);
            case SETTLE   -> renderSettle(raw, item, armCb);
            default       -> {}
        }
    }

    // ------------------------------------------------------------------ PULL_OUT

    private static void renderPullOut(float raw, ModelContext ctx, ItemRenderCallback item,
                                      ArmRenderCallback armCb, ArmRenderCallback ghostArm) {
        float grow = easeInOutCubic(seg(raw, 0f, T_GROW_END));
        float spinEase = spinEase(seg(raw, 0f, T_SPIN_END));
        float pull = easeInOutCubic(seg(raw, T_PULL_START, T_PULL_END));
        // The rotation blend finishes at 0.804, before the position pull ends at 0.909.
        float pose = easeInOutCubic(seg(raw, T_PULL_START, T_POSE_END));
        // The flip adds 720 degrees about x. That is two whole turns, so the hand pose is
        // unchanged once flip reaches 1.
        float flip = easeInOutQuart(seg(raw, T_FLIP_START, T_FLIP_END));
        // moves from the left to the right side around the swap time
        float swap = easeInOutCubic(seg(raw, T_SWAP - SWAP_HALF, T_SWAP + SWAP_HALF));
        // Multiplied by (1 - pull), so the bob is gone once the item is in the hand.
        float bob = BOB_AMP * (float) Math.sin(raw * BOB_FREQ) * (1f - pull);

        // drifts slowly towards the camera while twirling
        float depth = lerp(CENTER_Z, CENTER_Z_END, easeOutCubic(seg(raw, 0f, T_SPIN_END)));
        float ax = lerp(lerp(LEFT_X, RIGHT_X, swap), R_X, pull);
        float ay = lerp(CENTER_Y + bob, R_Y, pull);
        float az = lerp(depth, R_Z, pull);

        // small toss arc during the pull-down
        float toss = smoothArch(raw, T_PULL_START, T_PULL_END);

        float scale = lerp(START_SCALE, HERO_SCALE, grow);
        // The scale grows from 0.12 to 1.45 by 0.213, then shrinks to 1 during the pull. At raw
        // 0.80 pull is about 0.437, giving a scale of about 1.25.
        scale = lerp(scale, 1f, pull);                     // shrink to normal size in the hand

        // spinEase reaches exactly 1 at 0.70, so from then on this equals the pose handPose starts
        // from.
        float[] flat = flatPose(ctx, HEAD_LEFT + SPIN_DEG * spinEase);
        float[] hand = handPose(ctx);
        item.render(ax + toss * TOSS_DRIFT_X, ay + toss * TOSS_HEIGHT, az + toss * TOSS_FWD_Z,
                lerp(flat[0], hand[0], pose) + FLIP_DEG * flip,
                lerp(flat[1], hand[1], pose),
                lerp(flat[2], hand[2], pose),
                scale);

        renderArms(raw, ax, ay, az, pull, toss, armCb, ghostArm);
    }

    /** The real arm reaches in on the right side; the ghost arm mirrors it on the left and leaves after the swap. */
    private static void renderArms(float raw, float ax, float ay, float az, float pull, float toss,
                                   ArmRenderCallback armCb, ArmRenderCallback ghostArm) {
        // the real arm dips while catching the item at the end
        float catchDip = smoothArch(raw, 0.80899996f, 1f);
        // The catch dip arches over 0.809 to 1 and peaks near 0.905.
        float in = easeOutCubic(seg(raw, T_RIGHT_IN_START, T_RIGHT_IN_END));
        // armCb is not called at all before 0.25, so the real arm is not drawn then.
        if (in > 0f) {
            // Offsets follow the item relative to rest. Once pull is 1, ax equals R_X and the x
            // reach is 0.
            armCb.render((ax - R_X) * in * ARM_REACH,
                    lerp(-ARM_HIDDEN_Y, (ay - R_Y) * ARM_REACH - ARM_CENTER_DROP * (1f - pull), in)
                            + toss * ARM_TOSS_LIFT - catchDip * ARM_CATCH_DIP,
                    (az - R_Z) * in * ARM_REACH_Z,
                    ARM_REACH_TILT * in * (1f - pull) + toss * ARM_TOSS_TILT - catchDip * ARM_CATCH_TILT,
                    0f, 0f);
        }

        float gIn = easeOutCubic(seg(raw, T_LEFT_IN_START, T_LEFT_IN_END));
        float gOut = easeIn(seg(raw, T_LEFT_OUT_START, T_LEFT_OUT_END));
        // The ghost arm is drawn only between 0.039 and 0.495.
        if (gIn <= 0f || gOut >= 1f) return;
        float stay = 1f - gOut;
        // Uses -ax to mirror the item's side. stay fades the reach out while gOut pushes the arm
        // aside and down.
        ghostArm.render((-ax - R_X) * gIn * ARM_REACH * stay + gOut * LEFT_EXIT_SIDE,
                lerp(-ARM_HIDDEN_Y, (ay - R_Y) * ARM_REACH - ARM_CENTER_DROP, gIn) * stay - gOut * LEFT_EXIT_DOWN,
                (az - R_Z) * gIn * ARM_REACH_Z * stay,
                ARM_REACH_TILT * gIn * stay, 0f, 0f);
    }

    // ------------------------------------------------------------------ Pose measurement

    /**
     * The rotation that turns the item's head direction to {@code SPRITE_HEAD + roll}
     * degrees on screen, found by probing the model rotation. The roll is applied
     * about x or z depending on the model's yaw.
     */
    private static float[] flatPose(ModelContext ctx, float roll) {
        Quaternionf q = modelQuat(ctx);
        float yaw = modelYaw(q), ry = -yaw;
        // close to ±90° yaw the roll is applied about x instead of z
        boolean alongX = Math.abs(Math.abs(yaw) - 90f) < 30f;
        // Reference angle with the model yaw cancelled by ry.
        float a0 = headAngle(q, 0f, ry, 0f);
        float slope;
        if (alongX) {
            // Slope is screen degrees per probed degree. wrapDegrees keeps a difference across the
            // atan2 seam from becoming ±360.
            slope = wrapDegrees(headAngle(q, PROBE, ry, 0f) - a0) / PROBE;
        } else {
            slope = wrapDegrees(headAngle(q, 0f, ry, PROBE) - a0) / PROBE;
        }
        // A near-zero slope would blow up the division, so the roll is applied one to one instead.
        if (Math.abs(slope) < 0.5f) slope = 1f; // degenerate slope
        // Linear estimate. For example, a0 = 100, roll = 45 and slope = -1 give part = -80.
        float part = (SPRITE_HEAD + roll - a0) / slope;
        // Returned as {x, y, z} rotation in degrees.
        return alongX ? new float[]{part, ry, 0f} : new float[]{0f, ry, part};
    }

    /** The pose at the end of the twirl with the roll snapped to whole turns. */
    private static float[] handPose(ModelContext ctx) {
        // Rounding to the nearest whole turn keeps the flat-to-hand blend within 180 degrees
        // instead of unwinding the twirl. For example, 2250 becomes 2160.
        float[] f = flatPose(ctx, HEAD_LEFT + SPIN_DEG);
        return new float[]{R_RX + 360f * Math.round((f[0] - R_RX) / 360f), R_RY,
                R_RZ + 360f * Math.round((f[2] - R_RZ) / 360f)};
    }

    /** Screen angle (degrees) of the item's head direction under the given extra rotation. */
    private static float headAngle(Quaternionf q, float rx, float ry, float rz) {
        // m.rotate(q) post-multiplies, so the direction is turned by the model rotation first,
        // then by z, x and y.
        Matrix4f m = new Matrix4f().rotateY((float) Math.toRadians(ry))
                .rotateX((float) Math.toRadians(rx)).rotateZ((float) Math.toRadians(rz));
        Vector3f dir = m.rotate(q, new Matrix4f())
                .transformDirection(new Vector3f(-1f, 1f, 0f).normalize(), new Vector3f());
        // The unrotated head (-1, 1) gives atan2 = 135 degrees, equal to SPRITE_HEAD.
        return (float) Math.toDegrees(Math.atan2(dir.y, dir.x));
    }

    private static float wrapDegrees(float a) {
        // Java % keeps the dividend's sign, hence the +540 and the negative check. The result lies
        // in [-180, 180). For example, 350 becomes -10.
        a = (a + 540f) % 360f;
        if (a < 0f) a += 360f;
        return a - 180f;
    }

    private static Quaternionf modelQuat(ModelContext ctx) {
        // A null or ZERO context falls back to yaw -90, which takes the x-axis roll path.
        if (ctx == null || ctx == ModelContext.ZERO) {
            return new Quaternionf().rotationXYZ(0f, (float) Math.toRadians(FALLBACK_YAW),
                    (float) Math.toRadians(FALLBACK_ROLL));
        }
        // The components are passed in x, y, z, w order.
        return new Quaternionf(ctx.qx(), ctx.qy(), ctx.qz(), ctx.qw());
    }

    private static float modelYaw(Quaternionf q) {
        return (float) Math.toDegrees(q.getEulerAnglesXYZ(new Vector3f()).y);
    }

    // ------------------------------------------------------------------ SETTLE

    private static void renderSettle(float raw, ItemRenderCallback item, ArmRenderCallback armCb) {
        float sp = springDecay(raw, 1f, 7.5f);
        float exitT = easeIn(sat((raw - SETTLE_EXIT_START) / (1f - SETTLE_EXIT_START)));
        armCb.render(0f, -ARM_IMPACT_DIP * sp - ARM_EXIT_DIST * exitT, 0f, -ARM_IMPACT_TILT * sp, 0f, 0f);

        float bounce = SETTLE_BOUNCE * springDecay(raw, 1.4f, 7.5f);
        float wobZ = SETTLE_WOB_RZ * springDecay(raw, 1.9f, 8.5f);
        item.render(R_X, R_Y + bounce, R_Z, R_RX, R_RY, R_RZ + wobZ);
    }

    // ------------------------------------------------------------------ easing

    private static float spinEase(float x) {
        // adds a gentle speed swing to the spin without ever reversing it
        double c = 2 * Math.PI;
        // The derivative is 1 - 0.15 cos(2πx), at least 0.85, so the spin never reverses. The
        // endpoints stay at 0 and 1.
        return x - SPIN_SWING * (float) (Math.sin(c * x) / c);
    }

    private static float seg(float x, float a, float b) {
        // A zero or inverted window acts as a step at b, which avoids dividing by zero.
        if (b <= a) return x >= b ? 1f : 0f;
        float t = (x - a) / (b - a);
        return t < 0f ? 0f : (t > 1f ? 1f : t);
    }

    private static float smoothArch(float t, float t0, float t1) {
        if (t <= t0 || t >= t1) return 0f;
        float s = (float) Math.sin(((t - t0) / (t1 - t0)) * Math.PI);
        return s * s;
    }

    private static float springDecay(float t, float freq, float decay) {
        return (float) (Math.exp(-decay * t) * Math.sin(t * freq * Math.PI));
    }

    private static float lerp(float a, float b, float k) {
        return a + (b - a) * k;
    }

    private static float easeIn(float x)         { return x * x; }
    private static float easeOutCubic(float x)   { float i = 1f - x; return 1f - i * i * i; }

    private static float easeInOutCubic(float x) {
        return x < 0.5f ? 4f * x * x * x : 1f - (float) Math.pow(-2f * x + 2f, 3) / 2f;
    }

    private static float easeInOutQuart(float x) {
        return x < 0.5f ? 8f * x * x * x * x : 1f - (float) Math.pow(-2f * x + 2f, 4) / 2f;
    }

    private static float sat(float x)            { return x < 0f ? 0f : (x > 1f ? 1f : x); }
}
