/*
 * Implements ILogR by printing each message to standard output, prefixed with a level letter and
 * the tag.
 */
package soldavex;

import rogo.iot.module.platform.ILogR;

public class LogRLogger extends ILogR {

    private void print(String level, String tag, String message) {
        // For example, logD("Net", "up") prints "LOGRD_Net:up".
        System.out.println("LOGR" + level + "_" + tag + ":" + message);
    }
    @Override
    public void logE(String tag, String message) {
        print("E", tag, message);
    }

    @Override
    public void logE(String tag, String message, Exception e) {
        print("E", tag, message);
    }

    @Override
    public void logD(String tag, String message) {
        print("D", tag, message);
    }

    @Override
    public void logV(String tag, String message) {
        print("V", tag, message);
    }

    @Override
    public void logI(String tag, String message) {
        print("I", tag, message);
    }
}
