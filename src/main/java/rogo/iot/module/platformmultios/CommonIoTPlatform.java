/*
 * Builds the platform's shared services for a desktop or board host, backed by SQLite storage,
 * plain threads, serial-port USB and the system temp folder. The constructor first creates the
 * preference database and stores it in the static prefDao, then connects to it asynchronously. The
 * constructor callback is told the outcome: on success the logger is installed and the platform
 * itself is passed; on failure null is passed. factoryPreferenceUtil and resetIoTAppData both work
 * through that same static prefDao, so preferences depend on the connection made here.
 */
package rogo.iot.module.platformmultios;

import java.io.File;
import java.util.HashMap;

import soldavex.AppContext;
import soldavex.CommonMDnsDiscoveryHandler;
import soldavex.CommonMDnsServiceHandler;
import soldavex.CommonPrefEntity;
import soldavex.JsonPreference;
import soldavex.LogRLogger;
import soldavex.PiNetworkManager;
import soldavex.PiRunnableHandler;
import soldavex.PiUsbManager;
import soldavex.SqliteAppConnection;
import soldavex.SqliteAppHandler;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.IoTContext;
import rogo.iot.module.platform.IoTNetworkManager;
import rogo.iot.module.platform.IoTPlatform;
import rogo.iot.module.platform.IoTPreferenceUtil;
import rogo.iot.module.platform.IoTRunnableHandler;
import rogo.iot.module.platform.IoTUsbManager;
import rogo.iot.module.platform.dao.DaoColumnConverter;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.dao.IDao;
import rogo.iot.module.platform.localnwk.IoTMDnsDiscoveryHandler;
import rogo.iot.module.platform.localnwk.IoTMDnsServiceHandler;
import rogo.iot.module.platformmultios.utils.CommonLogString;
import rogo.iot.module.platformmultios.utils.CommonLogStringCallback;

public abstract class CommonIoTPlatform extends IoTPlatform {

    private final String TAG = "CommonIoTPlatform";
    /**
     * Static, so every instance and every JsonPreference created by factoryPreferenceUtil shares
     * one database; a second construction replaces it.
     */
    public static IDao prefDao;
    CommonLogStringCallback logCallback;
    public interface ConstructorPlatformCallback {
        void onSuccess(CommonIoTPlatform commonIoTPlatform);
    }
    public CommonIoTPlatform(ConstructorPlatformCallback callback, CommonLogStringCallback logCallback) {
        super();
        // Assigned before connectDb so that factoryLogR, which runs inside the connect callback,
        // sees the caller's log callback.
        this.logCallback = logCallback;
        // The context argument is null because factoryDao never reads it; the preference database
        // holds only CommonPrefEntity rows, with version 1, no converter callback and no
        // migrations.
        prefDao = factoryDao(null, "prefdaoplatform", 1, new Class[]{
                CommonPrefEntity.class}, null, new HashMap<>());
        ILogR.D(TAG, "connectDb");
        prefDao.connectDb(success -> {
            ILogR.D(TAG, "connectDb:" + success);
            if (success) {
                ILogR.setInstance(factoryLogR());
                callback.onSuccess(CommonIoTPlatform.this);
            } else {
                // A failed connection still goes through onSuccess, so callers must treat a null
                // platform as the failure signal.
                callback.onSuccess(null);
            }
        });
    }


    @Override
    protected void startPlatformServiceImpl(IoTPlatformServiceCallback callback) {
        callback.onPlatformServiceStarted();
    }

    @Override
    protected void resetIoTAppData() {
        if (prefDao != null) {
            prefDao.clearDb();
        }
    }

    @Override
    protected IoTContext factoryContext() {
        return new AppContext();
    }

    @Override
    protected IDao factoryDao(IoTContext context, String name, int version, Class[] classes, DaoEntityHandler.DaoEntityHandlerCallback daoEntityHandlerCallback, HashMap<String, Integer> migrations) {
        // Builds a SQLite handler whose entity list and column converters come from the arguments;
        // context and migrations are not used here.
        return new SqliteAppHandler(new SqliteAppConnection(name, version)) {
            @Override
            protected Class[] classEntities() {
                return classes;
            }

            @Override
            public DaoColumnConverter getConverter(Class cls) {
                // With no entity callback, every class gets a null converter.
                if (daoEntityHandlerCallback == null) {
                    return null;
                }
                return daoEntityHandlerCallback.getConverter(cls);
            }
        };
    }

    @Override
    protected IoTRunnableHandler factoryRunnableHandler() {
        return new PiRunnableHandler();
    }

    @Override
    protected IoTPreferenceUtil factoryPreferenceUtil(String name) {
        return new JsonPreference(name, prefDao);
    }

    @Override
    protected ILogR factoryLogR() {
        // With a log callback, log lines go to that callback; without one, LogRLogger is used.
        if (logCallback != null) {
            return new CommonLogString(logCallback);
        }
        return new LogRLogger();
    }

    @Override
    protected IoTUsbManager factoryUsbManager() {
        return new PiUsbManager();
    }

    @Override
    protected IoTNetworkManager factoryNetworkManager() {
        return new PiNetworkManager();
    }

    @Override
    protected IoTMDnsServiceHandler factoryMDnsServiceHandler() {
        return new CommonMDnsServiceHandler();
    }

    @Override
    protected IoTMDnsDiscoveryHandler factoryMDnsDiscoveryHandler() {
        return new CommonMDnsDiscoveryHandler();
    }

    @Override
    protected File factoryFile(String path) {
        return new File(path);
    }

    @Override
    protected File getRootDirApp() {
        // The app root is the JVM temp directory, so files under it depend on the host's
        // java.io.tmpdir setting.
        return new File(System.getProperty("java.io.tmpdir"));
    }
}
