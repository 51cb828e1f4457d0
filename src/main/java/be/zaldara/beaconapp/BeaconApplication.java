/*
 * Starts the beacon service and a repeating data download when the process is created, and tracks
 * whether any activity is in the foreground. All downloads run as Runnables on one single-thread
 * executor, so they execute strictly in the order queued: content categories first, then the
 * location list. The location list's callback queues one beacon download per location, a task that
 * stores all collected beacons, and a two-minute wait that queues the whole cycle again. Results
 * flow into the DataModel singleton, which persists them and dispatches change events. The region
 * callbacks from the beacon bootstrap only log.
 */
package be.zaldara.beaconapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import be.zaldara.beaconapp.beacon.ContentCategory;
import be.zaldara.beaconapp.beacon.DownloadBeaconsForLocation;
import be.zaldara.beaconapp.beacon.DownloadContentCategories;
import be.zaldara.beaconapp.beacon.ZaldaraBeacon;
import be.zaldara.beaconapp.location.DownloadLocationListItems;
import be.zaldara.beaconapp.location.LocationListItem;

import com.google.android.gms.maps.MapsInitializer;
import com.radiusnetworks.ibeacon.Region;
import com.radiusnetworks.proximity.ibeacon.IBeaconManager;
import com.radiusnetworks.proximity.ibeacon.powersave.BackgroundPowerSaver;
import com.radiusnetworks.proximity.ibeacon.startup.BootstrapNotifier;
import com.radiusnetworks.proximity.ibeacon.startup.RegionBootstrap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BeaconApplication extends Application implements BootstrapNotifier {

    private static final String TAG = "BeaconApp";

    /** The directory that any file-based persistence should go. */
    public static File APPLICATION_DATA_DIR = null;
    private RegionBootstrap regionBootstrap;
    private BackgroundPowerSaver backgroundPowerSaver;
    /**
     * Assigned in onCreate, so submitTask must not be called before onCreate has run. Having a
     * single thread is what makes the queued download steps run in sequence.
     */
    private static ExecutorService sequentialExecutor;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before DataModel is first used below. That first use creates the singleton, whose
        // constructor loads its stored data from files.
        APPLICATION_DATA_DIR = getApplicationContext().getFilesDir();
        IBeaconManager.LOG_DEBUG = false;

        MapsInitializer.initialize(this);

        // Use the application's class loader on this thread.
        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());

        // The id is computed once per process start and kept only in memory on the model.
        DataModel.get().setDeviceUdid(getDeviceUdid());
        startService(new Intent(this, ZaldaraBeaconManager.class));
        // Kept in a field so the power saver stays referenced for the life of the application.
        backgroundPowerSaver = new BackgroundPowerSaver(this);
        sequentialExecutor = Executors.newSingleThreadScheduledExecutor();
        registerActivityLifecycleCallbacks(new AppActivationListener());
        scheduleDataDownload();
    }

    @Override
    public void onTerminate() {
        stopService(new Intent(this, ZaldaraBeaconManager.class));
        // shutdownNow interrupts a running wait task, which then returns without queuing another
        // cycle. Tasks still queued are dropped.
        sequentialExecutor.shutdownNow();
        super.onTerminate();
    }

    @Override
    public void didDetermineStateForRegion(int stateInt, Region region) {
        Log.i(TAG, "BOOTSTRAP didDetermineStateForRegion " + region);
    }

    @Override
    public void didEnterRegion(Region region) {
        Log.i(TAG, "BOOTSTRAP didEnterRegion " + region);
    }

    @Override
    public void didExitRegion(Region region) {
        Log.i(TAG, "BOOTSTRAP didExitRegion " + region);
    }

    /**
     * Queues the task behind everything already submitted. The returned Future is discarded, so
     * exceptions thrown by a task are not reported anywhere.
     */
    public static void submitTask(Runnable task) {
        sequentialExecutor.submit(task);
    }

    private String getDeviceUdid() {
        final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Concatenating with an empty string turns a null result into the text "null", so each
        // part still has a hash code.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // The UUID's high 64 bits are the Android id's hash, sign-extended. In the low 64 bits,
        // the device id hash fills the upper half and the SIM serial hash the lower half. Masking
        // with 0xffffffffL stops a negative serial hash from sign-extending over the device bits:
        // for example, a serial hash of -1 contributes 0x00000000ffffffff, not all ones.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        return deviceUuid.toString();
    }

    /**
     * Categories are queued before locations. The location download, successful or not, queues a
     * wait task that calls this method again, so the cycle repeats.
     */
    private void scheduleDataDownload() {
        submitTask(new DownloadContentCategoriesTask());
        submitTask(new DownloadLocationListItemsTask());
    }

    /**
     * Sleeps on the executor's only thread, so nothing else queued runs during the two minutes
     * (120 × 1000 ms). An interrupt ends the cycle instead of rescheduling it.
     */
    private class WaitAndDownloadDataTask implements Runnable {
        @Override
        public void run() {
            try {
                Thread.sleep(120 * 1000l);
            } catch (InterruptedException ex) {
                return;
            }
            scheduleDataDownload();
        }
    }

    /**
     * Downloads the location list and, from its callback, fans out the per-location beacon work.
     */
    private class DownloadLocationListItemsTask extends DownloadLocationListItems implements Runnable {
        private DownloadLocationListItemsTask() {
            super(BeaconApplication.this,
                    new Callback() {
                        @Override
                        public void locationListItemsDownloaded(final List<LocationListItem> locations) {
                            DataModel.get().setLocationListItems(locations);
                            // Shared by every per-location task of this cycle. Each task adds its
                            // beacons here, and SetAllBeaconsTask, queued after them, hands the
                            // filled collection to the model.
                            final Collection<ZaldaraBeacon> allBeacons = new ArrayList<ZaldaraBeacon>();
                            for (LocationListItem location : locations) {
                                BeaconApplication.submitTask(new DownloadBeaconsForLocationTask(location, allBeacons));
                            }
                            // Queued after the per-location tasks, so on the single thread it runs
                            // only after each of their run methods has returned. A location whose
                            // download failed simply contributes no beacons.
                            BeaconApplication.submitTask(new SetAllBeaconsTask(allBeacons));
                            BeaconApplication.submitTask(new WaitAndDownloadDataTask());
                        }

                        @Override
                        public void locationListItemsDownloadError(Throwable throwable) {
                            // The cycle repeats after the wait, as after a successful download.
                            Log.d(TAG, "Error downloading locations: " + throwable.getMessage());
                            BeaconApplication.submitTask(new WaitAndDownloadDataTask());
                        }
                    });
        }

        @Override
        public void run() {
            execute();
        }
    }

    /**
     * Passes the collection gathered in one cycle to DataModel.setBeacons, which resets the cache,
     * saves it and dispatches BEACONS_CHANGED.
     */
    private class SetAllBeaconsTask implements Runnable {
        private final Collection<ZaldaraBeacon> beacons;
        private SetAllBeaconsTask(Collection<ZaldaraBeacon> beacons) {
            this.beacons = beacons;
        }
        @Override
        public void run() {
            DataModel.get().setBeacons(beacons);
        }
    }

    private class DownloadBeaconsForLocationTask extends DownloadBeaconsForLocation implements Runnable {
        private final LocationListItem location;
        private DownloadBeaconsForLocationTask(final LocationListItem location, final Collection<ZaldaraBeacon> collector) {
            super(BeaconApplication.this,
                    new Callback() {
                        @Override
                        public void beaconsForLocationDownloaded(final List<ZaldaraBeacon> beacons) {
                            collector.addAll(beacons);
                        }

                        @Override
                        public void beaconsForLocationDownloadError(final Throwable throwable) {
                            Log.d(TAG, "Error downloading beacons for location [id=" + location.getId() + ",name='" + location.getName() + "'] content categories: " + throwable.getMessage());
                        }
                    });
            this.location = location;
        }

        @Override
        public void run() {
            execute(location);
        }
    }

    /**
     * If this download fails, only a log line is written. The cycle goes on through the location
     * task queued after it.
     */
    private class DownloadContentCategoriesTask extends DownloadContentCategories implements Runnable {
        private DownloadContentCategoriesTask() {
            super(BeaconApplication.this,
                    new Callback() {
                        @Override
                        public void contentCategoriesDownloaded(List<ContentCategory> categories) {
                            DataModel data = DataModel.get();
                            data.getSettings().setCategories(categories);
                            // Settings are saved before the history is aligned to the new
                            // categories, and both are written to file before listeners are told.
                            data.getSettings().saveToFile();
                            data.getHistory().ensureCategories(categories);
                            data.getHistory().saveToFile();
                            // Its listeners change views, so it is dispatched on the main thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    data.dispatchEvent(new DataModel.ChangeEvent(DataModel.ChangeEvent.CONTENT_CATEGORIES_CHANGED));
                                }
                            });
                        }

                        @Override
                        public void contentCategoriesDownloadError(Throwable throwable) {
                            Log.d(TAG, "Error downloading content categories: " + throwable.getMessage());
                        }
                    });
        }

        @Override
        public void run() {
            execute();
        }
    }

    /**
     * Counts resumed activities minus paused ones, and the app counts as foreground while that
     * count is above zero. For example, two resumes followed by one pause leave count at 1, so the
     * flag stays true.
     */
    private class AppActivationListener implements ActivityLifecycleCallbacks {
        private DataModel dataModel = DataModel.get();
        private int count = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override
        public void onActivityStarted(Activity activity) { }
        @Override
        public void onActivityStopped(Activity activity) { }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override
        public void onActivityDestroyed(Activity activity) { }

        @Override
        public void onActivityResumed(Activity activity) {
            ++count;
            dataModel.setAppIsInForeground(true);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            --count;
            dataModel.setAppIsInForeground(count > 0);
        }
    }

}
