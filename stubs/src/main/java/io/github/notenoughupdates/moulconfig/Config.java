// Small replacement of MoulConfig's Config, written from the mod's calls: the root of an annotated config, with its title, socials and save hook.
package io.github.notenoughupdates.moulconfig;

import io.github.notenoughupdates.moulconfig.common.text.StructuredText;

import java.util.List;

public abstract class Config {
    /** The title drawn at the top of the editor. */
    public StructuredText getTitle() {
        return StructuredText.of("Config");
    }

    /** The link icons drawn at the top right of the editor. */
    public List<Social> getSocials() {
        return List.of();
    }

    /** Called after every change an editor makes. */
    public void saveNow() {
    }
}
