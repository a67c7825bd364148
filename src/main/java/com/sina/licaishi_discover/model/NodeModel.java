/*
 * Holds an outline made of its title, start time, one Planner and a list of NodeMapModel entries,
 * with Planner built from three small nested holders for the short summary, company name and
 * position name. All values are plain fields behind getters and setters. Nothing checks that a
 * planner or its nested parts are present, so a reader walking planner, company or position must
 * handle null at each step. Nodes are kept in an ArrayList rather than a List, so setNode_map
 * accepts only ArrayList values.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A live or replay's outline: its title and start time, the planner who gave it (for the share
 * poster) and its nodes; with no nodes the share shows the planner card.
 */
public class NodeModel implements Serializable {

    private String live_title;
    /**
     * start_time is a String, so any date handling happens outside this class.
     */
    private String start_time;
    private Planner planner;
    /**
     * Declared as ArrayList; null and an empty list are both possible and this class does not tell
     * them apart.
     */
    private ArrayList<NodeMapModel> node_map;

    public String getLive_title() {
        return live_title;
    }

    public void setLive_title(String live_title) {
        this.live_title = live_title;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public Planner getPlanner() {
        return planner;
    }

    public void setPlanner(Planner planner) {
        this.planner = planner;
    }

    public ArrayList<NodeMapModel> getNode_map() {
        return node_map;
    }

    public void setNode_map(ArrayList<NodeMapModel> node_map) {
        this.node_map = node_map;
    }

    /**
     * The planner's id, name, photo and share link as Strings, plus summary_ext, company and
     * position objects that are each null until set.
     */
    public static class Planner implements Serializable {

        private String p_uid;
        private String name;
        private String image_photo;
        private String share_url;
        private SummaryExt summary_ext;
        private Company company;
        private Position position;

        public String getP_uid() {
            return p_uid;
        }

        public void setP_uid(String p_uid) {
            this.p_uid = p_uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage_photo() {
            return image_photo;
        }

        public void setImage_photo(String image_photo) {
            this.image_photo = image_photo;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public SummaryExt getSummary_ext() {
            return summary_ext;
        }

        public void setSummary_ext(SummaryExt summary_ext) {
            this.summary_ext = summary_ext;
        }

        public Company getCompany() {
            return company;
        }

        public void setCompany(Company company) {
            this.company = company;
        }

        public Position getPosition() {
            return position;
        }

        public void setPosition(Position position) {
            this.position = position;
        }
    }

    /**
     * Wraps a single short summary string.
     */
    public static class SummaryExt implements Serializable {

        private String short_summary;

        public String getShort_summary() {
            return short_summary;
        }

        public void setShort_summary(String short_summary) {
            this.short_summary = short_summary;
        }
    }

    /**
     * Company and Position each hold only a name; a planner without one leaves that field null.
     */
    public static class Company implements Serializable {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class Position implements Serializable {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
