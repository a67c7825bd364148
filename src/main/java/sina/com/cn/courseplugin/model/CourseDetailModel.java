/*
 * Holds the data for one course detail screen and passes it between Android components as a
 * Parcelable. Nested beans cover the course, its planner, a group banner, a summary with images,
 * the chapter list with its classes, recommended courses and a fortune circle entry. Each bean
 * writes its fields in writeToParcel and reads them back in its Parcel constructor in the same
 * order, and the outer model nests the beans through writeParcelable and writeTypedList. A few
 * derived checks turn raw ints and strings into answers: the risk flag, the preferential-price
 * flag, the marketing type and a numeric course price that falls back to -1.
 */
package sina.com.cn.courseplugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are plain values filled through setters or restored from a Parcel, and nothing is
 * validated on set, so the derived checks below must cope with zero, null and unparseable values.
 */
public class CourseDetailModel implements Parcelable {

    /**
     * Android uses this static CREATOR to rebuild the model; createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an array of nulls for the framework to fill.
     */
    public static final Creator<CourseDetailModel> CREATOR = new Creator<CourseDetailModel>() {
        @Override
        public CourseDetailModel createFromParcel(Parcel in) {
            return new CourseDetailModel(in);
        }

        @Override
        public CourseDetailModel[] newArray(int size) {
            return new CourseDetailModel[size];
        }
    };

    /**
     * Compared only with 1 in isMarketingType; any other value, including the default 0, counts as
     * not marketing.
     */
    private int type;
    /**
     * 是否进行了风测评。
     * 大于0时表示已进行风测评。
     */
    private int risk_appraisal;

    /**
     * Kept as the raw string and passed through unparsed; nothing here converts it to a number.
     */
    private String first_preferential_price;

    /**
     * Source of getCoursePrice; when it is null the price falls back to -1.
     */
    private CourseInfoBean course_info;
    private PlannerInfoBean planner_info;
    private GroupBannerBean group_banner;
    private CourseSummaryBean course_summary;
    /**
     * May be null when set directly, but a model rebuilt from a Parcel written by writeToParcel
     * always holds a list here, because a null list is written as an empty one.
     */
    private List<CourseListBean> course_list;
    private List<CourseRecommendBean> course_recommend;
    private FourtuneCircleInfoBean fortune_circle_info;
    /**
     * Has no getter or setter; it is read only by canUsePreferentialPrice and the Parcel code,
     * where it travels third, right after risk_appraisal.
     */
    private int first_preferential;

    /**
     * Leaves every reference field null and every int 0, so canUsePreferentialPrice returns true,
     * doneRiskAppraisal and isMarketingType return false and getCoursePrice returns -1 until
     * fields are set.
     */
    public CourseDetailModel() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: three ints, two strings, four
     * nested beans, two typed lists and the fortune circle bean. Adding, removing or reordering a
     * field on one side without the other shifts every later read and corrupts the rebuilt object.
     */
    protected CourseDetailModel(Parcel in) {
        type = in.readInt();
        risk_appraisal = in.readInt();
        first_preferential = in.readInt();
        first_preferential_price = in.readString();
        // disclaimer is declared near the bottom of the class but travels fifth, so its position
        // here and in writeToParcel must stay matched rather than follow declaration order.
        disclaimer = in.readString();
        // Each bean is read with its own class loader so readParcelable can resolve the nested
        // class name that writeParcelable stored.
        course_info = in.readParcelable(CourseInfoBean.class.getClassLoader());
        planner_info = in.readParcelable(PlannerInfoBean.class.getClassLoader());
        group_banner = in.readParcelable(GroupBannerBean.class.getClassLoader());
        course_summary = in.readParcelable(CourseSummaryBean.class.getClassLoader());
        // Builds a new ArrayList through the bean's CREATOR; a list written as empty arrives as an
        // empty ArrayList.
        course_list = in.createTypedArrayList(CourseListBean.CREATOR);
        course_recommend = in.createTypedArrayList(CourseRecommendBean.CREATOR);
        // The fortune circle bean comes after both lists on both sides, so it must stay last here
        // and in writeToParcel.
        fortune_circle_info = in.readParcelable(FourtuneCircleInfoBean.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field holds file descriptors; every nested bean does the same.
        return 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * True only for a strictly positive risk_appraisal: 1 gives true, while 0 and any negative
     * value give false.
     */
    public boolean doneRiskAppraisal() {
        return this.risk_appraisal > 0;
    }

    public int getRisk_appraisal() {
        return risk_appraisal;
    }

    public void setRisk_appraisal(int risk_appraisal) {
        this.risk_appraisal = risk_appraisal;
    }

    public String getFirst_preferential_price() {
        return first_preferential_price;
    }

    public void setFirst_preferential_price(String first_preferential_price) {
        this.first_preferential_price = first_preferential_price;
    }

    public CourseInfoBean getCourse_info() {
        return course_info;
    }

    public void setCourse_info(CourseInfoBean course_info) {
        this.course_info = course_info;
    }

    public PlannerInfoBean getPlanner_info() {
        return planner_info;
    }

    public void setPlanner_info(PlannerInfoBean planner_info) {
        this.planner_info = planner_info;
    }

    public GroupBannerBean getGroup_banner() {
        return group_banner;
    }

    public void setGroup_banner(GroupBannerBean group_banner) {
        this.group_banner = group_banner;
    }

    public CourseSummaryBean getCourse_summary() {
        return course_summary;
    }

    public void setCourse_summary(CourseSummaryBean course_summary) {
        this.course_summary = course_summary;
    }

    public List<CourseListBean> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<CourseListBean> course_list) {
        this.course_list = course_list;
    }

    public List<CourseRecommendBean> getCourse_recommend() {
        return course_recommend;
    }

    public void setCourse_recommend(List<CourseRecommendBean> course_recommend) {
        this.course_recommend = course_recommend;
    }

    public FourtuneCircleInfoBean getFortune_circle_info() {
        return fortune_circle_info;
    }

    public void setFortune_circle_info(FourtuneCircleInfoBean fortune_circle_info) {
        this.fortune_circle_info = fortune_circle_info;
    }

    /**
     * Writes fields in the same sequence the Parcel constructor reads them, and passes flags on to
     * every nested Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(risk_appraisal);
        dest.writeInt(first_preferential);
        dest.writeString(first_preferential_price);
        dest.writeString(disclaimer);
        dest.writeParcelable(course_info, flags);
        dest.writeParcelable(planner_info, flags);
        dest.writeParcelable(group_banner, flags);
        dest.writeParcelable(course_summary, flags);
        // Replacing null with an empty list means the receiving side gets a list to iterate
        // instead of null; the same substitution is made for course_recommend below.
        dest.writeTypedList(course_list != null ? course_list : new ArrayList<>());
        dest.writeTypedList(course_recommend != null ? course_recommend : new ArrayList<>());
        dest.writeParcelable(fortune_circle_info, flags);
    }

    /**
     * Plain text carried unchanged; a null value travels as null through writeString and
     * readString.
     */
    private String disclaimer;

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    /**
     * 是否可以使用首停优惠价
     */
    public boolean canUsePreferentialPrice() {
        // Unlike the other flags, which test for a value above 0, this one is true when
        // first_preferential is below 1: the default 0 gives true, while 1 or more gives false.
        return first_preferential < 1;
    }


    /**
     * 获取课程原始价格
     */
    public double getCoursePrice() {
        // Returns -1 both when course_info is null and when its price cannot be parsed, so a
        // caller sees the same -1 for a missing course and for a bad price.
        if (course_info != null) {
            try {
                // For example "99.5" returns 99.5; "abc" throws NumberFormatException and a null
                // price throws NullPointerException, and both are caught below and turned into -1.
                return Double.parseDouble(course_info.getPrice());
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    public boolean isMarketingType() {
        // True only when type equals exactly 1; 0, 2 and every other value give false.
        return this.type == 1;
    }

    /**
     * Basic course fields, all kept as strings, including price, which getCoursePrice parses on
     * demand.
     */
    public static class CourseInfoBean implements Parcelable {

        private String id;
        private String title;
        private String image;
        private String tag;
        private String price;
        private String continued_update;
        private String free_show;


        /**
         * free_show is read before continued_update, the reverse of their declaration order;
         * writeToParcel uses the same order, so both must change together.
         */
        protected CourseInfoBean(Parcel in) {
            id = in.readString();
            title = in.readString();
            image = in.readString();
            tag = in.readString();
            price = in.readString();
            free_show = in.readString();
            continued_update = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(image);
            dest.writeString(tag);
            dest.writeString(price);
            dest.writeString(free_show);
            dest.writeString(continued_update);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Same parsing rule as the outer getCoursePrice: "12" gives 12.0, while a null or
         * non-numeric price such as "abc" gives -1.
         */
        public double getCoursePrice() {
            try {
                return Double.parseDouble(price);
            } catch (Exception e) {
                return -1;
            }
        }

        public String getFree_show() {
            return free_show;
        }

        public void setFree_show(String free_show) {
            this.free_show = free_show;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getContinued_update() {
            return continued_update;
        }

        public void setContinued_update(String continued_update) {
            this.continued_update = continued_update;
        }

        public static final Creator<CourseInfoBean> CREATOR = new Creator<CourseInfoBean>() {
            @Override
            public CourseInfoBean createFromParcel(Parcel in) {
                return new CourseInfoBean(in);
            }

            @Override
            public CourseInfoBean[] newArray(int size) {
                return new CourseInfoBean[size];
            }
        };
    }

    /**
     * Planner details; is_attention is kept as an int and read through attention() as a yes/no
     * flag.
     */
    public static class PlannerInfoBean implements Parcelable {

        private String p_uid;
        private String name;
        private String image;
        private String summary;
        private int is_attention;
        private String short_summary;

        /**
         * short_summary is read before is_attention, matching writeToParcel; the int comes last
         * even though it is declared before short_summary.
         */
        protected PlannerInfoBean(Parcel in) {
            p_uid = in.readString();
            name = in.readString();
            image = in.readString();
            summary = in.readString();
            short_summary = in.readString();
            is_attention = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(p_uid);
            dest.writeString(name);
            dest.writeString(image);
            dest.writeString(summary);
            dest.writeString(short_summary);
            dest.writeInt(is_attention);
        }

        /**
         * Any positive is_attention, for example 1, gives true; 0 or a negative value gives false.
         */
        public boolean attention() {
            return this.is_attention > 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PlannerInfoBean> CREATOR = new Creator<PlannerInfoBean>() {
            @Override
            public PlannerInfoBean createFromParcel(Parcel in) {
                return new PlannerInfoBean(in);
            }

            @Override
            public PlannerInfoBean[] newArray(int size) {
                return new PlannerInfoBean[size];
            }
        };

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public int getIs_attention() {
            return is_attention;
        }

        public void setIs_attention(int is_attention) {
            this.is_attention = is_attention;
        }

        public String getShort_summary() {
            return short_summary;
        }

        public void setShort_summary(String short_summary) {
            this.short_summary = short_summary;
        }
    }

    /**
     * Two strings, url and reply, written and read in that order.
     */
    public static class GroupBannerBean implements Parcelable {

        private String url;
        private String reply;

        protected GroupBannerBean(Parcel in) {
            url = in.readString();
            reply = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(reply);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GroupBannerBean> CREATOR = new Creator<GroupBannerBean>() {
            @Override
            public GroupBannerBean createFromParcel(Parcel in) {
                return new GroupBannerBean(in);
            }

            @Override
            public GroupBannerBean[] newArray(int size) {
                return new GroupBannerBean[size];
            }
        };

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }
    }

    /**
     * Summary section with a video id and cover image, text, and a list of sized images rebuilt
     * through ImagesBean.CREATOR.
     */
    public static class CourseSummaryBean implements Parcelable {

        private String video_id;
        private String video_image;
        private String summary;
        private List<ImagesBean> images;

        protected CourseSummaryBean(Parcel in) {
            video_id = in.readString();
            video_image = in.readString();
            summary = in.readString();
            images = in.createTypedArrayList(ImagesBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(video_id);
            dest.writeString(video_image);
            dest.writeString(summary);
            // As with the outer lists, a null images list is written as empty, so the receiver
            // gets an empty list rather than null.
            dest.writeTypedList(images != null ? images : new ArrayList<>());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CourseSummaryBean> CREATOR = new Creator<CourseSummaryBean>() {
            @Override
            public CourseSummaryBean createFromParcel(Parcel in) {
                return new CourseSummaryBean(in);
            }

            @Override
            public CourseSummaryBean[] newArray(int size) {
                return new CourseSummaryBean[size];
            }
        };

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getVideo_image() {
            return video_image;
        }

        public void setVideo_image(String video_image) {
            this.video_image = video_image;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        /**
         * One image with its width and height as floats and its url; the two floats precede the
         * url in the Parcel.
         */
        public static class ImagesBean implements Parcelable {

            private float width;
            private float height;
            private String url;

            protected ImagesBean(Parcel in) {
                width = in.readFloat();
                height = in.readFloat();
                url = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeFloat(width);
                dest.writeFloat(height);
                dest.writeString(url);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<ImagesBean> CREATOR = new Creator<ImagesBean>() {
                @Override
                public ImagesBean createFromParcel(Parcel in) {
                    return new ImagesBean(in);
                }

                @Override
                public ImagesBean[] newArray(int size) {
                    return new ImagesBean[size];
                }
            };

            public float getWidth() {
                return width;
            }

            public void setWidth(float width) {
                this.width = width;
            }

            public float getHeight() {
                return height;
            }

            public void setHeight(float height) {
                this.height = height;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * Fortune circle card fields; unlike the course beans, price and fake_price are ints, so they
     * need no parsing and default to 0.
     */
    public static class FourtuneCircleInfoBean implements Parcelable {

        private String fortune_circle_id;
        private String fortune_circle_image;
        private String p_uid;
        private String name;
        private String summary;
        private int price;
        private int fake_price;
        private String planner_name;
        private int fortune_status;
        private String month_string;
        private String cert_number;
        private String planner_image;


        /**
         * Reads the twelve fields in declaration order, the same order writeToParcel uses; the
         * three ints sit between strings, so moving any field shifts every later read.
         */
        protected FourtuneCircleInfoBean(Parcel in) {
            fortune_circle_id = in.readString();
            fortune_circle_image = in.readString();
            p_uid = in.readString();
            name = in.readString();
            summary = in.readString();
            price = in.readInt();
            fake_price = in.readInt();
            planner_name = in.readString();
            fortune_status = in.readInt();
            month_string = in.readString();
            cert_number = in.readString();
            planner_image = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fortune_circle_id);
            dest.writeString(fortune_circle_image);
            dest.writeString(p_uid);
            dest.writeString(name);
            dest.writeString(summary);
            dest.writeInt(price);
            dest.writeInt(fake_price);
            dest.writeString(planner_name);
            dest.writeInt(fortune_status);
            dest.writeString(month_string);
            dest.writeString(cert_number);
            dest.writeString(planner_image);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<FourtuneCircleInfoBean> CREATOR = new Creator<FourtuneCircleInfoBean>() {
            @Override
            public FourtuneCircleInfoBean createFromParcel(Parcel in) {
                return new FourtuneCircleInfoBean(in);
            }

            @Override
            public FourtuneCircleInfoBean[] newArray(int size) {
                return new FourtuneCircleInfoBean[size];
            }
        };

        public String getCert_number() {
            return cert_number;
        }

        public void setCert_number(String cert_number) {
            this.cert_number = cert_number;
        }

        public String getMonth_string() {
            return month_string;
        }

        public void setMonth_string(String month_string) {
            this.month_string = month_string;
        }

        public String getFortune_circle_id() {
            return fortune_circle_id;
        }

        public void setFortune_circle_id(String fortune_circle_id) {
            this.fortune_circle_id = fortune_circle_id;
        }

        public String getFortune_circle_image() {
            return fortune_circle_image;
        }

        public void setFortune_circle_image(String fortune_circle_image) {
            this.fortune_circle_image = fortune_circle_image;
        }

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

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getFake_price() {
            return fake_price;
        }

        public void setFake_price(int fake_price) {
            this.fake_price = fake_price;
        }

        public String getPlanner_name() {
            return planner_name;
        }

        public void setPlanner_name(String planner_name) {
            this.planner_name = planner_name;
        }

        public int getFortune_status() {
            return fortune_status;
        }

        public void setFortune_status(int fortune_status) {
            this.fortune_status = fortune_status;
        }

        public String getPlanner_image() {
            return planner_image;
        }

        public void setPlanner_image(String planner_image) {
            this.planner_image = planner_image;
        }
    }

    /**
     * One chapter: a title and its classes, held as ClassBean items.
     */
    public static class CourseListBean implements Parcelable {
        private String chapter_title;
        private List<ClassBean> chapter_content;

        /**
         * Restores the title and then the class list; the list arrives empty rather than null when
         * the sender's list was null.
         */
        protected CourseListBean(Parcel in) {
            chapter_title = in.readString();
            chapter_content = in.createTypedArrayList(ClassBean.CREATOR);
        }

        /**
         * Creates a chapter with only a title; chapter_content stays null until setChapter_content
         * is called, and writeToParcel sends it as an empty list.
         */
        public CourseListBean(String chapter_title) {
            this.chapter_title = chapter_title;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(chapter_title);
            dest.writeTypedList(chapter_content != null ? chapter_content : new ArrayList<>());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CourseListBean> CREATOR = new Creator<CourseListBean>() {
            @Override
            public CourseListBean createFromParcel(Parcel in) {
                return new CourseListBean(in);
            }

            @Override
            public CourseListBean[] newArray(int size) {
                return new CourseListBean[size];
            }
        };

        public String getChapter_title() {
            return chapter_title;
        }

        public void setChapter_title(String chapter_title) {
            this.chapter_title = chapter_title;
        }

        public List<ClassBean> getChapter_content() {
            return chapter_content;
        }

        public void setChapter_content(List<ClassBean> chapter_content) {
            this.chapter_content = chapter_content;
        }

        /**
         * One class within a chapter; the no-arg constructor fills defaults so that a fresh
         * instance has non-null strings apart from chapter.
         */
        public static class ClassBean implements Parcelable {

            /**
             * class_id defaults to the string "0", the other strings to empty, the two ints to 0
             * and u_time to the creation time in milliseconds.
             */
            public ClassBean() {
                class_id = "0";
                class_title = "";
                video_id = "";
                video_length = "";
                image = "";
                last_read = 0;
                free_show = 0;
                u_time = System.currentTimeMillis();
            }

            private String class_id;
            private String class_title;
            private String video_id;
            private String video_length;

            private String image;
            private int last_read;
            private int free_show;
            private long u_time;


            /**
             * Not set by the no-arg constructor, so it stays null unless setChapter is called; it
             * is written last in the Parcel.
             */
            private String chapter;

            /**
             * Order: five strings, two ints, the long u_time, then chapter, exactly as
             * writeToParcel writes them.
             */
            protected ClassBean(Parcel in) {
                class_id = in.readString();
                class_title = in.readString();
                video_id = in.readString();
                video_length = in.readString();
                image = in.readString();
                last_read = in.readInt();
                free_show = in.readInt();
                u_time = in.readLong();
                chapter = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(class_id);
                dest.writeString(class_title);
                dest.writeString(video_id);
                dest.writeString(video_length);
                dest.writeString(image);
                dest.writeInt(last_read);
                dest.writeInt(free_show);
                dest.writeLong(u_time);
                dest.writeString(chapter);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<ClassBean> CREATOR = new Creator<ClassBean>() {
                @Override
                public ClassBean createFromParcel(Parcel in) {
                    return new ClassBean(in);
                }

                @Override
                public ClassBean[] newArray(int size) {
                    return new ClassBean[size];
                }
            };

            public String getClass_id() {
                return class_id;
            }

            public void setClass_id(String class_id) {
                this.class_id = class_id;
            }

            public String getClass_title() {
                return class_title;
            }

            public void setClass_title(String class_title) {
                this.class_title = class_title;
            }

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getVideo_length() {
                return video_length;
            }

            public void setVideo_length(String video_length) {
                this.video_length = video_length;
            }

            public int getLast_read() {
                return last_read;
            }

            public void setLast_read(int last_read) {
                this.last_read = last_read;
            }

            public int getFree_show() {
                return free_show;
            }

            public void setFree_show(int free_show) {
                this.free_show = free_show;
            }

            public long getU_time() {
                return u_time;
            }

            public void setU_time(long u_time) {
                this.u_time = u_time;
            }

            /**
             * True when free_show is positive; the default 0 from the no-arg constructor makes a
             * fresh class not free.
             */
            public boolean forFree() {
                return this.free_show > 0;
            }

            public String getChapter() {
                return chapter;
            }

            public void setChapter(String chapter) {
                this.chapter = chapter;
            }
        }
    }

    /**
     * Recommended course entry whose fields are all strings, including price and free_show, unlike
     * ClassBean, where free_show is an int.
     */
    public static class CourseRecommendBean implements Parcelable {
        /**
         * Reads eight strings in the order writeToParcel writes them; the fields are declared
         * further down, and it is the order here that must match.
         */
        protected CourseRecommendBean(Parcel in) {
            id = in.readString();
            title = in.readString();
            summary = in.readString();
            image = in.readString();
            tag = in.readString();
            price = in.readString();
            class_number = in.readString();
            free_show = in.readString();

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(summary);
            dest.writeString(image);
            dest.writeString(tag);
            dest.writeString(price);
            dest.writeString(class_number);
            dest.writeString(free_show);

        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CourseRecommendBean> CREATOR = new Creator<CourseRecommendBean>() {
            @Override
            public CourseRecommendBean createFromParcel(Parcel in) {
                return new CourseRecommendBean(in);
            }

            @Override
            public CourseRecommendBean[] newArray(int size) {
                return new CourseRecommendBean[size];
            }
        };

        private String id;
        private String title;
        private String summary;
        private String image;
        private String tag;
        private String price;
        private String class_number;
        private String free_show;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getClass_number() {
            return class_number;
        }

        public void setClass_number(String class_number) {
            this.class_number = class_number;
        }

        public String getFree_show() {
            return free_show;
        }

        public void setFree_show(String free_show) {
            this.free_show = free_show;
        }
    }
}
