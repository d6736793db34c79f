// Stand-in of Minecraft's DefaultedRegistry (class_7922): ids to values, answering a default for unknown ids.
package net.minecraft;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class class_7922<T> implements Iterable<T> {
    private final class_2960 defaultId;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    class_7922(String defaultId) {
        this.defaultId = class_2960.method_60654(defaultId);
    }

    /** Registers a value under "minecraft:path" (or a full id). */
    public <V extends T> V register(String id, V value) {
        class_2960 key = class_2960.method_60654(id);
        // A repeated id or value just overwrites here, while Minecraft's registry rejects
        // duplicates and is frozen after bootstrap.
        byId.put(key, value);
        ids.put(value, key);
        return value;
    }

    /** getId; the default id for unregistered values. */
    public class_2960 method_10221(T value) {
        return ids.getOrDefault(value, defaultId);
    }

    /** get; the default value for unknown ids. */
    public T method_63535(class_2960 id) {
        T value = id == null ? null : byId.get(id);
        return value != null ? value : byId.get(defaultId);
    }

    /** containsId */
    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    public Set<class_2960> method_10235() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableCollection(byId.values()).iterator();
    }
}
