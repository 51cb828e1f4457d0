/*
 * Keeps the known beacons in memory, keyed by beacon key, and persists them as JSON in
 * beacons.json under the application data directory. reset and loadFromFile swap in a whole new
 * map instead of editing the current one. saveToFile writes the current map out. Every method that
 * touches the map is synchronized on the cache instance.
 */
package be.zaldara.beaconapp.beacon;

import android.util.Log;

import be.zaldara.beaconapp.BeaconApplication;
import be.zaldara.beaconapp.SaveAndLoadSupport;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Cache for holding beacons. A beacon is stored by its key.
 */
public class BeaconCache implements SaveAndLoadSupport {

    /**
     * Keyed by ZaldaraBeacon.getKey(). Two beacons with the same key keep only the last one added.
     */
    private Map<String, ZaldaraBeacon> map = new HashMap<>();

    /**
     * A new map is assigned rather than clearing the old one, so an unmodifiable view handed out
     * earlier keeps showing the previous beacons. A null or empty list leaves the cache empty.
     */
    public synchronized void reset(Collection<ZaldaraBeacon> beaconList) {
        map = new HashMap<>();
        addBeacons(beaconList);
    }

    private synchronized void addBeacons(Collection<ZaldaraBeacon> beaconList) {
        // A null or empty collection adds nothing.
        if (beaconList != null && !beaconList.isEmpty()) {
            for (ZaldaraBeacon beacon : beaconList) {
                map.put(beacon.getKey(), beacon);
            }
        }
    }

    public synchronized Map<String, ZaldaraBeacon> getBeaconsByKey() {
        // The view wraps the map that is current at call time and cannot be used to modify it.
        return Collections.unmodifiableMap(map);
    }

    /**
     * Does a linear scan over all cached beacons and returns the first whose id equals beaconId. A
     * null id, or no match, gives null.
     */
    public synchronized ZaldaraBeacon getBeaconById(Long beaconId) {
        if (beaconId != null) {
            for (ZaldaraBeacon zaldaraBeacon : map.values()) {
                if (beaconId.equals(zaldaraBeacon.getId())) {
                    return zaldaraBeacon;
                }
            }
        }
        return null;
    }

    @Override
    @JsonIgnore
    public File getFile() {
        // @JsonIgnore keeps this path out of any JSON built from the cache object.
        return new File(BeaconApplication.APPLICATION_DATA_DIR, "beacons.json");
    }

    @Override
    public synchronized void loadFromFile() {
        ObjectMapper objectMapper = new ObjectMapper();
        File file = getFile();
        // A missing or zero-length file leaves the in-memory map as it is.
        if (file.exists() && file.length() > 0) {

            try {
                // On success, the file's contents replace the whole map, dropping anything added
                // since the last save.
                map = objectMapper.readValue(file, new TypeReference<HashMap<String, ZaldaraBeacon>>() {
                });
            } catch (Throwable t) {
                // On a read failure the map is left unchanged and the unreadable file is removed,
                // so later loads find no file.
                Log.e("BeaconCache", "Unable to read beacons from cache at [" + file.getAbsolutePath() + "], file will be deleted", t);
                file.getParentFile().mkdirs();
                file.delete();
            }

        }
    }

    @Override
    public synchronized void saveToFile() {
        ObjectMapper objectMapper = new ObjectMapper();
        File file = getFile();
        // The map is written to a sibling ".tmp" file first.
        File tmpFile = new File(file.getAbsolutePath() + ".tmp");

        try {
            objectMapper.writeValue(tmpFile, map);
            // beacons.json is replaced only after writeValue returned without throwing.
            tmpFile.renameTo(file);

        } catch (Throwable t) {
            // On failure the temporary file is removed; the stored cache file is kept.
            Log.e("BeaconCache", "Unable to write beacons to cache at [" + file.getAbsolutePath() + "], the stored file is kept", t);
            file.getParentFile().mkdirs();
            tmpFile.delete();
        }

    }
}
