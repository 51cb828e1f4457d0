/*
 * Lists the names of the data model's location list items and keeps them current. onCreateView
 * builds the list and its adapter. onViewCreated then subscribes to LOCATION_LIST_ITEMS_CHANGED
 * and fills the adapter once. onDestroyView unsubscribes, so no event reaches an adapter whose
 * view is gone. Change events may come from another thread, so the listener posts each reload to
 * the UI thread.
 */
package be.zaldara.beaconapp.location;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import be.zaldara.beaconapp.DataModel;
import be.zaldara.beaconapp.NavigationContent;
import be.zaldara.beaconapp.R;
import be.zaldara.beaconapp.TabbedNavigationActivity;
import be.zaldara.beaconapp.events.Event;
import be.zaldara.beaconapp.events.EventListener;

/**
 * The tab "Locations": the names of the downloaded locations.
 */
public class LocationsFragment extends Fragment implements NavigationContent {

    private final DataModel dataModel = DataModel.get();
    private final EventListener locationsChangedListener = new LocationsChangedListener();
    private final TabbedNavigationActivity context;
    /**
     * Created anew with each view; reload uses it, so reload must only run after onCreateView.
     */
    private ArrayAdapter<String> adapter;

    public LocationsFragment(TabbedNavigationActivity context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.locations_fragment, container, false);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.listView)).setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscribed before the first reload, so a change that arrives between the two steps is
        // not missed.
        dataModel.addListener(DataModel.ChangeEvent.LOCATION_LIST_ITEMS_CHANGED, locationsChangedListener);
        reload();
    }

    @Override
    public void onDestroyView() {
        dataModel.removeListener(DataModel.ChangeEvent.LOCATION_LIST_ITEMS_CHANGED, locationsChangedListener);
        super.onDestroyView();
    }

    private void reload() {
        // Cleared first, so each reload shows exactly the current list instead of adding to the
        // old rows.
        adapter.clear();
        for (LocationListItem location : dataModel.getLocationListItems()) {
            adapter.add(location.getName());
        }
    }

    @Override
    public String getNavigationTitle() {
        return context.getResources().getString(R.string.locationsTabName);
    }

    @Override
    public String getNavigationTitleImageUrl() {
        return null;
    }

    /**
     * The event comes from the download thread; the list is changed on the main thread.
     */
    private class LocationsChangedListener implements EventListener {
        @Override
        public void onEvent(Event event) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reload();
                }
            });
        }
    }
}
