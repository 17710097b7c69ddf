package rogo.iot.module.platform.localnwk;

import rogo.iot.module.platform.localnwk.callback.IoTMDnsDiscoveryCallback;

/**
 * Finds the mDNS services of one type on the local network.
 */
public interface IoTMDnsDiscoveryHandler {

    void addCallback(IoTMDnsDiscoveryCallback callback);

    /**
     * Takes the bare type: discovering "abc" reports services of type "_abc._tcp".
     */
    void discoverService(String serviceType);

    void stopDiscovery();
}
