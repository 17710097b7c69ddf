/*
 * Empty callback type in the BLE package; declares no methods.
 */
package rogo.iot.module.platform.ble.callback;

public interface IoTBleScanCallback {
}
