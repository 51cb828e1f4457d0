package com.radiusnetworks.proximity.ibeacon.powersave;

import android.content.Context;

/**
 * Stand-in for the beacon library's BackgroundPowerSaver. The app only creates and keeps one; the
 * stand-in radio has no scan cycle whose power it could save.
 */
public class BackgroundPowerSaver {
    public BackgroundPowerSaver(Context context) {
    }
}
