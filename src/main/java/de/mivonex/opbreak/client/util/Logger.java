/*
 * Sends the mod's log output through one SLF4J logger named "opbreak": each level method passes
 * its message template and arguments straight to that logger, so SLF4J's {} placeholders apply.
 */
package de.mivonex.opbreak.client.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class Logger {

    private static final org.slf4j.Logger ROOT = LoggerFactory.getLogger("opbreak");

    public static void trace(String message, Object... args) {
        ROOT.trace(message, args);
    }

    public static void debug(String message, Object... args) {
        ROOT.debug(message, args);
    }

    public static void info(String message, Object... args) {
        ROOT.info(message, args);
    }

    public static void warn(String message, Object... args) {
        ROOT.warn(message, args);
    }

    public static void error(String message, Object... args) {
        ROOT.error(message, args);
    }

    /**
     * Unlike the level methods, this returns a separate logger named after the given class, not
     * the shared one.
     */
    public static org.slf4j.Logger forClass(Class<?> type) {
        return LoggerFactory.getLogger(type);
    }
}
