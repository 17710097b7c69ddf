package rogo.iot.module.platform;

import rogo.iot.module.platform.callback.SuccessStatus;

/**
 * A byte link to a device: incoming data goes through the optional helper, then to the callback.
 */
public abstract class IoTDataInOutHandler {

    public interface IoTDataInOutHelper {
        /**
         * Its return value is what reaches the callback in place of the raw incoming bytes.
         */
        byte[] processDataIn(byte[] data);
    }

    public interface IoTDataInOutCallback {
        void onData(byte[] data);
    }

    public abstract void setDataInOutHelper(IoTDataInOutHelper helper);

    public abstract void setDataInOutCallback(IoTDataInOutCallback callback);

    /**
     * The outcome comes back through success, not through a return value.
     */
    public abstract void connect(SuccessStatus success);

    public abstract void write(byte[] data);

    public abstract void write(byte[] data, long timeDelay);

    public abstract void disconnect(SuccessStatus success);
}
