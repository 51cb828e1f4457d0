package be.zaldara.beaconapp.beacon;

import android.app.Fragment;

import be.zaldara.beaconapp.NavigationContent;

/**
 * Base class for all fragments that are shown in the application.
 */
public abstract class BeaconFragment extends Fragment implements NavigationContent {
}
