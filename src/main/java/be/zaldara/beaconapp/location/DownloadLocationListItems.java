/*
 * Downloads the location list from the web service in the device's language and reports the
 * outcome to the callback: each execute call ends in exactly one of its two methods. No thread is
 * started here, so the work runs on whichever thread calls execute.
 */
package be.zaldara.beaconapp.location;

import android.content.Context;
import android.util.Log;

import be.zaldara.beaconapp.AbstractWebService;

import java.util.List;
import java.util.Locale;

/**
 * Web service for downloading all the locations.
 */
public class DownloadLocationListItems extends AbstractWebService {

    private final Callback callback;

    public interface Callback {

        void locationListItemsDownloaded(List<LocationListItem> locations);

        void locationListItemsDownloadError(Throwable t);
    }

    public DownloadLocationListItems(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    public void execute() {
        Log.d("Download", "Downloading locations");

        List<LocationListItem> locations = null;
        try {
            // getLanguage gives a bare code such as "en", which the service receives as
            // Accept-Language.
            locations = buildService(LocationAppService.class).getList(Locale.getDefault().getLanguage());
        } catch (Exception e) {
            callback.locationListItemsDownloadError(e);
            // Returning here keeps a failed download from also being reported as a success.
            return;
        }

        // A null list from the service is passed on unchanged.
        callback.locationListItemsDownloaded(locations);
    }

}
