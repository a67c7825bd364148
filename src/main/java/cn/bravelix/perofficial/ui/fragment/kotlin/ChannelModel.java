/*
 * Plain Serializable data holder for one channel screen: team info, match info, ranking lists,
 * report entries and banners, plus flags such as is_sign and is_login and the server's sys_time.
 * Fields are public and carry the response's snake_case names, and there are no methods. Every
 * nested type also implements Serializable. Java serialization needs every non-transient object
 * reachable from the fields to be Serializable, so the whole tree can be written as one
 * ChannelModel.
 */
package cn.bravelix.perofficial.ui.fragment.kotlin;

import java.io.Serializable;
import java.util.List;

public class ChannelModel implements Serializable{
    public TeamInfoEntity teamInfo;
    public MatchInfoEntity matchInfo;
    public int is_sign;
    public ListEntity list;
    public String uid;
    public int is_login;

    public String know_match;
    public String sys_time;
    public List<ReportInfoEntity> reportInfo;
    public List<BannerEntity> banner;



    /**
     * Groups the rankings into five scopes: all, day, week, friends and invite. Each scope holds a
     * pre list and a nex list, and status has one int per scope.
     */
    public static class ListEntity implements Serializable {

        public AllEntity all;

        public DayEntity day;

        public WeekEntity week;

        public FriendsEntity friends;

        public InviteEntity invite;

        public StatusEntity status;

        public static class AllEntity implements Serializable {

            public List<PreEntity> pre;
            public List<NexEntity> nex;


        }

        /**
         * Day and week scopes also carry start_time and end_time strings. The all, friends and
         * invite scopes have none.
         */
        public static class DayEntity implements Serializable {

            public String start_time;
            public String end_time;
            public List<PreEntity> pre;
            public List<NexEntity> nex;


        }

        public static class WeekEntity implements Serializable {

            public String start_time;
            public String end_time;
            public List<PreEntity> pre;
            public List<NexEntity> nex;


        }

        public static class FriendsEntity implements Serializable {

            public List<PreEntity> pre;
            public List<NexEntity> nex;


        }

        public static class InviteEntity implements Serializable {

            public List<PreEntity> pre;
            public List<NexEntity> nex;


        }

        /**
         * Has one int field for each ListEntity scope, with the same names.
         */
        public static class StatusEntity implements Serializable {
            public int all;
            public int day;
            public int week;
            public int friends;
            public int invite;


        }

        /**
         * Holds the same fields as NexEntity plus p_uid and invite_num.
         */
        public static class PreEntity implements Serializable {
            public String uid;
            public String id;
            public String name;
            public String color;
            public String image;
            public String u_type;
            public String p_uid;
            public String p_name;
            public String p_image;
            public String invite_num;
            public String team_name;
            public String planner_name;

            /**
             * Rank and rate each hold all, day and week strings, matching three of the five
             * scopes.
             */
            public RankEntity rank;

            public RateEntity rate;


        }

        public static class NexEntity implements Serializable {
            public String uid;
            public String id;
            public String name;
            public String color;
            public String image;
            public String u_type;
            public String p_name;
            public String p_image;
            public String team_name;
            public String planner_name;

            public RankEntity rank;

            public RateEntity rate;


        }

        public static class RankEntity implements Serializable {
            public String all_rank;
            public String day_rank;
            public String week_rank;


        }

        public static class RateEntity implements Serializable {
            public String all_rate;
            public String day_rate;
            public String week_rate;


        }
    }

    public static class MatchInfoEntity implements Serializable {
        public String id;
        public String match_rule;
        public String name;
        public String sign_time;
        public String sign_end_time;
        public String play_start_time;
        public String play_end_time;
        public String summary;


    }


    /**
     * Unlike most models here, circle_id and status are ints, while view_num is a String.
     */
    public static class TeamInfoEntity implements Serializable {
        public String my_team;

        /**
         * Holds two comment lists with different element types: last_comment uses
         * LastCommentEntity and real_last_comment uses relaLastComment.
         */
        public List<LastCommentEntity> last_comment;

        public List<relaLastComment> real_last_comment;


        public int circle_id;
        public String title;
        public String image;
        public String view_num;
        public int status;


        public static class LastCommentEntity implements Serializable {
            public int id;
            public String staff_uid;
            public String image;
            public String summary;
            public String c_time;
            public String u_time;


        }

        //点赞评论
        public static class relaLastComment implements Serializable {

            public String discussion_id; //圈子讨论id
            public String discussion_type;//类型
            public String relation_id;    //点赞或者评论的id
            public String reply_id;       //回复的id
            public String uid;
            public String cmn_id;
            public String cmn_type;
            public String content;
            public String root_reply_id;
            public String c_time;//评论时间
            public String u_type;//评论用户类型


        }


    }

        /**
         * Despite its deeper indentation, this is a direct nested class of ChannelModel, used by
         * the reportInfo list.
         */
        public static class ReportInfoEntity implements Serializable {

            public String id;
            public String v_id;
            public String title;
            public String is_top;
            public String c_time;


        }


        /**
         * Also a direct nested class of ChannelModel, used by the banner list. Every field, flags
         * such as status and is_login included, is kept as a String.
         */
        public static class BannerEntity implements Serializable {

            public String id;
            public String partner_id;
            public String img;
            public String ios;
            public String android;
            public String title;
            public String summary;
            public String type;
            public String sequence;
            public String url;
            public String relation_id;
            public String area_code;
            public String status;
            public String is_login;
            public String appVersion;
            public String c_time;
            public String u_time;
            public String staff_uid;
            public String img2;
            public String tag;


        }
    }
