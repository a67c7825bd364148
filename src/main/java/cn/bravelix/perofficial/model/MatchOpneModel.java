/*
 * Carries one match's data as public mutable fields with no accessors; times are kept as strings
 * and statuses as ints.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;

public class MatchOpneModel implements Serializable{
    public String id;
    public String img;
    public String name;
    public String summary;
    public String sign_time;
    public String play_start_time;
    /**
     * Both status ints read 0 when never assigned.
     */
    public int sign_status;
    public int play_status;
    public String play_end_time;
    public String sys_time;
    public String sign_end_time;
    public String match_rule;
}
