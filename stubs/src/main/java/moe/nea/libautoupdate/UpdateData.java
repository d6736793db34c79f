// Small replacement of libautoupdate's UpdateData, written from the mod's calls: one version a source offers.
package moe.nea.libautoupdate;

import com.google.gson.JsonElement;

public class UpdateData {
    private final String versionName;
    private final JsonElement versionNumber;
    private final String sha256;
    private final String download;

    /** sha256 may be null: the download is then taken unchecked. */
    public UpdateData(String versionName, JsonElement versionNumber, String sha256, String download) {
        this.versionName = versionName;
        this.versionNumber = versionNumber;
        this.sha256 = sha256;
        this.download = download;
    }

    public String getVersionName() {
        return versionName;
    }

    public JsonElement getVersionNumber() {
        return versionNumber;
    }

    public String getSha256() {
        return sha256;
    }

    public String getDownload() {
        return download;
    }
}
