package be.zaldara.beaconapp.beacon.follow;

import be.zaldara.beaconapp.beacon.Content;

/**
 * Meta-content for a follow-track category
 *
 */
public class FollowTrackContent extends Content {

}
