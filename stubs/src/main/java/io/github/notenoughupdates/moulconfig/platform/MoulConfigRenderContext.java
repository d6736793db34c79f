// Small replacement of MoulConfig's MoulConfigRenderContext, written from the mod's calls: RenderContext drawing through the game's DrawContext (class_332), with scissors applied here.
package io.github.notenoughupdates.moulconfig.platform;

import io.github.notenoughupdates.moulconfig.common.IFontRenderer;
import io.github.notenoughupdates.moulconfig.common.MyResourceLocation;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.common.TextureFilter;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Consumer;

import net.minecraft.class_10799;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class MoulConfigRenderContext implements RenderContext {
    private static final int TEXTURE_SIZE = 256;
    private final class_332 drawContext;
    /** Scissor areas in screen coordinates: left, top, right, bottom. */
    private final Deque<float[]> scissors = new ArrayDeque<>();

    public MoulConfigRenderContext(class_332 drawContext) {
        this.drawContext = drawContext;
    }

    public Matrix3x2fStack getMatrices() {
        return drawContext.method_51448();
    }

    private static class_327 font() {
        return class_310.method_1551().field_1772;
    }

    private static class_2960 id(MyResourceLocation location) {
        return class_2960.method_60655(location.getRoot(), location.getPath());
    }

    private float[] toScreen(float left, float top, float right, float bottom) {
        Vector2f a = getMatrices().transformPosition(new Vector2f(left, top));
        Vector2f b = getMatrices().transformPosition(new Vector2f(right, bottom));
        return new float[]{Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y)};
    }

    /** Whether anything of the area (local coordinates) lies inside the scissor. */
    private boolean visible(float left, float top, float right, float bottom) {
        float[] clip = scissors.peek();
        if (clip == null) return true;
        float[] s = toScreen(left, top, right, bottom);
        return s[0] < clip[2] && s[2] > clip[0] && s[1] < clip[3] && s[3] > clip[1];
    }

    /** The scissor in local coordinates (for cutting fills), or null without one. */
    private float[] localClip() {
        float[] clip = scissors.peek();
        if (clip == null) return null;
        Matrix3x2f inverse = new Matrix3x2f(getMatrices()).invert();
        Vector2f a = inverse.transformPosition(new Vector2f(clip[0], clip[1]));
        Vector2f b = inverse.transformPosition(new Vector2f(clip[2], clip[3]));
        return new float[]{Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y)};
    }

    @Override
    public void pushMatrix() {
        getMatrices().pushMatrix();
    }

    @Override
    public void popMatrix() {
        getMatrices().popMatrix();
    }

    @Override
    public void translate(float x, float y) {
        getMatrices().translate(x, y);
    }

    @Override
    public void scale(float x, float y) {
        getMatrices().scale(x, y);
    }

    /**
     * The scissor is only kept on this stack and never set on the game's renderer, unlike
     * MoulConfig, which enables a real render scissor: fills are cut to it, while strings,
     * textures, items and gradients are only skipped when wholly outside, so one that is partly
     * inside is drawn uncut.
     */
    @Override
    public void pushScissor(int left, int top, int right, int bottom) {
        float[] area = toScreen(left, top, right, bottom);
        float[] outer = scissors.peek();
        if (outer != null) {
            area = new float[]{Math.max(area[0], outer[0]), Math.max(area[1], outer[1]),
                    Math.min(area[2], outer[2]), Math.min(area[3], outer[3])};
        }
        scissors.push(area);
    }

    @Override
    public void popScissor() {
        scissors.poll();
    }

    @Override
    public void drawColoredRect(float left, float top, float right, float bottom, int color) {
        float[] clip = localClip();
        if (clip != null) {
            left = Math.max(left, clip[0]);
            top = Math.max(top, clip[1]);
            right = Math.min(right, clip[2]);
            bottom = Math.min(bottom, clip[3]);
        }
        if (right <= left || bottom <= top) return;
        drawContext.method_25294(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom), color);
    }

    @Override
    public void drawGradientRect(int left, int top, int right, int bottom, int topColor, int bottomColor) {
        if (visible(left, top, right, bottom)) {
            drawContext.method_25296(left, top, right, bottom, topColor, bottomColor);
        }
    }

    @Override
    public void drawDarkRect(int x, int y, int width, int height, boolean shadow) {
        if (shadow) {
            drawColoredRect(x, y, x + width, y + height, 0xFF101014);
            drawColoredRect(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF28282E);
        } else {
            drawColoredRect(x, y, x + width, y + height, 0xFF28282E);
        }
    }

    @Override
    public void drawString(IFontRenderer fontRenderer, StructuredText text, int x, int y, int color, boolean shadow) {
        if (!visible(x, y, x + fontRenderer.getStringWidth(text), y + fontRenderer.getHeight())) return;
        // A colour without alpha is drawn opaque, as the game's font renderer used to.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        drawContext.method_51433(font(), text.getText(), x, y, argb, shadow);
    }

    @Override
    public void drawStringCenteredScaledMaxWidth(StructuredText text, IFontRenderer fontRenderer, float x, float y,
                                                 boolean shadow, int maxWidth, int color) {
        int width = fontRenderer.getStringWidth(text);
        float factor = width > maxWidth && width > 0 ? maxWidth / (float) width : 1f;
        pushMatrix();
        translate(x, y);
        scale(factor, factor);
        drawString(fontRenderer, text, -width / 2, -fontRenderer.getHeight() / 2, color, shadow);
        popMatrix();
    }

    @Override
    public void drawStringScaledMaxWidth(StructuredText text, IFontRenderer fontRenderer, int x, int y, boolean shadow,
                                         int maxWidth, int color) {
        int width = fontRenderer.getStringWidth(text);
        float factor = width > maxWidth && width > 0 ? maxWidth / (float) width : 1f;
        pushMatrix();
        translate(x, y);
        scale(factor, factor);
        drawString(fontRenderer, text, 0, 0, color, shadow);
        popMatrix();
    }

    @Override
    public void drawTexturedRect(MyResourceLocation texture, int x, int y, int width, int height) {
        if (width <= 0 || height <= 0 || !visible(x, y, x + width, y + height)) return;
        drawContext.method_25290(class_10799.field_56883, id(texture), x, y, 0, 0, width, height, width, height);
    }

    /**
     * The filter argument is ignored here, unlike MoulConfig, which applies it to the texture.
     */
    @Override
    public void drawTexturedTintedRect(MyResourceLocation texture, int x, int y, int width, int height,
                                       float u1, float v1, float u2, float v2, int color, TextureFilter filter) {
        if (width <= 0 || height <= 0 || !visible(x, y, x + width, y + height)) return;
        drawContext.method_25293(class_10799.field_56883, id(texture), x, y, u1 * TEXTURE_SIZE, v1 * TEXTURE_SIZE,
                width, height, Math.round((u2 - u1) * TEXTURE_SIZE), Math.round((v2 - v1) * TEXTURE_SIZE),
                TEXTURE_SIZE, TEXTURE_SIZE, color);
    }

    @Override
    public void drawComplexTexture(MyResourceLocation texture, int x, int y, int width, int height,
                                   Consumer<ComplexTexture> edit) {
        ComplexTexture settings = new ComplexTexture();
        edit.accept(settings);
        if (width <= 0 || height <= 0 || !visible(x, y, x + width, y + height)) return;
        drawContext.method_25293(class_10799.field_56883, id(texture), x, y, 0, 0, width, height, width, height,
                width, height, settings.getColor());
    }

    /**
     * A ▼ or ▶ text glyph is drawn at the top-left corner, and width and height only decide
     * whether it is skipped, unlike MoulConfig, which draws a filled triangle sized to the box.
     */
    @Override
    public void drawOpenCloseTriangle(boolean open, float x, float y, float width, float height, int color) {
        if (!visible(x, y, x + width, y + height)) return;
        pushMatrix();
        translate(x, y);
        drawContext.method_51433(font(), open ? "\u25BC" : "\u25B6", 0, 0, color, false);
        popMatrix();
    }

    /** Each shape is drawn as the rectangle around its corners; nothing here rasterises slanted edges. */
    private void fillShapes(int color, float[] points, int corners) {
        for (int i = 0; i + corners * 2 <= points.length; i += corners * 2) {
            float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
            for (int c = 0; c < corners; c++) {
                left = Math.min(left, points[i + 2 * c]);
                right = Math.max(right, points[i + 2 * c]);
                top = Math.min(top, points[i + 2 * c + 1]);
                bottom = Math.max(bottom, points[i + 2 * c + 1]);
            }
            drawColoredRect(left, top, right, bottom, color);
        }
    }

    @Override
    public void drawColouredQuads(int color, float[] points) {
        fillShapes(color, points, 4);
    }

    @Override
    public void drawColoredTriangles(int color, float[] points) {
        fillShapes(color, points, 3);
    }

    @Override
    public void renderItemStack(class_1799 stack, int x, int y, String overlayText) {
        if (!visible(x, y, x + 16, y + 16)) return;
        drawContext.method_51427(stack, x, y);
        if (overlayText != null) {
            drawContext.method_51433(font(), overlayText, x + 17 - font().method_1727(overlayText), y + 9, 0xFFFFFFFF, true);
        }
    }
}
