/*
 * A service reaches this class in one of two ways. The Builder gives one tied to a Zeroconf with
 * no addresses: announce registers it on that Zeroconf's shared JmDNS and cancel unregisters it.
 * The package constructor copies a resolved ServiceInfo from a listener event; such a service has
 * no Zeroconf, so announce needs a built one. cancel does nothing unless announce has run.
 */
package rogo.iot.module.platform.localnwk.zeroconf;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * One mDNS service: type such as "_http._tcp", in the domain "local"; built to be announced on a
 * Zeroconf, or read from one found on the network.
 */
public class Service {

    private final String name;
    private final String type;
    private final String domain;
    private final int port;
    private final List<InetAddress> addresses;
    private Zeroconf zeroconf;
    /**
     * The JmDNS the service was registered on; it is null before announce and after cancel.
     */
    private JmDNS registeredOn;
    private ServiceInfo info;

    private Service(String name, String type, String domain, int port, List<InetAddress> addresses) {
        this.name = name;
        this.type = type;
        this.domain = domain;
        this.port = port;
        this.addresses = addresses;
    }

    /**
     * A JmDNS type such as "_http._tcp.local." gives the type "_http._tcp" and the domain "local".
     */
    Service(ServiceInfo info) {
        // The two dots are dropped along with the domain. For "_http._tcp.local.", 17 characters
        // minus "local" (5) minus 2 leaves 10, giving "_http._tcp".
        this(info.getName(), info.getType().substring(0, info.getType().length() - info.getDomain().length() - 2),
                info.getDomain(), info.getPort(), Arrays.asList(info.getInetAddresses()));
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDomain() {
        return domain;
    }

    public int getPort() {
        return port;
    }

    public Collection<InetAddress> getAddresses() {
        return addresses;
    }

    public void announce() throws IOException {
        // The type is rebuilt fully qualified, so "_http._tcp" and "local" give
        // "_http._tcp.local."; the last argument is the text record.
        info = ServiceInfo.create(type + "." + domain + ".", name, port, "");
        registeredOn = zeroconf.getJmDNS();
        registeredOn.registerService(info);
    }

    public void cancel() {
        if (registeredOn != null) {
            registeredOn.unregisterService(info);
            // Cleared so that a second cancel unregisters nothing.
            registeredOn = null;
        }
    }

    public static class Builder {
        private String name;
        private String type;
        private int port;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Service build(Zeroconf zeroconf) {
            // The domain is fixed to "local" and there are no addresses; the Zeroconf is set next
            // so announce can reach its JmDNS.
            Service service = new Service(name, type, "local", port, List.of());
            service.zeroconf = zeroconf;
            return service;
        }
    }
}
