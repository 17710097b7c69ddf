/*
 * Announces this app's TCP service through a Zeroconf instance limited to IPv4, and keeps the
 * announced Service in a field so it can be cancelled later.
 */
package soldavex;

import rogo.iot.module.platform.localnwk.IoTMDnsServiceHandler;
import rogo.iot.module.platform.localnwk.zeroconf.Service;
import rogo.iot.module.platform.localnwk.zeroconf.Zeroconf;

/**
 * Announces one TCP service over IPv4; a new registration first cancels the one before.
 */
public class CommonMDnsServiceHandler implements IoTMDnsServiceHandler {

    private final String TAG = "CommonMDnsServiceHandler";
    private Zeroconf zeroconf = new Zeroconf()
            .setIPv4(true)
            .setIPv6(false);
    /**
     * Holds the service currently announced, or null when none is registered; unregisterService
     * checks for this null.
     */
    Service service ;

    @Override
    public void registerService(String serviceType, String serviceName, int servicePort) {
        System.out.println("registerService for MDNS:" + serviceType + ":" + serviceName + ":port =" + servicePort);
        // For example, type "http", name "lamp" and port 8080 announce "lamp" as "_http._tcp" on
        // port 8080.
        String type = "_" + serviceType + "._tcp";
        try {
            unregisterService();
            service = new Service.Builder().setName(serviceName).setType(type).setPort(servicePort).build(zeroconf);
            service.announce();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    @Override
    public void unregisterService() {
        if (service != null){
            service.cancel();
            service = null;
        }
    }
}
