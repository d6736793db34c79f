// Stand-in of Minecraft's OtherClientPlayerEntity (class_745): another player in the client's world.
package net.minecraft;

public class class_745 extends class_742 {
    public class_745(class_638 world) {
        super(world);
    }
}
