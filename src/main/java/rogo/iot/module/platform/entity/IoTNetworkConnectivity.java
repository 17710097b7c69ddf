package rogo.iot.module.platform.entity;

/**
 * State of one network interface: type 1 Ethernet or 2 Wi-Fi, its number, IPv4 address and status
 * (2 connected, 0 not).
 */
public class IoTNetworkConnectivity {

    private int infType;
    private int infNo;
    /**
     * The four bytes of the address, or null when the interface has none. The test then expects
     * status 0.
     */
    private byte[] ipV4;
    private int status;

    public int getInfType() {
        return infType;
    }

    public void setInfType(int infType) {
        this.infType = infType;
    }

    public int getInfNo() {
        return infNo;
    }

    public void setInfNo(int infNo) {
        this.infNo = infNo;
    }

    public byte[] getIpV4() {
        return ipV4;
    }

    public void setIpV4(byte[] ipV4) {
        this.ipV4 = ipV4;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
