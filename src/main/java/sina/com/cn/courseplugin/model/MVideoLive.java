/*
 * Models a live video screen: a VideoBean holding a featured item, a list of live items,
 * recommended planners and a paging id, plus a list of GroupBean titles and an int is_atten. The
 * outer class and both nested classes parcel their fields in a fixed order. Nested objects and
 * lists go through each element type's CREATOR, so RespCourseLiveItemModel and
 * MRecommendationPlanner decide their own parcel layout. Only VideoBean has a public no-argument
 * constructor; MVideoLive and GroupBean have only their protected Parcel constructors.
 */
package sina.com.cn.courseplugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class MVideoLive implements Parcelable,Serializable {

    private VideoBean video;
    private List<GroupBean> group;
    private int is_atten;

    public void setIs_atten(int is_atten) {
        this.is_atten = is_atten;
    }

    public int getIs_atten() {
        return is_atten;
    }

    /**
     * Reads video, then group, then is_atten, mirroring writeToParcel. createTypedArrayList
     * returns null when writeTypedList was given null, so group can come back null.
     */
    protected MVideoLive(Parcel in) {
        video = in.readParcelable(VideoBean.class.getClassLoader());
        group = in.createTypedArrayList(GroupBean.CREATOR);
        is_atten = in.readInt();
    }

    public static final Creator<MVideoLive> CREATOR = new Creator<MVideoLive>() {
        @Override
        public MVideoLive createFromParcel(Parcel in) {
            return new MVideoLive(in);
        }

        @Override
        public MVideoLive[] newArray(int size) {
            return new MVideoLive[size];
        }
    };

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up here and in a
     * later writeToParcel.
     */
    public List<GroupBean> getGroup() {
        return group;
    }

    public void setGroup(List<GroupBean> group) {
        this.group = group;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(video, flags);
        // writeTypedList writes the element count and then each GroupBean, or -1 for a null list.
        // The constructor must read it with GroupBean.CREATOR to match.
        dest.writeTypedList(group);
        dest.writeInt(is_atten);
    }

    public static class VideoBean implements Parcelable {

        private RespCourseLiveItemModel top_video;
        private List<RespCourseLiveItemModel> live_data;
        private List<MRecommendationPlanner> planner_recommend;
        private String recommend_last_id;

        /**
         * Lets code build an empty VideoBean and fill it through the setters; every field starts
         * null.
         */
        public VideoBean() {}

        protected VideoBean(Parcel in) {
            top_video = in.readParcelable(RespCourseLiveItemModel.class.getClassLoader());
            // The anonymous Creator forwards each element to RespCourseLiveItemModel.CREATOR and
            // builds arrays of that type, so it reads exactly the bytes that
            // writeTypedList(live_data) produced.
            live_data = in.createTypedArrayList(new Creator<RespCourseLiveItemModel>() {
                @Override
                public RespCourseLiveItemModel createFromParcel(Parcel in) {
                    return RespCourseLiveItemModel.CREATOR.createFromParcel(in);
                }

                @Override
                public RespCourseLiveItemModel[] newArray(int size) {
                    return new RespCourseLiveItemModel[size];
                }
            });
            // planner_recommend comes after live_data and before recommend_last_id, and this
            // sequence must match writeToParcel.
            planner_recommend = in.createTypedArrayList(MRecommendationPlanner.CREATOR);
            recommend_last_id = in.readString();
        }

        public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
            @Override
            public VideoBean createFromParcel(Parcel in) {
                return new VideoBean(in);
            }

            @Override
            public VideoBean[] newArray(int size) {
                return new VideoBean[size];
            }
        };

        public RespCourseLiveItemModel getTop_video() {
            return top_video;
        }

        public void setTop_video(RespCourseLiveItemModel top_video) {
            this.top_video = top_video;
        }

        public List<RespCourseLiveItemModel> getLive_data() {
            return live_data;
        }

        public void setLive_data(List<RespCourseLiveItemModel> live_data) {
            this.live_data = live_data;
        }

        public List<MRecommendationPlanner> getPlanner_recommend() {
            return planner_recommend;
        }

        public void setPlanner_recommend(List<MRecommendationPlanner> planner_recommend) {
            this.planner_recommend = planner_recommend;
        }

        public void setRecommend_last_id(String recommend_last_id) {
            this.recommend_last_id = recommend_last_id;
        }

        public String getRecommend_last_id() {
            return recommend_last_id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(top_video, flags);
            dest.writeTypedList(live_data);
            dest.writeTypedList(planner_recommend);
            dest.writeString(recommend_last_id);
        }
    }

    /**
     * Two strings parcelled as title then group_id, matching the order the constructor reads them.
     */
    public static class GroupBean implements Parcelable {
        private String title;
        private String group_id;

        protected GroupBean(Parcel in) {
            title = in.readString();
            group_id = in.readString();
        }

        public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
            @Override
            public GroupBean createFromParcel(Parcel in) {
                return new GroupBean(in);
            }

            @Override
            public GroupBean[] newArray(int size) {
                return new GroupBean[size];
            }
        };

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(group_id);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
