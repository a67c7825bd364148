package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * A prop (experience) card won in the lottery: what it unlocks (relation_type, the prize types
 * the card detail opens: 20 plan, 3001 package, 10 question, 3002 viewpoint, 3 the user's plans),
 * its title and until when it can be used.
 */
public class ExperienceCardModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private int relation_type;
    private String relation_id;
    private String relation_title;
    private String end_time;

    public String getName() {
        return name;
    }

    public int getRelation_type() {
        return relation_type;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public String getRelation_title() {
        return relation_title;
    }

    public String getEnd_time() {
        return end_time;
    }
}
