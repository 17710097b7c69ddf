/*
 * Routes every ILogR level call into one string sink: each level method builds a single line
 * through printLog and passes it to the callback given at construction.
 */
package rogo.iot.module.platformmultios.utils;

import rogo.iot.module.platform.ILogR;

public class CommonLogString extends ILogR {

    CommonLogStringCallback callback;

    public CommonLogString(CommonLogStringCallback callback) {
        this.callback = callback;
    }

    private void printLog(String type, String tag, String message){
        // Type, tag and message join into one string, e.g. logD("Net", "up") yields
        // "LOGRD_Net:up".
        callback.onLog("LOGR" + type + "_" + tag + ":" + message);
    }

    @Override
    public void logE(String tag, String message) {
        printLog("E", tag, message);

    }

    @Override
    public void logE(String tag, String message, Exception e) {
        // Only the tag and message are passed on; the exception does not appear in the output.
        printLog("E", tag, message);
    }

    @Override
    public void logD(String tag, String message) {
        printLog("D", tag, message);
    }

    @Override
    public void logV(String tag, String message) {
        printLog("V", tag, message);
    }

    @Override
    public void logI(String tag, String message) {
        printLog("I", tag, message);
    }
}
