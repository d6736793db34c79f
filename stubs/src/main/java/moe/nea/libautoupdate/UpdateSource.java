// Small replacement of libautoupdate's UpdateSource, written from the mod's calls: where a context asks for the newest version.
package moe.nea.libautoupdate;

import java.util.concurrent.CompletableFuture;

public interface UpdateSource {
    /** The newest version in the given stream ("release", "beta", "alpha"), or null when there is none. */
    CompletableFuture<UpdateData> checkUpdate(String updateStream);
}
