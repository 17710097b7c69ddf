/*
 * Base class each operating-system port extends to supply its services. The program asks it for a
 * context, a DAO, a task runner, preferences, a logger, USB, network, mDNS and BLE handlers, and
 * files under the app's root directory. Starting the service, resetting app data and simulated key
 * presses are also left to the port.
 */
package rogo.iot.module.platform;

import java.io.File;
import java.util.HashMap;

import rogo.iot.module.platform.ble.handler.IoTBleConnectionHandler;
import rogo.iot.module.platform.ble.handler.IoTBleScanHandler;
import rogo.iot.module.platform.ble.handler.IoTBleServerHandler;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.dao.IDao;
import rogo.iot.module.platform.localnwk.IoTMDnsDiscoveryHandler;
import rogo.iot.module.platform.localnwk.IoTMDnsServiceHandler;

/**
 * The services one operating system supplies to the rest of the program; each port fills in the
 * factories.
 */
public abstract class IoTPlatform {

    /**
     * Receives the signal that the service begun by startPlatformServiceImpl is running.
     */
    public interface IoTPlatformServiceCallback {
        void onPlatformServiceStarted();
    }

    public IoTPlatform() {
    }

    protected abstract void startPlatformServiceImpl(IoTPlatformServiceCallback callback);

    protected abstract void resetIoTAppData();

    protected abstract IoTContext factoryContext();

    /**
     * Builds a database for the given entity classes; the callback supplies a DaoColumnConverter
     * for any field type the DAO stores as text.
     */
    protected abstract IDao factoryDao(IoTContext context, String name, int version, Class[] classes, DaoEntityHandler.DaoEntityHandlerCallback daoEntityHandlerCallback, HashMap<String, Integer> migrations);

    protected abstract IoTRunnableHandler factoryRunnableHandler();

    protected abstract IoTPreferenceUtil factoryPreferenceUtil(String name);

    protected abstract ILogR factoryLogR();

    protected abstract IoTUsbManager factoryUsbManager();

    protected abstract IoTNetworkManager factoryNetworkManager();

    protected abstract IoTMDnsServiceHandler factoryMDnsServiceHandler();

    protected abstract IoTMDnsDiscoveryHandler factoryMDnsDiscoveryHandler();

    protected abstract File factoryFile(String path);

    protected abstract File getRootDirApp();

    /**
     * The three BLE factories take the context a port builds with factoryContext.
     */
    protected abstract IoTBleScanHandler factoryBleScanHandler(IoTContext iotContext);

    protected abstract IoTBleServerHandler factoryBleServerHandler(IoTContext iotContext);

    protected abstract IoTBleConnectionHandler factoryBleConnectionHandler(IoTContext iotContext);

    protected abstract void simulatorPlatformKeyPress(int key);
}
