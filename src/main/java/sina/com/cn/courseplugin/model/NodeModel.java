/*
 * Holds a live show's outline as parsed from JSON, with field names matching the response keys.
 * Planner details sit several levels deep: the short summary is inside summary_ext, and company
 * and position are objects that carry only a name. So reading a company name takes a null check at
 * each level.
 */
package sina.com.cn.courseplugin.model;

import java.io.Serializable;
import java.util.List;

import sina.com.cn.courseplugin.channnel.model.NodeMapModel;

/**
 * A live show's outline as the booking poster shows it: its title and start time, the planner
 * hosting it and the outline's nodes.
 */
public class NodeModel implements Serializable {

    private String live_title;
    private String start_time;
    private Planner planner;
    /**
     * Entries use the channel package's NodeMapModel and keep the order they arrive in.
     */
    private List<NodeMapModel> node_map;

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

    public List<NodeMapModel> getNode_map() {
        return node_map;
    }

    public void setNode_map(List<NodeMapModel> node_map) {
        this.node_map = node_map;
    }

    /**
     * The hosting planner: name, photo, a share link and the nested summary, company and position
     * objects.
     */
    public static class Planner implements Serializable {
        private String name;
        private String image_photo;
        private String share_url;
        /**
         * The summary text is one level down, read as getSummary_ext().getShort_summary().
         */
        private SummaryExt summary_ext;
        /**
         * Company and position share the NamedItem shape; either is null when the response leaves
         * it out.
         */
        private NamedItem company;
        private NamedItem position;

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

        public NamedItem getCompany() {
            return company;
        }

        public void setCompany(NamedItem company) {
            this.company = company;
        }

        public NamedItem getPosition() {
            return position;
        }

        public void setPosition(NamedItem position) {
            this.position = position;
        }
    }

    /**
     * Holds only the short summary, as its own object to match the response's nesting.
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

    /** A company or a position: only its name is shown. */
    public static class NamedItem implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
