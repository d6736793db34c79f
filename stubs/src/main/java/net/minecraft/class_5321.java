// Stand-in of Minecraft's RegistryKey (class_5321): the id of an entry within one registry.
package net.minecraft;

public final class class_5321<T> {
    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    /** of(registry id, value id) */
    public static <T> class_5321<T> of(class_2960 registry, class_2960 value) {
        // A fresh key is made on each call and keys are equal by value, while Minecraft interns
        // its keys and builds them from a registry key.
        return new class_5321<>(registry, value);
    }

    public class_2960 method_29177() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5321<?> k && k.registry.equals(registry) && k.value.equals(value);
    }

    @Override
    public int hashCode() {
        return registry.hashCode() * 31 + value.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}
