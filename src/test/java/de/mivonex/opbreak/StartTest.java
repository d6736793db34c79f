package de.mivonex.opbreak;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest {
    @Test
    void startRunsTheEntrypointsFabricModJsonNames() {
        String out = TestGame.boot();
        assertTrue(out.contains("main entrypoint ran: de.mivonex.opbreak.OP"), out);
        assertTrue(out.contains("client entrypoint ran: de.mivonex.opbreak.client.OPClient"), out);
    }

    @Test
    void startCreatesTheConfigFilesWithTheirDefaults() {
        Map<String, String> files = TestGame.configAtStart();
        JsonObject settings = JsonParser.parseString(files.get("opbreak.json")).getAsJsonObject();
        assertEquals("AUTO", settings.getAsJsonObject("aboutCategory").get("language").getAsString());
        assertTrue(settings.getAsJsonObject("statisticsCategory").get("statsTracking").getAsBoolean());
        JsonObject widgets = JsonParser.parseString(files.get("widget.json")).getAsJsonObject();
        assertTrue(widgets.getAsJsonObject("armorWidget").get("docked").getAsBoolean());
        JsonObject hand = JsonParser.parseString(files.get("handtransform.json")).getAsJsonObject();
        assertEquals(1.0, hand.getAsJsonObject("global").getAsJsonObject("mainhand").getAsJsonObject("item").get("scale").getAsDouble());
    }

    @Test
    void everyMixinOfTheConfigIsAppliedToItsTargets() throws Exception {
        TestGame.boot();
        JsonObject config;
        try (InputStream in = getClass().getResourceAsStream("/opbreak.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        assertEquals(17, config.getAsJsonArray("client").size());
        for (JsonElement e : config.getAsJsonArray("client")) {
            String mixin = pkg + "." + e.getAsString();
            ClassNode node = new ClassNode();
            try (InputStream in = getClass().getResourceAsStream("/" + mixin.replace('.', '/') + ".class")) {
                new ClassReader(in.readAllBytes()).accept(node, ClassReader.SKIP_CODE);
            }
            AnnotationNode annotation = node.invisibleAnnotations.stream()
                    .filter(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")).findFirst().orElseThrow();
            @SuppressWarnings("unchecked")
            List<Type> targets = (List<Type>) annotation.values.get(annotation.values.indexOf("value") + 1);
            for (Type target : targets) {
                Class<?> cls = Class.forName(target.getClassName());
                if ((node.access & Opcodes.ACC_INTERFACE) != 0) {
                    assertTrue(Class.forName(mixin).isAssignableFrom(cls), mixin + " is not applied to " + cls.getName());
                    continue;
                }
                // Every handler and unique member of the mixin is merged into its target, under its own
                // name or with a prefix ending in "$".
                for (MethodNode m : node.methods) {
                    boolean shadow = m.invisibleAnnotations != null && m.invisibleAnnotations.stream()
                            .anyMatch(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Shadow;"));
                    if (shadow || m.name.startsWith("<") || (m.access & Opcodes.ACC_SYNTHETIC) != 0) continue;
                    assertTrue(Arrays.stream(cls.getDeclaredMethods()).anyMatch(x -> x.getName().equals(m.name) || x.getName().endsWith("$" + m.name)),
                            mixin + "." + m.name + " is not applied to " + cls.getName());
                }
            }
        }
    }

    @Test
    void datagenCreatesOnePack() throws Exception {
        Path output = Files.createTempDirectory("datagen");
        FabricDataGenerator generator = Main.datagen(output, new PrintStream(new ByteArrayOutputStream()));
        assertEquals(1, generator.getPacks().size());
        assertTrue(Files.isDirectory(generator.getPacks().get(0).output()));
    }
}
