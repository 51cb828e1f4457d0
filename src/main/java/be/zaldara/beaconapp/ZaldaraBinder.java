/*
 * Binder contract letting bound clients toggle the beacon library's background mode.
 */
package be.zaldara.beaconapp;

import android.os.IBinder;

public interface ZaldaraBinder extends IBinder {
    void enterBackground();
    void exitBackground();
}
