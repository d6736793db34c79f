// Stand-in of Minecraft's ComponentType (class_9331): the key of one kind of data component on a stack.
package net.minecraft;

public final class class_9331<T> {
    private final String id;

    class_9331(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
