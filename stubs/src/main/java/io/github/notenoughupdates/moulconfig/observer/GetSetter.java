// Small replacement of MoulConfig's GetSetter, written from the mod's calls: a value that can be read and written.
package io.github.notenoughupdates.moulconfig.observer;

public interface GetSetter<T> {
    T get();

    void set(T value);

    /** A value that stays the same; set does nothing. */
    static <T> GetSetter<T> constant(T value) {
        return new GetSetter<>() {
            @Override
            public T get() {
                return value;
            }

            @Override
            public void set(T ignored) {
            }
        };
    }
}
