/*
 * Multi-OS platform with no Bluetooth support: it keeps the common storage, logging and network
 * services and returns null for each BLE handler, while key simulation and BLE scan calls do
 * nothing. The single-argument constructor passes no log callback, so logging falls back to
 * LogRLogger.
 */
package rogo.iot.module.platformmultios;

import rogo.iot.module.platform.IoTContext;
import rogo.iot.module.platform.ble.callback.IoTBleScanCallback;
import rogo.iot.module.platform.ble.handler.IoTBleConnectionHandler;
import rogo.iot.module.platform.ble.handler.IoTBleScanHandler;
import rogo.iot.module.platform.ble.handler.IoTBleServerHandler;
import rogo.iot.module.platformmultios.utils.CommonLogStringCallback;

public class MultiOsIoTPlatform extends CommonIoTPlatform {

    public static String pathApp = null;
    public MultiOsIoTPlatform(ConstructorPlatformCallback callback, CommonLogStringCallback logCallback) {
        super(callback, logCallback);
    }
    public MultiOsIoTPlatform(ConstructorPlatformCallback callback) {
        super(callback, null);
    }

    @Override
    protected IoTBleScanHandler factoryBleScanHandler(IoTContext iotContext) {
        // Null here means no BLE scanning is offered; callers receive no handler to use.
        return null;
    }

    @Override
    protected IoTBleServerHandler factoryBleServerHandler(IoTContext iotContext) {
        return null;
    }

    @Override
    protected IoTBleConnectionHandler factoryBleConnectionHandler(IoTContext iotContext) {
        return null;
    }

    @Override
    protected void simulatorPlatformKeyPress(int key) {

    }

    protected void startScanBle(IoTContext iotContext, IoTBleScanCallback callback) {
    }
    protected void stopScanBle() {
    }
}
