/*
 * Runs as an Android service that turns the data model's beacons into iBeacon regions, monitors
 * them, and ranges inside entered regions so it can act when a beacon's proximity matches the
 * trigger proximity of its content. onCreate installs the monitor and range notifiers and a
 * Bluetooth-status listener. That listener binds or unbinds the beacon library, and once bound the
 * region list is diffed against the data model and kept in sync through a beacons-changed
 * listener. Range callbacks track each beacon's last zone in a RangeInfo, report enter and exit
 * interactions, and schedule or cancel content triggers on a single-thread executor. The binder
 * lets bound clients switch the library's background mode.
 */
package be.zaldara.beaconapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import be.zaldara.beaconapp.beacon.BeaconInteractionData;
import be.zaldara.beaconapp.beacon.Content;
import be.zaldara.beaconapp.beacon.ContentProximity;
import be.zaldara.beaconapp.beacon.EnterBeaconRange;
import be.zaldara.beaconapp.beacon.ExitBeaconRange;
import be.zaldara.beaconapp.beacon.ZaldaraBeacon;
import be.zaldara.beaconapp.events.Event;
import be.zaldara.beaconapp.events.EventListener;
import be.zaldara.beaconapp.settings.Settings;

import com.radiusnetworks.ibeacon.IBeacon;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import com.radiusnetworks.ibeacon.MonitorNotifier;
import com.radiusnetworks.ibeacon.RangeNotifier;
import com.radiusnetworks.ibeacon.Region;
import com.radiusnetworks.proximity.ibeacon.IBeaconManager;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Manages monitoring and ranging of iBeacons (for all defined regions).
 *
 * When a beacon enters the trigger zone of its content, a notification for that content is
 * scheduled, respecting the dwelling-time and repeat-delay of the content. Leaving the trigger
 * zone cancels any scheduled notification for that beacon.
 */
public class ZaldaraBeaconManager extends Service implements IBeaconConsumer {
    /**
     * Collections touched only from the beacon callbacks and the data model listeners use plain
     * maps. The scheduled task runs on the executor thread, removes its own entry from
     * scheduledTriggerByBeaconId and stores its time in lastTriggerTimestampByContentId, which is
     * why those maps are concurrent.
     */
    private static final String TAG = "NBM";
    /**
     * Assigned in onCreate; every other method relies on onCreate having run first.
     */
    private IBeaconManager beaconManager;
    /**
     * Regions for which startMonitoring succeeded, diffed against the beacon data on every update.
     */
    private final Set<Region> monitoredRegions = new HashSet<Region>();
    /**
     * Local copy of the data model's beacons, keyed by ZaldaraBeacon.getKey, so a ranged IBeacon
     * can be mapped back to its app beacon and content.
     */
    private final Map<String, ZaldaraBeacon> allBeaconsByKey = new HashMap<String, ZaldaraBeacon>();
    /**
     * Per-beacon ranging state, created lazily by getNullSafeRangeInfo; nothing in this class
     * removes entries.
     */
    private final Map<Long, RangeInfo> rangeInfoByBeaconId = new HashMap<Long, RangeInfo>();
    /**
     * Keyed by content id rather than beacon id, so the repeat delay applies across all beacons
     * that share the same content.
     */
    private final Map<Long, Long> lastTriggerTimestampByContentId = new ConcurrentHashMap<Long, Long>();
    private final EventListener beaconsUpdatedListener = new BeaconsUpdatedListener();
    private final EventListener bluetoothStatusChangedListener = new BluetoothStatusChangedListener();
    /**
     * One thread, so scheduled triggers run one at a time and in due order.
     */
    private final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
    private final Map<Long, Future<?>> scheduledTriggerByBeaconId = new ConcurrentHashMap<Long, Future<?>>();
    /**
     * Kept so the anonymous Runnables can pass the service as a Context, where a plain this would
     * be the Runnable.
     */
    private final Context context = this;
    /**
     * Bound to the looper of the thread that builds the service, so work posted here leaves the
     * executor thread.
     */
    private final Handler handler = new Handler();
    private final DataModel dataModel = DataModel.get();

    @Override
    public void onCreate() {
        super.onCreate();

        // The notifiers are set before any bind, so they are in place for the first callbacks.
        beaconManager = IBeaconManager.getInstanceForApplication(this);
        beaconManager.setMonitorNotifier(new ZaldaraMonitorNotifier());
        beaconManager.setRangeNotifier(new ZaldaraRangeNotifier());
        // start() is reached only through this listener, so binding depends on a
        // BLUETOOTH_STATUS_CHANGED event reporting Bluetooth as enabled.
        dataModel.addListener(DataModel.ChangeEvent.BLUETOOTH_STATUS_CHANGED, bluetoothStatusChangedListener);
        dataModel.setBluetoothEnabled(beaconManager.checkAvailability());
    }

    @Override
    public void onDestroy() {
        // The status listener goes first, so a late Bluetooth event cannot call start() and rebind
        // during teardown.
        dataModel.removeListener(DataModel.ChangeEvent.BLUETOOTH_STATUS_CHANGED, bluetoothStatusChangedListener);
        stop();
        // Pending content triggers end with the service, and so does the executor's thread.
        scheduledExecutorService.shutdownNow();
        super.onDestroy();
    }

    private void start() {
        // Binding is asynchronous; region setup waits for onIBeaconServiceConnect.
        beaconManager.bind(this);
    }

    private void stop() {
        // Mirrors onIBeaconServiceConnect, so beacon changes are not diffed while unbound;
        // monitoredRegions is left as it is.
        dataModel.removeListener(DataModel.ChangeEvent.BEACONS_CHANGED, beaconsUpdatedListener);
        beaconManager.unBind(this);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // A new binder for each bind; all of them act on this one service's state.
        return new ZaldaraBinderImpl();
    }

    @Override
    public void onIBeaconServiceConnect() {
        // Regions are built before the listener is added, so later data changes re-run the same
        // diff against an initialised monitoredRegions.
        updateRegionMonitoringList();
        dataModel.addListener(DataModel.ChangeEvent.BEACONS_CHANGED, beaconsUpdatedListener);
    }

    /**
     * Diffs the wanted regions against the monitored ones, e.g. monitored {A,B} and wanted {B,C}:
     * A is stopped and removed, C is started and removed from the wanted set, B stays in it, and
     * the final addAll leaves {B,C}.
     */
    private void updateRegionMonitoringList() {
        final Map<String, ZaldaraBeacon> updatedBeaconMap = dataModel.getAllBeaconsByKey();
        // An empty data model changes nothing: the previous beacons and regions are kept.
        if (!updatedBeaconMap.isEmpty()) {
            // (Re)populate the internal map
            allBeaconsByKey.clear();
            allBeaconsByKey.putAll(updatedBeaconMap);

            // Compute the new set of Regions to monitor.
            final Set<Region> updatedRegions = new HashSet<Region>();
            for (final ZaldaraBeacon zaldaraBeacon : updatedBeaconMap.values()) {
                // Beacons that produce equal regions give a single set entry, so one region can
                // cover several beacons.
                updatedRegions.add(zaldaraBeacon.toRegion());
            }

            // See if we should stop monitoring a region
            for (Iterator<Region> i = monitoredRegions.iterator(); i.hasNext(); ) {
                final Region monitoredRegion = i.next();
                if (!updatedRegions.contains(monitoredRegion)) {
                    try {
                        Log.i(TAG, "Stop monitoring region " + toDisplayString(monitoredRegion));
                        beaconManager.stopMonitoringBeaconsInRegion(monitoredRegion);
                        // Removed only when stopping succeeded, so a failed stop leaves the region
                        // listed and it is tried again on the next update.
                        i.remove();
                    } catch (RemoteException e) {
                        Log.e(TAG, "Unable to stop monitoring", e);
                    }
                    try {
                        Log.i(TAG, "Stop ranging for region: " + toDisplayString(monitoredRegion));
                        // Ranging is stopped whether or not stopping the monitoring worked.
                        beaconManager.stopRangingBeaconsInRegion(monitoredRegion);
                    } catch (RemoteException e) {
                        Log.e(TAG, "Unable to stop ranging: " + e.getMessage());
                    }
                }
            }

            // See if we should start monitoring a new region
            for (Iterator<Region> i = updatedRegions.iterator(); i.hasNext(); ) {
                final Region updatedRegion = i.next();
                if (!monitoredRegions.contains(updatedRegion)) {
                    // Start monitoring new region
                    try {
                        Log.i(TAG, "Start monitoring region " + toDisplayString(updatedRegion));
                        beaconManager.startMonitoringBeaconsInRegion(updatedRegion);
                        // Only regions whose start call did not throw are recorded as monitored.
                        monitoredRegions.add(updatedRegion);
                        i.remove();
                    } catch (RemoteException e) {
                        Log.e(TAG, "Unable to start monitoring", e);
                        // Removed too, so the addAll below leaves the region unmonitored and the
                        // next beacon change tries it again.
                        i.remove();
                    }
                }
            }

            // Entries left in updatedRegions are the regions that were already monitored. Adding
            // them keeps monitoredRegions to the regions actually monitored.
            monitoredRegions.addAll(updatedRegions);
        }
    }

    /**
     * Linear scan over all known beacons; a region matches on UUID and major only, as its display
     * form with a * minor shows.
     */
    private Collection<ZaldaraBeacon> getMonitoredBeaconsForRegion(final Region region) {
        final Set<ZaldaraBeacon> matchingBeacons = new HashSet<ZaldaraBeacon>();
        for (final ZaldaraBeacon beacon : allBeaconsByKey.values()) {
            if (beacon.matchesRegionUuidAndMajor(region)) {
                matchingBeacons.add(beacon);
            }
        }
        return matchingBeacons;
    }

    /**
     * Creates the beacon's RangeInfo on first use, so callers never get null.
     */
    private RangeInfo getNullSafeRangeInfo(final ZaldaraBeacon beacon) {
        RangeInfo rangeInfo = rangeInfoByBeaconId.get(beacon.getId());
        if (rangeInfo == null) {
            rangeInfo = new RangeInfo();
            rangeInfoByBeaconId.put(beacon.getId(), rangeInfo);
        }
        return rangeInfo;
    }

    private static String toDisplayString(final IBeacon beacon) {
        // Returns null for a null beacon instead of throwing, so it can go straight into log
        // messages.
        return beacon == null ? null : String.format("%s:%s:%s (power=%d,rssi=%d)", beacon.getProximityUuid(), beacon.getMajor(), beacon.getMinor(), beacon.getTxPower(), beacon.getRssi());
    }

    private static String toDisplayString(final Region region) {
        // Regions cover every minor of a UUID and major pair, hence the * suffix.
        return region == null ? null : region.getProximityUuid() + ":" + region.getMajor() + ":*";
    }

    /* ***********************************************************************************************
     * Various private classes
     ************************************************************************************************/

    private class BeaconsUpdatedListener implements EventListener {
        @Override
        public void onEvent(final Event event) {
            // Re-runs the region diff with the latest beacons from the data model.
            updateRegionMonitoringList();
        }
    }

    private class BluetoothStatusChangedListener implements EventListener {
        @Override
        public void onEvent(final Event event) {
            // Each enabled event calls bind again and each disabled one unbinds, following the
            // data model's Bluetooth flag.
            if (dataModel.isBluetoothEnabled()) {
                start();
            } else {
                stop();
            }
        }
    }

    private class ZaldaraMonitorNotifier implements MonitorNotifier {
        @Override
        public void didEnterRegion(final Region region) {
            // Marks every beacon of the region as in range, then starts ranging so proximity
            // updates arrive in ZaldaraRangeNotifier.
            Log.i(TAG, "Entered region: " + toDisplayString(region));
            final Collection<ZaldaraBeacon> beacons = getMonitoredBeaconsForRegion(region);
            Log.i(TAG, "Monitored beacons in range: " + beacons.size());
            // Mark all beacons of the region as in range
            for (final ZaldaraBeacon beacon : beacons) {
                getNullSafeRangeInfo(beacon).setInRange(true);
            }
            try {
                Log.i(TAG, "Start ranging for region: " + toDisplayString(region));
                beaconManager.startRangingBeaconsInRegion(region);
            } catch (RemoteException e) {
                Log.e(TAG, "Unable to start ranging: " + e.getMessage());
            }
        }

        @Override
        public void didExitRegion(final Region region) {
            Log.i(TAG, "Exited region: " + toDisplayString(region));
            // Stops ranging for the region; scheduled triggers are not cancelled here, since only
            // a proximity change seen while ranging cancels them.
            final Collection<ZaldaraBeacon> beacons = getMonitoredBeaconsForRegion(region);
            Log.i(TAG, "Monitored beacons in range: " + beacons.size());
            // Mark all beacons of the region as out of range
            for (final ZaldaraBeacon beacon : beacons) {
                getNullSafeRangeInfo(beacon).setInRange(false);
            }
            try {
                Log.i(TAG, "Stop ranging for region: " + toDisplayString(region));
                beaconManager.stopRangingBeaconsInRegion(region);
            } catch (RemoteException e) {
                Log.e(TAG, "Unable to stop ranging: " + e.getMessage());
            }
        }

        @Override
        public void didDetermineStateForRegion(final int i, final Region region) {
        }
    }

    private class ZaldaraRangeNotifier implements RangeNotifier {
        @Override
        public void didRangeBeaconsInRegion(final Collection<IBeacon> beacons, final Region region) {
            final Settings settings = dataModel.getSettings();
            for (final IBeacon beacon : beacons) {
                final ZaldaraBeacon zaldaraBeacon = allBeaconsByKey.get(ZaldaraBeacon.getKey(beacon));
                if (zaldaraBeacon != null) {
                    final Content content = zaldaraBeacon.getContent();
                    if (content != null && settings.isContentCategorySelected(content.getCategoryId())) {
                        final ContentProximity beaconProximity = ContentProximity.fromBeaconProximity(beacon);
                        final RangeInfo rangeInfo = getNullSafeRangeInfo(zaldaraBeacon);
                        final String beaconDisplayString = toDisplayString(beacon);

                        // On first sighting the stored proximity is null, so the comparison fails
                        // and the beacon counts as having moved.
                        if (!beaconProximity.equals(rangeInfo.getActualProximity())) {
                            if (rangeInfo.getActualProximity() == null) {
                                Log.i(TAG, "Beacon seen in a zone [" + beaconProximity + "] for the first time: " + beaconDisplayString);
                            }
                            else {
                                Log.i(TAG, "Beacon has moved into zone [" + beaconProximity + "]: " + beaconDisplayString);
                            }
                            final BeaconInteractionData beaconInteractionData = new BeaconInteractionData();
                            beaconInteractionData.setBeaconId(zaldaraBeacon.getId());
                            beaconInteractionData.setContentId(content.getId());
                            beaconInteractionData.setUserDeviceUdid(dataModel.getDeviceUdid());
                            // Local time with a numeric zone offset such as +0100, matching the
                            // pattern given here.
                            beaconInteractionData.setTimestamp(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date()));
                            // The trigger zone is entered when the proximity just ranged equals
                            // the proximity set on the content.
                            if (ContentProximity.isEqual(content.getProximity(), beacon)) {
                                // We are in the trigger zone of the iBeacon related content
                                Log.i(TAG, "Beacon is in trigger zone for content [" + content + "]: " + beaconDisplayString);
                                // Trigger-zone start time, cleared to 0 again when the beacon
                                // leaves the zone.
                                rangeInfo.setInTriggerZoneSince(System.currentTimeMillis());

                                // Report the interaction
                                BeaconApplication.submitTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        new EnterBeaconRange(context).execute(beaconInteractionData);
                                    }
                                });

                                // Null means the content was triggered before and its negative
                                // repeat delay forbids a repeat; otherwise the new future replaces
                                // this beacon's map entry.
                                Future<?> future = triggerContentIfNeeded(zaldaraBeacon);
                                if (future != null) {
                                    scheduledTriggerByBeaconId.put(zaldaraBeacon.getId(), future);
                                }
                            }
                            else if (ContentProximity.isEqual(content.getProximity(), rangeInfo.getActualProximity())) {
                                // We are no longer in the trigger zone of the iBeacon related content
                                Log.i(TAG, "Beacon is no longer in trigger zone for content [" + content + "]: " + beaconDisplayString);

                                // Cancel any scheduled future for this iBeacon
                                final Future<?> future = scheduledTriggerByBeaconId.get(zaldaraBeacon.getId());
                                // The exit branch runs only when the previous proximity was the
                                // trigger zone; moving between two other zones just updates the
                                // stored proximity.
                                if (future != null) {
                                    Log.i(TAG, String.format("Cancelling scheduled display of content, or notification, for beacon [id=%d,name=%s]", zaldaraBeacon.getId(), zaldaraBeacon.getName()));
                                    // cancel(true) also interrupts the task if it has already
                                    // started on the executor thread.
                                    future.cancel(true);
                                    scheduledTriggerByBeaconId.remove(zaldaraBeacon.getId());
                                }

                                // Reset trigger time
                                rangeInfo.setInTriggerZoneSince(0L);

                                // Report the interaction
                                BeaconApplication.submitTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        new ExitBeaconRange(context).execute(beaconInteractionData);
                                    }
                                });
                            }
                            // Remember the actual zone
                            rangeInfo.setActualProximity(beaconProximity);
                        }
                    }
                }
            }
        }

        /**
         * Works out the delay before the content may show, e.g. repeat delay 60s, last trigger 20s
         * ago and dwelling time 10s: currentDelay 20, sleep 40, run in max(40,10)=40s; content
         * never triggered sleeps 0 and runs after its dwelling time.
         */
        private Future<?> triggerContentIfNeeded(final ZaldaraBeacon beacon) {
            final Content content = beacon.getContent();
            final long now = System.currentTimeMillis();
            // Determine how long to wait before the content may be triggered again,
            // based on the repeat delay of the content.
            final Long lastTriggerTimestamp = lastTriggerTimestampByContentId.get(content.getId());
            final long sleepTimeInSeconds;
            if (lastTriggerTimestamp == null) {
                // The first trigger of a content never waits on the repeat delay, whatever its
                // value.
                sleepTimeInSeconds = 0L;
            }
            else {
                final int repeatDelay = content.getRepeatDelaySeconds();
                if (repeatDelay < 0) {
                    // No repeat ...
                    sleepTimeInSeconds = -1L;
                }
                else if (repeatDelay == 0) {
                    // No repeat delay required; the dwelling-time is still respected.
                    sleepTimeInSeconds = 0L;
                }
                else {
                    // Integer division truncates, so 19.9s elapsed counts as 19s.
                    final long currentDelay = (now - lastTriggerTimestamp) / 1000L;
                    if (repeatDelay < currentDelay) {
                        // When the delay has exactly run out, the else branch also yields 0.
                        sleepTimeInSeconds = 0L;
                    }
                    else {
                        sleepTimeInSeconds = repeatDelay - currentDelay;
                    }
                }
            }
            final ScheduledFuture<?> future;
            if (sleepTimeInSeconds < 0L) {
                // No need to (re-)trigger ...
                future = null;
            }
            else {
                final Runnable task = new Runnable() {
                    @Override
                    public void run() {

                        // Visibility is checked when the task runs, not when it is scheduled; a
                        // skipped run stores no timestamp and leaves its map entry in place.
                        if (dataModel.isContentCurrentlyVisible(content)) {
                            Log.i(TAG, "Not triggering content [" + content + "] because it is already showing, beacon: " + beacon);
                        }
                        else {
                            Log.i(TAG, "Triggering content [" + content + "] for beacon: " + beacon);

                            // The notification's tap target forces the content view, while the
                            // direct foreground start below passes false for the same flag.
                            final Intent notificationIntent = new Intent(context, TabbedNavigationActivity.class);
                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            notificationIntent.putExtra(Constants.BEACON_ID_INTENT_DATA_KEY, beacon.getId());
                            notificationIntent.putExtra(Constants.CONTENT_ID_INTENT_DATA_KEY, beacon.getContent().getId());
                            notificationIntent.putExtra(Constants.FORCE_CONTENT_VIEW_INTENT_DATA_KEY, true);

                            final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                            stackBuilder.addParentStack(TabbedNavigationActivity.class);
                            stackBuilder.addNextIntent(notificationIntent);
                            // Request code 0 with FLAG_UPDATE_CURRENT means every notification
                            // shares one PendingIntent whose extras are replaced by the latest
                            // beacon and content.
                            final PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

                            final Notification.InboxStyle style = new Notification.InboxStyle();
                            style.setBigContentTitle(context.getResources().getString(R.string.notificationTitle));
                            style.setSummaryText(content.getMessage());

                            final Notification notification = new Notification.Builder(context)
                                    .setContentTitle(context.getResources().getString(R.string.notificationTitle))
                                    .setContentText(content.getMessage())
                                    .setSmallIcon(R.drawable.ic_launcher)
                                    .setStyle(style)
                                    .setContentIntent(pendingIntent)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .build();

                            final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            // Fixed id 0, so each new content notification replaces the previous
                            // one instead of stacking.
                            notificationManager.notify(0, notification);
                            // In the foreground the notification is still posted, and the activity
                            // is also opened at once.
                            if (dataModel.isAppIsInForeground()) {
                                // App is in the foreground: show the content directly
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        final Intent intent = new Intent(context, TabbedNavigationActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra(Constants.BEACON_ID_INTENT_DATA_KEY, beacon.getId());
                                        intent.putExtra(Constants.CONTENT_ID_INTENT_DATA_KEY, beacon.getContent().getId());
                                        intent.putExtra(Constants.FORCE_CONTENT_VIEW_INTENT_DATA_KEY, false);
                                        startActivity(intent);
                                    }
                                });
                            }
                            // Stores now, the time the task was scheduled, not when it ran; a
                            // trigger scheduled 40s ahead records a time 40s earlier than its
                            // display.
                            lastTriggerTimestampByContentId.put(content.getId(), now);
                            // The task removes its own entry, so later exits find no future left
                            // to cancel.
                            scheduledTriggerByBeaconId.remove(beacon.getId());
                        }
                    }
                };

                // Dwelling time and remaining repeat delay overlap rather than add: the larger of
                // the two sets the wait.
                final long runInSeconds = Math.max(sleepTimeInSeconds, content.getDwellingTimeSeconds());
                Log.i(TAG, String.format("Content or notification for beacon [id=%d,name=%s] will be pushed on screen in %ds, respecting dwelling-time of %ds and repeat-delay of %ds (unless content would already be showing)", beacon.getId(), beacon.getName(), runInSeconds, content.getDwellingTimeSeconds(), content.getRepeatDelaySeconds()));
                future = scheduledExecutorService.schedule(task, runInSeconds, TimeUnit.SECONDS);
            }
            return future;
        }
    }

    private class ZaldaraBinderImpl extends Binder implements ZaldaraBinder {
        @Override
        public void enterBackground() {
            // Background mode is changed only while bound; calls made before binding or after
            // unbinding do nothing.
            if (beaconManager.isBound(ZaldaraBeaconManager.this)) {
                beaconManager.setBackgroundMode(ZaldaraBeaconManager.this, true);
            }
        }

        @Override
        public void exitBackground() {
            if (beaconManager.isBound(ZaldaraBeaconManager.this)) {
                beaconManager.setBackgroundMode(ZaldaraBeaconManager.this, false);
            }
        }
    }

    /**
     * Per-beacon ranging state: actualProximity is null until the first range result, and
     * inTriggerZoneSince is 0 while the beacon is outside its content's trigger zone.
     */
    private static class RangeInfo {
        private boolean inRange;
        private ContentProximity actualProximity;
        private long inTriggerZoneSince;

        public boolean isInRange() {
            return inRange;
        }

        public void setInRange(final boolean inRange) {
            this.inRange = inRange;
        }

        public long getInTriggerZoneSince() {
            return inTriggerZoneSince;
        }

        public void setInTriggerZoneSince(final long inTriggerZoneSince) {
            this.inTriggerZoneSince = inTriggerZoneSince;
        }

        public ContentProximity getActualProximity() {
            return actualProximity;
        }

        public void setActualProximity(final ContentProximity actualProximity) {
            this.actualProximity = actualProximity;
        }
    }
}
