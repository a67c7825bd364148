package com.pelrezo.framework.model;

import java.io.Serializable;

/**
 * A tab of the gift panel: its title and the category of the gifts listed under it.
 */
public class MGiftDataGiftTabModel implements Serializable {
    private String title;
    private String category;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
