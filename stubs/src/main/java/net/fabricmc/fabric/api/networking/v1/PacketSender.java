// Stand-in of Fabric API's packet sender, handed to connection listeners; the mod sends nothing through it.
package net.fabricmc.fabric.api.networking.v1;

/**
 * No send methods here, unlike Fabric API's PacketSender.
 */
public interface PacketSender {
}
