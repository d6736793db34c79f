// Small replacement of MoulConfig's slider editor, written from the mod's calls: a click or drag on the track sets a number field, in steps.
package io.github.notenoughupdates.moulconfig.gui.editors;

import io.github.notenoughupdates.moulconfig.GuiTextures;
import io.github.notenoughupdates.moulconfig.common.IMinecraft;
import io.github.notenoughupdates.moulconfig.common.RenderContext;
import io.github.notenoughupdates.moulconfig.common.text.StructuredText;
import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;
import io.github.notenoughupdates.moulconfig.gui.KeyboardEvent;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;
import io.github.notenoughupdates.moulconfig.processor.ProcessedOption;

public class GuiOptionEditorSlider extends GuiOptionEditor {
    private static final int TRACK_H = 12;
    private static final int VALUE_W = 26;
    private final float min;
    private final float max;
    private final float step;
    private boolean dragging;
    private int trackX;
    private int trackW;

    public GuiOptionEditorSlider(ProcessedOption option, float min, float max, float step) {
        super(option);
        this.min = min;
        this.max = max;
        this.step = step;
    }

    @Override
    public int getHeight() {
        return labelHeight(lastWidth);
    }

    private float value() {
        return option.get() instanceof Number n ? n.floatValue() : min;
    }

    private String valueText(float v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    @Override
    public void render(RenderContext context, int x, int y, int width) {
        lastWidth = width;
        renderLabel(context, x, y, width, getHeight());
        trackX = controlX(x, width);
        trackW = controlWidth(width) - VALUE_W;
        int ty = y + (getHeight() - TRACK_H) / 2;
        float pct = max > min ? Math.max(0f, Math.min(1f, (value() - min) / (max - min))) : 0f;
        int fill = Math.round(pct * trackW);
        context.drawTexturedRect(GuiTextures.SLIDER_ON_CAP, trackX, ty, 4, TRACK_H);
        context.drawTexturedRect(GuiTextures.SLIDER_OFF_CAP, trackX + trackW - 4, ty, 4, TRACK_H);
        if (fill > 4) context.drawTexturedRect(GuiTextures.SLIDER_ON_SEGMENT, trackX + 4, ty, fill - 4, TRACK_H);
        if (fill < trackW - 4) {
            context.drawTexturedRect(GuiTextures.SLIDER_OFF_SEGMENT, trackX + Math.max(4, fill), ty,
                    trackW - 4 - Math.max(4, fill), TRACK_H);
        }
        context.drawTexturedRect(GuiTextures.SLIDER_BUTTON, trackX + fill - 4, ty, 8, TRACK_H);
        context.drawString(IMinecraft.INSTANCE.getDefaultFontRenderer(), StructuredText.of(valueText(value())),
                trackX + trackW + 4, ty + 2, 0xFFFFFFFF, true);
    }

    private void setFromMouse(int mouseX) {
        float pct = Math.max(0f, Math.min(1f, (mouseX - trackX) / (float) Math.max(1, trackW)));
        float v = min + pct * (max - min);
        if (step > 0) v = min + Math.round((v - min) / step) * step;
        v = Math.max(min, Math.min(max, v));
        Class<?> type = ((ProcessedOption.HasField) option).getField().getType();
        if (type == int.class || type == Integer.class) option.set(Math.round(v));
        else if (type == double.class || type == Double.class) option.set((double) v);
        else option.set(v);
    }

    @Override
    public boolean mouseInput(int x, int y, int width, int mouseX, int mouseY, MouseEvent mouseEvent) {
        if (mouseEvent instanceof MouseEvent.Move) {
            if (dragging && IMinecraft.INSTANCE.isMouseButtonDown(0)) setFromMouse(mouseX);
            else dragging = false;
            return false;
        }
        if (!(mouseEvent instanceof MouseEvent.Click click) || click.getMouseButton() != 0) return false;
        if (!click.getMouseState()) {
            dragging = false;
            return false;
        }
        int ty = y + (getHeight() - TRACK_H) / 2;
        if (inside(mouseX, mouseY, controlX(x, width), ty - 2, controlWidth(width) - VALUE_W, TRACK_H + 4)) {
            trackX = controlX(x, width);
            trackW = controlWidth(width) - VALUE_W;
            dragging = true;
            setFromMouse(mouseX);
            return true;
        }
        return false;
    }

    /**
     * No key is ever taken here, unlike MoulConfig's slider, whose value box next to the track
     * accepts a typed number.
     */
    @Override
    public boolean keyboardInput(KeyboardEvent event) {
        return false;
    }
}
