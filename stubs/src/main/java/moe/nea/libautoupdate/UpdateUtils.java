// Small replacement of libautoupdate's UpdateUtils, written from the mod's calls: the connection patch and the updater jar.
package moe.nea.libautoupdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.function.Consumer;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public class UpdateUtils {
    private static volatile Consumer<URLConnection> connectionPatch = conn -> {};

    private UpdateUtils() {}

    /** Adds a patch (headers, say) that every connection opened here gets. */
    public static void patchConnection(Consumer<URLConnection> patch) {
        connectionPatch = connectionPatch.andThen(patch);
    }

    public static URLConnection openUrlConnection(URL url) throws IOException {
        URLConnection conn = url.openConnection();
        connectionPatch.accept(conn);
        return conn;
    }

    /** Writes the updater jar (main class {@link Updater}) from this library's own class bytes. */
    static void writeUpdaterJar(File file) throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, Updater.class.getName());
        String entry = Updater.class.getName().replace('.', '/') + ".class";
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file), manifest);
             InputStream in = Updater.class.getClassLoader().getResourceAsStream(entry)) {
            out.putNextEntry(new JarEntry(entry));
            in.transferTo(out);
            out.closeEntry();
        }
    }
}
