package be.zaldara.beaconapp.beacon.video;

import be.zaldara.beaconapp.beacon.Content;

/**
 * Content played as the video at its url.
 */
public class VideoContent extends Content {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
