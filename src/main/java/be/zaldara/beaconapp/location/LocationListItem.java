package be.zaldara.beaconapp.location;

/**
 * A location with beacons, as the web service lists it.
 */
public class LocationListItem {

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
