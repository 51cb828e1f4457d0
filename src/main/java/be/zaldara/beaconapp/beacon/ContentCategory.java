package be.zaldara.beaconapp.beacon;

/**
 * A category of content, as the web service lists it.
 */
public class ContentCategory {

    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
