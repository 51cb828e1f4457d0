/*
 * Checks how the app starts as a new process would, then reloads and writes its data. At start it
 * sets the data directory and device UDID, starts ZaldaraBeaconManager and downloads. Onterminate
 * followed by onCreate restarts the app, and NewProcessApplication rebuilds DataModel from the
 * stored files. That shows what survives, including a user's category choice across a later
 * download. Directories placed at the .tmp paths make each save fail, to show that the stored
 * files remain.
 */
package be.zaldara.beaconapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import be.zaldara.beaconapp.beacon.html.HtmlContent;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestCase {

    @Test
    public void startSetsTheDataDirUdidAndBeaconServiceAndDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getFilesDir(), BeaconApplication.APPLICATION_DATA_DIR);
        // fromString throws when the UDID is not a UUID, which makes this line the assertion.
        UUID.fromString(DataModel.get().getDeviceUdid());
        assertEquals(ZaldaraBeaconManager.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        awaitDownloads();
        // Settings hold the 3 downloaded content categories.
        assertEquals(3, DataModel.get().getSettings().getCategories().size());
    }

    @Test
    public void storedBeaconsSettingsAndHistorySurviveARestartAndNewDownloads() throws Exception {
        awaitDownloads();
        DataModel.get().getSettings().setContentCategorySelected(3, false);
        // Settings are saved here by hand. The history is written by recordContentAccess, which
        // the scan count of 1 after the restart bears out.
        DataModel.get().getSettings().saveToFile();
        DataModel.get().getHistory().recordContentAccess(DataModel.get().getBeaconById(101L).getContent());

        Application app = RuntimeEnvironment.getApplication();
        app.onTerminate();
        // NewProcessApplication rebuilds DataModel, so every value below comes from the stored
        // files, not from memory.
        app.onCreate();
        DataModel data = DataModel.get();
        assertEquals(3, data.getAllBeaconsByKey().size());
        assertEquals("https://service.example/pages/welcome.html", ((HtmlContent) data.getBeaconById(101L).getContent()).getUrl());
        assertEquals(1, data.getHistory().getScanCount());
        assertEquals(3, data.getSettings().getCategoryMap().size());
        assertFalse(data.getSettings().isContentCategorySelected(3));

        // awaitDownloads waits for beacons.json, so deleting it makes the test wait for a fresh
        // download after the restart.
        new File(BeaconApplication.APPLICATION_DATA_DIR, "beacons.json").delete();
        awaitDownloads();
        assertEquals(3, DataModel.get().getSettings().getCategories().size());
        // The fresh download keeps the stored deselection of category 3, and category 1 stays
        // selected.
        assertFalse(DataModel.get().getSettings().isContentCategorySelected(3));
        assertTrue(DataModel.get().getSettings().isContentCategorySelected(1));
    }

    @Test
    public void aFailedWriteKeepsTheStoredFiles() throws Exception {
        awaitDownloads();
        String[] names = {"beacons.json", "settings.json", "history.json"};
        for (String name : names) {
            // Directories occupy each .tmp path, so the three saves below fail.
            new File(BeaconApplication.APPLICATION_DATA_DIR, name + ".tmp").mkdir();
        }
        DataModel data = DataModel.get();
        // Setting the same beacons again is what makes the beacons file get written.
        data.setBeacons(new ArrayList<>(data.getAllBeaconsByKey().values()));
        data.getSettings().saveToFile();
        data.getHistory().saveToFile();
        for (String name : names) {
            assertTrue(name, new File(BeaconApplication.APPLICATION_DATA_DIR, name).exists());
        }
    }
}
