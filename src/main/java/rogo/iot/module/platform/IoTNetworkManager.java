/*
 * Contract for a port's network service: it reports the Wi-Fi and Ethernet MAC strings and one
 * IoTNetworkConnectivity per interface. It also scans, joins or hosts Wi-Fi on the interface
 * picked by infNo, handing results to a RequestCallback.
 */
package rogo.iot.module.platform;

import java.util.Collection;

import rogo.iot.module.platform.callback.RequestCallback;
import rogo.iot.module.platform.entity.IoTNetworkConnectivity;
import rogo.iot.module.platform.entity.IoTWifiInfo;

/**
 * The machine's network interfaces and Wi-Fi control.
 */
public interface IoTNetworkManager {

    String getMacWifi();

    String getMacEthernet();

    Collection<IoTNetworkConnectivity> getNetworkConnectivities();

    boolean enableScanWifi(int infNo, int cycleTimeSec, RequestCallback<Collection<IoTWifiInfo>> requestCallback);

    boolean disableScanWifi(int infNo);

    void connectWifi(int infNo, String ssid, String key, RequestCallback<IoTNetworkConnectivity> requestCallback);

    void startSoftApWifi(int infNo, String ssid, String key, int ipStart, int ipEnd, RequestCallback<IoTNetworkConnectivity> requestCallback);

    void stopSoftApWifi(int infNo);
}
