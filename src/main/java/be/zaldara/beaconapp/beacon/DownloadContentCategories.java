/*
 * Fetches all content categories in the device's language and reports the result through a
 * Callback. The fetch and the callback run on the thread that calls execute.
 */
package be.zaldara.beaconapp.beacon;

import android.content.Context;
import android.util.Log;

import be.zaldara.beaconapp.AbstractWebService;

import java.util.List;
import java.util.Locale;

/**
 * Web service for downloading all the content categories.
 */
public class DownloadContentCategories extends AbstractWebService {

    private final Callback callback;

    /**
     * One of these two methods is called per execute.
     */
    public interface Callback {

        void contentCategoriesDownloaded(List<ContentCategory> categories);

        void contentCategoriesDownloadError(Throwable t);
    }

    public DownloadContentCategories(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    public void execute() {
        Log.d("Download", "Downloading content categories");

        List<ContentCategory> categories = null;
        try {
            // Sends the default language code, for example "en", as the language parameter.
            categories = buildService(ContentCategoryAppService.class).getList(Locale.getDefault().getLanguage());
        } catch (Exception e) {
            callback.contentCategoriesDownloadError(e);
            // Returning here prevents the success callback from also being called.
            return;
        }

        // The list is passed on as returned, including null.
        callback.contentCategoriesDownloaded(categories);
    }

}
