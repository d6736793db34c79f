// Small replacement of MoulConfig's GuiTextures, written from the mod's calls: the editor textures the mod draws with.
package io.github.notenoughupdates.moulconfig;

import io.github.notenoughupdates.moulconfig.common.MyResourceLocation;

public final class GuiTextures {
    public static final MyResourceLocation TOGGLE_BAR = of("toggle_bar");
    public static final MyResourceLocation TOGGLE_OFF = of("toggle_off");
    public static final MyResourceLocation TOGGLE_ONE = of("toggle_1");
    public static final MyResourceLocation TOGGLE_TWO = of("toggle_2");
    public static final MyResourceLocation TOGGLE_THREE = of("toggle_3");
    public static final MyResourceLocation TOGGLE_ON = of("toggle_on");
    public static final MyResourceLocation SLIDER_ON_CAP = of("slider_on_cap");
    public static final MyResourceLocation SLIDER_OFF_CAP = of("slider_off_cap");
    public static final MyResourceLocation SLIDER_ON_SEGMENT = of("slider_on_segment");
    public static final MyResourceLocation SLIDER_OFF_SEGMENT = of("slider_off_segment");
    public static final MyResourceLocation SLIDER_ON_NOTCH = of("slider_on_notch");
    public static final MyResourceLocation SLIDER_OFF_NOTCH = of("slider_off_notch");
    public static final MyResourceLocation SLIDER_BUTTON = of("slider_button");
    public static final MyResourceLocation DELETE = of("delete");

    private GuiTextures() {}

    private static MyResourceLocation of(String name) {
        return new MyResourceLocation("moulconfig", "textures/gui/" + name + ".png");
    }
}
