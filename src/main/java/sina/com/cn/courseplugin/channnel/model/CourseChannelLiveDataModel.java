/*
 * Holds one grouping of channel live content: a list of notice items, one top item and a list of
 * playback items, all of the same item type. Getters return the stored references directly, so a
 * caller that edits a returned list edits this model's own list.
 */
package sina.com.cn.courseplugin.channnel.model;

import java.io.Serializable;
import java.util.List;

public class CourseChannelLiveDataModel implements Serializable {
    private List<CourseChannelLiveItemModel> notice_data; //公告数据
    private CourseChannelLiveItemModel live_top; //直播头图
    private List<CourseChannelLiveItemModel> live_playback;  //直播回放

    public List<CourseChannelLiveItemModel> getNotice_data() {
        return notice_data;
    }

    public void setNotice_data(List<CourseChannelLiveItemModel> notice_data) {
        this.notice_data = notice_data;
    }

    public CourseChannelLiveItemModel getLive_top() {
        return live_top;
    }

    public void setLive_top(CourseChannelLiveItemModel live_top) {
        this.live_top = live_top;
    }

    public List<CourseChannelLiveItemModel> getLive_playback() {
        return live_playback;
    }

    public void setLive_playback(List<CourseChannelLiveItemModel> live_playback) {
        this.live_playback = live_playback;
    }

}
