// Stand-in of Minecraft's ActionResult (class_1269): the answer of an interaction (success, pass).
package net.minecraft;

public interface class_1269 {
    /** SUCCESS */
    class_9860 field_5812 = new class_9860("SUCCESS");
    /** PASS */
    class_9859 field_5811 = new class_9859();

    /** isAccepted: the interaction took place. */
    boolean method_23665();

    /** Pass: nothing happened, let the next handler try. */
    final class class_9859 implements class_1269 {
        @Override
        public boolean method_23665() {
            return false;
        }

        @Override
        public String toString() {
            return "PASS";
        }
    }

    /** Success: the interaction took place. */
    final class class_9860 implements class_1269 {
        private final String name;

        class_9860(String name) {
            this.name = name;
        }

        @Override
        public boolean method_23665() {
            return true;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
