/*
 * Checks that content categories, locations and beacons reach both the in-memory DataModel,
 * through its change events, and the JSON files in the application data directory. Each test
 * registers its DataModel listeners first, then waits through the AppTestCase helpers, then reads
 * the stored files back with Jackson and compares them with fixed expected values.
 */
package be.zaldara.beaconapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import be.zaldara.beaconapp.beacon.ZaldaraBeacon;
import be.zaldara.beaconapp.beacon.text.TextMessageContent;
import be.zaldara.beaconapp.history.History;
import be.zaldara.beaconapp.history.HistoryCategory;
import be.zaldara.beaconapp.location.LocationListItem;
import be.zaldara.beaconapp.settings.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.junit.Test;

public class WebServiceTest extends AppTestCase {

    private static File stored(String name) {
        return new File(BeaconApplication.APPLICATION_DATA_DIR, name);
    }

    @Test
    public void categoriesAreStoredInSettingsAndHistoryAndAnnouncedOnTheMainThread() throws Exception {
        List<Boolean> onMainThread = new ArrayList<Boolean>();
        DataModel.get().addListener(DataModel.ChangeEvent.CONTENT_CATEGORIES_CHANGED,
                event -> onMainThread.add(Looper.myLooper() == Looper.getMainLooper()));
        awaitDownloads();
        // The list holds one entry per call, so this passes only if the categories event fired
        // exactly once and that call ran on the main looper's thread.
        assertEquals(List.of(true), onMainThread);

        Settings settings = new ObjectMapper().readValue(stored("settings.json"), Settings.class);
        assertEquals("Offers", settings.getCategoryMap().get(3).getName());
        // A TreeMap orders entries by category id, so the compared string does not depend on the
        // order of categories in history.json; each value is the recorded name plus the size of
        // that category's content list, so "3=Offers 0" means an empty list.
        Map<Integer, String> scansByCategory = new TreeMap<Integer, String>();
        for (HistoryCategory category : new ObjectMapper().readValue(stored("history.json"), History.class).getCategories()) {
            scansByCategory.put(category.getId(), category.getRecordedName() + " " + category.getContentList().size());
        }
        assertEquals("{1=Art 0, 2=History 0, 3=Offers 0}", scansByCategory.toString());
    }

    @Test
    public void locationsAndAllTheirBeaconsAreDownloadedAndCached() throws Exception {
        List<String> events = new ArrayList<String>();
        DataModel.get().addListener(DataModel.ChangeEvent.LOCATION_LIST_ITEMS_CHANGED, event -> events.add(event.getType()));
        DataModel.get().addListener(DataModel.ChangeEvent.BEACONS_CHANGED, event -> events.add(event.getType()));
        awaitDownloads();
        // Waits until both events are recorded, so the check below needs exactly one location-list
        // event followed by exactly one beacons event.
        await(() -> events.size() == 2);
        assertEquals(List.of("locationListItemsChanged", "beaconsChanged"), events);

        List<String> locations = new ArrayList<String>();
        for (LocationListItem location : DataModel.get().getLocationListItems()) {
            locations.add(location.getId() + " " + location.getName());
        }
        assertEquals(List.of("10 City Museum", "20 Harbour Market"), locations);

        // The anonymous TypeReference keeps the generic map type at run time, which Jackson needs
        // to build ZaldaraBeacon values rather than plain maps.
        Map<String, ZaldaraBeacon> cached = new ObjectMapper().readValue(stored("beacons.json"), new TypeReference<HashMap<String, ZaldaraBeacon>>() { });
        assertEquals(3, cached.size());
        ZaldaraBeacon fishStall = cached.get("e2c56db5-dffb-48d2-b060-d0f5a71096e0:2:1");
        assertEquals(Long.valueOf(201), fishStall.getId());
        assertTrue(fishStall.getContent() instanceof TextMessageContent);
        assertEquals("Fresh fish, ten percent off today", fishStall.getContent().getMessage());
        assertTrue(serviceLog().contains("GET /app/beacons?location=10"));
    }
}
