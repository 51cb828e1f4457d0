/*
 * Holds shared intent-extra keys for beacon and content ids, a content-view flag key, and an
 * invalid-id value.
 */
package be.zaldara.beaconapp;

public class Constants {

    public static final long INVALID_ID = -1l;
    public static final String BEACON_ID_INTENT_DATA_KEY = "zaldaraBeaconId";
    public static final String CONTENT_ID_INTENT_DATA_KEY = "zaldaraBeaconContentId";
    public static final String FORCE_CONTENT_VIEW_INTENT_DATA_KEY = "forceContentView";

}
