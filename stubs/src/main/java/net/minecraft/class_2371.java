// Stand-in of Minecraft's DefaultedList (class_2371): a list of fixed or growing size with a default element.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class class_2371<E> extends AbstractList<E> {
    private final List<E> delegate;
    private final E initialElement;

    private class_2371(List<E> delegate, E initialElement) {
        this.delegate = delegate;
        this.initialElement = initialElement;
    }

    /** of: an empty growing list. */
    public static <E> class_2371<E> method_10211() {
        return new class_2371<>(new ArrayList<>(), null);
    }

    /** ofSize: a fixed-size list filled with the default. */
    public static <E> class_2371<E> method_10213(int size, E defaultValue) {
        // A null default is accepted here, giving a list that can grow; Minecraft rejects a null
        // default.
        return new class_2371<>(new ArrayList<>(Collections.nCopies(size, defaultValue)), defaultValue);
    }

    @Override
    public E get(int index) {
        return delegate.get(index);
    }

    @Override
    public E set(int index, E element) {
        // A null element is stored here; Minecraft's set and add reject a null element.
        return delegate.set(index, element);
    }

    @Override
    public void add(int index, E element) {
        if (initialElement != null) {
            throw new UnsupportedOperationException();
        }
        delegate.add(index, element);
    }

    @Override
    public E remove(int index) {
        if (initialElement != null) {
            throw new UnsupportedOperationException();
        }
        return delegate.remove(index);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public void clear() {
        if (initialElement == null) {
            delegate.clear();
        } else {
            Collections.fill(delegate, initialElement);
        }
    }
}
