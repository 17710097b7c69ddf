/*
 * Checks that the platform starts on a data folder, where its log lines go and how its
 * delayed-task handler behaves; the start helper here is also used by the serial and storage
 * tests.
 */
package rogo.iot.module.platformmultios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.IoTRunnableHandler;
import rogo.iot.module.platformmultios.utils.CommonLogStringCallback;

public class PlatformTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Starts a platform on dir as its caller does; null when onSuccess gave null.
     */
    static CommonIoTPlatform start(File dir, CommonLogStringCallback logCallback) {
        MultiOsIoTPlatform.pathApp = dir.getPath() + "/";
        List<CommonIoTPlatform> started = new ArrayList<>();
        new MultiOsIoTPlatform(started::add, logCallback);
        // Passes only if the constructor calls the start callback exactly once before it returns,
        // so the platform, or null, can be read at once.
        assertEquals(1, started.size());
        return started.get(0);
    }

    @Test
    public void startsOnNewFolderAndStartsItsService() {
        CommonIoTPlatform platform = start(folder.getRoot(), null);
        assertNotNull(platform);
        // A fresh folder must end up holding the preference database file.
        assertTrue(new File(folder.getRoot(), "prefdaoplatform.db").isFile());
        AtomicBoolean serviceStarted = new AtomicBoolean();
        platform.startPlatformServiceImpl(() -> serviceStarted.set(true));
        // The flag is read right away, so the service callback has to run before
        // startPlatformServiceImpl returns.
        assertTrue(serviceStarted.get());
    }

    @Test
    public void startOnMissingFolderGivesNull() {
        // A folder that does not exist gives null to the start callback instead of a platform.
        assertNull(start(new File(folder.getRoot(), "missing"), null));
    }

    @Test
    public void logLinesGoToTheCallbackOrElseToStandardOutput() throws Exception {
        List<String> lines = new ArrayList<>();
        start(folder.getRoot(), lines::add);
        ILogR.D("Tag", "a", "b");
        ILogR.E("Tag", "failed", new Exception("cause"));
        // Each line is LOGR, the level letter, an underscore, the tag and the colon-joined parts;
        // the exception's message does not appear in the line.
        assertEquals(List.of("LOGRD_Tag:a:b", "LOGRE_Tag:failed"), lines.subList(lines.size() - 2, lines.size()));

        // Starting again with a null callback replaces the earlier one, so lines now print to
        // standard output, each followed by a line separator.
        start(folder.newFolder(), null);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            ILogR.D("Tag", "a", "b");
        } finally {
            System.setOut(out);
        }
        assertEquals("LOGRD_Tag:a:b" + System.lineSeparator(), printed.toString());
    }

    @Test
    public void delayedTaskRunsAfterItsDelayUnlessRemoved() throws Exception {
        IoTRunnableHandler handler = start(folder.getRoot(), null).factoryRunnableHandler();
        AtomicBoolean removedRan = new AtomicBoolean();
        Runnable removed = () -> removedRan.set(true);
        CountDownLatch ran = new CountDownLatch(1);
        long start = System.nanoTime();
        handler.postDelayed(removed, 100);
        handler.postDelayed(ran::countDown, 300);
        // Removed before its 100 ms are up, so it must never run, while the other task runs no
        // earlier than 300 ms after posting.
        handler.removeCallbacks(removed);
        assertTrue(ran.await(10, TimeUnit.SECONDS));
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(300));
        assertFalse(removedRan.get());
    }
}
