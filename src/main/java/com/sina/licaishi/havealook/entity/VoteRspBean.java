/*
 * Describes one vote and its options as plain beans. The outer class holds the title, summary,
 * author id, image, participant count, creation time, type and whether the user has voted. The
 * nested OptionBean holds each option's ids, title, type, count and rate. Getters return fields
 * exactly as set, with no parsing or defaulting.
 */
package com.sina.licaishi.havealook.entity;

import java.util.List;

public class VoteRspBean {

    private String title;
    private String summary;
    private String p_uid;
    private String image;
    /**
     * Stored as an int, so it reads 0 until it is set.
     */
    private int participant;
    private String c_time;
    private String type;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text themselves.
     */
    private String is_vote;
    /**
     * Stays null until setOption is called. The getter returns the stored list reference itself,
     * so changes made through it show here.
     */
    private List<OptionBean> option;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getParticipant() {
        return participant;
    }

    public void setParticipant(int participant) {
        this.participant = participant;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_vote() {
        return is_vote;
    }

    public void setIs_vote(String is_vote) {
        this.is_vote = is_vote;
    }

    public List<OptionBean> getOption() {
        return option;
    }

    public void setOption(List<OptionBean> option) {
        this.option = option;
    }

    /**
     * Declared static, so options can be built without an outer instance, and it shares no state
     * with VoteRspBean.
     */
    public static class OptionBean {

        private String vote_id;
        private String vote_option_title;
        private String vote_option_type;
        /**
         * The count is text while total_rate below is an int, so the two need different handling
         * when shown. VoteEvent also carries its rate as text.
         */
        private String total;
        private String vote_option_id;
        private int total_rate;

        public String getVote_id() {
            return vote_id;
        }

        public void setVote_id(String vote_id) {
            this.vote_id = vote_id;
        }

        public String getVote_option_title() {
            return vote_option_title;
        }

        public void setVote_option_title(String vote_option_title) {
            this.vote_option_title = vote_option_title;
        }

        public String getVote_option_type() {
            return vote_option_type;
        }

        public void setVote_option_type(String vote_option_type) {
            this.vote_option_type = vote_option_type;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getVote_option_id() {
            return vote_option_id;
        }

        public void setVote_option_id(String vote_option_id) {
            this.vote_option_id = vote_option_id;
        }

        public int getTotal_rate() {
            return total_rate;
        }

        public void setTotal_rate(int total_rate) {
            this.total_rate = total_rate;
        }
    }
}
