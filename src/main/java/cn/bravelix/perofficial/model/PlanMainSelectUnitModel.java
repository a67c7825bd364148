package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * One filter option: its title, and the query parameter (key = value) it sets; a sort option may
 * set a second parameter (key1 = value1).
 */
public class PlanMainSelectUnitModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String key;
    public String value;
    public String key1;
    public String value1;

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getKey1() {
        return key1;
    }

    public String getValue1() {
        return value1;
    }
}
