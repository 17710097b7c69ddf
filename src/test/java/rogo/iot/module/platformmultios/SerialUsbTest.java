/*
 * Talks to a serial device at /dev/ttyACM1 brought up by a shell script, checking that the USB
 * manager lists it by name, that the port gets the requested line settings, that bytes pass both
 * ways through the handler, that a data helper can hold back or change incoming data, and that
 * connecting to a missing path fails.
 */
package rogo.iot.module.platformmultios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static rogo.iot.module.platformmultios.PlatformTest.start;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rogo.iot.module.platform.IoTDataInOutHandler;
import rogo.iot.module.platform.IoTUsbManager;
import rogo.iot.module.platform.entity.IoTUsbInfo;

/**
 * Runs against the stand-in device of stubs/serial-device.sh (needs socat and root); a read that
 * hangs ends at the test's timeout.
 */
public class SerialUsbTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns the statuses the handler reported during the call; the tests expect exactly one, so
     * the handler must report before connect or disconnect returns.
     */
    private static List<Boolean> status(IoTDataInOutHandler handler, boolean connect) {
        List<Boolean> status = new ArrayList<>();
        if (connect) {
            handler.connect(status::add);
        } else {
            handler.disconnect(status::add);
        }
        return status;
    }

    @Test(timeout = 60000)
    public void serialDeviceIsListedAndTalkedTo() throws Exception {
        File deviceEnd = new File(folder.getRoot(), "device");
        Process socat = new ProcessBuilder("bash", "stubs/serial-device.sh", deviceEnd.getPath()).inheritIO().start();
        try {
            // Polls every 50 ms until both ends exist, failing at once if the script process has
            // exited.
            while (!deviceEnd.exists() || !new File("/dev/ttyACM1").exists()) {
                assertTrue("the stand-in device did not start", socat.isAlive());
                Thread.sleep(50);
            }
            IoTUsbManager usbManager = start(folder.newFolder(), null).factoryUsbManager();
            List<IoTUsbInfo> attached = usbManager.getCurrentUsbAttached();
            assertEquals(1, attached.size());
            assertEquals("/dev/ttyACM1", attached.get(0).getUsbPath());
            assertEquals("PLRGUBZB010101", attached.get(0).getDeviceName());

            // Asks for 57600 baud with last argument 2; stty below must then show that speed,
            // cstopb, cs8 and -parenb on the port.
            IoTDataInOutHandler handler = usbManager.getUsbDataInOutHandler(attached.get(0), IoTUsbManager.ConnectType.SERIAL, 57600, 2);
            BlockingQueue<String> received = new LinkedBlockingQueue<>();
            handler.setDataInOutCallback(data -> received.add(new String(data)));
            assertEquals(List.of(true), status(handler, true));

            Process stty = new ProcessBuilder("stty", "-a", "-F", "/dev/ttyACM1").start();
            String settings = new BufferedReader(new InputStreamReader(stty.getInputStream())).lines().collect(Collectors.joining(" "));
            // The (^|\s) prefix keeps -cstopb from matching, since -cstopb would mean the option
            // is off.
            assertTrue(settings, settings.contains("speed 57600 baud") && settings.matches(".*(^|\\s)cstopb.*"));
            assertTrue(settings, settings.matches(".*(^|\\s)cs8.*") && settings.contains("-parenb"));

            // The device end is opened twice: one stream reads what the handler writes, the other
            // writes what the handler should receive.
            try (FileInputStream fromPort = new FileInputStream(deviceEnd); FileOutputStream toPort = new FileOutputStream(deviceEnd)) {
                handler.write("ping".getBytes());
                byte[] ping = new byte[4];
                // readFully blocks until all four bytes arrive; if none come, the test's timeout
                // ends the test.
                new DataInputStream(fromPort).readFully(ping);
                assertEquals("ping", new String(ping));

                toPort.write("pong".getBytes());
                // poll gives null after 10 seconds with no data, which fails the comparison.
                assertEquals("pong", received.poll(10, TimeUnit.SECONDS));

                BlockingQueue<String> helped = new LinkedBlockingQueue<>();
                // The helper sees each incoming chunk first: returning null for part keeps it from
                // the callback, while returning the uppercased bytes passes DONE on in place of
                // done.
                handler.setDataInOutHelper(data -> {
                    helped.add(new String(data));
                    return new String(data).equals("part") ? null : new String(data).toUpperCase().getBytes();
                });
                toPort.write("part".getBytes());
                assertEquals("part", helped.poll(10, TimeUnit.SECONDS));
                toPort.write("done".getBytes());
                assertEquals("DONE", received.poll(10, TimeUnit.SECONDS));
            }
            assertEquals(List.of(true), status(handler, false));

            IoTUsbInfo missing = new IoTUsbInfo();
            missing.setUsbPath(new File(folder.getRoot(), "no-device").getPath());
            // A path with no device behind it must report false from connect.
            assertEquals(List.of(false), status(usbManager.getUsbDataInOutHandler(missing, IoTUsbManager.ConnectType.SERIAL, 57600, 1), true));
        } finally {
            // Waits for the script process to end so it is gone before the test returns.
            socat.destroy();
            socat.waitFor();
        }
    }
}
