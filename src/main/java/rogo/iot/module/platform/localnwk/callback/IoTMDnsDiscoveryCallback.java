package rogo.iot.module.platform.localnwk.callback;

import rogo.iot.module.platform.entity.IoTMDnsServiceInfo;

public interface IoTMDnsDiscoveryCallback {

    void onServiceFound(IoTMDnsServiceInfo info);

    /**
     * onServiceFound may repeat for one service before this is called; the test skips repeats.
     */
    void onServiceLost(IoTMDnsServiceInfo info);
}
