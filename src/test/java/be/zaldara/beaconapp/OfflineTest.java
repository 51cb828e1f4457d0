/*
 * Runs the app with its web service stopped, so every download fails. Checks that a failed cycle
 * is logged and then waits for the next one. Also checks that files which cannot be parsed are
 * deleted at start, leaving empty beacons, settings and history.
 */
package be.zaldara.beaconapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app while its web service cannot be reached. */
public class OfflineTest extends AppTestCase {

    /**
     * JUnit runs AppTestCase's startService before this subclass method, so the service is started
     * and then stopped before any app starts.
     */
    @BeforeClass
    public static void serviceIsDown() throws Exception {
        stopService();
    }

    @Test
    public void aFailedLocationDownloadIsLoggedAndWaitsForTheNextCycle() throws Exception {
        await(() -> logged("Error downloading locations") == 1);
        assertEquals(1, logged("Error downloading content categories"));
        // With no locations, the cycle never goes on to download beacons.
        assertEquals(0, logged("Downloading beacons"));
        assertTrue(DataModel.get().getLocationListItems().isEmpty());
        // Ends the waiting cycle so that a later download attempt cannot reach another test.
        awaitNextCycle();
    }

    @Test
    public void unreadableFilesAreDeletedAndTheAppStartsWithoutThem() throws Exception {
        await(() -> logged("Error downloading locations") == 1);
        String[] names = {"beacons.json", "settings.json", "history.json"};
        for (String name : names) {
            try (FileWriter writer = new FileWriter(new File(BeaconApplication.APPLICATION_DATA_DIR, name))) {
                // Truncated JSON, so each stored file fails to parse.
                writer.write("{\"not\": [\"what was stored\"");
            }
        }
        RuntimeEnvironment.getApplication().onTerminate();
        // NewProcessApplication rebuilds DataModel, so the files are read again as at a fresh
        // start.
        RuntimeEnvironment.getApplication().onCreate();
        for (String name : names) {
            assertFalse(name, new File(BeaconApplication.APPLICATION_DATA_DIR, name).exists());
        }
        // One line for each of the three files.
        assertEquals(3, logged("file will be deleted"));
        assertTrue(DataModel.get().getAllBeaconsByKey().isEmpty());
        assertTrue(DataModel.get().getSettings().getCategories().isEmpty());
        assertTrue(DataModel.get().getHistory().getCategories().isEmpty());
        // The new start begins another download cycle, which fails in turn.
        await(() -> logged("Error downloading locations") == 2);
        awaitNextCycle();
    }
}
