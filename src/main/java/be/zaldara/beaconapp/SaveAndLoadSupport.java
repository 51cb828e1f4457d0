/*
 * Declares methods for objects that save their state to a file and reload it.
 */
package be.zaldara.beaconapp;

import java.io.File;

public interface SaveAndLoadSupport {
    File getFile();
    void saveToFile();
    void loadFromFile();
}
