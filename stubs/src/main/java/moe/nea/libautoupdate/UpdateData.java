// Small replacement of libautoupdate's UpdateData, written from the mod's calls: one version a source offers.
package moe.nea.libautoupdate;

import com.google.gson.JsonElement;

public class UpdateData {
    private final String versionName;
    private final JsonElement versionNumber;
    private final String download;

    /** The download is taken as it comes: sha256 is not checked. */
    public UpdateData(String versionName, JsonElement versionNumber, String sha256, String download) {
        this.versionName = versionName;
        this.versionNumber = versionNumber;
        this.download = download;
    }

    public String getVersionName() {
        return versionName;
    }

    public JsonElement getVersionNumber() {
        return versionNumber;
    }

    public String getDownload() {
        return download;
    }
}
