/*
 * Drives TabbedNavigationActivity under Robolectric and checks its tabs, content fragments,
 * dialogs and stored state. Each test runs after awaitDownloads and opens the activity with open.
 * Beacon and content ids are sent as intents with newIntent, and the main looper is idled after
 * each intent or click, so posted work runs before the asserts. Helpers read the fragment in the
 * fragment container, the title bar text, and list rows built straight from the adapter.
 */
package be.zaldara.beaconapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import be.zaldara.beaconapp.beacon.html.HtmlContentFragment;
import be.zaldara.beaconapp.beacon.text.TextMessageFragment;
import be.zaldara.beaconapp.history.HistoryCategoriesFragment;
import be.zaldara.beaconapp.history.HistoryCategory;
import be.zaldara.beaconapp.history.HistoryContentsFragment;
import be.zaldara.beaconapp.location.LocationListItem;
import be.zaldara.beaconapp.location.LocationsFragment;
import be.zaldara.beaconapp.settings.Settings;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

public class ActivityTest extends AppTestCase {

    /**
     * Kept so a test can send new intents and recreate the activity; after recreate, activity must
     * be read from it again.
     */
    private ActivityController<TabbedNavigationActivity> controller;
    private TabbedNavigationActivity activity;

    @Before
    public void downloads() throws Exception {
        awaitDownloads();
    }

    /**
     * setup takes the activity through create, start and resume, so its views exist when this
     * returns.
     */
    private void open(Intent intent) {
        controller = Robolectric.buildActivity(TabbedNavigationActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * With forceContentView true the content is expected to show at once; with false, while
     * another tab is open, a new-content popup is expected, as the tests below check.
     */
    private void newIntent(long beaconId, long contentId, boolean forceContentView) {
        controller.newIntent(new Intent(activity, TabbedNavigationActivity.class)
                .putExtra(Constants.BEACON_ID_INTENT_DATA_KEY, beaconId)
                .putExtra(Constants.CONTENT_ID_INTENT_DATA_KEY, contentId)
                .putExtra(Constants.FORCE_CONTENT_VIEW_INTENT_DATA_KEY, forceContentView));
        // Idled so that work the activity posted while handling the intent has run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private Fragment shown() {
        return activity.getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private String text(int id) {
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString();
    }

    /**
     * Built anew from the adapter with no view to recycle, so it reflects the adapter's data at
     * this moment.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Reads the text of the view textId in each row, in adapter order.
     */
    private static List<String> rows(ListView list, int textId) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    /**
     * The most recently shown dialog; it stays the latest after it is dismissed, so isShowing can
     * still be checked.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void opensEachKindOfContentFromAnIntentRecordsItAndPostsLoyalty() throws Exception {
        open(null);
        // The asserts show 101/1001 as HTML, 102/1002 as video and 201/2001 as a text message
        // shown in a dialog.
        newIntent(101, 1001, true);
        WebView webView = (WebView) shown().getView();
        assertEquals("https://service.example/pages/welcome.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Welcome", title());

        newIntent(102, 1002, true);
        VideoView videoView = (VideoView) shown().getView().findViewById(R.id.videoView);
        assertEquals("https://service.example/videos/ships.mp4", shadowOf(videoView).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
        assertEquals("Ships", title());

        newIntent(201, 2001, true);
        assertEquals("Fresh fish, ten percent off today", shadowOf(dialog()).getMessage());
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(dialog().isShowing());

        assertEquals(3, DataModel.get().getHistory().getScanCount());
        String udid = DataModel.get().getDeviceUdid();
        // The loyalty post is awaited because it arrives later; the timestamp is matched only on
        // its first two characters, since the rest varies.
        await(() -> serviceLog().contains("POST /app/loyalty/increment {\"beaconId\":201,\"contentId\":2001,\"userDeviceUdid\":\"" + udid + "\",\"timestamp\":\"20"));
        assertTrue(serviceLog().contains("Loyalty of " + udid + ": "));
    }

    @Test
    public void newContentOffTheBeaconTabComesAsAPopupAndStaleIdsAsADialog() {
        open(null);
        click(R.id.locationsTabButton);
        // The locations tab is open and forceContentView is false, so the content is offered in a
        // popup instead of replacing the tab.
        newIntent(101, 1001, false);
        View popup = activity.findViewById(R.id.seeNewContentView);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals("Welcome to the City Museum", ((TextView) activity.findViewById(R.id.seeNewContentButton)).getText().toString());
        click(R.id.seeNewContentButton);
        assertEquals(View.GONE, popup.getVisibility());
        assertTrue(shown() instanceof HtmlContentFragment);

        // Content id 1999 is not found for this beacon, so the content-not-found dialog appears.
        newIntent(101, 1999, true);
        assertEquals(activity.getString(R.string.contentNotFound), shadowOf(dialog()).getMessage());
    }

    @Test
    public void historyTabNavigatesCategoriesAndContentsAndRemembersWhereItWas() {
        open(null);
        newIntent(201, 2001, true);
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));

        // Only the text message was opened, so the history counts one scanned beacon.
        click(R.id.historyTabButton);
        assertEquals("History", title());
        assertEquals("You scanned 1 beacon", text(R.id.textView));
        ListView categories = (ListView) activity.findViewById(R.id.categoryListView);
        assertEquals(List.of("Offers", "Art", "History"), rows(categories, R.id.textView));

        click(row(categories, 0));
        assertTrue(shown() instanceof HistoryContentsFragment);
        assertEquals("Offers", title());
        click(row((ListView) activity.findViewById(R.id.contentListView), 0));
        assertTrue(shown() instanceof TextMessageFragment);
        assertEquals("Fresh fish", title());
        assertEquals("Fresh fish, ten percent off today", text(R.id.textView));

        // Leaving the history tab and returning keeps its stack, so the text message is still on
        // top and the left button walks back through contents to categories.
        click(R.id.beaconTabButton);
        click(R.id.historyTabButton);
        assertTrue(shown() instanceof TextMessageFragment);
        click(R.id.leftNavigationButton);
        assertTrue(shown() instanceof HistoryContentsFragment);
        click(R.id.leftNavigationButton);
        assertTrue(shown() instanceof HistoryCategoriesFragment);
    }

    @Test
    public void historyListsUnnamedCategoriesAfterNamedOnes() {
        HistoryCategory unnamed = new HistoryCategory();
        unnamed.setId(8);
        HistoryCategory zoo = new HistoryCategory();
        zoo.setId(9);
        zoo.setRecordedName("Zoo");
        // Saved before the activity opens; the unnamed category shows as an empty row after Zoo,
        // whatever the set's order.
        DataModel.get().getHistory().setCategories(new HashSet<>(List.of(zoo, unnamed)));
        DataModel.get().getHistory().saveToFile();
        open(null);
        click(R.id.historyTabButton);
        ListView categories = (ListView) activity.findViewById(R.id.categoryListView);
        assertEquals(List.of("Zoo", ""), rows(categories, R.id.textView));
    }

    @Test
    public void aTabLeftWithBackOpensAgain() {
        open(null);
        click(R.id.locationsTabButton);
        // Back, as Activity.onBackPressed does it on a phone (Robolectric's only finishes).
        activity.getFragmentManager().popBackStackImmediate();
        // A second tap must bring the tab back even though its fragment was popped.
        click(R.id.locationsTabButton);
        assertTrue(shown() instanceof LocationsFragment);
    }

    @Test
    public void afterARecreationEveryTabOpensAndContentShows() {
        open(null);
        newIntent(101, 1001, true);
        // Every tab is visited and a history category is opened, so the recreation follows every
        // fragment having existed.
        for (int tab : new int[] {R.id.locationsTabButton, R.id.settingsTabButton, R.id.logTabButton, R.id.historyTabButton}) {
            click(tab);
        }
        click(row((ListView) activity.findViewById(R.id.categoryListView), 0));
        // recreate gives a new activity object, so the field is replaced; after it the beacon tab
        // is shown.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beacon", title());

        click(R.id.historyTabButton);
        assertEquals("History", title());
        newIntent(101, 1001, true);
        assertEquals("Welcome", title());
        assertEquals("https://service.example/pages/welcome.html", shadowOf((WebView) shown().getView()).getLastLoadedUrl());
    }

    @Test
    public void openHistoryAndSettingsListsRefreshWhenCategoriesArrive() throws Exception {
        open(null);
        // History is emptied and saved before the tab opens, so the list starts at zero and only
        // the download below can fill it.
        DataModel.get().getHistory().setCategories(new HashSet<>());
        DataModel.get().getHistory().saveToFile();
        click(R.id.historyTabButton);
        ListView historyList = (ListView) activity.findViewById(R.id.categoryListView);
        assertEquals(0, historyList.getAdapter().getCount());
        downloadCategories();
        // Filled after the task runs, so the count is awaited instead of checked at once.
        await(() -> historyList.getAdapter().getCount() == 3);

        // Cleared in memory only, before the settings tab opens, so its list starts empty.
        DataModel.get().getSettings().setCategories(new ArrayList<>());
        click(R.id.settingsTabButton);
        ListView settingsList = (ListView) activity.findViewById(R.id.listView);
        assertEquals(0, settingsList.getAdapter().getCount());
        downloadCategories();
        await(() -> settingsList.getAdapter().getCount() == 3);
    }

    /** Queues the app's own category download task, as its download cycle does. */
    private static void downloadCategories() throws Exception {
        // Looked up by name and made accessible by reflection, so renaming the nested class or
        // changing its constructor breaks this test.
        Constructor<?> task = Class.forName(BeaconApplication.class.getName() + "$DownloadContentCategoriesTask")
                .getDeclaredConstructor(BeaconApplication.class);
        task.setAccessible(true);
        BeaconApplication.submitTask((Runnable) task.newInstance(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void beaconTabShowsScanningOrAsksToEnableBluetooth() {
        // With Bluetooth on, the scanning message shows and the enable button is hidden.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        open(null);
        assertEquals("Beacon", title());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.messageContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.enableBluetoothButton).getVisibility());

        // Turned off while another tab is open, so going back to the beacon tab hides the scanning
        // message.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        click(R.id.locationsTabButton);
        click(R.id.beaconTabButton);
        assertEquals(View.GONE, activity.findViewById(R.id.messageContainer).getVisibility());
        click(R.id.enableBluetoothButton);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());

        // A cancelled request shows the not-enabled dialog and leaves the data model's flag false;
        // a later OK sets the flag and shows the scanning message again.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.bluetoothNotEnabledTitle), shadowOf(dialog()).getTitle().toString());
        assertFalse(DataModel.get().isBluetoothEnabled());

        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(DataModel.get().isBluetoothEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.messageContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.enableBluetoothButton).getVisibility());
    }

    @Test
    public void locationsTabListsTheDownloadedLocationsAndFollowsChanges() throws Exception {
        open(null);
        click(R.id.locationsTabButton);
        assertEquals("Locations", title());
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(List.of("City Museum", "Harbour Market"), rows(list, android.R.id.text1));

        LocationListItem dock = new LocationListItem();
        dock.setName("Dock");
        // Set from another thread, as a download does, so the fragment's listener must post the
        // reload; idling the main looper runs it.
        Thread download = new Thread(() -> DataModel.get().setLocationListItems(List.of(dock)));
        download.start();
        download.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Dock"), rows(list, android.R.id.text1));
    }

    @Test
    public void settingsTabTicksSelectedCategoriesAndStoresAnUntick() {
        open(null);
        click(R.id.settingsTabButton);
        assertEquals("Settings", title());
        assertEquals(activity.getString(R.string.settingsInfoLabel), text(R.id.infoTextView));
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(List.of("Art", "History", "Offers"), rows(list, R.id.checkBox));

        // Offers is row 2, and the asserts below rely on it having id 3 while Art has id 1.
        CheckBox offers = (CheckBox) row(list, 2);
        assertTrue(offers.isChecked());
        click(offers);
        // A new Settings read from the file, so the untick is checked as stored, not only in
        // memory.
        Settings stored = new Settings();
        stored.loadFromFile();
        assertFalse(stored.isContentCategorySelected(3));
        assertTrue(stored.isContentCategorySelected(1));
        // A freshly built row reads the untick back from the settings.
        assertFalse(((CheckBox) row(list, 2)).isChecked());
    }

    @Test
    public void logTabShowsTheAppsLogWithoutATitleBar() {
        open(null);
        click(R.id.logTabButton);
        assertEquals(View.GONE, activity.findViewById(R.id.topNavigationBar).getVisibility());
        // The log tab reads logcat, so a debug line logged under the tag Download during the
        // downloads appears.
        assertTrue(text(R.id.textView).contains("D/Download: Downloading content categories"));
    }
}
