/*
 * Checks the network manager and mDNS handlers against the real host, using a platform
 * PlatformTest.start builds in a temporary folder. The first test works out the expected MAC
 * strings and interface rows directly from java.net and compares them with the manager's. The
 * second registers two services, discovers one type, and waits on a queue for found and lost
 * events.
 */
package rogo.iot.module.platformmultios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static rogo.iot.module.platformmultios.PlatformTest.start;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rogo.iot.module.platform.IoTNetworkManager;
import rogo.iot.module.platform.entity.IoTMDnsServiceInfo;
import rogo.iot.module.platform.localnwk.IoTMDnsDiscoveryHandler;
import rogo.iot.module.platform.localnwk.IoTMDnsServiceHandler;
import rogo.iot.module.platform.localnwk.callback.IoTMDnsDiscoveryCallback;

public class LocalNetworkTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Lower-case hex with no separators, the same form as ByteUtil.bytesToHex. It returns null
     * when the interface is absent or has no hardware address.
     */
    private static String mac(String name) throws Exception {
        NetworkInterface intf = NetworkInterface.getByName(name);
        if (intf == null || intf.getHardwareAddress() == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : intf.getHardwareAddress()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void networkManagerReportsTheInterfacesItNames() throws Exception {
        IoTNetworkManager network = start(folder.getRoot(), null).factoryNetworkManager();
        String wifi = mac("wlan0");
        // eth0 is tried first, then end0, as the Ethernet name.
        String ethernet = mac("eth0") != null ? mac("eth0") : mac("end0");
        // Each MAC falls back to the other, so a host with only wlan0 expects the Wi-Fi MAC from
        // getMacEthernet as well.
        assertEquals(ethernet != null ? ethernet : wifi, network.getMacEthernet());
        assertEquals(wifi != null ? wifi : ethernet, network.getMacWifi());

        // name -> type (2 Wi-Fi, 1 Ethernet) and number
        Map<String, String> named = Map.of("wlan0", "2:0", "wlan1", "2:1", "eth0", "1:0", "end0", "1:0");
        List<String> expected = new ArrayList<>();
        // Rows follow java.net's interface order for the four names only, so the manager must
        // report the same order and no other interface.
        for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (named.containsKey(intf.getName())) {
                byte[] ip = null;
                // If an interface has several IPv4 addresses, the last one is kept.
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (addr instanceof Inet4Address) {
                        ip = addr.getAddress();
                    }
                }
                expected.add(named.get(intf.getName()) + ":" + Arrays.toString(ip) + ":" + (ip == null ? 0 : 2));
            }
        }
        List<String> actual = new ArrayList<>();
        network.getNetworkConnectivities().forEach(c -> actual.add(c.getInfType() + ":" + c.getInfNo() + ":"
                + Arrays.toString(c.getIpV4()) + ":" + c.getStatus()));
        // Stops a host with none of the names from passing on two empty lists.
        assertFalse(expected.isEmpty());
        assertEquals(expected, actual);
    }

    /**
     * The cap is two minutes, less than the three 60-second polls could take in all.
     */
    @Test(timeout = 120000)
    public void announcedServiceIsFoundThenLostAndOtherTypesAreNot() throws Exception {
        CommonIoTPlatform platform = start(folder.getRoot(), null);
        // The type differs from run to run, so earlier announcements cannot match.
        String type = "rgtest" + System.nanoTime() % 100000;
        // A second service under type plus "x" is registered before discovery starts; the first
        // event must still be lamp's, showing other types are not reported.
        IoTMDnsServiceHandler other = platform.factoryMDnsServiceHandler();
        IoTMDnsServiceHandler service = platform.factoryMDnsServiceHandler();
        IoTMDnsDiscoveryHandler discovery = platform.factoryMDnsDiscoveryHandler();
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        discovery.addCallback(new IoTMDnsDiscoveryCallback() {
            @Override
            public void onServiceFound(IoTMDnsServiceInfo info) {
                // The host must be a dotted IPv4 address.
                events.add("found " + info.getName() + " " + info.getType() + " " + info.getPort()
                        + " " + info.getHost().matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
            }

            @Override
            public void onServiceLost(IoTMDnsServiceInfo info) {
                events.add("lost " + info.getName() + " " + info.getType());
            }
        });
        try {
            other.registerService(type + "x", "other", 4100);
            discovery.discoverService(type);
            service.registerService(type, "lamp", 4567);
            // Expected form: the handler reports the registered type with a leading "_" and
            // "._tcp" appended.
            String found = "found lamp _" + type + "._tcp 4567 true";
            // poll gives null after 60 seconds, which fails the comparison.
            assertEquals(found, events.poll(60, TimeUnit.SECONDS));
            service.unregisterService();
            String next = events.poll(60, TimeUnit.SECONDS);
            // Repeated found events for lamp are skipped until something else arrives.
            while (found.equals(next)) {
                next = events.poll(60, TimeUnit.SECONDS);
            }
            assertEquals("lost lamp _" + type + "._tcp", next);
        } finally {
            // Runs even when an assertion fails, so no announcement or discovery is left running.
            other.unregisterService();
            discovery.stopDiscovery();
        }
    }
}
