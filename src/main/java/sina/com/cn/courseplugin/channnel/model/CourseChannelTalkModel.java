/*
 * Groups the three lists of the talk section: notice items, stock/video records and hot-text
 * items, each of its own model type. Each getter hands back the stored list itself, and a list
 * never set reads back as null, so callers must check for null before iterating.
 */
package sina.com.cn.courseplugin.channnel.model;

import java.io.Serializable;
import java.util.List;

public class CourseChannelTalkModel implements Serializable {
    private List<CourseChannelTalkNoticeModel> live_notice;
    private List<CourseChannelTalkCoffeeModel> big_coffee_stocks;
    private List<CourseChannelTalkHotModel> shareholder_text;

    public List<CourseChannelTalkNoticeModel> getLive_notice() {
        return live_notice;
    }

    public void setLive_notice(List<CourseChannelTalkNoticeModel> live_notice) {
        this.live_notice = live_notice;
    }

    public List<CourseChannelTalkCoffeeModel> getBig_coffee_stocks() {
        return big_coffee_stocks;
    }

    public void setBig_coffee_stocks(List<CourseChannelTalkCoffeeModel> big_coffee_stocks) {
        this.big_coffee_stocks = big_coffee_stocks;
    }

    public List<CourseChannelTalkHotModel> getShareholder_text() {
        return shareholder_text;
    }

    public void setShareholder_text(List<CourseChannelTalkHotModel> shareholder_text) {
        this.shareholder_text = shareholder_text;
    }
}
