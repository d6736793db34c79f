// Stand-in of Minecraft's IntegratedServer (class_1132): the singleplayer server of a saved world.
package net.minecraft;

public class class_1132 {
    private final String levelName;

    public class_1132(String levelName) {
        this.levelName = levelName;
    }

    /** getSaveProperties */
    public class_5219 method_27728() {
        return () -> levelName;
    }
}
