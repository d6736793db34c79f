/*
 * Computes per-frame offsets and rotations for a held item and the arm, passed to the two render
 * callbacks, for a pull-out stage and a settle stage, both driven by the progress value `raw`. In
 * pull-out the item follows a shrinking, flattened orbit around a centre that moves toward the
 * rest pose R_*, with a small epicycle, a mid-animation lift/zoom/tilt arch and a spin. Between
 * raw 0.60 and 0.92 the position blends into the rest pose. Settle holds the item at rest with
 * decaying spring wobbles and lowers the arm at the end. No state is kept between calls.
 */
package de.mivonex.opbreak.client.config.animations.pullOut;

import de.mivonex.opbreak.client.config.animations.AnimationManager;
import de.mivonex.opbreak.client.config.animations.ItemAnimation;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1306;

@Environment(EnvType.CLIENT)
public class VortexAnimation implements ItemAnimation {

	/**
	 * Shared instance; every field is a static constant, so calls never interfere.
	 */
	public static final VortexAnimation INSTANCE = new VortexAnimation();

	/**
	 * Rest pose; the pull-out blend ends here and settle oscillates around it.
	 */
	private static final float R_X = 0.56f,  R_Y = -0.52f,  R_Z = -0.72f;
	private static final float R_RX = 0f, R_RY = 0f, R_RZ = 0f;

	private static final float TWO_PI     = (float)(Math.PI * 2.0);
	private static final float HALF_PI    = (float)(Math.PI * 0.5);
	/**
	 * The orbit progress u reaches 1 at raw 0.90, leaving the last tenth to the blend.
	 */
	private static final float SPIRAL_END  = 0.90f;
	private static final float TIME_WARP   = 0.60f;
	private static final float ORBIT_TURNS = 1.25f;
	private static final float THETA_START = -HALF_PI;
	private static final float ORBIT_RADIUS_START = 0.60f;
	private static final float ORBIT_RADIUS_END   = 0.08f;
	private static final float ORBIT_SQUASH_Y     = 0.62f;
	private static final float ORBIT_DEPTH  = 0.55f;
	private static final float DEPTH_PHASE = -0.79f;
	private static final float CENTER_START_X = 0.34f, CENTER_START_Y = -0.62f, CENTER_START_Z = -1.30f;

	private static final float EPICYCLE_FREQ = 3.0f;
	private static final float EPICYCLE_AMP  = 0.050f;
	private static final float HERO_START = 0.36f, HERO_END = 0.64f;
	private static final float HERO_ZOOM  = 0.20f, HERO_LIFT = 0.10f, HERO_TILT = 16f;

	private static final float BLEND_START  = 0.60f;
	private static final float BLEND_END    = 0.92f;
	private static final float SPIN_TOTAL = 1080f;
	private static final float SPIN_END   = 0.92f;
	private static final float TUMBLE_RX      = 32f;
	private static final float TUMBLE_RZ      = 24f;

	private static final float T_ARM_ENTRY    = 0.10f;
	private static final float ARM_ENTRY_DIST = 0.46f;
	private static final float ARM_EXIT_DIST  = 0.40f;
	private static final float ARM_WINDUP_DIP  = 0.06f;
	private static final float ARM_WINDUP_PULL = 0.07f;
	private static final float ARM_WINDUP_TILT = 16f;
	private static final float ARM_HERO_LIFT   = 0.04f;
	private static final float ARM_HERO_PUSH   = 0.03f;
	private static final float ARM_SWEEP_X     = 0.10f;
	private static final float ARM_SWEEP_LIFT  = 0.14f;
	private static final float ARM_SWEEP_PUSH  = 0.08f;
	private static final float ARM_SWEEP_TILT  = 16f;
	private static final float ARM_SWEEP_YAW   = 8f;
	private static final float ARM_IMPACT_DIP  = 0.07f;
	private static final float ARM_IMPACT_TILT = 9f;
	private static final float ARM_TRACK_X    = 0.03f;
	private static final float ARM_TRACK_YAW  = 5f;

	private static final float SETTLE_EXIT_START = 0.78f;
	private static final float SETTLE_BOUNCE = 0.010f;
	private static final float SETTLE_WOB_RX = 2.2f;
	private static final float SETTLE_WOB_RZ = 1.4f;

	@Override
	public void render(AnimationManager.Stage stage, float raw, class_1306 arm, ModelContext ctx, ItemRenderCallback item, ArmRenderCallback armCb) {
		switch (stage) {
			case PULL_OUT:
				renderPullOut(raw, ctx, item, armCb);
				break;
			case SETTLE:
				renderSettle(raw, ctx, item, armCb);
				break;
			default:
				break;
		}
	}

	private static void renderPullOut(float raw, ItemAnimation.ModelContext ctx, ItemAnimation.ItemRenderCallback item, ItemAnimation.ArmRenderCallback armCb) {
		float u = sat(raw / SPIRAL_END);
		// Time warp keeps s(0)=0 and s(1)=1 because sin is zero there. The rate 1+0.6·cos(2πu) is
		// fast at the ends (1.6) and slow mid-orbit (0.4); for example u=0.25 gives s≈0.3455.
		float s = u + TIME_WARP * (float) Math.sin(u * TWO_PI) / TWO_PI;

		// Starts at -π/2 and sweeps 1.25 turns, ending at 2π, where cos=1 and sin=0.
		float theta  = THETA_START + s * ORBIT_TURNS * TWO_PI;
		float radius = lerp(ORBIT_RADIUS_START, ORBIT_RADIUS_END, easeOut(s));
		float cx = lerp(CENTER_START_X, R_X, s), cy = lerp(CENTER_START_Y, R_Y, s), cz = lerp(CENTER_START_Z, R_Z, s);
		// k is 0 until raw 0.60 and 1 from 0.92. wobble=1-k fades the tumble, epicycle and arm
		// tracking as the item locks to rest.
		float k = easeInOutCubic(sat((raw - BLEND_START) / (BLEND_END - BLEND_START)));
		float wobble = 1f - k;
		float hero = smoothArch(s, HERO_START, HERO_END);
		// sat(3s) ramps the epicycle in over the first third so the path starts without a jump.
		float epi = EPICYCLE_AMP * wobble * sat(s * EPICYCLE_FREQ);
		float ex = (float) Math.cos(theta * EPICYCLE_FREQ) * epi, ey = (float) Math.sin(theta * EPICYCLE_FREQ) * epi * 0.5f;
		float sx = cx + (float) Math.cos(theta) * radius + ex;
		float sy = cy + (float) Math.sin(theta) * radius * ORBIT_SQUASH_Y + ey + hero * HERO_LIFT;
		// The phase offset makes depth peak at a different angle than height.
		float sz = cz + (float) Math.sin(theta + DEPTH_PHASE) * radius * ORBIT_DEPTH + hero * HERO_ZOOM;
		float spin = SPIN_TOTAL * easeOutCubic(sat(raw / SPIN_END));
		float wobRX = (float) Math.sin(s * Math.PI * 2.0) * TUMBLE_RX * wobble + hero * HERO_TILT;
		float wobRZ = (float) Math.sin(s * Math.PI * 3.0 + 1.0) * TUMBLE_RZ * wobble;

		// The arm rises from -0.46 to 0 during raw 0–0.10.
		float entry  = easeOut(sat(raw / T_ARM_ENTRY));
		float entryY = -(1f - entry) * ARM_ENTRY_DIST;
		// The windup arch peaks at raw 0.30 and the sweep arch at raw 0.85; both are 0 outside
		// their windows.
		float windup = smoothArch(raw, T_ARM_ENTRY, 0.50f);
		float sweep  = smoothArch(raw, 0.76f, 0.94f);
		float track  = (float) Math.cos(theta) * wobble;

		armCb.render(track * ARM_TRACK_X + sweep * ARM_SWEEP_X,
				entryY - windup * ARM_WINDUP_DIP + hero * ARM_HERO_LIFT + sweep * ARM_SWEEP_LIFT,
				windup * ARM_WINDUP_PULL - hero * ARM_HERO_PUSH - sweep * ARM_SWEEP_PUSH,
				-windup * ARM_WINDUP_TILT + sweep * ARM_SWEEP_TILT,
				track * ARM_TRACK_YAW - sweep * ARM_SWEEP_YAW,
				0f);

		// Position is interpolated toward rest by k, but rotations are added onto the rest
		// rotation, so they vanish only as wobble and hero reach 0.
		item.render(lerp(sx, R_X, k), lerp(sy, R_Y, k), lerp(sz, R_Z, k),
				R_RX + wobRX, R_RY + spin, R_RZ + wobRZ);
	}

	private static void renderSettle(float raw, ItemAnimation.ModelContext ctx, ItemAnimation.ItemRenderCallback item, ItemAnimation.ArmRenderCallback armCb) {
		// Every springDecay term is 0 at raw 0 because sin(0)=0, so settle starts exactly at the
		// rest pose.
		float armSpring = springDecay(raw, 1.1f, 6.5f);
		// From raw 0.78 to 1 the arm drops by up to 0.40 with quadratic ease-in.
		float exitT = easeIn(sat((raw - SETTLE_EXIT_START) / (1f - SETTLE_EXIT_START)));
		armCb.render(0f,
				armSpring * -ARM_IMPACT_DIP * 0.8f - exitT * ARM_EXIT_DIST,
				0f,
				armSpring * -ARM_IMPACT_TILT * 0.7f,
				0f,
				0f);

		float bounceY = springDecay(raw, 1.35f, 7.0f) * SETTLE_BOUNCE;
		float wobRX   = springDecay(raw, 1.9f, 8.0f) * SETTLE_WOB_RX;
		float wobRZ   = -springDecay(raw, 2.4f, 9.0f) * SETTLE_WOB_RZ;

		item.render(R_X, R_Y + bounceY, R_Z,
				R_RX + wobRX, R_RY, R_RZ + wobRZ);
	}

	/**
	 * Returns a sin² bump that is 0 at and outside the bounds and 1 at the midpoint. For example
	 * t=0.3 in (0.1, 0.5) gives sin²(π/2)=1.
	 */
	private static float smoothArch(float t, float t0, float t1) {
		if (t <= t0 || t >= t1) return 0f;
		float s = (float) Math.sin(((t - t0) / (t1 - t0)) * Math.PI);
		return s * s;
	}

	/**
	 * Damped sine whose freq counts half-cycles per unit t, so freq 1.1 first crosses zero near
	 * t≈0.909.
	 */
	private static float springDecay(float t, float freq, float decay) {
		return (float)(Math.exp(-decay * t) * Math.sin(freq * t * Math.PI));
	}

	private static float lerp(float a, float b, float t)  { return a + (b - a) * t; }
	private static float easeIn(float t)               { return t * t; }
	private static float easeOut(float t)              { float u = 1f - t; return 1f - u * u; }
	private static float easeOutCubic(float t)         { float u = 1f - t; return 1f - u * u * u; }
	private static float easeInOutCubic(float t)       {
		// Both branches give 0.5 at t=0.5, so the curve is continuous.
		return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
	}
	private static float sat(float t)                  { return t < 0f ? 0f : (t > 1f ? 1f : t); }
}
