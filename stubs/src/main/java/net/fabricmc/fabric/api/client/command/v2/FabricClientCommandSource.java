// Stand-in of Fabric API's client command source; the mod's commands read nothing from it.
package net.fabricmc.fabric.api.client.command.v2;

/**
 * The body is empty in this stub, unlike Fabric API's FabricClientCommandSource, which declares
 * methods such as sendFeedback, sendError and getClient.
 */
public interface FabricClientCommandSource {
}
