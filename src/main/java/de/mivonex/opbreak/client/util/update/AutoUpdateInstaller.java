package de.mivonex.opbreak.client.util.update;

import de.mivonex.opbreak.client.OPClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import moe.nea.libautoupdate.PotentialUpdate;
import moe.nea.libautoupdate.UpdateAction;
import moe.nea.libautoupdate.UpdateContext;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Runs libautoupdate's updater JAR as a separate process from a shutdown hook,
 * so the update is installed while the game process is ending.
 *
 * What the updater does comes from the library (updater.jar +
 * UpdateContext.getTarget().generateUpdateActions(update)); this class decides
 * only when it runs.
 */
@Environment(value = EnvType.CLIENT)
public final class AutoUpdateInstaller {

    private AutoUpdateInstaller() {
    }

    /**
     * Ensures only one shutdown hook is added, however often scheduleInstall runs.
     */
    private static final AtomicBoolean HOOK_REGISTERED = new AtomicBoolean(false);
    /** argv of the updater process, set by {@link #scheduleInstall} and launched on shutdown. */
    private static volatile String[] pendingInvocation = null;

    /**
     * Builds the updater invocation for the given update and registers (once)
     * the shutdown hook that launches it.
     */
    public static synchronized void scheduleInstall(PotentialUpdate update) {
        UpdateContext ctx = update.getContext();
        File updaterJar = new File(update.getUpdateDirectory(), "updater.jar");
        UUID uuid = update.getUpdateUUID();
        String identifier = ctx.getIdentifier();

        // Actions the updater JAR should perform, encoded into its argv below.
        List<UpdateAction> actions = ctx.getTarget().generateUpdateActions(update);

        // Build the argv now, so the shutdown hook only has to start the process.
        pendingInvocation = buildInvocation(identifier, uuid, updaterJar, actions);
        OPClient.LOGGER.info("[AutoUpdateInstaller] Update install scheduled for next restart: {}", String.join(" ", pendingInvocation));

        // A later call only replaces pendingInvocation. The single hook launches whichever
        // invocation was scheduled last.
        if (HOOK_REGISTERED.compareAndSet(false, true)) {
            Runtime.getRuntime().addShutdownHook(
                    new Thread(AutoUpdateInstaller::runHook, "opbreak-autoupdate-installer"));
        }
    }

    /**
     * Shutdown hook: launches the updater JAR in its own process, if an
     * install was scheduled.
     */
    private static void runHook() {
        // Read once into a local, so a concurrent scheduleInstall cannot swap the value between
        // the null check and the launch.
        String[] invocation = pendingInvocation;
        // Null means no install was scheduled, and shutdown goes ahead without starting anything.
        if (invocation == null) return;

        // start() does not wait for the child process, so the install does not hold up JVM
        // shutdown.
        try {
            OPClient.LOGGER.info(
                    "[AutoUpdateInstaller] Launching updater process: {}",
                    String.join(" ", invocation));
            // The updater's output is discarded.
            new ProcessBuilder(invocation)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
        } catch (Throwable t) {
            // Any failure is only logged. The game still exits, without the update.
            OPClient.LOGGER.error(
                    "[AutoUpdateInstaller] Failed to launch updater process", t);
        }
    }

    /**
     * Builds the {@code java -jar updater.jar …} argv:
     * {@code [java, -jar, updater.jar, identifier, uuid, <action args>…]},
     * where each action appends its own arguments via
     * <code>UpdateAction#encode</code>.
     */
    private static String[] buildInvocation(String identifier, UUID uuid, File updaterJar,
                                            List<UpdateAction> actions) {
        // An unset os.name falls back to "", which picks the non-Windows binary name.
        boolean windows = System.getProperty("os.name", "").startsWith("Windows");
        // Uses the running JVM's own executable, e.g. <java.home>/bin/java.exe on Windows.
        File javaBin = new File(System.getProperty("java.home"),
                "bin/java" + (windows ? ".exe" : ""));

        List<String> args = new ArrayList<>();
        args.add(javaBin.getAbsolutePath());
        args.add("-jar");
        args.add(updaterJar.getAbsolutePath());
        args.add(identifier); // argv[0]
        args.add(uuid.toString()); // argv[1]
        // Actions append their arguments in list order, so the updater sees them in the order
        // generateUpdateActions returned.
        for (UpdateAction action : actions)
            action.encode(args);
        return args.toArray(new String[0]);
    }
}
