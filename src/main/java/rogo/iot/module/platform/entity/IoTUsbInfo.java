/*
 * Plain holder that a USB manager fills through setters and hands back to IoTUsbManager. The
 * manager uses it to check permission or to open a data handler. Each getter returns the last
 * value set, which is 0 or null until a setter is called.
 */
package rogo.iot.module.platform.entity;

/**
 * One attached USB device; usbPath is where the system shows it, such as /dev/ttyACM1.
 */
public class IoTUsbInfo {

    private int usbId;
    private int usbDeviceId;
    /**
     * Vendor and product identifiers are kept as plain int with no range check.
     */
    private int usbVendorId;
    private int usbProductId;
    private String productName;
    private String deviceName;
    private String manufacturerName;
    /**
     * Version string as the system reports it, not parsed.
     */
    private String version;
    /**
     * The only field that places the device on the system; the whole object is still what
     * getUsbDataInOutHandler receives.
     */
    private String usbPath;

    public int getUsbId() {
        return usbId;
    }

    public void setUsbId(int usbId) {
        this.usbId = usbId;
    }

    public int getUsbDeviceId() {
        return usbDeviceId;
    }

    public void setUsbDeviceId(int usbDeviceId) {
        this.usbDeviceId = usbDeviceId;
    }

    public int getUsbVendorId() {
        return usbVendorId;
    }

    public void setUsbVendorId(int usbVendorId) {
        this.usbVendorId = usbVendorId;
    }

    public int getUsbProductId() {
        return usbProductId;
    }

    public void setUsbProductId(int usbProductId) {
        this.usbProductId = usbProductId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUsbPath() {
        return usbPath;
    }

    public void setUsbPath(String usbPath) {
        this.usbPath = usbPath;
    }
}
