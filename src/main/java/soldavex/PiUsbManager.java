/*
 * Presents serial ports as USB devices so the platform can reach a Zigbee-style dongle through
 * jSSC. Listing filters port names down to one known path and fills in fixed descriptor values.
 * getUsbDataInOutHandler then wraps the chosen path in a PiSerialInOutHandler. Permission checks
 * always pass, and attach checking does nothing.
 */
package soldavex;

import java.util.ArrayList;

import jssc.SerialPortList;

import rogo.iot.module.platform.IoTDataInOutHandler;
import rogo.iot.module.platform.IoTUsbManager;
import rogo.iot.module.platform.entity.IoTUsbInfo;

public class PiUsbManager extends IoTUsbManager {
    private IoTUsbAttachedListener usbAttachedListener;

    @Override
    public void setUsbAttachedListener(IoTUsbAttachedListener ioTUsbAttachedListener) {
        this.usbAttachedListener = ioTUsbAttachedListener;
    }

    @Override
    public boolean isPermissionGranted(IoTUsbInfo ioTUsbInfo, boolean increment) {
        return true;
    }

    @Override
    public void checkCurrentUsbAttached() {
    }

    @Override
    public ArrayList<IoTUsbInfo> getCurrentUsbAttached() {
        ArrayList<IoTUsbInfo> ret = new ArrayList<>();
        try {
            String[] portNames = SerialPortList.getPortNames();
            for (String name : portNames) {
                // /dev/ttyACM0 is deliberately skipped, and other ports are printed but not
                // returned; only /dev/ttyACM1 becomes a device entry.
                if (name.equals("/dev/ttyACM0")) {
                    // ignore
                } else if (name.equals("/dev/ttyACM1")) {
                    IoTUsbInfo ioTUsbInfo = new IoTUsbInfo();
                    // The id is the hash of a fixed string, so the same value comes back on every
                    // call and every run.
                    ioTUsbInfo.setUsbId("PLRGUBZB010101-ttyACM1".hashCode());
                    ioTUsbInfo.setUsbDeviceId(0);
                    ioTUsbInfo.setUsbVendorId(0xffff);
                    ioTUsbInfo.setUsbProductId(0xffff);
                    ioTUsbInfo.setProductName("USB DevSys");
                    ioTUsbInfo.setDeviceName("PLRGUBZB010101");
                    ioTUsbInfo.setManufacturerName("");
                    ioTUsbInfo.setVersion("");
                    ioTUsbInfo.setUsbPath(name);
                    ret.add(ioTUsbInfo);
                }
                System.out.println(name);
            }
        } catch (Exception ex) {
            System.out.println("perepherique:ex:" + ex.getMessage());
        }
        System.out.println("getCurrentUsbAttached::" + ret.size());
        return ret;
    }

    @Override
    public IoTDataInOutHandler getUsbDataInOutHandler(IoTUsbInfo usbInfo, ConnectType connectType, int baudRate, int stopBits) {
        // connectType is only printed; the handler is always a serial port opened on the device's
        // path with the given baud rate and stop bits.
        System.out.println("getUsbDataInOutHandler::" + connectType);
        return new PiSerialInOutHandler(usbInfo.getUsbPath(), baudRate, stopBits);
    }
}
