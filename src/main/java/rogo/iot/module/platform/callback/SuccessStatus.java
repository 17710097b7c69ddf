/*
 * Callback given one boolean telling whether connectDb, connect or disconnect succeeded.
 */
package rogo.iot.module.platform.callback;

public interface SuccessStatus {
    void onStatus(boolean success);
}
