// Small replacement of libautoupdate's CurrentVersion, written from the mod's calls: the running version, compared with a source's.
package moe.nea.libautoupdate;

import com.google.gson.JsonElement;

public interface CurrentVersion {
    String display();

    boolean isOlderThan(JsonElement element);
}
