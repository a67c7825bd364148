package com.sina.licaishicircle.model;

import com.sina.licaishilibrary.model.PlannerInfoModel;
import com.pelrezo.framework.model.MStockHqModel;

import java.io.Serializable;
import java.util.List;

public class MBaseCircleListModel extends MBaseModel implements Serializable {
    public int circle_type;
    public MCircleUnReadModel mCircleUnReadModel;
    public MSymbolInfoModel symbol_info;
    public MStockHqModel mStockHqModel;
    /**
     * The spelling lasest_comment is kept; under field-based mapping it is also the key.
     */
    public MBaseCommentModel lasest_comment;
    public String title;
    public String comment_num;
    public String circle_id;
    public String p_uid;
    public int type; //当type为21的时候是私信圈子
    public String identify;
    /**
     * Holds "0" or "1" as text, so compare the string rather than a number.
     */
    public String status; //开播状态 0 无 1已开 不一定是直播间
    public String summary;
    public String symbol; // 品种名称
    public String latest_comment_time;
    public String user_num;
    public String relation_id;
    //直播间
    public HotLiveModel live;
    public int is_live;
    public String c_time;// 创建时间
    /**
     * Also a String flag, "0" or "1".
     */
    public String circleTop;// 置顶 0-不置顶 1-置顶

    public int is_online;

    public int is_join;// 是否在圈内 0-不在 1-再圈内';
    public String planner_name;
    public int un_read_num;// 未读消息数量

    //头像
    public String image;

    // 0-公有 1-私有";
    public String authority;
    public int app_max_time_gift;
    public int user_free_send_time;
    //"本日热度"
    public String hot_sum;
    //"创投圈对应带动态组合uid"
    public String weixin;
    public String end_time;
    //1 常规视频 2 动态
    public int liveType;

    /**
     * When the value is never set, the field holds 0, not -1.
     */
    public int show_selected_content;// -1:默认 0:直播间 1:创投

    public String is_option;

    public String y_user_num; //# 昨日访问参谋答疑圈人数 ; 所有组合、课程

    public String y_comment_num; //#昨日咨询交易数; 所有组合、课程

    public int hot; //# 0正常 1热门; 课程

    public PlannerInfoModel planner_info; //参谋信息

    public int is_top;


    public MBaseNoticeModel unread_notice_info;
    //直播排行
    public List<rankModel> ranking;

}
