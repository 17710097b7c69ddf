/*
 * Reads the host's network interfaces to report MAC addresses and IPv4 connectivity for the Wi-Fi
 * and Ethernet interfaces. The constructor captures MAC addresses once, and the getters return
 * those stored values. getNetworkConnectivities re-enumerates interfaces on each call and maps
 * each known interface name to a type and index. Wi-Fi scanning, connecting and soft-AP requests
 * are no-ops, and the two scan methods always report false.
 */
package soldavex;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import rogo.iot.module.platform.IoTNetworkManager;
import rogo.iot.module.platform.callback.RequestCallback;
import rogo.iot.module.platform.entity.IoTNetworkConnectivity;
import rogo.iot.module.platform.entity.IoTWifiInfo;
import rogo.iot.module.utils.ByteUtil;

public class PiNetworkManager implements IoTNetworkManager {
    private final String TAG = "PiNetworkManager";

    String macWifi;
    String macEthernet;

    /**
     * Interfaces are matched by exact, case-sensitive name: wlan0 gives the Wi-Fi MAC, while eth0
     * and end0 both give the Ethernet MAC, so the one enumerated last wins. Interfaces without a
     * hardware address are skipped.
     */
    public PiNetworkManager() {
        try {
            for (Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces(); enumeration.hasMoreElements(); ) {
                NetworkInterface networkInterface = enumeration.nextElement();
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (hardwareAddress != null) {
                    if ("wlan0".equals(networkInterface.getName())) {
                        macWifi = ByteUtil.bytesToHex(hardwareAddress);
                    } else if ("eth0".equals(networkInterface.getName())) {
                        macEthernet = ByteUtil.bytesToHex(hardwareAddress);
                    } else if ("end0".equals(networkInterface.getName())) {
                        macEthernet = ByteUtil.bytesToHex(hardwareAddress);
                    }
                }
            }

            // If only one kind was found, the other reuses it. For example, a board with only
            // wlan0 reports the wlan0 MAC for both Wi-Fi and Ethernet. If neither was found, both
            // stay null.
            if (macEthernet == null) {
                macEthernet = macWifi;
            } else if (macWifi == null) {
                macWifi = macEthernet;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getMacWifi() {
        return macWifi;
    }

    @Override
    public String getMacEthernet() {
        return macEthernet;
    }

    @Override
    public Collection<IoTNetworkConnectivity> getNetworkConnectivities() {
        ArrayList<IoTNetworkConnectivity> ret = new ArrayList<>();
        try {
            List<NetworkInterface> interfaces =
                    Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                System.out.println("Hello world! = " + intf.getName());
                // Names are compared without regard to case: wlan0 becomes type 2 index 0, wlan1
                // becomes type 2 index 1, and eth0 and end0 both become type 1 index 0.
                int infType = 0;
                int infNo = 0;
                // infType: 2 = wifi, 1 = ethernet
                if (intf.getName().equalsIgnoreCase("wlan0")) {
                    infType = 2;
                    infNo = 0;
                } else if (intf.getName().equalsIgnoreCase("wlan1")) {
                    infType = 2;
                    infNo = 1;
                } else if (intf.getName().equalsIgnoreCase("eth0")) {
                    infType = 1;
                    infNo = 0;
                } else if (intf.getName().equalsIgnoreCase("end0")) {
                    infType = 1;
                    infNo = 0;
                } else {
                    // ignore other interface
                    continue;
                }
                Enumeration<InetAddress> addrs = intf.getInetAddresses();
                IoTNetworkConnectivity ioTNetworkConnectivity = new IoTNetworkConnectivity();
                ioTNetworkConnectivity.setInfNo(infNo);
                ioTNetworkConnectivity.setInfType(infType);
                boolean cnx = false;
                // When an interface has several IPv4 addresses, each one overwrites the last, so
                // the final address in enumeration order is reported.
                for (InetAddress addr : Collections.list(addrs)) {
                    if (addr instanceof Inet6Address) {
                        // IPv6 addresses are skipped
                    } else {
                        cnx = true;
                        ioTNetworkConnectivity.setIpV4(addr.getAddress());
                    }
                }
                // status: 2 = connected, 0 = not connected
                ioTNetworkConnectivity.setStatus(cnx ? 2 : 0);
                ret.add(ioTNetworkConnectivity);
            }
        } catch (Exception ex) {
        }
        return ret;
    }

    @Override
    public boolean enableScanWifi(int infNo, int cycleTimeSec, RequestCallback<Collection<IoTWifiInfo>> requestCallback) {
        return false;
    }

    @Override
    public boolean disableScanWifi(int infNo) {
        return false;
    }

    @Override
    public void connectWifi(int infNo, String ssid, String key, RequestCallback<IoTNetworkConnectivity> requestCallback) {

    }

    @Override
    public void startSoftApWifi(int infNo, String ssid, String key, int ipStart, int ipEnd, RequestCallback<IoTNetworkConnectivity> requestCallback) {

    }

    @Override
    public void stopSoftApWifi(int infNo) {

    }
}
