package com.pelrezo.database.entity;

/**
 * A word the user searched for, with the search tab (type) it was searched under.
 */
public class SearchHistory {
    private Long id;
    private String name;
    private String type;

    public SearchHistory() {
    }

    public SearchHistory(Long id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
