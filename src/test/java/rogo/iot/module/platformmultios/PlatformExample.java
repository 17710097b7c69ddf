/*
 * Starts the platform on the folder named by the first argument and, once its start callback hands
 * over the platform, prints a run counter kept in preferences, the network addresses and the
 * attached USB devices; a null platform ends the run with one message.
 */
package rogo.iot.module.platformmultios;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

import rogo.iot.module.platform.IoTNetworkManager;
import rogo.iot.module.platform.IoTPreferenceUtil;
import rogo.iot.module.platform.entity.IoTNetworkConnectivity;
import rogo.iot.module.platform.entity.IoTUsbInfo;

/**
 * Starts the platform on the data folder given as argument and prints what its factories give.
 */
public class PlatformExample {

    public static void main(String[] args) {
        // Set before the platform is constructed, as PlatformTest.start also does, with a trailing
        // slash appended to the folder path.
        MultiOsIoTPlatform.pathApp = args[0] + "/";
        new MultiOsIoTPlatform(platform -> {
            if (platform == null) {
                System.out.println("platform did not start: cannot open the database in " + args[0]);
                return;
            }
            IoTPreferenceUtil pref = platform.factoryPreferenceUtil("example");
            // A missing key reads as 0, so the first run on a folder prints 1.
            int runs = pref.getInt("runs", 0) + 1;
            pref.setInt("runs", runs);
            System.out.println("runs: " + runs);

            IoTNetworkManager network = platform.factoryNetworkManager();
            System.out.println("MAC Wi-Fi: " + network.getMacWifi() + ", MAC Ethernet: " + network.getMacEthernet());
            for (IoTNetworkConnectivity c : network.getNetworkConnectivities()) {
                // Masking with 0xff prints a signed byte such as -64 as 192.
                String ip = c.getIpV4() == null ? "none" : IntStream.range(0, c.getIpV4().length)
                        .mapToObj(i -> String.valueOf(c.getIpV4()[i] & 0xff)).collect(Collectors.joining("."));
                System.out.println("interface type " + c.getInfType() + " no " + c.getInfNo() + ", IPv4 " + ip + ", status " + c.getStatus());
            }
            for (IoTUsbInfo usb : platform.factoryUsbManager().getCurrentUsbAttached()) {
                System.out.println("USB " + usb.getDeviceName() + " at " + usb.getUsbPath());
            }
        }, System.out::println);
    }
}
