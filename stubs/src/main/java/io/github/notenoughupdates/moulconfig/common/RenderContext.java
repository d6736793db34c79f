// Small replacement of MoulConfig's RenderContext, written from the mod's calls: the drawing operations the editors use; coordinates go through the current matrix.
package io.github.notenoughupdates.moulconfig.common;

import io.github.notenoughupdates.moulconfig.common.text.StructuredText;

import java.util.function.Consumer;

import net.minecraft.class_1799;

public interface RenderContext {
    void pushMatrix();

    void popMatrix();

    void translate(float x, float y);

    void scale(float x, float y);

    /** Only what falls inside this area (until popScissor) is drawn. */
    void pushScissor(int left, int top, int right, int bottom);

    void popScissor();

    void drawColoredRect(float left, float top, float right, float bottom, int color);

    void drawGradientRect(int left, int top, int right, int bottom, int topColor, int bottomColor);

    /** A dark panel; with shadow it gets a darker frame. */
    void drawDarkRect(int x, int y, int width, int height, boolean shadow);

    void drawString(IFontRenderer fontRenderer, StructuredText text, int x, int y, int color, boolean shadow);

    /** Text centred on (x, y), shrunk to fit maxWidth. */
    void drawStringCenteredScaledMaxWidth(StructuredText text, IFontRenderer fontRenderer, float x, float y,
                                          boolean shadow, int maxWidth, int color);

    /** Text from (x, y), shrunk to fit maxWidth. */
    void drawStringScaledMaxWidth(StructuredText text, IFontRenderer fontRenderer, int x, int y, boolean shadow,
                                  int maxWidth, int color);

    void drawTexturedRect(MyResourceLocation texture, int x, int y, int width, int height);

    /** The texture region u1,v1 to u2,v2 (0..1) stretched over the rectangle, tinted. */
    void drawTexturedTintedRect(MyResourceLocation texture, int x, int y, int width, int height,
                                float u1, float v1, float u2, float v2, int color, TextureFilter filter);

    /** The whole texture over the rectangle, with the settings the editor makes (the tint). */
    void drawComplexTexture(MyResourceLocation texture, int x, int y, int width, int height,
                            Consumer<ComplexTexture> edit);

    /** A small triangle pointing down when open, right when closed. */
    void drawOpenCloseTriangle(boolean open, float x, float y, float width, float height, int color);

    /** Quads given as x,y pairs, four corners each. */
    void drawColouredQuads(int color, float[] points);

    /** Triangles given as x,y pairs, three corners each. */
    void drawColoredTriangles(int color, float[] points);

    /** An item (MoulConfigPlatform.wrap) at 16x16, with an optional text over it. */
    void renderItemStack(class_1799 stack, int x, int y, String overlayText);

    /** Settings of one drawComplexTexture call. */
    final class ComplexTexture {
        private int color = 0xFFFFFFFF;

        public ComplexTexture color(int argb) {
            this.color = argb;
            return this;
        }

        public int getColor() {
            return color;
        }
    }
}
