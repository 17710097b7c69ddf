package rogo.iot.module.platform;

import java.util.ArrayList;

import rogo.iot.module.platform.entity.IoTUsbInfo;

/**
 * Lists the attached USB devices and gives the handler that talks to one of them.
 */
public abstract class IoTUsbManager {

    /**
     * Declares no methods, so it only marks what setUsbAttachedListener is given.
     */
    public interface IoTUsbAttachedListener {
    }

    public enum ConnectType {
        /**
         * The only connection type, so every handler from getUsbDataInOutHandler talks serial.
         */
        SERIAL
    }

    public abstract void setUsbAttachedListener(IoTUsbAttachedListener ioTUsbAttachedListener);

    public abstract boolean isPermissionGranted(IoTUsbInfo ioTUsbInfo, boolean increment);

    public abstract void checkCurrentUsbAttached();

    public abstract ArrayList<IoTUsbInfo> getCurrentUsbAttached();

    public abstract IoTDataInOutHandler getUsbDataInOutHandler(IoTUsbInfo usbInfo, ConnectType connectType, int baudRate, int stopBits);
}
