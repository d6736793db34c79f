// Stand-in of Minecraft's BlockPos (class_2338): an immutable block position.
package net.minecraft;

/**
 * Final and standalone in this stub, unlike Minecraft, where BlockPos extends Vec3i, has a mutable
 * subclass, and equals accepts any Vec3i.
 */
public final class class_2338 implements Comparable<class_2338> {
    private final int x;
    private final int y;
    private final int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    /** offset by one block towards the direction. */
    public class_2338 method_10093(class_2350 d) {
        return new class_2338(x + d.method_10148(), y + d.method_10164(), z + d.method_10165());
    }

    /** compareTo: by y, then z, then x. */
    public int method_10265(class_2338 o) {
        if (y != o.y) {
            return y - o.y;
        }
        return z != o.z ? z - o.z : x - o.x;
    }

    @Override
    public int compareTo(class_2338 o) {
        return method_10265(o);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
