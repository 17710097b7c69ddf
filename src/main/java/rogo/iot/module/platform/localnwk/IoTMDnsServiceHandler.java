package rogo.iot.module.platform.localnwk;

/**
 * Announces one service of this machine over mDNS.
 */
public interface IoTMDnsServiceHandler {

    /**
     * serviceType is bare, as in discoverService: "abc" is announced as "_abc._tcp".
     */
    void registerService(String serviceType, String serviceName, int servicePort);

    void unregisterService();
}
