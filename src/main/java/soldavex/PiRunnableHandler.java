package soldavex;

import java.util.HashMap;

import rogo.iot.module.platform.IoTRunnableHandler;

/**
 * Runs every posted task on its own new thread instead of a shared queue.
 */
public class PiRunnableHandler implements IoTRunnableHandler {
    private HashMap<Integer, Thread> threads = new HashMap<Integer, Thread>();

    @Override
    public void removeCallbacks(Runnable r) {
        // postDelayed keeps each thread under its runnable's hash; interrupting it in its sleep
        // cancels the task.
        Thread t = this.threads.get(r.hashCode());
        if (t != null) {
            t.interrupt();
        }
    }

    @Override
    public boolean post(Runnable r) {
        new Thread(r).start();
        return true;
    }

    @Override
    public void postDelayed(Runnable r, long delayMs) {
        // Interrupting during the sleep is swallowed, so a removed task never runs; what the task
        // throws goes on to the thread's uncaught-exception handler.
        Thread th = new Thread(() -> {
            try {
                Thread.sleep(delayMs);
                r.run();
            } catch (InterruptedException ex) {
            }
        });
        this.threads.put(r.hashCode(), th);
        th.start();
    }

    @Override
    public void removeCallbacksAndMessages(Runnable r) {
        this.removeCallbacks(r);
    }
}
