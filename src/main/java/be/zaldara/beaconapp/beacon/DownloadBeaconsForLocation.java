/*
 * Fetches the beacons of one location and reports the result through a Callback. The fetch and the
 * callback both run on the thread that calls execute.
 */
package be.zaldara.beaconapp.beacon;

import android.content.Context;
import android.util.Log;

import be.zaldara.beaconapp.AbstractWebService;
import be.zaldara.beaconapp.location.LocationListItem;

import java.util.List;
import java.util.Locale;

/**
 * Web service for downloading all the beacons for the given location.
 */
public class DownloadBeaconsForLocation extends AbstractWebService {

    private final Callback callback;

    /**
     * Exactly one of these methods is called per execute when the fetch itself runs.
     */
    public interface Callback {

        void beaconsForLocationDownloaded(List<ZaldaraBeacon> beacons);

        void beaconsForLocationDownloadError(Throwable t);
    }

    public DownloadBeaconsForLocation(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    public void execute(LocationListItem location) {
        // The location must be non-null. It is read here, outside the try, so a null location
        // throws to the caller instead of reaching the error callback.
        Log.d("Download", "Downloading beacons for location [id=" + location.getId() + ",name='" + location.getName() + "']");
        List<ZaldaraBeacon> beacons = null;

        try {
            // Sends the device's default language code, for example "nl", with the location id.
            beacons = buildService(BeaconAppService.class).listByLocation(location.getId(), Locale.getDefault().getLanguage());
        } catch (Exception e) {
            callback.beaconsForLocationDownloadError(e);
            // Returning here keeps the success callback from firing after an error.
            return;
        }

        // Whatever the service returned is passed on unchanged, including null.
        callback.beaconsForLocationDownloaded(beacons);
    }

}
