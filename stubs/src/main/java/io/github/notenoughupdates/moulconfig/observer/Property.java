// Small replacement of MoulConfig's Property, written from the mod's calls: a config value held in a box, so editors can change it in place.
package io.github.notenoughupdates.moulconfig.observer;

public final class Property<T> implements GetSetter<T> {
    private T value;

    private Property(T value) {
        this.value = value;
    }

    public static <T> Property<T> of(T value) {
        return new Property<>(value);
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public void set(T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
