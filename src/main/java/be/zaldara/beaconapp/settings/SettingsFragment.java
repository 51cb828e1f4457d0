/*
 * Shows one check box per content category from the data model's settings and writes each tick or
 * untick straight back to the settings file. onCreateView sets the adapter. onViewCreated then
 * subscribes to CONTENT_CATEGORIES_CHANGED and fills the list by calling the listener directly
 * with a null event. onDestroyView unsubscribes. Each row's check state is read from Settings when
 * the row is bound, and a change calls setContentCategorySelected, then saveToFile.
 */
package be.zaldara.beaconapp.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import be.zaldara.beaconapp.DataModel;
import be.zaldara.beaconapp.NavigationContent;
import be.zaldara.beaconapp.R;
import be.zaldara.beaconapp.TabbedNavigationActivity;
import be.zaldara.beaconapp.beacon.ContentCategory;
import be.zaldara.beaconapp.events.Event;
import be.zaldara.beaconapp.events.EventListener;

/**
 * The tab "Settings": a check box per content category, ticked while the category is selected.
 */
public class SettingsFragment extends Fragment implements NavigationContent {

    private final DataModel dataModel = DataModel.get();
    private final EventListener contentCategoriesChangeListener = new ContentCategoriesChangedListener();
    private final TabbedNavigationActivity context;
    /**
     * Recreated in each onCreateView; the listener writes to it, so the listener must not run
     * before the view exists.
     */
    private ArrayAdapter<ContentCategory> adapter;

    public SettingsFragment(TabbedNavigationActivity context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        adapter = new Adapter();
        ((ListView) view.findViewById(R.id.listView)).setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataModel.addListener(DataModel.ChangeEvent.CONTENT_CATEGORIES_CHANGED, contentCategoriesChangeListener);
        // The listener ignores its event argument, so a null event fills the list once with the
        // categories known now.
        contentCategoriesChangeListener.onEvent(null);
    }

    @Override
    public void onDestroyView() {
        dataModel.removeListener(DataModel.ChangeEvent.CONTENT_CATEGORIES_CHANGED, contentCategoriesChangeListener);
        super.onDestroyView();
    }

    @Override
    public String getNavigationTitle() {
        return context.getResources().getString(R.string.settingsTabName);
    }

    @Override
    public String getNavigationTitleImageUrl() {
        return null;
    }

    /**
     * Reloads the categories; the event comes on the main thread.
     */
    private class ContentCategoriesChangedListener implements EventListener {
        @Override
        public void onEvent(Event event) {
            // Cleared before adding, so a repeated event replaces the rows instead of duplicating
            // them.
            adapter.clear();
            adapter.addAll(dataModel.getSettings().getCategories());
        }
    }

    private class Adapter extends ArrayAdapter<ContentCategory> {

        private Adapter() {
            super(context, R.layout.settings_list_view_row);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; only a null one is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.settings_list_view_row, parent, false);
            }
            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            final ContentCategory category = getItem(position);
            // Captured when the row is bound; the listener below writes to this Settings object,
            // the one DataModel returned at that moment.
            final Settings settings = dataModel.getSettings();
            // Cleared first, so that binding a recycled row does not change the settings.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setText(category.getName());
            checkBox.setChecked(settings.isContentCategorySelected(category.getId()));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // For example, unticking the category with id 3 adds 3 to the deselected ids
                    // and rewrites settings.json at once.
                    settings.setContentCategorySelected(category.getId(), isChecked);
                    settings.saveToFile();
                }
            });
            return convertView;
        }
    }
}
