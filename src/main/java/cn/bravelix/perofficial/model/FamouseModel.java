package cn.bravelix.perofficial.model;

import java.io.Serializable;
import java.util.List;

/**
 * Where the famous teacher entry leads: the planner, the tab of the planner's page to open and the questions offered to ask.
 */
public class FamouseModel implements Serializable {
    private String relation_id;
    private String index;
    private List<String> speechList;

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public List<String> getSpeechList() {
        return speechList;
    }

    public void setSpeechList(List<String> speechList) {
        this.speechList = speechList;
    }
}
