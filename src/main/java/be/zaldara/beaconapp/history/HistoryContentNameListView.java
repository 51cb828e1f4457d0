/*
 * Lists the content records of one history category by content name and reports a tap on a row to
 * the selection callback. The adapter starts empty, and reloadWith replaces its items with a
 * category's content set in that set's iteration order.
 */
package be.zaldara.beaconapp.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import be.zaldara.beaconapp.R;
import be.zaldara.beaconapp.beacon.Content;

/**
 * The ListView which holds the contents of a history category
 *
 */
public class HistoryContentNameListView extends ListView {

  //region - - - - - Fields - - - - -

  private SelectionCallback onHistoryContentSelection;

  //endregion

  //region - - - - - Constructors - - - - -

  public HistoryContentNameListView( Context context, AttributeSet attrs ) {
    super( context, attrs );

    setAdapter( new Adapter( context ) );
  }

  //endregion

  //region - - - - - Getters and Setters - - - - -

  public SelectionCallback getOnHistoryContentSelection() {
    return onHistoryContentSelection;
  }

  public void setOnHistoryContentSelection( SelectionCallback onHistoryContentSelection ) {
    // The callback is read at tap time, so it may be set before or after reloadWith.
    this.onHistoryContentSelection = onHistoryContentSelection;
  }

  //endregion

  //region - - - - - Adapter - - - - -

  private class Adapter extends ArrayAdapter<HistoryContent> {

    //region - - - - - Fields - - - - -

    private LayoutInflater inflater;

    //endregion

    //region - - - - - Constructors - - - - -

    private Adapter( Context context ) {
      super( context, R.layout.history_content_list_view_row );

      inflater = LayoutInflater.from( getContext() );
    }

    //endregion

    //region - - - - - List management - - - - -

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
      if ( convertView == null ) {
        // A recycled row is reused when one is given; a new row is inflated only when none is
        // passed.
        convertView = inflater . inflate( R.layout.history_category_list_view_row, parent, false );
      }

      final HistoryContent historyContent = getItem(   position );
      final Content content = historyContent. getContent();
      TextView textView = ( TextView ) convertView. findViewById( R.id.textView );
      textView. setText( content. getName() );
      // Each bind sets a new listener capturing this row's record, so a recycled row reports the
      // record it now shows; with no callback set, taps do nothing.
      convertView. setOnClickListener( new View.OnClickListener() {

        @Override
        public void onClick( View v ) {
          if ( onHistoryContentSelection != null )
            onHistoryContentSelection. onHistoryContentSelected( historyContent );
        }
      });

      return convertView;
    }

    //endregion
  }

  //endregion

  //region - - - - - Utility functions - - - - -

  /**
   * Reloads the list with the contents of the given category
   */
  public void reloadWith( HistoryCategory historyCategory ) {
    // Clearing first means items from a previously shown category never linger.
    Adapter adapter = ( Adapter ) getAdapter();
    adapter. clear();
    adapter. addAll( historyCategory. getContentList() );
    adapter. notifyDataSetChanged();
  }

  //endregion

  //region - - - - - Nested types - - - - -

  public static interface SelectionCallback {
    /**
     * Receives the tapped record itself, not just its content.
     */
    void onHistoryContentSelected( HistoryContent historyContent );
  }

  //endregion
}
