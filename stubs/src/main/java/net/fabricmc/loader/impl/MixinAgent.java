// Part of the Fabric Loader stand-in: a Java agent that applies the mixin configs named in every
// fabric.mod.json with the real sponge-mixin, to the start and to the tests (-javaagent:).
package net.fabricmc.loader.impl;

import org.objectweb.asm.ClassReader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class MixinAgent implements ClassFileTransformer {
    private static Method defineClass;
    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        System.setProperty("mixin.service", AgentMixinService.class.getName());
        System.setProperty("mixin.bootstrapService", AgentMixinService.Bootstrap.class.getName());
        Module base = Object.class.getModule();
        inst.redefineModule(base, Set.of(), Map.of(), Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class, ProtectionDomain.class);
        defineClass.setAccessible(true);

        MixinBootstrap.init();
        for (String config : FabricLoaderImpl.INSTANCE.getMixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        // Always the client side, where Fabric Loader sets the side the game was launched on.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new MixinAgent(AgentMixinService.transformer()));
    }

    /** Loads every class a mixin targets that is not loaded yet, so a mixin that cannot apply stops the game now. */
    public static void audit() {
        MixinEnvironment.getCurrentEnvironment().audit();
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || className == null || className.startsWith("org/spongepowered/")
                || className.startsWith("org/objectweb/") || className.startsWith("java/") || className.startsWith("jdk/")
                || className.startsWith("sun/") || className.startsWith("com/google/")) {
            return null;
        }
        String name = className.replace('/', '.');
        try {
            byte[] out = transformer.transformClassBytes(name, name, bytes);
            if (out != bytes) {
                defineGenerated(loader, domain, out);
            }
            return out == bytes ? null : out;
        } catch (Throwable t) {
            // A mixin that cannot apply must not pass unseen: the game stops here.
            System.err.println("[MixinAgent] Could not transform " + name);
            t.printStackTrace();
            System.err.flush();
            Runtime.getRuntime().halt(1);
            return null;
        }
    }

    /** Defines the classes Mixin generated (anonymous classes, switch maps) that a transformed class refers to. */
    private void defineGenerated(ClassLoader loader, ProtectionDomain domain, byte[] classBytes) throws Exception {
        ClassReader reader = new ClassReader(classBytes);
        char[] buf = new char[reader.getMaxStringLength()];
        Set<String> seen = new HashSet<>();
        for (int i = 1; i < reader.getItemCount(); i++) {
            int offset = reader.getItem(i);
            if (offset == 0 || reader.b[offset - 1] != 7) { // CONSTANT_Class
                continue;
            }
            String ref = reader.readUTF8(offset, buf);
            if (ref == null || ref.startsWith("[") || !seen.add(ref) || loader.getResource(ref + ".class") != null) {
                continue;
            }
            String refName = ref.replace('/', '.');
            byte[] generated = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), refName);
            if (generated != null) {
                try {
                    defineClass.invoke(loader, refName, generated, 0, generated.length, domain);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    if (!(e.getCause() instanceof LinkageError)) { // already defined
                        throw e;
                    }
                }
            }
        }
    }
}
