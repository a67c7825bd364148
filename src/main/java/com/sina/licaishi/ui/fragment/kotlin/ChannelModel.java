/*
 * Holds the data for one match channel screen as plain public fields with no logic. It covers
 * match details, the viewer's team with its recent comments, ranking lists, banners and report
 * entries, plus the server time and the viewer's uid and sign and login flags. Nested static
 * classes give each part its own type, and ListEntity reuses the same PreEntity and NexEntity row
 * types for every ranking section. Most values, including counts, rates, ranks and times, are kept
 * as strings, so code that computes with them must parse them first. Every field is public and
 * mutable with no default, so any reference may be null and ints default to 0.
 */
package com.sina.licaishi.ui.fragment.kotlin;

import java.io.Serializable;
import java.util.List;

public class ChannelModel implements Serializable {

    public MatchInfoEntity matchInfo;
    public TeamInfoEntity teamInfo;
    public ListEntity list;
    public String know_match;
    public List<BannerEntity> banner;
    public List<ReportInfoEntity> reportInfo;
    public String sys_time;
    public String uid;
    /**
     * These flags are ints here, while BannerEntity.is_login is a String, so the two must be
     * compared differently.
     */
    public int is_sign;
    public int is_login;

    public static class MatchInfoEntity {
        public String id;
        public String name;
        public String sign_time;
        public String sign_end_time;
        public String play_start_time;
        public String play_end_time;
        public String summary;
        public String match_rule;
    }

    /**
     * Carries two comment lists of different row types: last_comment holds LastCommentEntity rows
     * with an int id, and real_last_comment holds relaLastComment rows whose ids and reply fields
     * are all strings.
     */
    public static class TeamInfoEntity {
        public String view_num;
        public int circle_id;
        public String title;
        public String image;
        public String my_team;
        public int status;
        public List<LastCommentEntity> last_comment;
        public List<relaLastComment> real_last_comment;

        public static class relaLastComment{
            public String reply_id;
            public String cmn_id;
            public String cmn_type;
            public String discussion_type;
            public String discussion_id;
            public String uid;
            public String relation_id;
            public String root_reply_id;
            public String c_time;
            public String content;
            public String u_type;
        }

        public static class LastCommentEntity {
            public int id;
            public String staff_uid;
            public String u_time;
            public String image;
            public String c_time;
            public String summary;
        }
    }

    /**
     * Five ranking sections share one shape of two lists. Only DayEntity and WeekEntity add start
     * and end time strings, and StatusEntity keeps one int per section under the same five names.
     */
    public static class ListEntity {
        public DayEntity day;
        public WeekEntity week;
        public AllEntity all;
        public InviteEntity invite;
        public FriendsEntity friends;
        public ListEntity.StatusEntity status;

        public static class DayEntity {
            public String end_time;
            public String start_time;
            public List<PreEntity> pre;
            public List<NexEntity> nex;
        }

        public static class WeekEntity {
            public String end_time;
            public String start_time;
            public List<PreEntity> pre;
            public List<NexEntity> nex;
        }

        public static class AllEntity {
            public List<PreEntity> pre;
            public List<NexEntity> nex;
        }

        public static class InviteEntity {

            public List<PreEntity> pre;
            public List<NexEntity> nex;
        }

        public static class FriendsEntity {
            public List<PreEntity> pre;
            public List<NexEntity> nex;
        }

        public static class StatusEntity {
            public int day;
            public int week;
            public int all;
            public int invite;
            public int friends;
        }

        public static class PreEntity {
            public String color;
            public String p_image;
            public String id;
            public String name;
            public String uid;
            public String planner_name;
            public String u_type;
            public String team_name;
            public String p_uid;
            public String image;
            public String invite_num;
            /**
             * Each row carries its rate and rank as nested objects that hold the all, day and week
             * variants as strings, so one row type serves every section.
             */
            public RateEntity rate;
            public RankEntity rank;
            public String p_name;
        }

        /**
         * Has the same fields as PreEntity minus invite_num, so code that reads invite_num needs a
         * PreEntity row.
         */
        public static class NexEntity {
            public String color;
            public String id;
            public String uid;
            public String name;
            public String planner_name;
            public String u_type;
            public String team_name;
            public String image;
            public String p_image;
            public String p_name;
            public RateEntity rate;
            public RankEntity rank;
        }

        public static class RateEntity {
            public String all_rate;
            public String day_rate;
            public String week_rate;
        }

        public static class RankEntity {
            public String all_rank;
            public String day_rank;
            public String week_rank;
        }
    }

    public static class ReportInfoEntity {
        public String id;
        public String v_id;
        public String is_top;
        public String c_time;
        public String title;
    }

    /**
     * Banner rows keep every value as a string, including ids, flags, sequence and times.
     */
    public static class BannerEntity {

        public String id;
        public String title;
        public String summary;
        public String img;
        public String img2;
        public String tag;
        public String type;
        public String relation_id;
        public String url;
        public String is_login;
        public String ios;
        public String android;
        public String appVersion;
        public String sequence;
        public String partner_id;
        public String staff_uid;
        public String area_code;
        public String status;
        public String c_time;
        public String u_time;
    }
}
