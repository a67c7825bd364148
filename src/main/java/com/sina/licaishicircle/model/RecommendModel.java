package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * A recommended circle of the circle home: liveType 1 is a planner's circle (shown by its
 * follower count), otherwise live carries the circle's live.
 */
public class RecommendModel extends MBaseModel implements Serializable {

    private String circleId;
    private String circleName;
    private String avatar;
    private String copy_title;
    private String friendCount;
    private String source;
    private String other_info;
    public int liveType;
    public Live live;

    public String getCircleId() {
        return circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCopy_title() {
        return copy_title;
    }

    public String getFriendCount() {
        return friendCount;
    }

    public String getSource() {
        return source;
    }

    public String getOther_info() {
        return other_info;
    }

    /**
     * The circle's live: status 1 not started yet, people the number watching.
     */
    public static class Live implements Serializable {
        public String liveTitle;
        public String real_name;
        public String begin_time;
        public String end_time;
        public int status;
        public String user_num;
        public String people;
    }
}
