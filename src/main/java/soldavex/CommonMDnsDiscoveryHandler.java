/*
 * Listens for mDNS announcements of one TCP service type over IPv4 and passes them to a single
 * registered callback. discoverService turns the bare type into the "_type._tcp" form and calls
 * stopDiscovery to drop any earlier listener. It then attaches a new anonymous listener to the
 * shared Zeroconf instance. That listener checks every event against the stored type:
 * announcements and modifications become onServiceFound calls, one for each IPv4 address, and an
 * expiry becomes one onServiceLost call. addCallback can be called before or after discovery
 * starts, because the callback field is read when each event arrives.
 */
package soldavex;

import java.net.Inet4Address;
import java.net.InetAddress;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.entity.IoTMDnsServiceInfo;
import rogo.iot.module.platform.localnwk.IoTMDnsDiscoveryHandler;
import rogo.iot.module.platform.localnwk.callback.IoTMDnsDiscoveryCallback;
import rogo.iot.module.platform.localnwk.zeroconf.Service;
import rogo.iot.module.platform.localnwk.zeroconf.Zeroconf;
import rogo.iot.module.platform.localnwk.zeroconf.ZeroconfListener;

public class CommonMDnsDiscoveryHandler implements IoTMDnsDiscoveryHandler {

    private final String TAG = "CommonMDnsDiscoveryHandler";

    private IoTMDnsDiscoveryCallback callback;
    /**
     * A single Zeroconf instance is configured for IPv4 and not IPv6 and is kept for the handler's
     * lifetime; listeners are added to and removed from it rather than creating new instances.
     */
    private Zeroconf zeroconf = new Zeroconf()
            .setIPv4(true)
            .setIPv6(false);
    private String serviceType;
    private ZeroconfListener listener;

    @Override
    public void addCallback(IoTMDnsDiscoveryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void discoverService(String serviceType) {
        try {
            System.out.println("discoverService::" +  serviceType);
            // For example, "http" becomes "_http._tcp", which is the string each listener method
            // compares against service.getType().
            this.serviceType = "_" + serviceType + "._tcp";
            // Removing the old listener first keeps at most one listener registered, so a second
            // call switches the type instead of delivering each event twice.
            stopDiscovery();
            listener = new ZeroconfListener() {
                @Override
                public void serviceAnnounced(Service service) {
                    if (CommonMDnsDiscoveryHandler.this.serviceType.equals(service.getType())) {
                        // A service with two IPv4 addresses produces two onServiceFound calls with
                        // the same name, type and port; addresses that are not IPv4 are skipped.
                        for (InetAddress inetAddress : service.getAddresses()) {
                            if (inetAddress instanceof Inet4Address) {
                                ILogR.D(TAG, "serviceAnnounced:inetAddress", inetAddress.getHostAddress());
                                if (callback != null) {
                                    callback.onServiceFound(new IoTMDnsServiceInfo(service.getPort(), service.getName(), service.getType(), inetAddress.getHostAddress()));
                                }
                            }
                        }
                    }
                }

                @Override
                public void serviceModified(Service service) {
                    // A modification is also reported through onServiceFound, so the callback
                    // receives the changed port or address as a new find.
                    if (CommonMDnsDiscoveryHandler.this.serviceType.equals(service.getType())) {
                        for (InetAddress inetAddress : service.getAddresses()) {
                            if (inetAddress instanceof Inet4Address) {
                                ILogR.D(TAG, "serviceModified:inetAddress", inetAddress.getHostAddress());
                                if (callback != null) {
                                    callback.onServiceFound(new IoTMDnsServiceInfo(service.getPort(), service.getName(), service.getType(), inetAddress.getHostAddress()));
                                }
                            }
                        }
                    }
                }

                @Override
                public void serviceExpired(Service service) {
                    if (CommonMDnsDiscoveryHandler.this.serviceType.equals(service.getType())) {
                        ILogR.D(TAG, "serviceExpired", service.getType(),service.getPort(), service.getDomain(), service.getName());
                        if (callback != null) {
                            // Expiry is reported once for the whole service, not once per address,
                            // so the info is built with an empty address string.
                            callback.onServiceLost(new IoTMDnsServiceInfo(service.getPort(), service.getName(), service.getType(), ""));
                        }
                    }
                }
            };
            zeroconf.addListener(listener);
        } catch (Exception e) {
            System.out.println("discoverService::" + e.getMessage());

        }
    }

    @Override
    public void stopDiscovery() {
        System.out.println("stopDiscovery::");
        try {
            // A null listener means no discovery is running, so repeated calls do nothing except
            // print the log line.
            if (listener != null) {
                zeroconf.removeListener(listener);
                listener = null;
            }
        } catch (Exception e) {
            System.out.println("stopDiscovery::" + e.getMessage());
        }

    }
}
