/*
 * A notice with a type, times, ids, a title, content, a live_status and a notice field holding a
 * JSON string. getNoticeContent parses that string into a NoticeContentModel on first use and
 * caches the result. Later calls return the cached object even if notice has changed since.
 */
package com.sina.licaishicircle.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pelrezo.framework.json.JsonUtil;

import java.io.Serializable;

public class MBaseNoticeModel extends MBaseModel implements Serializable {


    /**
     * 公告类型，2表示直播类公告
     */
    public String type;

    public String c_time;

    public String c_time_fmt;

    public String id;
    public String notice_id;
    public String p_uid;

    public String title;

    //json串
    public String notice;

    public String circle_id;

    public MPlannerInfoModel mPlannerInfoModel;

    /**
     * Private cache for the parsed notice JSON; read it only through getNoticeContent.
     */
    private NoticeContentModel noticeContentModel;

    /**
     * 预告信息的状态，0 预约|预告 1 预约中|预告中 2正在直播 3 已经结束
     */
    public String live_status;

    /**
     * 公告内容
     */
    public String content;

    public String name;



    @Nullable
    public NoticeContentModel getNoticeContent() {
        if (noticeContentModel != null) {
            return noticeContentModel;
        }
        // A null or empty notice returns null without caching anything, so a notice set later is
        // still parsed.
        if (TextUtils.isEmpty(notice)) {
            return null;
        }
        // If JsonUtil.fromJson yields null, nothing is cached and the next call parses again.
        this.noticeContentModel = JsonUtil.fromJson(notice, NoticeContentModel.class);
        return this.noticeContentModel;
    }

    public class NoticeContentModel implements Serializable {
        public String end_time;
        public String start_time;
        public String content;
    }

    /**
     * The constants are compared against type; for example, type "2" equals notice_type_live.
     */
    public interface NoticeType {
        String notice_type_normal = "1";
        String notice_type_live = "2";
    }
}
