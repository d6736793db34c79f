// Stand-in of Minecraft's PlayerLikeEntity (class_11890, 1.21.9): an entity drawn with the player model.
package net.minecraft;

public interface class_11890 {
}
