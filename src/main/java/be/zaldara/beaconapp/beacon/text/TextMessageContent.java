package be.zaldara.beaconapp.beacon.text;

import be.zaldara.beaconapp.beacon.Content;

/**
 * Meta-content for a text message category
 *
 */
public class TextMessageContent extends Content {

}
