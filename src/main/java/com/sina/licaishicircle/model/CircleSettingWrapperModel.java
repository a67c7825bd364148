/*
 * Aggregates follow state, planner and circle info, page settings, a video circle LiveModel,
 * notices and several integer status codes into one public-field object.
 */
package com.sina.licaishicircle.model;

import com.sina.licaishilibrary.model.MTalkModel;
import com.sina.licaishilibrary.model.PageSettingModel;

import java.io.Serializable;
import java.util.List;

public class CircleSettingWrapperModel implements Serializable {
    public MTalkModel.UserFollow userFollow;
    public MPlannerInfoModel planner_info;
    public MBaseCircleListModel circle_info;
    public PageSettingModel PageSetting;
    public LiveModel video_circle;


    public MBaseNoticeModel notice_info;
    /**
     * Holds several notices, while notice_info holds just one.
     */
    public List<MBaseNoticeModel> notice_live_info;

    /**
     * The int fields below read 0 when absent. For course_status and plan_status, 0 is the "none"
     * state listed in their comments.
     */
    public int user_service;

    //用户是否有配置课程(0-无，1-未开始，2-直播中，3-已结束）
    public int course_status;

    public int silk_status;

    //用户是否开通组合 (0-既未开通也非预约，1-开通set_offline = 1,2-结束set_offline = 2,3-提前结束set_offline = 3)
    public int plan_status;

    //在上次查看时间之后的公告个数
    public int notice_total;
}
