/*
 * Carries one upcoming live show as a Parcelable, so it can be put in an Intent or Bundle and
 * rebuilt on the other side. Eighteen fields go through writeToParcel and the Parcel constructor
 * in one fixed order, and CREATOR is what Android calls to rebuild the object. Every field is a
 * String apart from route, which is a nested Parcelable. Plain getters and setters read and
 * replace each field with no checks or conversion.
 */
package sina.com.cn.courseplugin.channnel.livetab;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One announced (upcoming) live show: who hosts it, when it starts, its pictures, how many have
 * booked it and whether this user has (is_order "1"), and where a tap leads (route).
 */
public class MAdvanceNotice implements Parcelable {
    /**
     * Seventeen text fields follow. Counts such as people_num and order_num, and the time
     * start_time, are kept as text and never parsed here.
     */
    private String id;
    private String title;
    private String band_logo;
    private String tag_type;
    private String people_num;
    private String circle_id;
    private String video_id;
    private String p_uid;
    private String live_img;
    private String img_url;
    private String image;
    private String recommend_img_url;
    private String name;
    private String start_time;
    private String order_num;
    private String is_order;
    private String notice_id;
    /**
     * Nested Parcelable for the tap target. It may be null: writeParcelable writes a null marker
     * and readParcelable then returns null.
     */
    private NBannerRouter route;

    /**
     * Empty constructor for building the object field by field through the setters.
     */
    public MAdvanceNotice() {
    }

    /**
     * Reads what writeToParcel writes, in the same order.
     */
    protected MAdvanceNotice(Parcel in) {
        // Each readString must match the writeString at the same position in writeToParcel.
        // Adding, removing or reordering a field on one side only shifts every later value into
        // the wrong field. A null string that was written comes back as null.
        id = in.readString();
        title = in.readString();
        band_logo = in.readString();
        tag_type = in.readString();
        people_num = in.readString();
        circle_id = in.readString();
        video_id = in.readString();
        p_uid = in.readString();
        live_img = in.readString();
        img_url = in.readString();
        image = in.readString();
        recommend_img_url = in.readString();
        name = in.readString();
        start_time = in.readString();
        order_num = in.readString();
        is_order = in.readString();
        notice_id = in.readString();
        // The class loader of NBannerRouter is passed so the nested object's class can be found
        // while unparceling. Reading route last matches its place as the last write.
        route = in.readParcelable(NBannerRouter.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(band_logo);
        dest.writeString(tag_type);
        dest.writeString(people_num);
        dest.writeString(circle_id);
        dest.writeString(video_id);
        dest.writeString(p_uid);
        dest.writeString(live_img);
        dest.writeString(img_url);
        dest.writeString(image);
        dest.writeString(recommend_img_url);
        dest.writeString(name);
        dest.writeString(start_time);
        dest.writeString(order_num);
        dest.writeString(is_order);
        dest.writeString(notice_id);
        // flags is passed on unchanged to the nested route.
        dest.writeParcelable(route, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field by name to turn a parcel back into an object;
     * createFromParcel hands the parcel to the protected constructor.
     */
    public static final Creator<MAdvanceNotice> CREATOR = new Creator<MAdvanceNotice>() {
        @Override
        public MAdvanceNotice createFromParcel(Parcel in) {
            return new MAdvanceNotice(in);
        }

        @Override
        public MAdvanceNotice[] newArray(int size) {
            // Gives a typed array of the requested size with every slot null, for when a whole
            // array of notices is unparceled.
            return new MAdvanceNotice[size];
        }
    };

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

    public String getBand_logo() {
        return band_logo;
    }

    public void setBand_logo(String band_logo) {
        this.band_logo = band_logo;
    }

    public String getTag_type() {
        return tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    public String getPeople_num() {
        return people_num;
    }

    public void setPeople_num(String people_num) {
        this.people_num = people_num;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getLive_img() {
        return live_img;
    }

    public void setLive_img(String live_img) {
        this.live_img = live_img;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRecommend_img_url() {
        return recommend_img_url;
    }

    public void setRecommend_img_url(String recommend_img_url) {
        this.recommend_img_url = recommend_img_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getIs_order() {
        return is_order;
    }

    public void setIs_order(String is_order) {
        this.is_order = is_order;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public NBannerRouter getRoute() {
        return route;
    }

    public void setRoute(NBannerRouter route) {
        this.route = route;
    }
}
