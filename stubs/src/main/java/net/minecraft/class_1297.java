// Stand-in of Minecraft's Entity (class_1297): an entity of some type in a world; sounds it plays are
// recorded for the host.
package net.minecraft;

import net.minecraft.client.main.HostLog;

public class class_1297 {
    private final class_2960 type;
    private final class_1937 world;

    /** An entity of the given type, e.g. "minecraft:sheep". */
    public class_1297(class_1937 world, String type) {
        this.world = world;
        this.type = class_2960.method_60654(type);
    }

    /** The entity type's id. */
    public class_2960 getTypeId() {
        return type;
    }

    /** tick */
    public void method_5773() {
    }

    /** handleStatus: an entity status sent by the server. */
    public void method_5711(byte status) {
    }

    /** playSound */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        HostLog.record("sound", sound.comp_3319().toString());
    }

    /** isInvisible: nothing here makes an entity invisible. */
    public boolean method_5767() {
        // Always false in this stub; Minecraft reads the invisible flag from the entity's tracked
        // data.
        return false;
    }

    /** getEntityWorld */
    public class_1937 method_73183() {
        return world;
    }
}
