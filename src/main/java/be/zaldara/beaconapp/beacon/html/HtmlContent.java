package be.zaldara.beaconapp.beacon.html;

import be.zaldara.beaconapp.beacon.Content;

/**
 * Content shown as the web page at its url.
 */
public class HtmlContent extends Content {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
