// Stand-in of Minecraft's IntegratedServer (class_1132): the singleplayer server of a saved world (this client never has one).
package net.minecraft;

public abstract class class_1132 {
    /** getSaveProperties */
    public abstract class_5219 method_27728();
}
