package rogo.iot.module.platform;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Logger that every class calls through the static D and E methods; they do nothing until the
 * platform installs an instance.
 */
public abstract class ILogR {

    /**
     * Null until setInstance is called, and every static method checks it first, so any message
     * logged before then is dropped.
     */
    private static ILogR instance;

    public static void setInstance(ILogR logR) {
        instance = logR;
    }

    /**
     * The parts are joined with ":", so D("Net", "up", 2) logs the message "up:2".
     */
    private static String join(Object... parts) {
        // A null part is written as the text "null", because String.valueOf is used.
        return Arrays.stream(parts).map(String::valueOf).collect(Collectors.joining(":"));
    }

    public static void D(String tag, Object... parts) {
        if (instance != null) {
            instance.logD(tag, join(parts));
        }
    }

    public static void E(String tag, Object... parts) {
        if (instance != null) {
            instance.logE(tag, join(parts));
        }
    }

    /**
     * Passes the exception on whole instead of joining it into the message text.
     */
    public static void E(String tag, String message, Exception e) {
        if (instance != null) {
            instance.logE(tag, message, e);
        }
    }

    public abstract void logE(String tag, String message);

    public abstract void logE(String tag, String message, Exception e);

    public abstract void logD(String tag, String message);

    public abstract void logV(String tag, String message);

    public abstract void logI(String tag, String message);
}
