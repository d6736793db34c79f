// Stand-in of Fabric API's data generator: a pack is the output folder; providers
// would write into it (the mod adds none).
package net.fabricmc.fabric.api.datagen.v1;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class FabricDataGenerator {
    private final Path output;
    private final List<Pack> packs = new ArrayList<>();

    public FabricDataGenerator(Path output) {
        this.output = output;
    }

    public Pack createPack() {
        try {
            Files.createDirectories(output);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Pack pack = new Pack(output);
        packs.add(pack);
        return pack;
    }

    /** The packs created so far (host use). */
    public List<Pack> getPacks() {
        return packs;
    }

    public record Pack(Path output) {
    }
}
