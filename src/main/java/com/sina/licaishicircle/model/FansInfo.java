package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * The speaker's place in the planner's fans club: medal name and level; is_extinguish 1 when the
 * medal has gone out.
 */
public class FansInfo implements Serializable {
    public String fans_club_medal_name;
    public Integer fans_level;
    public Integer is_extinguish;
}
