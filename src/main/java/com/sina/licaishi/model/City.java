package com.sina.licaishi.model;

import java.io.Serializable;

/**
 * A place of the planner list's region filter (CommenApi.getCityList): its id, sent back as the
 * list's province, and its name, the filter's label.
 */
public class City implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
