/*
 * Shows the first History screen: a line with the scan count above a list of history categories.
 * onCreate loads the stored history. onCreateView inflates the view only once, but refreshes the
 * count and the selection callback on every call. onViewCreated and onDestroyView add and remove a
 * listener that reloads the list when content categories change. Picking a category hands it to
 * the activity, which opens its contents.
 */
package be.zaldara.beaconapp.history;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.zaldara.beaconapp.DataModel;
import be.zaldara.beaconapp.NavigationContent;
import be.zaldara.beaconapp.R;
import be.zaldara.beaconapp.TabbedNavigationActivity;
import be.zaldara.beaconapp.events.Event;
import be.zaldara.beaconapp.events.EventListener;

/**
 * This is the fragment tab "History" shows as the first screen in its tab
 *
 */
public class HistoryCategoriesFragment extends Fragment implements NavigationContent {

  //region - - - - - Fields - - - - -

  // model fields
  private final DataModel dataModel = DataModel.get();
  /**
   * One final instance is used both to add and to remove the listener, so removeListener matches
   * the registered one.
   */
  private final EventListener contentCategoriesChangeListener = new ContentCategoriesChangedListener();

  private TextView scanCountTextView;
  private HistoryCategoryListView categoryListView;
  private TabbedNavigationActivity context;

  // cache the inflated view for reuse; needs to be reconnected in onCreateView
  private View view;

  //endregion

  //region - - - - - Constructors - - - - -

  public HistoryCategoriesFragment( TabbedNavigationActivity context ) {
    this.context = context;
  }

  //endregion

  //region - - - - - Android lifecycle methods - - - - -

  @Override
  public void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );

    // History is read from file before any view asks for its scan count or categories.
    dataModel.getHistory().loadFromFile();
  }

  @Override
  public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
    if ( view == null ) {
      view = inflater.inflate( R.layout.history_categories_fragment, container, false );
    }

    // The count is recomputed on each onCreateView, so returning to the cached view shows a fresh
    // number.
    int scanCount = dataModel. getHistory() . getScanCount();
    scanCountTextView = ( TextView ) view. findViewById( R.id.textView );
    // The second format argument is the plural suffix: a count of 1 gives "" and a count of 3
    // gives "s".
    scanCountTextView . setText(
        String . format( getResources() . getString( R.string.youScannedNumberOfBeacons ),
            scanCount,
            scanCount == 1 ? "" : "s"
        )
    );
    categoryListView = ( HistoryCategoryListView ) view.findViewById( R.id.categoryListView );
    categoryListView . setOnHistoryCategorySelection(
        new HistoryCategoryListView.SelectionCallback() {

          @Override
          public void onHistoryCategorySelected( HistoryCategory category ) {
            context. navigateIntoHistoryCategory( category );
          }
        }
    );

    return view;
  }

  //endregion

  @Override
  public String getNavigationTitle() {
    return context . getResources() . getString( R.string.historyTabName );
  }

  @Override
  public String getNavigationTitleImageUrl() {
    return null;
  }

  //region - - - - - View management - - - - -

  @Override
  public void onViewCreated( View v, Bundle savedInstanceState ) {
    super.onViewCreated( v, savedInstanceState );

    dataModel.addListener( DataModel.ChangeEvent.CONTENT_CATEGORIES_CHANGED, contentCategoriesChangeListener );
    // Called once with a null event, which the listener ignores, so the list fills at once when
    // categories already exist.
    contentCategoriesChangeListener.onEvent( null ); // add all content categories if they're already there
  }

  @Override
  public void onDestroyView() {
    // Removing the listener stops reloads into a list whose view is gone.
    dataModel.removeListener( DataModel.ChangeEvent.CONTENT_CATEGORIES_CHANGED, contentCategoriesChangeListener );

    super.onDestroyView();
  }

  /**
   * Reloads the category list
   */
  private class ContentCategoriesChangedListener implements EventListener {

    @Override
    public void onEvent( Event event ) {
      categoryListView. reload();
    }
  }

  //endregion
}
