package com.sina.licaishi_discover.model;

import java.io.Serializable;

/**
 * A group (circle) listed in the wealth college zone.
 */
public class WealthCircleGroupModel implements Serializable {

    private String id;
    private String name;
    private String image;
    private String summary;
    /** The group's place in the zone's order; the last one shown is the cursor of the next page. */
    private String sequence;

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
