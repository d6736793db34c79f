package de.mivonex.opbreak.client.entrys;

import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * One item's animation preference: whether {@link #animation} is on, the {@link #pullOut}
 * animation, and the types excluded from the {@code RANDOM} pick.
 */

@Environment(value = EnvType.CLIENT)
public class AnimationEntry {

    /** The pull-out animation types. */
    @Environment(value = EnvType.CLIENT)
    public enum AnimationTypePullOut {
        NONE, RANDOM, FLIP, VORTEX, PRIMORDIUM, KURONAMI, SPIN
    }

    public boolean animation = true;
    public AnimationTypePullOut pullOut = AnimationTypePullOut.NONE;
    /**
     * Insertion-ordered, so excluded types keep the order they were added in. Empty means no type
     * is excluded from the RANDOM pick.
     */
    public Set<AnimationTypePullOut> randomExcluded = new LinkedHashSet<>();

    public AnimationEntry() {}

    /** A new entry with the given pull-out. */
    public AnimationEntry(AnimationTypePullOut pullOut) {
        this.pullOut = pullOut;
    }

    /** A concrete animation, i.e. neither {@code NONE} nor {@code RANDOM}. */
    public static boolean isPlayable(AnimationTypePullOut type) {
        // False for NONE and RANDOM, true for every other type.
        return type != AnimationTypePullOut.NONE && type != AnimationTypePullOut.RANDOM;
    }
}
