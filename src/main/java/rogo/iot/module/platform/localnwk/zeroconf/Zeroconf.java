/*
 * Holds one JmDNS, created on first use and shared by announced services and listeners. setIPv4
 * and setIPv6 affect the bound address only when called before that first use. Each listener is
 * wrapped in a Listening that first hears service types. It then subscribes to each new type, asks
 * JmDNS to resolve each added service, and reports resolved and removed services as Service
 * objects. removeListener undoes both kinds of subscription.
 */
package rogo.iot.module.platform.localnwk.zeroconf;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;
import javax.jmdns.ServiceTypeListener;

/**
 * mDNS on this machine, handed on to JmDNS, which is bound to the first address of an interface
 * that is up and multicasts, of the IP versions turned on.
 */
public class Zeroconf {

    private boolean ipv4 = true;
    private boolean ipv6 = true;
    private JmDNS jmdns;
    private final HashMap<ZeroconfListener, Listening> listenings = new HashMap<>();

    public Zeroconf setIPv4(boolean ipv4) {
        this.ipv4 = ipv4;
        return this;
    }

    public Zeroconf setIPv6(boolean ipv6) {
        this.ipv6 = ipv6;
        return this;
    }

    /**
     * Synchronized so that callers racing on first use still get a single JmDNS.
     */
    synchronized JmDNS getJmDNS() throws IOException {
        if (jmdns == null) {
            jmdns = JmDNS.create(findAddress());
        }
        return jmdns;
    }

    /**
     * Null when no interface has one, and JmDNS then takes the local host's address.
     */
    private InetAddress findAddress() throws SocketException {
        for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            // Down, loopback and non-multicast interfaces are passed over.
            if (intf.isUp() && !intf.isLoopback() && intf.supportsMulticast()) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if ((ipv4 && addr instanceof Inet4Address) || (ipv6 && addr instanceof Inet6Address)) {
                        return addr;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The listener hears services of every type: each new type gets a service listener, and each
     * service found is resolved before it is announced.
     */
    public void addListener(ZeroconfListener listener) throws IOException {
        // getJmDNS may throw before anything is stored. Adding the same listener again replaces
        // its map entry, so removeListener then detaches only the newest Listening.
        Listening listening = new Listening(getJmDNS(), listener);
        listenings.put(listener, listening);
        listening.jmdns.addServiceTypeListener(listening);
    }

    public void removeListener(ZeroconfListener listener) {
        Listening listening = listenings.remove(listener);
        if (listening != null) {
            listening.jmdns.removeServiceTypeListener(listening);
            for (String type : listening.types) {
                listening.jmdns.removeServiceListener(type, listening);
            }
        }
    }

    private static class Listening implements ServiceTypeListener, ServiceListener {
        private final JmDNS jmdns;
        private final ZeroconfListener listener;
        /**
         * Every type that got a service listener, so that removeListener can remove each one.
         */
        private final Set<String> types = Collections.synchronizedSet(new HashSet<>());

        Listening(JmDNS jmdns, ZeroconfListener listener) {
            this.jmdns = jmdns;
            this.listener = listener;
        }

        @Override
        public void serviceTypeAdded(ServiceEvent event) {
            // add returns false for a type already seen, so a type reported twice gets only one
            // service listener.
            if (types.add(event.getType())) {
                jmdns.addServiceListener(event.getType(), this);
            }
        }

        @Override
        public void subTypeForServiceTypeAdded(ServiceEvent event) {
        }

        @Override
        public void serviceAdded(ServiceEvent event) {
            // An added event may lack full details; resolution is requested and the result arrives
            // through serviceResolved.
            jmdns.requestServiceInfo(event.getType(), event.getName());
        }

        @Override
        public void serviceRemoved(ServiceEvent event) {
            // Built from the event's info, so the type is split from the domain as in the Service
            // constructor.
            listener.serviceExpired(new Service(event.getInfo()));
        }

        @Override
        public void serviceResolved(ServiceEvent event) {
            listener.serviceAnnounced(new Service(event.getInfo()));
        }
    }
}
