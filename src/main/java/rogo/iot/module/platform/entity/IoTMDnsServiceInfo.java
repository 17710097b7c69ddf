package rogo.iot.module.platform.entity;

/**
 * One mDNS service as found on the network: type such as "_http._tcp", host its address.
 */
public class IoTMDnsServiceInfo {

    /**
     * Set only by the constructor; with no setters, an instance never changes after it is built.
     */
    private int port;
    private String name;
    private String type;
    /**
     * A text address; the network test expects four dotted numbers here.
     */
    private String host;

    public IoTMDnsServiceInfo(int port, String name, String type, String host) {
        this.port = port;
        this.name = name;
        this.type = type;
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getHost() {
        return host;
    }
}
