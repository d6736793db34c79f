// Stand-in of Minecraft's SoundEvent (class_3414): a sound by its id.
package net.minecraft;

/**
 * Holds only the id, unlike the game's SoundEvent record, which also carries an optional fixed
 * range and prints both fields in toString.
 */
public final class class_3414 {
    private final class_2960 id;

    public class_3414(class_2960 id) {
        this.id = id;
    }

    /** id */
    public class_2960 comp_3319() {
        return id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
