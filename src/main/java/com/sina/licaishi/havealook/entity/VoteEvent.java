/*
 * Plain holder of a vote id, option id and rate, all kept as public String fields.
 */
package com.sina.licaishi.havealook.entity;

public class VoteEvent {
    public String vote_id;
    public String vote_option_id;
    public String total_rate;
}
