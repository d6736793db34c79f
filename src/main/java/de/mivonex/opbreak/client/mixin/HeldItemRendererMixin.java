/*
 * Hooks the first-person hand and item draw, method_3228 of the target class. It applies
 * configured hand and item transforms, swaps in preview stacks while a DefaultScreen preview is
 * active, and hands the main-hand draw to a pull-out animation when one is running. The HEAD
 * injector picks the path. A hand transform pushed there is popped by the RETURN injector through
 * the instance flag opbreak$didPushHand, and the static HandTransformState is cleared at either
 * end. On the animation path the vanilla draw is cancelled and callbacks draw the item and arm.
 * Those callbacks rely on model display data read by reflection. Two ModifyVariable hooks rewrite
 * the item and swing arguments before the body runs.
 */
package de.mivonex.opbreak.client.mixin;

import de.mivonex.opbreak.client.config.AnimationsConfig;
import de.mivonex.opbreak.client.config.animations.AnimationManager;
import de.mivonex.opbreak.client.config.animations.ItemAnimation;
import de.mivonex.opbreak.client.config.animations.pullOut.FlipAnimation;
import de.mivonex.opbreak.client.config.animations.pullOut.KuronamiAnimation;
import de.mivonex.opbreak.client.config.animations.pullOut.PrimordiumAnimation;
import de.mivonex.opbreak.client.config.animations.pullOut.SpinAnimation;
import de.mivonex.opbreak.client.config.animations.pullOut.VortexAnimation;
import de.mivonex.opbreak.client.config.gui.ConfigManager;
import de.mivonex.opbreak.client.config.gui.HandPreviewOverride;
import de.mivonex.opbreak.client.config.gui.HandTransformConfig;
import de.mivonex.opbreak.client.config.gui.HandTransformState;
import de.mivonex.opbreak.client.entrys.AnimationEntry;
import de.mivonex.opbreak.client.screens.DefaultScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public abstract class HeldItemRendererMixin
{
	/**
	 * Shadowed client instance. It is read for its current screen field_1755, for method_65386 to
	 * build item render states, and for field_1687 and field_1724 passed into those calls.
	 */
	@Shadow @Final
	private class_310 field_4050;

	/**
	 * Shadowed arm draw. opbreak$renderArm and opbreak$renderGhostArm call it after setting up the
	 * pose on matrices.
	 */
	@Shadow
	protected abstract void method_3216(class_4587 matrices, class_11659 renderQueue, int light, class_1306 arm);

	/**
	 * Shadowed draw used only for the empty off hand, with the caller's own equip and swing
	 * progress.
	 */
	@Shadow
	protected abstract void method_3219(class_4587 matrices, class_11659 renderQueue, int light,
	                                    float equipProgress, float swingProgress, class_1306 arm);
	
	
	/**
	 * Decides per call among three outcomes: cancel the off-hand draw, set up hand transforms and
	 * let vanilla continue, or cancel and run the animation. Mixin cancellation at HEAD returns
	 * before the original body, so the RETURN injector does not run on cancelled calls.
	 */
	@Inject(method = "method_3228",
	        at = @At("HEAD"),
	        cancellable = true)
	private void opbreak$onRenderFirstPersonItem(
			class_742 player,
			float tickProgress,
			float pitch,
			class_1268 hand,
			float swingProgress,
			class_1799 item,
			float equipProgress,
			class_4587 matrices,
			class_11659 renderQueue,
			int light,
			CallbackInfo ci)
	{
		// Captured once for the transform block; the animation path below reads the setting again.
		boolean modOn = ConfigManager.get().settingsCategory.opbreakMod;

		// renderItem may differ from item while a preview override applies. previewing turns off
		// both the off-hand cancel and the animation path.
		class_1799 renderItem = opbreak$previewStack(hand, item);
		boolean previewing    = opbreak$isPreviewing(hand);

		// Primordium and Spin take over the off-hand slot while active, so the
		// vanilla off-hand draw is skipped.
		if (modOn && !previewing
			&& ConfigManager.get().animationsCategory.itemAnimation
			&& hand == class_1268.field_5810
			&& AnimationManager.isActive()
			&& (AnimationManager.getType() == AnimationEntry.AnimationTypePullOut.PRIMORDIUM
				|| AnimationManager.getType() == AnimationEntry.AnimationTypePullOut.SPIN)
			&& !player.method_6047().method_7960())
		{
			ci.cancel();
			return;
		}

		// Hand offset / scale for held items and the empty hand.
		boolean animationTakesOver =
			!previewing && modOn && ConfigManager.get().animationsCategory.itemAnimation
			&& AnimationManager.isActive()
			&& hand == class_1268.field_5808
			&& !player.method_6047().method_7960();

		// When the animation will draw the main hand, configured offsets are skipped here so they
		// are not applied on top of the animation's own pose.
		if (modOn && !animationTakesOver)
		{
			if (renderItem != null && !renderItem.method_7960())
			{
				// Preview uses the override's set; otherwise the set is looked up by the stack's
				// item. A null set leaves HandTransformState untouched.
				HandTransformConfig.HandSet handSet = previewing
					? HandPreviewOverride.previewSet(hand)
					: HandTransformConfig.resolve(renderItem.method_7909(), hand);

				if (handSet != null)
				{
					// Published through static state for the rest of this draw, and cleared at
					// RETURN or at the end of the animation path.
					HandTransformState.itemTransform = handSet.item;
					HandTransformState.active = true;
				}
			}
			else
			{
				HandTransformConfig.HandSet handSet = previewing
					? HandPreviewOverride.previewSet(hand)
					: HandTransformConfig.resolveEmpty(hand);

				// The main hand uses the arm from method_6068, and the off hand uses method_5928
				// of it, so the scale pivot sits on the side being drawn.
				class_1306 armSide = hand == class_1268.field_5808
					? player.method_6068()
					: player.method_6068().method_5928();

				if (hand == class_1268.field_5808)
				{
					// Left open until the RETURN injector pops it, so the
					// vanilla main-hand draw uses it.
					if (opbreak$pushHandTransform(matrices, handSet, armSide))
						opbreak$didPushHand = true;
				}
				else if (handSet != null && !player.method_5767()
					&& (previewing || !opbreak$isHandIdentity(handSet.hand)))
				{
					// The off-hand arm is drawn right here inside its own push/pop, so the offset
					// never reaches later draws and needs no RETURN pop. While previewing it is
					// drawn even for an identity transform.
					matrices.method_22903();
					opbreak$applyHandTransform(matrices, handSet.hand, armSide);
					method_3219(matrices, renderQueue, light,
						equipProgress, swingProgress, armSide);
					matrices.method_22909();
				}
			}
		}

		// Preview never animates, so the callbacks below cannot replace a preview draw.
		if (previewing) return;

		// Each guard returns with the vanilla draw still running; the call is cancelled only when
		// all of them pass.
		if (!ConfigManager.get().settingsCategory.opbreakMod)        return;
		if (!ConfigManager.get().animationsCategory.itemAnimation)   return;
		if (!AnimationManager.isActive())                            return;
		if (hand != class_1268.field_5808)                           return;

		// The player's real main-hand stack is animated here, not the preview stack.
		class_1799 stack = player.method_6047();
		if (stack.method_7960()) return;

		// The animation only uses the configured hand and item scale, not the
		// configured offsets.
		HandTransformConfig.HandSet animHandSet = HandTransformConfig.resolve(stack.method_7909(), hand);
		// Null when no set is configured for the item; both item callbacks then skip the
		// configured scale.
		HandTransformConfig.Transform animItem = animHandSet != null ? animHandSet.item : null;

		// raw is the progress for this frame's tickProgress. Both it and stage are passed
		// unchanged to the chosen animation.
		float raw   = AnimationManager.getRenderProgress(tickProgress);
		class_1306 arm = player.method_6068();
		AnimationManager.Stage stage = AnimationManager.getStage();

		// Every type other than the four listed falls back to the flip animation.
		ItemAnimation animation = switch (AnimationManager.getType())
		{
			case VORTEX     -> VortexAnimation.INSTANCE;
			case PRIMORDIUM -> PrimordiumAnimation.INSTANCE;
			case KURONAMI   -> KuronamiAnimation.INSTANCE;
			case SPIN       -> SpinAnimation.INSTANCE;
			default         -> FlipAnimation.INSTANCE;
		};

		// Read the baked model's display transform and centre once per call;
		// used to undo the renderer's display normalisation
		// (translate(-pivot) · scale(inv) · rotate(-leftRot)).
		ItemAnimation.ModelContext modelCtx = opbreak$readModelPivot(stack);

		// Cancel the vanilla draw; the animation callbacks draw item and arm instead.
		ci.cancel();

		// Draws the real item at the pose the animation asks for. It applies the offset, then
		// rotations with ry, rx, rz, then the callback scale and the configured scale, then the
		// model normalisation. All of this sits inside one push/pop so nothing carries into the
		// next callback.
		ItemAnimation.ItemRenderCallback itemCb = new ItemAnimation.ItemRenderCallback()
		{
			@Override
			public void render(float x, float y, float z, float rx, float ry, float rz)
			{
				// The six-argument form forwards with a neutral scale of 1.
				render(x, y, z, rx, ry, rz, 1.0f);
			}

			@Override
			public void render(float x, float y, float z, float rx, float ry, float rz, float scale)
			{
				matrices.method_22903();
				matrices.method_46416(x, y, z);
				matrices.method_22907(class_7833.field_40716.rotationDegrees(ry));
				matrices.method_22907(class_7833.field_40714.rotationDegrees(rx));
				matrices.method_22907(class_7833.field_40718.rotationDegrees(rz));

				// A scale of exactly 1 is skipped as a no-op, and a configured item scale of 0 or
				// below counts as unset.
				if (scale != 1.0f)
					matrices.method_22905(scale, scale, scale);
				// Configured item scale.
				if (animItem != null && animItem.scale > 0f && animItem.scale != 1f)
					matrices.method_22905(animItem.scale, animItem.scale, animItem.scale);
				// Re-apply the baked model's display normalisation before the
				// draw so the baked quads centre on the animation target.
				opbreak$applyModelNormalization(matrices, modelCtx);
				opbreak$renderItem(stack, player, matrices, renderQueue, light, false);
				matrices.method_22909();
			}
		};

		// Scales around the hand pivot only when a hand scale other than 1 is configured. The
		// returned flag pairs the pop with that push.
		ItemAnimation.ArmRenderCallback armCb = (dx, dy, dz, drx, dry, drz) ->
		{
			boolean pushed = opbreak$pushHandScale(matrices, animHandSet, arm);
			opbreak$renderArm(arm, matrices, renderQueue, light, dx, dy, dz, drx, dry, drz);
			if (pushed) matrices.method_22909();
		};

		// Mirrors itemCb across the X plane: x, ry and rz are negated while rx is kept, and the
		// item is drawn with the left-hand display context. For example, a pose at x 0.3, ry 20
		// becomes x -0.3, ry -20.
		ItemAnimation.GhostItemRenderCallback ghostItemCb =
			(x, y, z, rx, ry, rz, scale) ->
			{
				matrices.method_22903();
				matrices.method_46416(-x, y, z);
				matrices.method_22907(class_7833.field_40716.rotationDegrees(-ry));
				matrices.method_22907(class_7833.field_40714.rotationDegrees(rx));
				matrices.method_22907(class_7833.field_40718.rotationDegrees(-rz));

				if (scale != 1.0f)
					matrices.method_22905(scale, scale, scale);
				if (animItem != null && animItem.scale > 0f && animItem.scale != 1f)
					matrices.method_22905(animItem.scale, animItem.scale, animItem.scale);

				opbreak$applyModelNormalization(matrices, modelCtx);
				opbreak$renderItem(stack, player, matrices, renderQueue, light, true);
				matrices.method_22909();
			};

		ItemAnimation.ArmRenderCallback ghostArmCb = (dx, dy, dz, drx, dry, drz) ->
		{
			// The scale pivot is taken for the opposite arm, the side renderGhostArm draws.
			boolean pushed = opbreak$pushHandScale(matrices, animHandSet,
				arm == class_1306.field_6183 ? class_1306.field_6182 : class_1306.field_6183);
			opbreak$renderGhostArm(arm, matrices, renderQueue, light, dx, dy, dz, drx, dry, drz);
			if (pushed) matrices.method_22909();
		};

		// The animation chooses which of the four callbacks to invoke and with what poses. All of
		// them share the same matrices, queue and light.
		animation.render(stage, raw, arm, modelCtx, itemCb, armCb, ghostItemCb, ghostArmCb);

		// The RETURN injector does not run after the cancel above, so the state is cleared here
		// instead.
		HandTransformState.clear();
	}

	/**
	 * Runs only when the original body completes. The flag keeps the pop matched to the single
	 * push made for the empty main hand.
	 */
	@Inject(method = "method_3228",
	        at = @At("RETURN"))
	private void opbreak$afterRenderFirstPersonItem(
			class_742 player,
			float tickProgress,
			float pitch,
			class_1268 hand,
			float swingProgress,
			class_1799 item,
			float equipProgress,
			class_4587 matrices,
			class_11659 renderQueue,
			int light,
			CallbackInfo ci)
	{
		// Pop the hand transform pushed at HEAD and reset the item transform state.
		if (opbreak$didPushHand)
		{
			matrices.method_22909();
			opbreak$didPushHand = false;
		}
		HandTransformState.clear();
	}

	@ModifyVariable(method = "method_3228",
	                at = @At("HEAD"),
	                ordinal = 0,
	                argsOnly = true)
	private class_1799 opbreak$forcePreviewItem(
			class_1799 item,
			class_742 player, float tickProgress, float pitch,
			class_1268 hand, float swingProgress, class_1799 itemArg,
			float equipProgress, class_4587 matrices, class_11659 renderQueue, int light)
	{
		// ordinal 0 selects the only stack parameter, so vanilla code draws the preview stack
		// while a DefaultScreen preview applies; otherwise the stack is returned as is.
		return opbreak$previewStack(hand, item);
	}

	// Zero the vanilla swing for items whose animation is disabled.
	@ModifyVariable(method = "method_3228",
	                at = @At("HEAD"),
	                ordinal = 2,
	                argsOnly = true)
	private float opbreak$suppressVanillaSwing(
			float swingProgress,
			class_742 player, float tickProgress, float pitch,
			class_1268 hand, float swingProgressArg, class_1799 item,
			float equipProgress, class_4587 matrices, class_11659 renderQueue, int light)
	{
		// ordinal 2 counts the float parameters tickProgress, pitch and swingProgress, so this
		// rewrites swingProgress. With the mod or item animation off, the value passes through.
		if (!ConfigManager.get().settingsCategory.opbreakMod)      return swingProgress;
		if (!ConfigManager.get().animationsCategory.itemAnimation) return swingProgress;

		// Checks the preview stack when one applies; a null or empty stack keeps the swing.
		class_1799 effective = opbreak$previewStack(hand, item);
		if (effective != null && !effective.method_7960()
				&& !AnimationsConfig.isAnimationEnabled(effective.method_7909()))
			return 0.0f;

		return swingProgress;
	}


	/**
	 * Pivot for hand scaling. Its X is negated for arm field_6182, so the two sides scale around
	 * mirrored points.
	 */
	@Unique private static final float HAND_PIVOT_X  =  0.64f;
	@Unique private static final float HAND_PIVOT_Y  = -0.6f;
	@Unique private static final float HAND_PIVOT_Z  = -0.72f;

	/**
	 * Grip offset in the item's local frame; opbreak$grip rotates it and adds it to a base point.
	 */
	@Unique private static final float AX_GRIP_LX    = -0.08f;
	@Unique private static final float AX_GRIP_LY    = -0.35f;
	@Unique private static final float AX_GRIP_LZ    =  0.0f;

	/**
	 * Palm offset in the arm's frame; opbreak$armOrigin multiplies it by AX_ARM_SCALE.
	 */
	@Unique private static final float ARM_PALM_X    = -0.0076f;
	@Unique private static final float ARM_PALM_Y    = -0.6441f;
	@Unique private static final float ARM_PALM_Z    =  0.0035f;

	/**
	 * Used both to draw the arm and to scale the palm offset. The two uses must match, or the palm
	 * will not land on the grip point.
	 */
	@Unique private static final float AX_ARM_SCALE  =  1.35f;


	/**
	 * Uniform shrink applied in opbreak$applyModelNormalization.
	 */
	@Unique private static final float OPM_TARGET_SCALE     =  0.5f;
	/**
	 * When true, opbreak$readModelPivot tries a bounding-box centre and keeps the fallback zeros
	 * if that read returns null.
	 */
	@Unique private static final boolean OPM_USE_AABB_CENTER = true;

	@Unique private static final float OPM_CENTER_FALLBACK_X = 0.0f;
	@Unique private static final float OPM_CENTER_FALLBACK_Y = 0.0f;
	@Unique private static final float OPM_CENTER_FALLBACK_Z = 0.0f;


	@Unique
	private static boolean opbreak$isHandIdentity(HandTransformConfig.Transform h)
	{
		// A scale of 0 or below counts as unset, the same as 1. So zero offsets with scale 0 or 1
		// are identity, and identity needs no push.
		return h.x == 0f && h.y == 0f && h.z == 0f
			&& (h.scale <= 0f || h.scale == 1f);
	}

	@Unique
	private static void opbreak$applyHandTransform(class_4587 matrices,
	                                                HandTransformConfig.Transform h,
	                                                class_1306 arm)
	{
		// Offsets come first. Scaling then happens about the pivot by translating to it, scaling,
		// and translating back. For arm field_6182 with scale 2, px is -0.64, so the point (-0.64,
		// -0.6, -0.72) stays fixed while every other point moves twice as far from it.
		matrices.method_46416(h.x, h.y, h.z);
		if (h.scale > 0f && h.scale != 1f)
		{
			float px = (arm == class_1306.field_6182 ? -1f : 1f) * HAND_PIVOT_X;
			matrices.method_46416(px, HAND_PIVOT_Y, HAND_PIVOT_Z);
			matrices.method_22905(h.scale, h.scale, h.scale);
			matrices.method_46416(-px, -HAND_PIVOT_Y, -HAND_PIVOT_Z);
		}
	}

	@Unique
	private static boolean opbreak$pushHandTransform(class_4587 matrices,
	                                                  HandTransformConfig.HandSet set,
	                                                  class_1306 arm)
	{
		// Returns whether a push happened, and the caller must pop exactly when it is true. Null
		// or identity sets push nothing.
		if (set == null || opbreak$isHandIdentity(set.hand)) return false;

		matrices.method_22903();
		opbreak$applyHandTransform(matrices, set.hand, arm);
		return true;
	}

	@Unique
	private static boolean opbreak$pushHandScale(class_4587 matrices,
	                                              HandTransformConfig.HandSet set,
	                                              class_1306 arm)
	{
		// The scaling half of opbreak$applyHandTransform without its offsets, as the animation
		// path needs; it pushes only for a set scale other than 1.
		if (set == null) return false;
		HandTransformConfig.Transform h = set.hand;
		if (h.scale <= 0f || h.scale == 1f) return false;

		matrices.method_22903();

		float px = (arm == class_1306.field_6182 ? -1f : 1f) * HAND_PIVOT_X;
		matrices.method_46416(px, HAND_PIVOT_Y, HAND_PIVOT_Z);
		matrices.method_22905(h.scale, h.scale, h.scale);
		matrices.method_46416(-px, -HAND_PIVOT_Y, -HAND_PIVOT_Z);
		return true;
	}

	/**
	 * Carries one push from the HEAD injector to the RETURN injector of the same call. It must be
	 * reset after its pop, or a later call would pop an extra level.
	 */
	@Unique
	private boolean opbreak$didPushHand = false;


	@Unique
	private class_1799 opbreak$previewStack(class_1268 hand, class_1799 real)
	{
		// The override stack is used only while the override is active and the current screen is a
		// DefaultScreen; otherwise the real stack passes through.
		if (!HandPreviewOverride.active)                  return real;
		if (!(field_4050.field_1755 instanceof DefaultScreen)) return real;
		return HandPreviewOverride.effectiveStack(hand, real);
	}

	@Unique
	private boolean opbreak$isPreviewing(class_1268 hand)
	{
		// The same two conditions as opbreak$previewStack, plus the override reporting a preview
		// for this hand.
		return HandPreviewOverride.active
			&& field_4050.field_1755 instanceof DefaultScreen
			&& HandPreviewOverride.isPreviewing(hand);
	}


	@Unique
	private ItemAnimation.ModelContext opbreak$readModelPivot(class_1799 stack)
	{
		// Walks a fresh render state by reflection: first entry of layers, its model, that model's
		// getTransformation result, and its firstPersonRightHand entry. Translation is divided by
		// 16, so 8 gives 0.5, while scale and leftRotation are copied. Any missing field, null,
		// failed cast or other Throwable yields the shared ZERO, which turns normalisation off.
		try
		{
			class_10444 rs = new class_10444();
			field_4050.method_65386().method_65596(
				rs, stack, class_811.field_4322,
				field_4050.field_1687, field_4050.field_1724, 0);

			java.lang.reflect.Field layersField = rs.getClass().getDeclaredField("layers");
			layersField.setAccessible(true);
			Object layers = layersField.get(rs);

			Object firstLayer = null;
			// layers may be held as an array or a list; any other type, or an empty container,
			// gives ZERO.
			if (layers instanceof Object[] arr && arr.length > 0)        firstLayer = arr[0];
			else if (layers instanceof java.util.List<?> list && !list.isEmpty()) firstLayer = list.get(0);
			if (firstLayer == null) return ItemAnimation.ModelContext.ZERO;

			java.lang.reflect.Field modelField = firstLayer.getClass().getDeclaredField("model");
			modelField.setAccessible(true);
			Object bakedModel = modelField.get(firstLayer);
			if (bakedModel == null) return ItemAnimation.ModelContext.ZERO;

			java.lang.reflect.Method getTransformation = bakedModel.getClass().getMethod("getTransformation");
			Object modelTransformation = getTransformation.invoke(bakedModel);

			float cx = OPM_CENTER_FALLBACK_X, cy = OPM_CENTER_FALLBACK_Y, cz = OPM_CENTER_FALLBACK_Z;
			if (OPM_USE_AABB_CENTER)
			{
				float[] c = opbreak$tryReadCenter(bakedModel);
				if (c != null) { cx = c[0]; cy = c[1]; cz = c[2]; }
			}

			for (java.lang.reflect.Field field : modelTransformation.getClass().getDeclaredFields())
			{
				if (field.getName().equals("firstPersonRightHand"))
				{
					field.setAccessible(true);
					Object t = field.get(modelTransformation);

					java.lang.reflect.Field txField = t.getClass().getDeclaredField("translation");
					txField.setAccessible(true);
					Object vec = txField.get(t);
					float tx = (float) vec.getClass().getDeclaredMethod("x").invoke(vec) / 16f;
					float ty = (float) vec.getClass().getDeclaredMethod("y").invoke(vec) / 16f;
					float tz = (float) vec.getClass().getDeclaredMethod("z").invoke(vec) / 16f;

					java.lang.reflect.Field scField = t.getClass().getDeclaredField("scale");
					scField.setAccessible(true);
					Object sc = scField.get(t);
					float sx = (float) sc.getClass().getDeclaredMethod("x").invoke(sc);
					float sy = (float) sc.getClass().getDeclaredMethod("y").invoke(sc);
					float sz = (float) sc.getClass().getDeclaredMethod("z").invoke(sc);

					java.lang.reflect.Field rotField = t.getClass().getDeclaredField("leftRotation");
					rotField.setAccessible(true);
					Object rot = rotField.get(t);
					float qx = (float) rot.getClass().getDeclaredMethod("x").invoke(rot);
					float qy = (float) rot.getClass().getDeclaredMethod("y").invoke(rot);
					float qz = (float) rot.getClass().getDeclaredMethod("z").invoke(rot);
					float qw = (float) rot.getClass().getDeclaredMethod("w").invoke(rot);

					return new ItemAnimation.ModelContext(tx, ty, tz, sx, sy, sz,
					                                      qx, qy, qz, qw, cx, cy, cz);
				}
			}
		}
		catch (Throwable ignored) {}

		// Also reached when no field carries the expected name.
		return ItemAnimation.ModelContext.ZERO;
	}

	@Unique
	private float[] opbreak$tryReadCenter(Object bakedModel)
	{
		// Finds a public three-argument getQuads and queries it once with a null face and once per
		// class_2350 value. It boxes the first three floats of each of four vertices per quad. Any
		// failure, no vertices, or a centre beyond 4 on any axis returns null.
		try
		{
			java.lang.reflect.Method getQuads = null;
			for (java.lang.reflect.Method m : bakedModel.getClass().getMethods())
			{
				if (m.getName().equals("getQuads") && m.getParameterCount() == 3)
				{ getQuads = m; break; }
			}
			if (getQuads == null) return null;

			Object random = Class.forName("net.minecraft.util.math.random.Random")
			                     .getMethod("create").invoke(null);

			float minX = 1e9f, minY = 1e9f, minZ = 1e9f;
			float maxX = -1e9f, maxY = -1e9f, maxZ = -1e9f;
			boolean any = false;

			java.util.List<Object> faces = new java.util.ArrayList<>();
			// null comes first so quads not tied to a face are included.
			faces.add(null);
			for (class_2350 d : class_2350.values()) faces.add(d);

			for (Object face : faces)
			{
				Object q = getQuads.invoke(bakedModel, null, face, random);
				if (!(q instanceof java.util.List<?> quads)) continue;

				for (Object quad : quads)
				{
					int[] data = (int[]) quad.getClass().getMethod("getVertexData").invoke(quad);
					// The data holds four equal-sized vertices, and the first three ints of each
					// are position floats stored as raw bits.
					int stride = data.length / 4;
					for (int v = 0; v < 4; v++)
					{
						float px = Float.intBitsToFloat(data[v * stride + 0]);
						float py = Float.intBitsToFloat(data[v * stride + 1]);
						float pz = Float.intBitsToFloat(data[v * stride + 2]);
						minX = Math.min(minX, px); maxX = Math.max(maxX, px);
						minY = Math.min(minY, py); maxY = Math.max(maxY, py);
						minZ = Math.min(minZ, pz); maxZ = Math.max(maxZ, pz);
						any = true;
					}
				}
			}

			// Keeps the 1e9 start values from leaking out when no vertex was read.
			if (!any) return null;
			// For example, x ranging from 0 to 1 gives cx 0.5.
			float cx = (minX + maxX) * 0.5f;
			float cy = (minY + maxY) * 0.5f;
			float cz = (minZ + maxZ) * 0.5f;
			if (Math.abs(cx) > 4f || Math.abs(cy) > 4f || Math.abs(cz) > 4f) return null;
			return new float[]{ cx, cy, cz };

		}
		catch (Throwable t) { return null; }
	}

	@Unique
	private void opbreak$applyModelNormalization(class_4587 matrices,
	                                              ItemAnimation.ModelContext modelCtx)
	{
		// The last stacked transform reaches vertices first. A vertex is moved by minus the pivot,
		// rotated by q's conjugate, scaled by the inverse display scale, shifted by minus the
		// centre, halved, then rotated by q. ZERO is compared by reference and skips all of it.
		if (modelCtx == ItemAnimation.ModelContext.ZERO) return;

		Quaternionf q = new Quaternionf(modelCtx.qx(), modelCtx.qy(), modelCtx.qz(), modelCtx.qw());
		matrices.method_22907(q);

		// 0.5 shrink.
		matrices.method_22905(OPM_TARGET_SCALE, OPM_TARGET_SCALE, OPM_TARGET_SCALE);

		// Move the model's bounding-box centre to the origin.
		matrices.method_46416(-modelCtx.centerX(), -modelCtx.centerY(), -modelCtx.centerZ());

		// Undo the display scale and rotation, then the display translation.
		float ix = modelCtx.scaleX() > 1e-4f ? 1f / modelCtx.scaleX() : 1f;
		// Scales at or below 1e-4 use 1 instead of being divided; a scale of 0.5 gives an inverse
		// of 2.
		float iy = modelCtx.scaleY() > 1e-4f ? 1f / modelCtx.scaleY() : 1f;
		float iz = modelCtx.scaleZ() > 1e-4f ? 1f / modelCtx.scaleZ() : 1f;
		matrices.method_22905(ix, iy, iz);
		matrices.method_22907(new Quaternionf(q).conjugate());
		matrices.method_46416(-modelCtx.pivotX(), -modelCtx.pivotY(), -modelCtx.pivotZ());
	}

	@Unique
	private void opbreak$renderArm(class_1306 arm,
	                                class_4587 matrices, class_11659 renderQueue, int light,
	                                float dx, float dy, float dz,
	                                float drx, float dry, float drz)
	{
		// Places the arm so its palm lands on a fixed grip point, then adds the animation's
		// offset. Yaw starts at 90 degrees plus dry.
		float oRX = 0f + drx, oRZ = 0f + drz;
		float oRY = 90f + dry;

		// With zero rotation the grip is (0.56 - 0.08, -0.52 - 0.35, -0.72), which is (0.48,
		// -0.87, -0.72).
		float[] g = opbreak$grip(0.56f, -0.52f, -0.72f, 0f, 0f, 0f);
		// The origin is the grip minus the rotated, scaled palm offset. After the translate, the
		// rotations and AX_ARM_SCALE, the palm point maps back onto the grip before dx, dy, dz are
		// added.
		float[] ao = opbreak$armOrigin(g, oRX, oRY, oRZ);

		matrices.method_22903();
		matrices.method_46416(ao[0] + dx, ao[1] + dy, ao[2] + dz);
		matrices.method_22907(class_7833.field_40716.rotationDegrees(oRY));
		matrices.method_22907(class_7833.field_40714.rotationDegrees(oRX));
		matrices.method_22907(class_7833.field_40718.rotationDegrees(oRZ));
		matrices.method_22905(AX_ARM_SCALE, AX_ARM_SCALE, AX_ARM_SCALE);
		method_3216(matrices, renderQueue, light, arm);
		matrices.method_22909();
	}

	@Unique
	private void opbreak$renderGhostArm(class_1306 mainArm,
	                                     class_4587 matrices, class_11659 renderQueue, int light,
	                                     float dx, float dy, float dz,
	                                     float drx, float dry, float drz)
	{
		// Mirrors opbreak$renderArm: x, yaw and roll are negated, a fixed extra yaw follows the
		// scale, and the arm opposite mainArm is drawn.
		float oRX = 0f + drx, oRZ = 0f + drz;
		float oRY = 90f + dry;

		float[] g = opbreak$grip(0.56f, -0.52f, -0.72f, 0f, 0f, 0f);
		float[] ao = opbreak$armOrigin(g, oRX, oRY, oRZ);

		matrices.method_22903();
		matrices.method_46416(-(ao[0] + dx), ao[1] + dy, ao[2] + dz);
		matrices.method_22907(class_7833.field_40716.rotationDegrees(-oRY));
		matrices.method_22907(class_7833.field_40714.rotationDegrees(oRX));
		matrices.method_22907(class_7833.field_40718.rotationDegrees(-oRZ));
		matrices.method_22905(AX_ARM_SCALE, AX_ARM_SCALE, AX_ARM_SCALE);
		matrices.method_22907(class_7833.field_40716.rotationDegrees(-184f));

		method_3216(matrices, renderQueue, light,
			mainArm == class_1306.field_6183 ? class_1306.field_6182 : class_1306.field_6183);
		matrices.method_22909();
	}

	@Unique
	private void opbreak$renderItem(class_1799 stack, class_742 player,
	                                 class_4587 m, class_11659 q, int light, boolean leftHand)
	{
		// Each call fills a fresh render state for the stack and draws it into the given matrices
		// and queue. leftHand selects field_4321 instead of field_4322 as the display context.
		class_10444 rs = new class_10444();
		field_4050.method_65386().method_65598(
			rs, stack,
			leftHand ? class_811.field_4321 : class_811.field_4322,
			field_4050.field_1687, player, 0);
		rs.method_65604(m, q, light, class_4608.field_21444, 0);
	}


	@Unique private static float[] opbreak$grip(float ix, float iy, float iz,
	                                             float rx, float ry, float rz)
	{
		float[] g = opbreak$rotateVec(AX_GRIP_LX, AX_GRIP_LY, AX_GRIP_LZ, rx, ry, rz);
		return new float[]{ ix + g[0], iy + g[1], iz + g[2] };
	}

	@Unique private static float[] opbreak$armOrigin(float[] g, float oRX, float oRY, float oRZ)
	{
		// Palm offset, already multiplied by the arm scale.
		float px = ARM_PALM_X * AX_ARM_SCALE;
		float py = ARM_PALM_Y * AX_ARM_SCALE;
		float pz = ARM_PALM_Z * AX_ARM_SCALE;
		float[] w = opbreak$rotateVec(px, py, pz, oRX, oRY, oRZ);
		return new float[]{ g[0] - w[0], g[1] - w[1], g[2] - w[2] };
	}

	@Unique private static float[] opbreak$rotateVec(float vx, float vy, float vz,
	                                                  float rx, float ry, float rz)
	{
		// Applies rz first, then rx, then ry, the reverse of the order in which opbreak$renderArm
		// stacks its rotations. For example, (1, 0, 0) with rz 90 and the others 0 becomes (0, 1,
		// 0).
		float s = (float) Math.sin(Math.toRadians(rz));
		float c = (float) Math.cos(Math.toRadians(rz));
		float tmp = vx * c - vy * s; vy = vx * s + vy * c; vx = tmp;

		s = (float) Math.sin(Math.toRadians(rx));
		c = (float) Math.cos(Math.toRadians(rx));
		tmp = vy * c - vz * s; vz = vy * s + vz * c; vy = tmp;

		s = (float) Math.sin(Math.toRadians(ry));
		c = (float) Math.cos(Math.toRadians(ry));
		tmp =  vx * c + vz * s; vz = -vx * s + vz * c; vx = tmp;

		return new float[]{ vx, vy, vz };
	}
}
