package be.zaldara.beaconapp.beacon;

import com.radiusnetworks.ibeacon.IBeacon;
import com.radiusnetworks.ibeacon.Region;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * A beacon of a location with the content that it delivers. It is known by its proximity UUID,
 * major and minor.
 */
public class ZaldaraBeacon {

    private Long id;
    private String name;
    private String proximityUuid;
    private Integer major;
    private Integer minor;
    private Content content;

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

    public String getProximityUuid() {
        return proximityUuid;
    }

    public void setProximityUuid(String proximityUuid) {
        this.proximityUuid = proximityUuid;
    }

    public Integer getMajor() {
        return major;
    }

    public void setMajor(Integer major) {
        this.major = major;
    }

    public Integer getMinor() {
        return minor;
    }

    public void setMinor(Integer minor) {
        this.minor = minor;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * The same key as {@link #getKey(IBeacon)} gives for a beacon of this UUID, major and minor,
     * whatever the UUID's letter case.
     */
    @JsonIgnore
    public String getKey() {
        return getKey(proximityUuid, major, minor);
    }

    public static String getKey(IBeacon beacon) {
        return getKey(beacon.getProximityUuid(), beacon.getMajor(), beacon.getMinor());
    }

    private static String getKey(String proximityUuid, Integer major, Integer minor) {
        return proximityUuid.toLowerCase() + ":" + major + ":" + minor;
    }

    /**
     * The region of this beacon's UUID and major, whatever the minor; equal for every beacon that
     * shares them.
     */
    public Region toRegion() {
        String uuid = proximityUuid.toLowerCase();
        return new Region(uuid + ":" + major, uuid, major, null);
    }

    public boolean matchesRegionUuidAndMajor(Region region) {
        return proximityUuid.equalsIgnoreCase(region.getProximityUuid()) && major.equals(region.getMajor());
    }

    @Override
    public String toString() {
        return "ZaldaraBeacon{id:" + id + ",name='" + name + "',key:" + getKey() + "}";
    }
}
