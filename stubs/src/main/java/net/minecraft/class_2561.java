// Stand-in of Minecraft's Text (class_2561): literal content, a style and appended siblings.
package net.minecraft;

public interface class_2561 extends class_5348 {
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    static class_2561 method_30163(String text) {
        return new class_5250(text == null ? "" : text);
    }

    class_2583 method_10866();
}
