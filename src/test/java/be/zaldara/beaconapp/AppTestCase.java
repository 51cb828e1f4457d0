package be.zaldara.beaconapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs each test in the app as Robolectric starts it, against the stand-in web service of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestCase.NewProcessApplication.class)
public abstract class AppTestCase {

    static final File SERVICE_LOG = new File("target/stub-service.log");
    private static Process service;
    private static Thread downloadThread;

    /**
     * The app as a new process starts it: DataModel, which a test's earlier app left in this JVM,
     * is created anew from the data directory before BeaconApplication.onCreate runs.
     */
    public static class NewProcessApplication extends BeaconApplication {
        @Override
        public void onCreate() {
            APPLICATION_DATA_DIR = getFilesDir();
            downloadThread = null;
            restartDataModel();
            super.onCreate();
            // Runs on the download thread after the first location download.
            submitTask(() -> downloadThread = Thread.currentThread());
        }
    }

    static void restartDataModel() {
        try {
            Constructor<DataModel> constructor = DataModel.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field instance = DataModel.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, constructor.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Started before the app of a test is, so that its first downloads reach the service. */
    @BeforeClass
    public static void startService() throws Exception {
        if (service != null && service.isAlive()) {
            return;
        }
        SERVICE_LOG.delete();
        service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("stubService.classpath"),
                "stubs/service/Server.java", "stubs/service/data.json")
                .redirectErrorStream(true)
                .redirectOutput(SERVICE_LOG)
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(service::destroy));
        while (!serviceLog().contains("listening")) {
            assertTrue("stand-in service did not start: " + serviceLog(), service.isAlive());
            Thread.sleep(100);
        }
    }

    static void stopService() throws InterruptedException {
        if (service != null) {
            service.destroy();
            service.waitFor();
        }
    }

    static String serviceLog() throws Exception {
        return SERVICE_LOG.exists() ? new String(Files.readAllBytes(SERVICE_LOG.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** How many of the app's log lines contain the text. */
    static int logged(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    /** Runs the main looper, from the main thread, until the condition holds, for at most 20 seconds. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the app's first download cycle has cached the beacons, then ends the cycle, so
     * that the posts queued behind its two-minute wait go out at once and no later cycle reaches
     * another test.
     */
    static void awaitDownloads() throws Exception {
        await(() -> new File(BeaconApplication.APPLICATION_DATA_DIR, "beacons.json").exists());
        awaitNextCycle();
    }

    /** Waits until the download thread sleeps before the next cycle, then interrupts it, as the app's end does. */
    static void awaitNextCycle() throws Exception {
        await(() -> downloadThread != null && Arrays.stream(downloadThread.getStackTrace())
                .anyMatch(frame -> frame.getClassName().endsWith("$WaitAndDownloadDataTask")));
        downloadThread.interrupt();
    }
}
