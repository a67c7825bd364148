/*
 * Holds the reply behind a planner's home page as one Serializable object graph: the planner
 * (profile, tabs, service flags, question status, update counts), the planner's circle (notices,
 * managers, ranking, live video), and the live room's look, banners and fallback content. Almost
 * every member is a plain field with accessors, but three top-level methods derive values by
 * walking nested objects, and each stops at the first null link instead of throwing. Every nested
 * type also implements Serializable, so writing the outer object writes the whole graph.
 * NoticeInfoBean alone is also Parcelable, and its Parcel constructor must read fields in exactly
 * the order writeToParcel writes them.
 */
package com.sina.licaishilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import sina.com.cn.courseplugin.model.RespCourseLiveItemModel;
import java.util.List;

/** The planner home page: the planner with its tabs and services, and the planner's circle. */
public class LcsNewPageModel implements Serializable {

    /**
     * Holds the planner section. getPName reaches the display name through planner.planner_info,
     * so a reply without this block gives a null name rather than an exception.
     */
    private PlannerBean planner;
    /**
     * hasPermission and isVerticalOnly both read circle.video_circle. When circle is null, both
     * return false, so a page without a circle counts as neither watchable nor vertical-only.
     */
    private CircleBean circle;
    /**
     * A primitive flag that stays false unless it is set. Nothing here keeps it in step with
     * planner_info.is_attention, which is a separate int.
     */
    private boolean plannerAttentionTrue;
    /**
     * A plain string with no format checks here; it may be null when the reply omits it.
     */
    private String share_url;
    /** The live room's look (loading, background and button images) with the times it applies. */
    private Live_ui live_ui;
    /** The planner's answered questions, when the page carries them. */
    private LcsHomeAnswerModel answerModel;
    /** The live room's banners, its quick phrases and the user's activity in it. */
    public List<NewLiveRoomBannerModel> live_room_banners;
    /**
     * Public like the two fields around it, so callers read these directly instead of through
     * accessors, and each may be null.
     */
    public List<String> live_speak;
    public UserActiveInfo user_active_info;
    /** What the page offers while the planner is not live: playbacks and other lives. */
    private NotLiveInfo not_live_info;
    /** The planner page's banners and its fortune-college card. */
    private List<BannerDataModel> banner;
    private LcsPersonalCollegeModel fortune_info;

    public List<BannerDataModel> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerDataModel> banner) {
        this.banner = banner;
    }

    public LcsPersonalCollegeModel getFortune_info() {
        return fortune_info;
    }

    public void setFortune_info(LcsPersonalCollegeModel fortune_info) {
        this.fortune_info = fortune_info;
    }

    public PlannerBean getPlanner() {
        return planner;
    }

    public void setPlanner(PlannerBean planner) {
        this.planner = planner;
    }

    /** Whether the user may watch the circle's live (circle_live_auth is exactly 1). */
    public boolean hasPermission() {
        // Each null check short-circuits before the next call, so a missing circle or video_circle
        // yields false, not a NullPointerException. Only the exact value 1 passes:
        // circle_live_auth 1 gives true, while 0, 2 or the int default 0 give false.
        return circle != null && circle.getVideo_circle() != null && circle.getVideo_circle().getCircle_live_auth() == 1;
    }

    /** A live_source of "2" marks a vertical-only room. */
    public boolean isVerticalOnly() {
        // Calling equals on the literal keeps a null live_source from throwing: "2" gives true,
        // while "1", "" or null give false. As in hasPermission, a missing circle or video_circle
        // gives false first.
        return circle != null && circle.getVideo_circle() != null && "2".equals(circle.getVideo_circle().getLive_source());
    }

    public CircleBean getCircle() {
        return circle;
    }

    public void setCircle(CircleBean circle) {
        this.circle = circle;
    }

    public boolean isPlannerAttentionTrue() {
        return plannerAttentionTrue;
    }

    public void setPlannerAttentionTrue(boolean plannerAttentionTrue) {
        this.plannerAttentionTrue = plannerAttentionTrue;
    }

    /** The planner's name, as the screens that show this page read it. */
    public String getPName() {
        // Reads only the name field, not p_name or real_name. If planner is null or planner_info
        // is null, the ternary returns null, so callers must handle a null name.
        return planner == null || planner.getPlanner_info() == null ? null : planner.getPlanner_info().getName();
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public Live_ui getLive_ui() {
        return live_ui;
    }

    public void setLive_ui(Live_ui live_ui) {
        this.live_ui = live_ui;
    }

    public LcsHomeAnswerModel getAnswerModel() {
        return answerModel;
    }

    public NotLiveInfo getNot_live_info() {
        return not_live_info;
    }

    /** The planner's latest playbacks and more lives to watch, shown when a live has ended. */
    public static class NotLiveInfo implements Serializable {
        public List<RespCourseLiveItemModel> playback;
        public List<RespCourseLiveItemModel> more_live;
    }

    public void setAnswerModel(LcsHomeAnswerModel answerModel) {
        this.answerModel = answerModel;
    }

    /**
     * Groups the planner's profile (planner_info), the tab data, two int service flags, a VIP
     * link, a service id, the daily and weekly update counts, question-taking status and the
     * update line. update_num and update_text have getters but no setters.
     */
    public static class PlannerBean implements Serializable {

        private PlannerInfoBean planner_info;
        private PlannerInfoModel.TabBean tab;
        /**
         * Two int flags with no value rules here; both default to 0 when unset.
         */
        private int user_service;
        private int planner_service;
        private String vip_url;
        private String service_id;
        private UpdateNum update_num;
        /** Whether the planner takes questions now (status) and which kinds (fast, exact); -1 is no. */
        private QaStatusBean qa_status;

        public QaStatusBean getQa_status() {
            return qa_status;
        }

        public void setQa_status(QaStatusBean qa_status) {
            this.qa_status = qa_status;
        }

        /**
         * Has getters only, so values come solely from however the object is filled. Each unset
         * int is 0, which differs from the -1 "no" value noted on qa_status, so a 0 is not the
         * same as an explicit no.
         */
        public static class QaStatusBean implements Serializable {
            private int status;
            private int fast;
            private int exact;

            public int getStatus() {
                return status;
            }

            public int getFast() {
                return fast;
            }

            public int getExact() {
                return exact;
            }
        }

        public UpdateNum getUpdate_num() {
            return update_num;
        }

        /** How many pieces the planner put out today and this week. */
        public static class UpdateNum implements Serializable {
            /**
             * Public ints that default to 0, so a missing count reads as zero updates.
             */
            public int today;
            public int this_week;
        }

        public PlannerInfoBean getPlanner_info() {
            return planner_info;
        }

        public void setPlanner_info(PlannerInfoBean planner_info) {
            this.planner_info = planner_info;
        }

        public PlannerInfoModel.TabBean getTab() {
            return tab;
        }

        public void setTab(PlannerInfoModel.TabBean tab) {
            this.tab = tab;
        }

        public int getUser_service() {
            return user_service;
        }

        public void setUser_service(int user_service) {
            this.user_service = user_service;
        }

        /** The line about the planner's latest update, shown on top of the live list. */
        private String update_text;

        public String getUpdate_text() {
            return update_text;
        }

        public int getPlanner_service() {
            return planner_service;
        }

        public void setPlanner_service(int planner_service) {
            this.planner_service = planner_service;
        }

        public String getVip_url() {
            return vip_url;
        }

        public void setVip_url(String vip_url) {
            this.vip_url = vip_url;
        }

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        /**
         * Carries several overlapping fields: name, p_name and real_name; image, p_image and
         * image_photo; company_name and company. Only name feeds getPName. company, band_logo,
         * band_logo_notice and praise_num have getters but no setters.
         */
        public static class PlannerInfoBean implements Serializable {

            private String p_uid;
            private String name;
            private String p_name;
            private String real_name;
            private String image;
            private String p_image;
            private String image_photo;
            private String company_name;
            private String company;
            private String band_logo;
            private String band_logo_notice;
            private String praise_num;
            private String position;
            private String position_name;
            private String cert_number;
            private String location;
            private String summary;
            /**
             * A structured profile kept beside the plain summary string. Nothing here falls back
             * from one to the other.
             */
            private SummaryV2 new_summary;
            /**
             * An int flag, separate from the outer plannerAttentionTrue boolean; the code here
             * ties neither to the other.
             */
            private int is_attention;
            private int is_official;
            /** 1 when the planner is a qualified investment adviser. */
            private int is_qualified;
            /**
             * Counts held as strings (acction_num here, attention_num below), so any number
             * parsing happens in callers.
             */
            private String acction_num;
            /** The live's popularity count. */
            public String live_popularity_num;
            private String attention_num;
            private FreeCircleInfoBean free_circle_info;

            public String getP_uid() {
                return p_uid;
            }

            public void setP_uid(String p_uid) {
                this.p_uid = p_uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getP_name() {
                return p_name;
            }

            public void setP_name(String p_name) {
                this.p_name = p_name;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getP_image() {
                return p_image;
            }

            public void setP_image(String p_image) {
                this.p_image = p_image;
            }

            public String getImage_photo() {
                return image_photo;
            }

            public void setImage_photo(String image_photo) {
                this.image_photo = image_photo;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getCompany() {
                return company;
            }

            public String getBand_logo() {
                return band_logo;
            }

            public String getBand_logo_notice() {
                return band_logo_notice;
            }

            public String getPraise_num() {
                return praise_num;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getPosition_name() {
                return position_name;
            }

            public void setPosition_name(String position_name) {
                this.position_name = position_name;
            }

            public String getCert_number() {
                return cert_number;
            }

            public void setCert_number(String cert_number) {
                this.cert_number = cert_number;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public SummaryV2 getNew_summary() {
                return new_summary;
            }

            public void setNew_summary(SummaryV2 new_summary) {
                this.new_summary = new_summary;
            }

            public int getIs_attention() {
                return is_attention;
            }

            public void setIs_attention(int is_attention) {
                this.is_attention = is_attention;
            }

            public int getIs_qualified() {
                return is_qualified;
            }

            public void setIs_qualified(int is_qualified) {
                this.is_qualified = is_qualified;
            }

            public int getIs_official() {
                return is_official;
            }

            public void setIs_official(int is_official) {
                this.is_official = is_official;
            }

            public String getAcction_num() {
                return acction_num;
            }

            public void setAcction_num(String acction_num) {
                this.acction_num = acction_num;
            }

            public String getAttention_num() {
                return attention_num;
            }

            public void setAttention_num(String attention_num) {
                this.attention_num = attention_num;
            }

            public FreeCircleInfoBean getFree_circle_info() {
                return free_circle_info;
            }

            public void setFree_circle_info(FreeCircleInfoBean free_circle_info) {
                this.free_circle_info = free_circle_info;
            }

            /**
             * The tags and custom lists hold plain strings and may be null. The other fields are
             * independent strings, and position here is separate from PlannerInfoBean.position.
             */
            public static class SummaryV2 implements Serializable {

                private String short_summary;
                private List<String> tags;
                private String education;
                private String position;
                private String certificate;
                private String prize;
                private String book;
                private List<String> custom;

                public String getShort_summary() {
                    return short_summary;
                }

                public void setShort_summary(String short_summary) {
                    this.short_summary = short_summary;
                }

                public List<String> getTags() {
                    return tags;
                }

                public void setTags(List<String> tags) {
                    this.tags = tags;
                }

                public String getEducation() {
                    return education;
                }

                public void setEducation(String education) {
                    this.education = education;
                }

                public String getPosition() {
                    return position;
                }

                public void setPosition(String position) {
                    this.position = position;
                }

                public String getCertificate() {
                    return certificate;
                }

                public void setCertificate(String certificate) {
                    this.certificate = certificate;
                }

                public String getPrize() {
                    return prize;
                }

                public void setPrize(String prize) {
                    this.prize = prize;
                }

                public String getBook() {
                    return book;
                }

                public void setBook(String book) {
                    this.book = book;
                }

                public List<String> getCustom() {
                    return custom;
                }

                public void setCustom(List<String> custom) {
                    this.custom = custom;
                }
            }

            /**
             * Carries only the id of the planner's free circle.
             */
            public static class FreeCircleInfoBean implements Serializable {

                private String id;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }
            }
        }
    }

    /**
     * Bundles the circle's info, one notice plus a list of video notices, the managers (follow),
     * the live video, a red packet and a ranking. The top-level hasPermission and isVerticalOnly
     * read only video_circle.
     */
    public static class CircleBean implements Serializable {

        private CircleInfoBean circle_info;
        private NoticeInfoBean notice_info;
        /**
         * A list of the same NoticeInfoBean type as notice_info, so the Parcelable support below
         * applies to each element as well.
         */
        private List<NoticeInfoBean> video_notice_info;
        /**
         * GuanliYuanBean has the same four string fields as RankingBean.AllBean, but the two are
         * separate types and cannot be assigned to each other.
         */
        private List<GuanliYuanBean> follow;
        private VideoCircle video_circle;
        /**
         * The same TalkTopModel type that notices and banners use for their tap route.
         */
        private TalkTopModel red_packet;
        private RankingBean ranking;

        public CircleInfoBean getCircle_info() {
            return circle_info;
        }

        public void setCircle_info(CircleInfoBean circle_info) {
            this.circle_info = circle_info;
        }

        public NoticeInfoBean getNotice_info() {
            return notice_info;
        }

        public void setNotice_info(NoticeInfoBean notice_info) {
            this.notice_info = notice_info;
        }

        public List<NoticeInfoBean> getVideo_notice_info() {
            return video_notice_info;
        }

        public void setVideo_notice_info(List<NoticeInfoBean> video_notice_info) {
            this.video_notice_info = video_notice_info;
        }

        public List<GuanliYuanBean> getFollow() {
            return follow;
        }

        public void setFollow(List<GuanliYuanBean> follow) {
            this.follow = follow;
        }

        public VideoCircle getVideo_circle() {
            return video_circle;
        }

        public void setVideo_circle(VideoCircle video_circle) {
            this.video_circle = video_circle;
        }

        public TalkTopModel getRed_packet() {
            return red_packet;
        }

        public void setRed_packet(TalkTopModel red_packet) {
            this.red_packet = red_packet;
        }

        public RankingBean getRanking() {
            return ranking;
        }

        public void setRanking(RankingBean ranking) {
            this.ranking = ranking;
        }

        /**
         * Implements both Serializable and Parcelable, so it can travel through Java serialization
         * or through a Parcel. The Parcel path carries exactly the eleven fields written in
         * writeToParcel.
         */
        public static class NoticeInfoBean implements Serializable, Parcelable {

            private String id;
            private String notice_id;
            private String circle_id;
            private String type;
            private String title;
            private String notice;
            private String start_time;
            private String end_time;
            private String c_time;
            /**
             * A string flag rather than an int, and isSubscribed compares it against the text "1".
             */
            private String is_order;
            /** Where tapping the notice leads. */
            private TalkTopModel route;

            public TalkTopModel getRoute() {
                return route;
            }

            public void setRoute(TalkTopModel route) {
                this.route = route;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNotice_id() {
                return notice_id;
            }

            public void setNotice_id(String notice_id) {
                this.notice_id = notice_id;
            }

            public String getCircle_id() {
                return circle_id;
            }

            public void setCircle_id(String circle_id) {
                this.circle_id = circle_id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getNotice() {
                return notice;
            }

            public void setNotice(String notice) {
                this.notice = notice;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getC_time() {
                return c_time;
            }

            public void setC_time(String c_time) {
                this.c_time = c_time;
            }

            public String getIs_order() {
                return is_order;
            }

            public void setIs_order(String is_order) {
                this.is_order = is_order;
            }

        /** Whether the user has booked this notice: is_order "1". */
        public boolean isSubscribed() {
            // The literal-first equals keeps a null is_order from throwing: "1" gives true, while
            // "0", null or " 1" give false.
            return "1".equals(is_order);
        }

            /**
             * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this
             * one is declared explicitly to keep new NoticeInfoBean() working.
             */
            public NoticeInfoBean() {
            }

            /**
             * Reads the ten strings and then the route in the same order writeToParcel writes
             * them. Adding, removing or reordering a field on one side only would shift every
             * later value into the wrong field.
             */
            protected NoticeInfoBean(Parcel in) {
                id = in.readString();
                notice_id = in.readString();
                circle_id = in.readString();
                type = in.readString();
                title = in.readString();
                notice = in.readString();
                start_time = in.readString();
                end_time = in.readString();
                c_time = in.readString();
                is_order = in.readString();
                // Uses TalkTopModel's class loader to rebuild the route. A null route, written by
                // writeParcelable, comes back as null.
                route = in.readParcelable(TalkTopModel.class.getClassLoader());
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This order is the wire layout that the Parcel constructor expects, so any change
                // here must be mirrored there.
                dest.writeString(id);
                dest.writeString(notice_id);
                dest.writeString(circle_id);
                dest.writeString(type);
                dest.writeString(title);
                dest.writeString(notice);
                dest.writeString(start_time);
                dest.writeString(end_time);
                dest.writeString(c_time);
                dest.writeString(is_order);
                // Passes the caller's flags on to the nested route, and writes the route last to
                // match the read side.
                dest.writeParcelable(route, flags);
            }

            @Override
            public int describeContents() {
                // Zero reports that the parcel holds no file descriptors.
                return 0;
            }

            /**
             * The Parcelable framework finds this static field by reflection to rebuild instances,
             * so it must stay public, static and named CREATOR. createFromParcel delegates to the
             * protected constructor, and newArray returns an array of null slots of the given
             * size.
             */
            public static final Creator<NoticeInfoBean> CREATOR = new Creator<NoticeInfoBean>() {
                @Override
                public NoticeInfoBean createFromParcel(Parcel in) {
                    return new NoticeInfoBean(in);
                }

                @Override
                public NoticeInfoBean[] newArray(int size) {
                    return new NoticeInfoBean[size];
                }
            };

        }

        /**
         * Holds two ranking lists, all and day, of the same entry type; either may be null.
         */
        public static class RankingBean implements Serializable {

            private List<AllBean> all;
            private List<AllBean> day;

            public List<AllBean> getAll() {
                return all;
            }

            public void setAll(List<AllBean> all) {
                this.all = all;
            }

            public List<AllBean> getDay() {
                return day;
            }

            public void setDay(List<AllBean> day) {
                this.day = day;
            }

            public static class AllBean implements Serializable {

                private String name;
                private String image;
                private String title;
                private String color;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getColor() {
                    return color;
                }

                public void setColor(String color) {
                    this.color = color;
                }
            }
        }

        public static class GuanliYuanBean implements Serializable {

            private String name;
            private String image;
            private String title;
            private String color;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }
        }

        /**
         * Describes the circle's live: a status string, two address strings (url, aliyun_url),
         * per-clarity streams in live_url, and width and height ints. circle_live_auth and
         * live_source feed the top-level hasPermission and isVerticalOnly.
         */
        public static class VideoCircle implements Serializable {

            private String status;
            private String live_circle_id;
            private String live_title;
            private String live_source;
            private String url;
            private String aliyun_url;
            /** 1 when the user may watch this live. */
            private int circle_live_auth;
            /** 1 when gifts can be sent in this live. */
            public int reward;
            /** The stream's addresses per clarity. */
            public LiveUrl live_url;

            /**
             * Holds three clarities, any of which may be null, so callers must check before
             * reading flv.
             */
            public static class LiveUrl implements Serializable {
                public Stream original;
                public Stream sd;
                public Stream hd;
            }

            /**
             * Holds a single address string, flv.
             */
            public static class Stream implements Serializable {
                public String flv;
            }
            /**
             * Two int dimensions declared after the nested types; both default to 0 when unset, so
             * callers dividing one by the other must guard against zero.
             */
            private int wide;
            private int height;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getLive_circle_id() {
                return live_circle_id;
            }

            public void setLive_circle_id(String live_circle_id) {
                this.live_circle_id = live_circle_id;
            }

            public String getLive_title() {
                return live_title;
            }

            public void setLive_title(String live_title) {
                this.live_title = live_title;
            }

            public String getLive_source() {
                return live_source;
            }

            public void setLive_source(String live_source) {
                this.live_source = live_source;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getAliyun_url() {
                return aliyun_url;
            }

            public void setAliyun_url(String aliyun_url) {
                this.aliyun_url = aliyun_url;
            }

            public int getCircle_live_auth() {
                return circle_live_auth;
            }

            public void setCircle_live_auth(int circle_live_auth) {
                this.circle_live_auth = circle_live_auth;
            }

            public int getWide() {
                return wide;
            }

            public void setWide(int wide) {
                this.wide = wide;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }

        /**
         * Holds the circle's id, title, the p_uid of the planner who runs it, and an int is_top.
         */
        public static class CircleInfoBean implements Serializable {

            private String id;
            private String title;
            /** The planner who runs the circle. */
            private String p_uid;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getP_uid() {
                return p_uid;
            }

            public void setP_uid(String p_uid) {
                this.p_uid = p_uid;
            }

            /**
             * Declared below the accessors above it, and defaults to 0 when unset.
             */
            private int is_top;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getIs_top() {
                return is_top;
            }

            public void setIs_top(int is_top) {
                this.is_top = is_top;
            }
        }
    }

    /**
     * One entry of live_room_banners: an image, a title and a tap route, all of which may be null.
     */
    public static class NewLiveRoomBannerModel implements Serializable {

        private String image;
        private String title;
        /** Where tapping the banner leads. */
        private TalkTopModel route;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public TalkTopModel getRoute() {
            return route;
        }

        public void setRoute(TalkTopModel route) {
            this.route = route;
        }
    }

    /**
     * The live room's images; times are "yyyy-MM-dd HH:mm:ss": they apply between start_time and
     * end_time, u_time is when they last changed.
     */
    public static class Live_ui implements Serializable {

        /**
         * The times stay raw strings and are never parsed or compared here, so callers do any
         * parsing and range checks.
         */
        private ImageBean image;
        private String start_time;
        private String end_time;
        private String u_time;

        public ImageBean getImage() {
            return image;
        }

        public void setImage(ImageBean image) {
            this.image = image;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getU_time() {
            return u_time;
        }

        public void setU_time(String u_time) {
            this.u_time = u_time;
        }

        /**
         * Holds four image address strings: loading, background, and the down and up button
         * images. Each may be null, independently of the others.
         */
        public static class ImageBean implements Serializable {

            private String image_loading;
            private String image_bg;
            private String image_down;
            private String image_up;

            public String getImage_loading() {
                return image_loading;
            }

            public void setImage_loading(String image_loading) {
                this.image_loading = image_loading;
            }

            public String getImage_bg() {
                return image_bg;
            }

            public void setImage_bg(String image_bg) {
                this.image_bg = image_bg;
            }

            public String getImage_down() {
                return image_down;
            }

            public void setImage_down(String image_down) {
                this.image_down = image_down;
            }

            public String getImage_up() {
                return image_up;
            }

            public void setImage_up(String image_up) {
                this.image_up = image_up;
            }
        }
    }
}
