// Stand-in of Minecraft's SystemToast (class_370): a toast of a type with a title and a description.
package net.minecraft;

public class class_370 implements class_368 {
    private final class_9037 type;
    private final class_2561 title;
    private final class_2561 description;

    public class_370(class_9037 type, class_2561 title, class_2561 description) {
        this.type = type;
        this.title = title;
        this.description = description;
    }

    @Override
    public String describe() {
        return title.getString() + " | " + (description == null ? "" : description.getString());
    }

    /** Stand-in of SystemToast.Type. */
    public static class class_9037 {
        /** PERIODIC_NOTIFICATION */
        public static final class_9037 field_47588 = new class_9037();
    }
}
