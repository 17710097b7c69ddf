package rogo.iot.module.platform.localnwk.zeroconf;

/**
 * Hears the mDNS services of every type on the network.
 */
public interface ZeroconfListener {

    void serviceAnnounced(Service service);

    /**
     * Zeroconf's listener code never calls this method.
     */
    void serviceModified(Service service);

    void serviceExpired(Service service);
}
