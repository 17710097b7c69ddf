package rogo.iot.module.platform;

/**
 * Runs tasks now or after a delay; a delayed task can be removed before it runs.
 */
public interface IoTRunnableHandler {

    void removeCallbacks(Runnable r);

    boolean post(Runnable r);

    /**
     * delayMs is in milliseconds. The task can be cancelled with removeCallbacks until it runs.
     */
    void postDelayed(Runnable r, long delayMs);

    void removeCallbacksAndMessages(Runnable r);
}
