/*
 * Holds the four values sent to the server when the device enters or leaves a beacon's range.
 * These are the beacon id, content id, device identifier and timestamp text. EnterBeaconRange and
 * ExitBeaconRange pass each getter's value straight to the matching service call.
 */
package be.zaldara.beaconapp.beacon;

/**
 * Class containing data on interaction with a beacon.
 */
public class BeaconInteractionData {

    private Long beaconId;
    private Long contentId;
    private String userDeviceUdid;
    private String timestamp;

    public Long getBeaconId() {
        return beaconId;
    }

    public void setBeaconId(Long beaconId) {
        this.beaconId = beaconId;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public String getUserDeviceUdid() {
        return userDeviceUdid;
    }

    public void setUserDeviceUdid(String userDeviceUdid) {
        this.userDeviceUdid = userDeviceUdid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
