package be.zaldara.beaconapp.history;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.zaldara.beaconapp.NavigationContent;
import be.zaldara.beaconapp.R;
import be.zaldara.beaconapp.TabbedNavigationActivity;

/**
 * This is the fragment tab "History" shows as the second screen in its tab
 *
 */
public class HistoryContentsFragment extends Fragment implements NavigationContent {

  //region - - - - - Fields - - - - -

  private HistoryCategory historyCategory;

  private HistoryContentNameListView contentListView;
  private TabbedNavigationActivity context;

  // cache the inflated view for reuse; needs to be reconnected in onCreateView
  private View view;

  //endregion

  //region - - - - - Constructors - - - - -

  public HistoryContentsFragment( TabbedNavigationActivity context ) {
    this.context = context;
  }

  //endregion

  //region - - - - - Android lifecycle - - - - -

  @Override
  public void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
  }

  @Override
  public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
    // Inflated only once; the list callback and contents are reconnected on each call.
    if ( view == null ) {
      view = inflater.inflate( R.layout.history_contents_fragment, container, false );
    }

    contentListView = ( HistoryContentNameListView ) view.findViewById( R.id.contentListView );
    contentListView . setOnHistoryContentSelection(
        new HistoryContentNameListView.SelectionCallback() {

          @Override
          public void onHistoryContentSelected( HistoryContent historyContent ) {
            context. navigateIntoHistoryContent( historyContent );
          }
        }
    );

    // setHistoryCategory must run before the view is created, because reloadWith needs a non-null
    // category.
    contentListView . reloadWith( historyCategory );

    return view;
  }

  //endregion

  //region - - - - - Getters and Setters - - - - -

  public HistoryCategory getHistoryCategory() {
    return historyCategory;
  }

  public void setHistoryCategory( HistoryCategory historyCategory ) {
    this.historyCategory = historyCategory;
    if ( contentListView != null ) // otherwise reloaded through its .reloadWith in onCreateView
      contentListView . reloadWith( historyCategory );
  }

  //endregion

  @Override
  public String getNavigationTitle() {
    // Shows the tab name until a category is set. After that the title is the recorded name, not
    // the current name from settings.
    return historyCategory == null ? context . getResources() . getString( R.string.historyTabName ) : historyCategory.getRecordedName();
  }

  @Override
  public String getNavigationTitleImageUrl() {
    return null;
  }
}
