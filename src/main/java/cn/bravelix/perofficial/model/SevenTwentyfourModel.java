package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * A 7x24 news flash: its id, text and time.
 */
public class SevenTwentyfourModel implements Serializable {
    public String id;
    public String content;
    public String created_time;
}
