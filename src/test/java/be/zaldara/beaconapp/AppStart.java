package be.zaldara.beaconapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the app under Robolectric, its Android host, against the stand-in web service.
 * Robolectric creates BeaconApplication from the manifest; as Android would, the host creates the
 * service that it starts and launches the activity. Once the first download cycle has come back,
 * it prints what the screen shows. Run: ./app.sh start
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startService() throws Exception {
        AppTestCase.startService();
    }

    @AfterClass
    public static void stopService() throws Exception {
        AppTestCase.stopService();
    }

    @Test
    public void start() throws Exception {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ZaldaraBeaconManager.class, service).create();
        TabbedNavigationActivity activity = Robolectric.buildActivity(TabbedNavigationActivity.class).setup().get();
        AppTestCase.await(() -> AppTestCase.logged("Error downloading locations") > 0 || !DataModel.get().getAllBeaconsByKey().isEmpty());

        System.out.println("\n=== " + activity.getString(R.string.app_name) + " ===");
        print(activity.getWindow().getDecorView(), activity.getResources());
        System.out.println("Locations: " + DataModel.get().getLocationListItems().size()
                + ", beacons: " + DataModel.get().getAllBeaconsByKey().size() + "\n");
    }

    /** Prints each shown text with the name of its view. */
    private static void print(View view, Resources resources) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : resources.getResourceEntryName(view.getId());
            System.out.println(name + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), resources);
            }
        }
    }
}
