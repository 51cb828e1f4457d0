/*
 * Translates the integer proximity an IBeacon reports into three ranges, and compares such ranges
 * with the range a piece of content expects.
 */
package be.zaldara.beaconapp.beacon;

import com.radiusnetworks.ibeacon.IBeacon;

/**
 * Beacon range ratings.
 */
public enum ContentProximity {

    IMMEDIATE,
    NEAR,
    FAR;

    /**
     * Null-safe comparison: two nulls count as equal.
     */
    public static boolean isEqual(ContentProximity expectedProximity, ContentProximity actualProximity) {
        return expectedProximity == null ? actualProximity == null : expectedProximity.equals(actualProximity);
    }

    public static boolean isEqual(ContentProximity expectedProximity, IBeacon actualBeacon) {
        // Uses ==, so an expected null matches a beacon whose code is outside 1 to 3. For example,
        // code 0 maps to null, and isEqual(null, beacon) is true.
        return fromBeaconProximity(actualBeacon) == expectedProximity;
    }

    public static ContentProximity fromBeaconProximity(IBeacon beacon) {
        // The beacon must be non-null.
        return fromBeaconProximity(beacon.getProximity());
    }

    // maps the beacon's proximity code (1 immediate, 2 near, 3 far) to a content proximity, null otherwise
    private static ContentProximity fromBeaconProximity(int beaconProximity) {
        ContentProximity contentProximity = null;
        switch (beaconProximity) {
            case 1:
                contentProximity = IMMEDIATE;
                break;
            case 2:
                contentProximity = NEAR;
                break;
            case 3:
                contentProximity = FAR;
                break;
        }
        // Any other code, such as 0 or 4, yields null.
        return contentProximity;
    }
}
