package be.zaldara.beaconapp.beacon;

import be.zaldara.beaconapp.beacon.follow.FollowTrackContent;
import be.zaldara.beaconapp.beacon.html.HtmlContent;
import be.zaldara.beaconapp.beacon.text.TextMessageContent;
import be.zaldara.beaconapp.beacon.video.VideoContent;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonSubTypes;
import org.codehaus.jackson.annotate.JsonTypeInfo;

/**
 * Parent class for all kinds of content that can be delivered by a beacon.
 */
@JsonSubTypes({
        // The "type" property in the JSON picks the subclass. A content whose type is not one of
        // these names cannot be deserialized.
        @JsonSubTypes.Type(name = "HTML", value = HtmlContent.class),
        @JsonSubTypes.Type(name = "VIDEO", value = VideoContent.class),
        @JsonSubTypes.Type(name = "PUSH_TEXT", value = TextMessageContent.class),
        @JsonSubTypes.Type(name = "FOLLOW_TRACK", value = FollowTrackContent.class)
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME, //how should the types be identified in the json
        include = JsonTypeInfo.As.PROPERTY, //how type information is embedded in the json
        property = "type") //the name of the property that contains the type information when include is As.PROPERTY
public abstract class Content {

    private Long id;
    private String name;
    private String message;
    private String language;
    // Plain ints, so they read as 0 when absent from the JSON.
    private int repeatDelaySeconds;
    private int dwellingTimeSeconds;
    private ContentProximity proximity;
    private Integer categoryId;

    public Content() {
    }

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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRepeatDelaySeconds() {
        return repeatDelaySeconds;
    }

    public void setRepeatDelaySeconds(int repeatDelaySeconds) {
        this.repeatDelaySeconds = repeatDelaySeconds;
    }

    public int getDwellingTimeSeconds() {
        return dwellingTimeSeconds;
    }

    public void setDwellingTimeSeconds(int dwellingTimeSeconds) {
        this.dwellingTimeSeconds = dwellingTimeSeconds;
    }

    public ContentProximity getProximity() {
        return proximity;
    }

    public void setProximity(ContentProximity proximity) {
        this.proximity = proximity;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Returns whether the given {@link Content} has the same name, language, message and category as this.
     *
     * @param o other {@link Content}
     * @return <b>true</b> when name, language, message and category are equal
     */
    public boolean equalVisualsData(Object o) {
        if (this == o) return true;
        if (!(o instanceof Content)) return false;

        Content content = (Content) o;

        return equalObjects(name, content.name) &&
                equalObjects(language, content.language) &&
                equalObjects(message, content.message) &&
                equalObjects(categoryId, content.categoryId);
    }

    protected static boolean equalObjects(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    // Identity is the id alone, so two contents that both have a null id are equal. hashCode()
    // follows the same rule and returns 0 for a null id.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Content)) return false;

        Content content = (Content) o;

        return !(id != null ? !id.equals(content.id) : content.id != null);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "id:" + id +
                ",message='" + message + '\'' +
                '}';
    }

    // Narrows the id to an int. Ids above Integer.MAX_VALUE wrap around, for example 2147483648
    // becomes -2147483648. A null id throws a NullPointerException.
    @JsonIgnore
    public int getNotificationId() {
        return (int) getId().longValue();
    }
}
