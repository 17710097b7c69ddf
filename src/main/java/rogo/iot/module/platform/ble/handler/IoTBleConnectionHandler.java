/*
 * Empty type factoryBleConnectionHandler returns; it declares no methods.
 */
package rogo.iot.module.platform.ble.handler;

public interface IoTBleConnectionHandler {
}
