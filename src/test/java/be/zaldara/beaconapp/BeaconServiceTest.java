/*
 * Tests ZaldaraBeaconManager as Robolectric creates it, once the app's first download cycle has
 * cached the beacons of the web service that AppTestCase starts. Each test reports sightings
 * through the radio's beaconSeen or beaconGone. It then checks the monitored and ranged regions,
 * log lines counted with logged, posts recorded in the service log, and notifications. Content
 * triggers run on the manager's scheduled executor, which awaitTriggers reaches by reflection.
 * Setup order matters: downloads first, then Bluetooth on, then the manager, then the radio for
 * that manager.
 */
package be.zaldara.beaconapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.radiusnetworks.ibeacon.IBeacon;
import com.radiusnetworks.ibeacon.Region;
import com.radiusnetworks.proximity.ibeacon.IBeaconManager;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ScheduledExecutorService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * ZaldaraBeaconManager from its start, with the stand-in radio reporting the beacons of the
 * stand-in service's data (UUID in lower case, where the service gives it in upper case).
 */
public class BeaconServiceTest extends AppTestCase {

    /**
     * majors lower-cases each region's UUID before comparing it with this, so regions built from
     * the upper-case service data still match.
     */
    private static final String UUID = "e2c56db5-dffb-48d2-b060-d0f5a71096e0";
    /**
     * Passed as the fourth IBeacon argument. Which proximity counts as inside a trigger zone
     * depends on the beacon: 201 triggers at FAR and is left at NEAR, while 101 triggers at NEAR
     * and is left at FAR.
     */
    private static final int IMMEDIATE = 1, NEAR = 2, FAR = 3;
    private ZaldaraBeaconManager service;
    private IBeaconManager radio;

    @Before
    public void startBeaconService() throws Exception {
        // Downloads come first so that DataModel holds the beacons of majors 1 and 2 when the
        // manager is created.
        awaitDownloads();
        // Enabled before the manager exists; the first test expects the radio bound from creation,
        // and binding follows this flag.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Built directly rather than from the intent the application started, so each test gets
        // its own manager.
        service = Robolectric.buildService(ZaldaraBeaconManager.class).create().get();
        radio = IBeaconManager.getInstanceForApplication(service);
    }

    /**
     * Every sighting uses the test UUID and the same fixed signal values; only major, minor and
     * proximity vary.
     */
    private void see(int major, int minor, int proximity) {
        radio.beaconSeen(new IBeacon(UUID, major, minor, proximity, -70, -59));
    }

    /** Waits for the content triggers that are due to have run. */
    private void awaitTriggers() throws Exception {
        // Looked up by name, so renaming the field breaks this helper at run time rather than at
        // compile time. Blocking on an empty task's future returns once the executor reaches it,
        // which covers the triggers already due, not the ones still delayed.
        Field triggers = ZaldaraBeaconManager.class.getDeclaredField("scheduledExecutorService");
        triggers.setAccessible(true);
        ((ScheduledExecutorService) triggers.get(service)).submit(() -> { }).get();
    }

    /**
     * A TreeSet gives sorted majors, so the result compares equal to Set.of(...) whatever order
     * the regions come in.
     */
    private static Set<Integer> majors(Collection<Region> regions) {
        Set<Integer> majors = new TreeSet<Integer>();
        for (Region region : regions) {
            assertEquals(UUID, region.getProximityUuid().toLowerCase());
            majors.add(region.getMajor());
        }
        return majors;
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void monitorsARegionPerUuidAndMajorWhileBluetoothIsOn() {
        assertTrue(radio.isBound(service));
        // Three beacons give two regions, because 101 and 102 share major 1 and 201 has major 2.
        assertEquals(Set.of(1, 2), majors(radio.getMonitoredRegions()));

        // Replacing the list with only beacon 201 drops the major 1 region, so monitoring follows
        // setBeacons.
        DataModel.get().setBeacons(Collections.singletonList(DataModel.get().getBeaconById(201L)));
        assertEquals(Set.of(2), majors(radio.getMonitoredRegions()));

        DataModel.get().setBluetoothEnabled(false);
        assertFalse(radio.isBound(service));
        DataModel.get().setBluetoothEnabled(true);
        assertTrue(radio.isBound(service));
    }

    @Test
    public void enteringARegionStartsRangingItAndLeavingStopsIt() {
        see(1, 1, FAR);
        assertEquals(Set.of(1), majors(radio.getRangedRegions()));
        assertEquals(1, logged("Monitored beacons in range: 2"));

        // Same UUID, major and minor as the sighting above; nothing else in the region is seen, so
        // ranging stops.
        radio.beaconGone(new IBeacon(UUID, 1, 1, FAR, -70, -59));
        assertTrue(radio.getRangedRegions().isEmpty());
        assertEquals(1, logged("Exited region"));
    }

    @Test
    public void triggerZoneIsReportedAndItsContentNotifiedAndOpenedWhenTheAppIsInFront() throws Exception {
        // An activity in front makes the trigger start the content view as well as post the
        // notification.
        Robolectric.buildActivity(TabbedNavigationActivity.class).setup();
        String udid = DataModel.get().getDeviceUdid();

        see(2, 1, FAR);
        // The match ends at the timestamp's first two characters, so the rest of the time value
        // may be anything.
        await(() -> serviceLog().contains("POST /app/beacons/enter {\"beaconId\":201,\"contentId\":2001,\"userDeviceUdid\":\"" + udid + "\",\"timestamp\":\"20"));
        await(() -> notifications().size() == 1);
        Notification notification = notifications().get(0);
        assertEquals("New content nearby", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fresh fish, ten percent off today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The last saved intent is the one that opens the activity.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        Intent open = opens[opens.length - 1];
        assertEquals(TabbedNavigationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(201L, open.getLongExtra(Constants.BEACON_ID_INTENT_DATA_KEY, -1));
        assertEquals(2001L, open.getLongExtra(Constants.CONTENT_ID_INTENT_DATA_KEY, -1));
        assertTrue(open.getBooleanExtra(Constants.FORCE_CONTENT_VIEW_INTENT_DATA_KEY, false));

        Intent[] started = new Intent[1];
        // The array lets the lambda hand the started intent out of await.
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(201L, started[0].getLongExtra(Constants.BEACON_ID_INTENT_DATA_KEY, -1));
        // The default is true, so this also fails when the extra is missing.
        assertFalse(started[0].getBooleanExtra(Constants.FORCE_CONTENT_VIEW_INTENT_DATA_KEY, true));

        // For beacon 201, NEAR lies outside its trigger zone, so the exit is posted for the same
        // content.
        see(2, 1, NEAR);
        await(() -> serviceLog().contains("POST /app/beacons/exit {\"beaconId\":201,\"contentId\":2001,"));
    }

    @Test
    public void leavingTheTriggerZoneWithinTheDwellingTimeCancelsTheTrigger() throws Exception {
        // Leaving straight after entering, before the dwelling time, cancels the display that
        // entering scheduled.
        see(1, 1, NEAR);
        see(1, 1, FAR);
        assertEquals(1, logged("Cancelling scheduled display"));
        // 2.5 s is longer than the 2 s dwelling time checked below, so a trigger that had not been
        // cancelled would have fired by now.
        Thread.sleep(2500);
        assertTrue(notifications().isEmpty());

        long entered = System.currentTimeMillis();
        see(1, 1, NEAR);
        await(() -> notifications().size() == 1);
        assertTrue(System.currentTimeMillis() - entered >= 2000);
    }

    @Test
    public void aDestroyedServiceTriggersNothing() throws Exception {
        see(1, 1, NEAR);
        // Destroyed while the NEAR sighting's trigger is still pending.
        service.onDestroy();
        Thread.sleep(2500);
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void repeatDelayHoldsBackTheNextTriggerAndANegativeOneAllowsNone() throws Exception {
        // A dwelling time of zero makes the trigger due at once, so awaitTriggers sees it run.
        DataModel.get().getBeaconById(101L).getContent().setDwellingTimeSeconds(0);
        see(1, 1, NEAR);
        awaitTriggers();
        assertEquals(1, logged("Triggering content [HtmlContent{id:1001"));
        // Re-entering at once falls inside 101's repeat delay, so display is put off by the 600 s
        // the log names.
        see(1, 1, FAR);
        see(1, 1, NEAR);
        assertEquals(1, logged("will be pushed on screen in 600s"));

        DataModel.get().getBeaconById(102L).getContent().setDwellingTimeSeconds(0);
        see(1, 2, IMMEDIATE);
        awaitTriggers();
        assertEquals(1, logged("Triggering content [VideoContent{id:1002"));
        see(1, 2, FAR);
        // For 102 the re-entry is refused outright, with no delay, which is the case the test name
        // gives to a negative repeat delay.
        see(1, 2, IMMEDIATE);
        assertEquals(1, logged("Content or notification for beacon [id=102"));
    }

    @Test
    public void triggersNeitherUnselectedCategoriesNorContentThatIsShowing() throws Exception {
        // Category 3 holds 201's content; with it deselected, the sighting never gets as far as
        // the trigger-zone check.
        DataModel.get().getSettings().setContentCategorySelected(3, false);
        see(2, 1, FAR);
        assertEquals(0, logged("trigger zone"));

        DataModel.get().getSettings().setContentCategorySelected(3, true);
        DataModel.get().setShowingContentBeacon(DataModel.get().getBeaconById(201L));
        DataModel.get().setShowingContentBeaconVisible(true);
        // NEAR then FAR re-enters 201's trigger zone, so the content is weighed and refused
        // because it is showing and visible.
        see(2, 1, NEAR);
        see(2, 1, FAR);
        awaitTriggers();
        assertEquals(1, logged("Not triggering content [TextMessageContent{id:2001"));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aBoundClientSwitchesBackgroundModeWhileScanning() {
        ZaldaraBinder binder = (ZaldaraBinder) service.onBind(new Intent(service, ZaldaraBeaconManager.class));
        binder.enterBackground();
        assertEquals(1, logged("Background mode on"));
        binder.exitBackground();
        assertEquals(1, logged("Background mode off"));

        // With Bluetooth off, enterBackground adds no log line, so the count stays at 1.
        DataModel.get().setBluetoothEnabled(false);
        binder.enterBackground();
        assertEquals(1, logged("Background mode on"));
    }
}
