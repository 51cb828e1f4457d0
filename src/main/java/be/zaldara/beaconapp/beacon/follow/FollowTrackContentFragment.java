package be.zaldara.beaconapp.beacon.follow;

import be.zaldara.beaconapp.R;
import be.zaldara.beaconapp.beacon.BeaconFragment;

/**
 * A beacon content view which drives the navigation in a follow-track category
 *
 */
public class FollowTrackContentFragment extends BeaconFragment {

  //region - - - - - Navigation - - - - -

  @Override
  public String getNavigationTitle() {
    // The title is read from resources on each call, so it follows the current locale.
    return getResources().getString(R.string.followTrackTabName);
  }

  //endregion

  @Override
  public String getNavigationTitleImageUrl() {
    // Null means this view supplies no title image.
    return null;
  }
}
