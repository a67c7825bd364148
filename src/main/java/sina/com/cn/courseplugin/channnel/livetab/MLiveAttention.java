/*
 * Serializable data holder for the attention tab. It carries three MLiveInfo lists (live, pro and
 * back), a list of recommended planners, a recommend_last_id string and an is_atten int. Every
 * field except is_atten has a getter/setter pair, so is_atten can be read here but never set
 * through these methods.
 */
package sina.com.cn.courseplugin.channnel.livetab;

import java.io.Serializable;
import java.util.List;

import sina.com.cn.courseplugin.model.MRecommendationPlanner;

public class MLiveAttention implements Serializable {
    private String recommend_last_id;
    private List<MLiveInfo> live;
    private List<MLiveInfo> pro;
    private List<MLiveInfo> back;
    private List<MRecommendationPlanner> planner_recommend;
    /**
     * No setter in this class, so its value stays 0 unless it is filled by some means other than
     * these methods.
     */
    private int is_atten;

    public String getRecommend_last_id() {
        return recommend_last_id;
    }

    public void setRecommend_last_id(String recommend_last_id) {
        this.recommend_last_id = recommend_last_id;
    }

    public List<MLiveInfo> getLive() {
        return live;
    }

    public void setLive(List<MLiveInfo> live) {
        this.live = live;
    }

    public List<MLiveInfo> getPro() {
        return pro;
    }

    public void setPro(List<MLiveInfo> pro) {
        this.pro = pro;
    }

    public List<MLiveInfo> getBack() {
        return back;
    }

    public void setBack(List<MLiveInfo> back) {
        this.back = back;
    }

    public List<MRecommendationPlanner> getPlanner_recommend() {
        return planner_recommend;
    }

    public void setPlanner_recommend(List<MRecommendationPlanner> planner_recommend) {
        this.planner_recommend = planner_recommend;
    }

    public int getIs_atten() {
        return is_atten;
    }
}
