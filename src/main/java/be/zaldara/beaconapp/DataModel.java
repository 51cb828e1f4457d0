/*
 * Holds the app's shared state in one eagerly created singleton. It keeps the beacon cache,
 * settings and history, each loaded from file when the instance is built, plus in-memory flags
 * such as Bluetooth status, map zoom and foreground state. The setters for Bluetooth status,
 * location list items and beacons dispatch a ChangeEvent to the listeners inherited from
 * EventDispatcher. The other setters change state silently.
 */
package be.zaldara.beaconapp;

import be.zaldara.beaconapp.beacon.BeaconCache;
import be.zaldara.beaconapp.beacon.Content;
import be.zaldara.beaconapp.beacon.ZaldaraBeacon;
import be.zaldara.beaconapp.events.EventDispatcher;
import be.zaldara.beaconapp.events.SimpleEvent;
import be.zaldara.beaconapp.history.History;
import be.zaldara.beaconapp.location.LocationListItem;
import be.zaldara.beaconapp.settings.Settings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class DataModel extends EventDispatcher {

    /**
     * Created during class initialization, which happens on the first use of DataModel, so the
     * file loads in the constructor run at that point.
     */
    private static DataModel instance = new DataModel();
    private final BeaconCache beaconCache;
    private final Settings settings;
    private final History history;

    /**
     * Empty until BeaconApplication sets it at startup.
     */
    private String deviceUdid = "";
    private boolean bluetoothEnabled;
    private boolean mapZoomed = false;
    private Collection<LocationListItem> locationListItems = new ArrayList<LocationListItem>();
    private ZaldaraBeacon showingContentBeacon;
    private boolean showingContentBeaconVisible;
    private boolean appIsInForeground;

    private DataModel() {
        super();
        beaconCache = new BeaconCache();
        beaconCache.loadFromFile();
        settings = new Settings();
        settings.loadFromFile();
        history = new History();
        history.loadFromFile();
    }

    public static DataModel get() {
        return instance;
    }

    public String getDeviceUdid() {
        return deviceUdid;
    }

    public void setDeviceUdid(final String deviceUdid) {
        this.deviceUdid = deviceUdid;
    }

    public boolean isBluetoothEnabled() {
        return bluetoothEnabled;
    }

    public void setBluetoothEnabled(boolean bluetoothEnabled) {
        this.bluetoothEnabled = bluetoothEnabled;
        dispatchEvent(new ChangeEvent(ChangeEvent.BLUETOOTH_STATUS_CHANGED));
    }

    public Collection<LocationListItem> getLocationListItems() {
        return locationListItems;
    }

    public void setLocationListItems(Collection<LocationListItem> locationListItems) {
        // The collection is stored as given, so later changes by the caller show through
        // getLocationListItems.
        this.locationListItems = locationListItems;
        dispatchEvent(new ChangeEvent(ChangeEvent.LOCATION_LIST_ITEMS_CHANGED));
    }

    public void setBeacons(Collection<ZaldaraBeacon> beacons) {
        // The cache is reset and saved before the event, so listeners see the new beacons both in
        // memory and on file.
        beaconCache.reset(beacons);
        beaconCache.saveToFile();
        dispatchEvent(new ChangeEvent(ChangeEvent.BEACONS_CHANGED));
    }

    public boolean isMapZoomed() {
        return mapZoomed;
    }

    public void setMapZoomed(boolean mapZoomed) {
        this.mapZoomed = mapZoomed;
    }

    /** DO NOT CHANGE THIS MAP! You should immediately wrap it by an UnmodifiableMap. */
    public Map<String, ZaldaraBeacon> getAllBeaconsByKey() {
        return beaconCache.getBeaconsByKey();
    }

    public ZaldaraBeacon getBeaconById(Long beaconId) {
        return beaconCache.getBeaconById(beaconId);
    }

    public Settings getSettings() {
        return settings;
    }

    public History getHistory() {
        return history;
    }

    public ZaldaraBeacon getShowingContentBeacon() {
        return showingContentBeacon;
    }
    
    /**
     * Setting a new beacon does not change the visible flag; the two are updated separately.
     */
    public void setShowingContentBeacon(ZaldaraBeacon newBeacon) {
        this.showingContentBeacon = newBeacon;
    }

    public void setShowingContentBeaconVisible(boolean showingContentBeaconVisible) {
        this.showingContentBeaconVisible = showingContentBeaconVisible;
    }

    public boolean isContentCurrentlyVisible(Content content) {
        // Null content or a false visible flag returns false before showingContentBeacon is read,
        // so that beacon is only dereferenced while the visible flag is true.
        return content != null && showingContentBeaconVisible &&
                content.equals(showingContentBeacon.getContent());
    }

    public boolean isAppIsInForeground() {
        return appIsInForeground;
    }

    public void setAppIsInForeground(boolean appIsInForeground) {
        this.appIsInForeground = appIsInForeground;
    }

    /**
     * Each constant names one kind of change, and the constructor passes the chosen one on as the
     * event's type.
     */
    public static class ChangeEvent extends SimpleEvent {
        public static final String CONTENT_CATEGORIES_CHANGED = "contentCategoriesChanged";
        public static final String BEACONS_CHANGED = "beaconsChanged";
        public static final String BLUETOOTH_STATUS_CHANGED = "bluetoothStatusChanged";
        public static final String LOCATION_LIST_ITEMS_CHANGED = "locationListItemsChanged";
        public ChangeEvent(String type) { super(type); }
    }

}
