// Small replacement of MoulConfig's MoulConfigScreenComponent, written from the mod's calls: a game screen (class_437) that draws a GuiContext and forwards the input to it; closing returns to the previous screen.
package io.github.notenoughupdates.moulconfig.platform;

import io.github.notenoughupdates.moulconfig.gui.GuiComponent;
import io.github.notenoughupdates.moulconfig.gui.GuiContext;
import io.github.notenoughupdates.moulconfig.gui.GuiImmediateContext;
import io.github.notenoughupdates.moulconfig.gui.KeyboardEvent;
import io.github.notenoughupdates.moulconfig.gui.MouseEvent;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class MoulConfigScreenComponent extends class_437 {
    private final GuiContext guiContext;
    private final class_437 previousScreen;
    private int lastMouseX;
    private int lastMouseY;

    public MoulConfigScreenComponent(class_2561 title, GuiContext guiContext, class_437 previousScreen) {
        super(title);
        this.guiContext = guiContext;
        this.previousScreen = previousScreen;
    }

    private GuiComponent root() {
        return guiContext.getRoot();
    }

    private boolean mouse(MouseEvent event, double mouseX, double mouseY) {
        lastMouseX = (int) mouseX;
        lastMouseY = (int) mouseY;
        return root().mouseEvent(event,
                new GuiImmediateContext(null, 0, 0, field_22789, field_22790, (int) mouseX, (int) mouseY));
    }

    private boolean keyboard(KeyboardEvent event) {
        return root().keyboardEvent(event,
                new GuiImmediateContext(null, 0, 0, field_22789, field_22790, lastMouseX, lastMouseY));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        MoulConfigRenderContext renderContext = new MoulConfigRenderContext(context);
        root().render(new GuiImmediateContext(renderContext, 0, 0, field_22789, field_22790, mouseX, mouseY));
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        return mouse(new MouseEvent.Click(click.method_74245(), true), click.comp_4798(), click.comp_4799());
    }

    @Override
    public boolean method_25406(class_11909 click) {
        return mouse(new MouseEvent.Click(click.method_74245(), false), click.comp_4798(), click.comp_4799());
    }

    @Override
    public void method_16014(double mouseX, double mouseY) {
        mouse(new MouseEvent.Move(), mouseX, mouseY);
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        // The move itself already reached the GUI through method_16014.
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return mouse(new MouseEvent.Scroll((float) verticalAmount), mouseX, mouseY);
    }

    /** Keys go to the GUI first; Esc closes the screen only when no editor took it. */
    @Override
    public boolean method_25404(class_11908 input) {
        if (keyboard(new KeyboardEvent.KeyPressed(input.comp_4795(), true))) return true;
        return super.method_25404(input);
    }

    @Override
    public boolean method_16803(class_11908 input) {
        return keyboard(new KeyboardEvent.KeyPressed(input.comp_4795(), false));
    }

    @Override
    public boolean method_25400(class_11905 input) {
        if (!input.method_74227()) return false;
        boolean taken = false;
        for (char c : Character.toChars(input.comp_4793())) taken |= keyboard(new KeyboardEvent.CharTyped(c));
        return taken;
    }

    /** Returns to the screen that was open before. */
    @Override
    public void method_25419() {
        field_22787.method_1507(previousScreen);
    }
}
