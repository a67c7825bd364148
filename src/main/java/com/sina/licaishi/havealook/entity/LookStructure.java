/*
 * Groups the blocks of one page: two live entries and two lists of item beans. One of the lists
 * can be reached under two different names.
 */
package com.sina.licaishi.havealook.entity;

import java.io.Serializable;
import java.util.List;

public class LookStructure implements Serializable {

    private LiveInfo video;

    private LiveInfo new_video;

    private List<LookModuleItemBean> topic;

    private List<LookModuleItemBean> planner_circle;


    /**
     * Writes the same topic field as setTopic, so the two setter pairs share one list. Setting
     * either one replaces what the other getter returns.
     */
    public void setTodayDiscussion(List<LookModuleItemBean> todayDiscussion) {
        this.topic = todayDiscussion;
    }

    public List<LookModuleItemBean> getTodayDiscussion(){
        return this.topic;
    }

    public void setPlanner_circle(List<LookModuleItemBean> circles) {
        this.planner_circle = circles;
    }

    public List<LookModuleItemBean> getPlanner_circle(){
        return this.planner_circle;
    }

    public LiveInfo getVideo() {
        return video;
    }

    public void setVideo(LiveInfo video) {
        this.video = video;
    }

    public List<LookModuleItemBean> getTopic() {
        return topic;
    }

    public void setTopic(List<LookModuleItemBean> topic) {
        this.topic = topic;
    }

    public LiveInfo getNew_video() {
        return new_video;
    }

    public void setNew_video(LiveInfo new_video) {
        this.new_video = new_video;
    }

    /**
     * Returns a fixed label rather than the field contents, so logging an instance shows none of
     * its data.
     */
    @Override
    public String toString() {

            return "LookStructure";
    }
}
