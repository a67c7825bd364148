package cn.bravelix.perofficial.model;

import com.sina.licaishilibrary.model.PlannerInfoModel;

import java.io.Serializable;

/**
 * A push payload (the JSON of a push or of a message's content_client): the type t that picks
 * the screen, its arguments (id, url, keyword k, plan pln_id, relation_id, planner_id, the
 * planner card planner_tab) and the text and picture shown for it.
 */
public class PushTypeModel implements Serializable {
    private String t;
    private String id;
    private String url;
    private String k;
    private String pln_id;
    private String relation_id;
    private String planner_id;
    private PlannerInfoModel planner_tab;
    private String title;
    private String content;
    private String image;

    public String getT() {
        return t;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getK() {
        return k;
    }

    public String getPln_id() {
        return pln_id;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public String getPlanner_id() {
        return planner_id;
    }

    public PlannerInfoModel getPlanner_tab() {
        return planner_tab;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }
}
