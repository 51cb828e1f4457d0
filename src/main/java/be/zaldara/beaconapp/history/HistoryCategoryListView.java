/*
 * Lists history categories with the most contents first, then by recorded name, and reports a tap
 * on a non-empty category to the selection callback. The adapter is filled from the shared History
 * when the view is built, and reload replaces its items with a freshly sorted copy. Each row shows
 * the category's name from the current settings when it still exists there, else the recorded
 * name, together with its content count.
 */
package be.zaldara.beaconapp.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import be.zaldara.beaconapp.DataModel;
import be.zaldara.beaconapp.R;
import be.zaldara.beaconapp.beacon.ContentCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The ListView which holds the history categories
 *
 */
public class HistoryCategoryListView extends ListView {

  //region - - - - - Fields - - - - -

  private final DataModel dataModel = DataModel. get();

  /**
   * Field initializers run after the super constructor but before setAdapter, so this History is
   * ready when the adapter constructor sorts its categories.
   */
  private final History history = dataModel.getHistory();
  private SelectionCallback onHistoryCategorySelection;

  //endregion

  //region - - - - - Constructors - - - - -

  public HistoryCategoryListView( Context context, AttributeSet attrs ) {
    super( context, attrs );

    setAdapter( new HistoryCategoryListView.Adapter( context ) );
  }

  /**
   * Reload these categories
   */
  public void reload() {
    // Takes a new sorted copy of the history's categories, so new categories are listed too.
    Adapter adapter = ( Adapter ) getAdapter();
    adapter. clear();
    // ArrayAdapter notifies the list on clear and addAll by default, so no separate refresh call
    // is needed.
    adapter. addAll( sortCategories( history . getCategories() ) );
  }

  public SelectionCallback getOnHistoryCategorySelection() {
    return onHistoryCategorySelection;
  }

  public void setOnHistoryCategorySelection( SelectionCallback onHistoryCategorySelection ) {
    this.onHistoryCategorySelection = onHistoryCategorySelection;
  }

  //endregion

  //region - - - - - Utility methods - - - - -

  private static List <HistoryCategory> sortCategories( Collection<HistoryCategory> input ) {
    // Sorting a copy leaves the History's own set untouched.
    List<HistoryCategory> result = new ArrayList<>( input );
    Collections.sort( result, new HistoryCategoryComparator() );
    return result;
  }

  //endregion

  //region - - - - - Adapter - - - - -

  private static class HistoryCategoryComparator implements Comparator<HistoryCategory> {
    @Override
    public int compare( HistoryCategory o1, HistoryCategory o2 ) {
      // Identical references are equal, and null categories sort last.
      if ( o1 == o2 )
        return 0;
      if ( o1 == null )
        return 1;
      if ( o2 == null )
        return -1;


      // Larger content sets come first: sizes 3 and 1 give 1 - 3 = -2, so the category with 3
      // comes first.
      int result = o2 . getContentList() . size() - o1 . getContentList(). size() ;
      if ( result != 0 )
        return result;

      // Ties fall back to recorded name in ascending order, with null names placed after named
      // ones.
      if ( o1 . getRecordedName() == null ) {
        if ( o2 . getRecordedName() != null )
          return 1;
        else
          return 0;
      } else {
        return o2 . getRecordedName() == null ? -1 : o1 . getRecordedName(). compareTo( o2 . getRecordedName() );
      }

    }
  }

  private class Adapter extends ArrayAdapter<HistoryCategory> {

    //region - - - - - Fields - - - - -

    private LayoutInflater inflater;

    //endregion

    //region - - - - - Constructors - - - - -

    private Adapter( Context context ) {
      // Starts with a sorted copy, so the list has items before any reload.
      super( context, R.layout.history_category_list_view_row, sortCategories( history . getCategories(   ) ) );

      inflater = LayoutInflater.from( getContext() );
    }

    //endregion

    //region - - - - - List management - - - - -

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
      if ( convertView == null ) {
        convertView = inflater . inflate( R.layout.history_category_list_view_row, parent, false );
      }

      // widgets
      TextView textView = ( TextView ) convertView. findViewById( R.id.textView );
      TextView countView = ( TextView ) convertView. findViewById( R.id.countTextView );
      final ImageView disclosureImageView = ( ImageView ) convertView. findViewById( R.id.disclosureImageView );

      // data
      final HistoryCategory historyCategory = getItem( position );
      // Looks up the category by id in the current settings map, so its current name is preferred.
      ContentCategory contentCategory = dataModel. getSettings(). getCategoryMap(). get(historyCategory.getId()) ;

      textView.setText( contentCategory == null ? historyCategory . getRecordedName() : contentCategory . getName() );
      Collection<HistoryContent> contents = historyCategory.getContentList();
      if ( contents == null || contents . isEmpty() ) {
        countView . setText( "0" );
        disclosureImageView . setVisibility( View.INVISIBLE );
        // Clearing the listener matters because a recycled row may still carry the click listener
        // from a non-empty category.
        convertView. setOnClickListener( null );
      } else {
        countView . setText( String.valueOf( contents. size() ) );
        disclosureImageView . setVisibility( View.VISIBLE );
        // A new listener per bind captures this row's category; taps do nothing while no callback
        // is set.
        convertView. setOnClickListener( new View.OnClickListener() {

          @Override
          public void onClick( View v ) {
            if ( onHistoryCategorySelection != null )
              onHistoryCategorySelection.onHistoryCategorySelected( historyCategory );
          }
        });
      }

      return convertView;
    }

    //endregion
  }

  //endregion

  public static interface SelectionCallback {
    void onHistoryCategorySelected( HistoryCategory historyCategory );
  }
}
