/*
 * Receives each formatted log line from CommonLogString, one call per log entry.
 */
package rogo.iot.module.platformmultios.utils;

public interface CommonLogStringCallback {
    public void onLog(String logString);
}
