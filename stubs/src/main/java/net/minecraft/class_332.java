// Stand-in of Minecraft's DrawContext (class_332): nothing is rendered; every draw call is recorded, in
// screen coordinates after the current 2D transform, so that a frame can be printed.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    private final class_310 client;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final List<String> calls = new ArrayList<>();
    /** The tooltip to draw after everything else (one a frame). */
    private Runnable field_60305;

    public class_332(class_310 client) {
        this.client = client;
    }

    /** The recorded calls, in order. */
    public List<String> calls() {
        return calls;
    }

    /** getMatrices */
    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    private String at(int x, int y) {
        Vector2f p = matrices.transformPosition(new Vector2f(x, y));
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    private String box(int x1, int y1, int x2, int y2) {
        return at(x1, y1) + " to " + at(x2, y2);
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        calls.add("fill " + box(x1, y1, x2, y2) + " " + hex(color));
    }

    /** fillGradient (top to bottom) */
    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        calls.add("gradient " + box(x1, y1, x2, y2) + " " + hex(colorTop) + " -> " + hex(colorBottom));
    }

    /** drawText; nothing is drawn when the colour's alpha is 0. Returns the x after the text. */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (text == null || (color >>> 24) == 0) {
            return 0;
        }
        calls.add("text \"" + class_327.strip(text) + "\" at " + at(x, y) + " " + hex(color) + (shadow ? " shadow" : ""));
        return x + textRenderer.method_1727(text) + (shadow ? 1 : 0);
    }

    /** drawText of a Text */
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    /** drawTextWithShadow */
    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        return method_51433(textRenderer, text, x, y, color, true);
    }

    /** drawTexture: a region of a texture, at its own size. */
    public void method_25290(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v,
                             int width, int height, int textureWidth, int textureHeight) {
        // This and the other texture and sprite calls ignore the pipeline argument, which the game
        // renders with.
        calls.add("texture " + texture + " " + box(x, y, x + width, y + height) + " uv " + (int) u + "," + (int) v
                + " of " + textureWidth + "x" + textureHeight);
    }

    /** drawTexture: a region of a texture, stretched over width x height, tinted. */
    public void method_25293(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v, int width,
                             int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight,
                             int color) {
        calls.add("texture " + texture + " " + box(x, y, x + width, y + height) + " uv " + (int) u + "," + (int) v
                + " region " + regionWidth + "x" + regionHeight + " of " + textureWidth + "x" + textureHeight
                + " " + hex(color));
    }

    /** drawGuiTexture: a whole sprite. */
    public void method_52706(RenderPipeline pipeline, class_2960 sprite, int x, int y, int width, int height) {
        calls.add("sprite " + sprite + " " + box(x, y, x + width, y + height));
    }

    /** drawGuiTexture: a whole sprite, tinted. */
    public void method_52707(RenderPipeline pipeline, class_2960 sprite, int x, int y, int width, int height,
                             int color) {
        calls.add("sprite " + sprite + " " + box(x, y, x + width, y + height) + " " + hex(color));
    }

    /** drawGuiTexture: a region of a sprite of textureWidth x textureHeight. */
    public void method_70846(RenderPipeline pipeline, class_2960 sprite, int textureWidth, int textureHeight, int u,
                             int v, int x, int y, int width, int height) {
        calls.add("sprite " + sprite + " " + box(x, y, x + width, y + height) + " uv " + u + "," + v + " of "
                + textureWidth + "x" + textureHeight);
    }

    /** An entity drawn into the GUI (the player in the inventory screen), as its renderer describes it. */
    public void addEntity(String description, int x1, int y1, int x2, int y2) {
        calls.add("entity " + description + " " + box(x1, y1, x2, y2));
    }

    /** drawItem */
    public void method_51427(class_1799 stack, int x, int y) {
        if (!stack.method_7960()) {
            calls.add("item " + describe(stack) + " " + box(x, y, x + 16, y + 16));
        }
    }

    /** drawStackOverlay: the count and the durability bar. */
    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) {
        if (stack.method_7960()) {
            return;
        }
        if (stack.method_7947() != 1) {
            String count = String.valueOf(stack.method_7947());
            method_51433(textRenderer, count, x + 19 - 2 - textRenderer.method_1727(count), y + 6 + 3, 0xFFFFFFFF, true);
        }
        // Unlike the game, no cooldown overlay is drawn over the stack after the count and
        // durability bar.
        if (stack.method_7963() && stack.method_7919() > 0) {
            int max = stack.method_7936();
            int left = max - stack.method_7919();
            int bar = Math.round(13.0F - stack.method_7919() * 13.0F / max);
            float hue = Math.max(0.0F, (float) left / max) / 3.0F;
            int color = 0xFF000000 | (java.awt.Color.HSBtoRGB(hue, 1.0F, 1.0F) & 0xFFFFFF);
            method_25294(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
            method_25294(x + 2, y + 13, x + 2 + bar, y + 14, color);
        }
    }

    private static String describe(class_1799 stack) {
        StringBuilder out = new StringBuilder(class_327.strip(stack.method_7964().getString()));
        if (stack.method_7947() != 1) {
            out.append(" x").append(stack.method_7947());
        }
        if (stack.method_7963()) {
            out.append(" damage=").append(stack.method_7919()).append('/').append(stack.method_7936());
        }
        return out.toString();
    }

    /** drawItemTooltip: the stack's name as a tooltip at the mouse. */
    public void method_51446(class_327 textRenderer, class_1799 stack, int x, int y) {
        // Only the stack's name is shown, while the game's item tooltip lists all of the stack's
        // tooltip lines, such as lore and enchantments.
        method_71273(textRenderer, List.of(stack.method_7964()), x, y, null);
    }

    /** drawTooltip of one line at the mouse. */
    public void method_71276(class_2561 text, int x, int y) {
        method_71273(client.field_1772, List.of(text), x, y, null);
    }

    /** Sets the tooltip drawn at the end of the frame (a later one replaces it). */
    public void method_71273(class_327 textRenderer, List<class_2561> lines, int x, int y, class_2960 background) {
        this.field_60305 = () -> drawTooltipNow(textRenderer, lines, x, y, background);
    }

    private void drawTooltipNow(class_327 textRenderer, List<class_2561> lines, int mouseX, int mouseY, class_2960 background) {
        int width = 0;
        for (class_2561 line : lines) {
            width = Math.max(width, textRenderer.method_27525(line));
        }
        int height = lines.size() == 1 ? 8 : 10 + (lines.size() - 1) * 10;
        int x = mouseX + 12;
        int y = mouseY - 12;
        if (x + width > client.method_22683().method_4486()) {
            x = Math.max(4, mouseX - 16 - width);
        }
        if (y + height + 3 > client.method_22683().method_4502()) {
            y = client.method_22683().method_4502() - height - 3;
        }
        class_8002.method_47946(this, x, y, width, height, background);
        int lineY = y;
        for (class_2561 line : lines) {
            method_51439(textRenderer, line, x, lineY, 0xFFFFFFFF, true);
            lineY += lineY == y ? 12 : 10;
        }
    }

    /** Draws what was deferred to the end of the frame (the tooltip). */
    public void drawDeferredElements() {
        Runnable tooltip = field_60305;
        field_60305 = null;
        if (tooltip != null) {
            tooltip.run();
        }
    }
}
