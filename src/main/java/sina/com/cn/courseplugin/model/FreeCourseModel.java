/*
 * Carries the payment data for a course order in five nested groups. Each group can cross Android
 * component boundaries as a Parcelable or be written with Java serialization. The outer
 * writeToParcel hands each group to Parcel.writeParcelable, and the Parcel constructor reads them
 * back with readParcelable in the same sequence. Each nested class's own writeToParcel and Parcel
 * constructor therefore decide the bytes for its group. Every class here has only a protected
 * Parcel constructor plus setters.
 */
package sina.com.cn.courseplugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FreeCourseModel implements Parcelable, Serializable {

    /**
     * Any of the five group fields may be null. writeParcelable records a null marker and
     * readParcelable then returns null, so a partly filled model round-trips unchanged.
     */
    private WxBean wx;
    private AliBean ali;
    private HwBean hw;
    private IosBean ios;
    private OrderInfoBean order_info;

    /**
     * Reads the groups in the exact order writeToParcel writes them: wx, ali, hw, ios, order_info.
     * Moving one line on either side without the other shifts every later group onto the wrong
     * bytes. Each read passes the nested class's own class loader so the Parcel can resolve that
     * class from the name it stored.
     */
    protected FreeCourseModel(Parcel in) {
        wx = in.readParcelable(WxBean.class.getClassLoader());
        ali = in.readParcelable(AliBean.class.getClassLoader());
        hw = in.readParcelable(HwBean.class.getClassLoader());
        ios = in.readParcelable(IosBean.class.getClassLoader());
        order_info = in.readParcelable(OrderInfoBean.class.getClassLoader());
    }

    /**
     * The Parcelable contract requires this static field, which the platform looks up to rebuild
     * instances. newArray supplies typed arrays, for example newArray(3) gives a FreeCourseModel
     * array of three null slots.
     */
    public static final Creator<FreeCourseModel> CREATOR = new Creator<FreeCourseModel>() {
        @Override
        public FreeCourseModel createFromParcel(Parcel in) {
            return new FreeCourseModel(in);
        }

        @Override
        public FreeCourseModel[] newArray(int size) {
            return new FreeCourseModel[size];
        }
    };

    public WxBean getWx() {
        return wx;
    }

    public void setWx(WxBean wx) {
        this.wx = wx;
    }

    public AliBean getAli() {
        return ali;
    }

    public void setAli(AliBean ali) {
        this.ali = ali;
    }

    public HwBean getHw() {
        return hw;
    }

    public void setHw(HwBean hw) {
        this.hw = hw;
    }

    public IosBean getIos() {
        return ios;
    }

    public void setIos(IosBean ios) {
        this.ios = ios;
    }

    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderInfoBean order_info) {
        this.order_info = order_info;
    }

    @Override
    public int describeContents() {
        // 0 declares that nothing in this object, such as a file descriptor, needs special
        // handling. The nested classes return 0 for the same reason.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The same flags value is passed unchanged to every nested writeToParcel.
        dest.writeParcelable(wx, flags);
        dest.writeParcelable(ali, flags);
        dest.writeParcelable(hw, flags);
        dest.writeParcelable(ios, flags);
        dest.writeParcelable(order_info, flags);
    }

    /**
     * Seven string values in one group. The parcel sequence is appid, partnerId, prepayId,
     * package_value, nonceStr, timeStamp, sign, which is not the declaration order because
     * package_value moves ahead of nonceStr. Keep the constructor and writeToParcel matched
     * against each other, not against the field list.
     */
    public static class WxBean implements Parcelable, Serializable{
        private String appid;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String package_value;
        private String sign;

        protected WxBean(Parcel in) {
            appid = in.readString();
            partnerId = in.readString();
            prepayId = in.readString();
            // package_value is read fourth here, matching writeToParcel, even though it is
            // declared sixth.
            package_value = in.readString();
            nonceStr = in.readString();
            timeStamp = in.readString();
            sign = in.readString();
        }

        public static final Creator<WxBean> CREATOR = new Creator<WxBean>() {
            @Override
            public WxBean createFromParcel(Parcel in) {
                return new WxBean(in);
            }

            @Override
            public WxBean[] newArray(int size) {
                return new WxBean[size];
            }
        };

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerid) {
            this.partnerId = partnerid;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayid) {
            this.prepayId = prepayid;
        }

        public String getPackage_value() {
            return package_value;
        }

        public void setPackage_value(String package_value) {
            this.package_value = package_value;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String noncestr) {
            this.nonceStr = noncestr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timestamp) {
            this.timeStamp = timestamp;
        }


        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Strings go out in the same order the Parcel constructor reads them. writeString
            // accepts null and readString gives null back.
            dest.writeString(appid);
            dest.writeString(partnerId);
            dest.writeString(prepayId);
            dest.writeString(package_value);
            dest.writeString(nonceStr);
            dest.writeString(timeStamp);
            dest.writeString(sign);
        }
    }

    /**
     * A single string value. IosBean has the same layout and parcel format but is a separate type,
     * so each group keeps its own CREATOR and class loader lookup.
     */
    public static class AliBean implements Parcelable, Serializable{
        private String param;

        protected AliBean(Parcel in) {
            param = in.readString();
        }

        public static final Creator<AliBean> CREATOR = new Creator<AliBean>() {
            @Override
            public AliBean createFromParcel(Parcel in) {
                return new AliBean(in);
            }

            @Override
            public AliBean[] newArray(int size) {
                return new AliBean[size];
            }
        };

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(param);
        }
    }

    /**
     * Three strings, parcelled in declaration order: price, course_name, summary. price is stored
     * as text, so any arithmetic needs parsing where it is used.
     */
    public static class HwBean implements Parcelable, Serializable{
        private String price;
        private String course_name;
        private String summary;

        protected HwBean(Parcel in) {
            price = in.readString();
            course_name = in.readString();
            summary = in.readString();
        }

        public static final Creator<HwBean> CREATOR = new Creator<HwBean>() {
            @Override
            public HwBean createFromParcel(Parcel in) {
                return new HwBean(in);
            }

            @Override
            public HwBean[] newArray(int size) {
                return new HwBean[size];
            }
        };

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(price);
            dest.writeString(course_name);
            dest.writeString(summary);
        }
    }

    public static class IosBean implements Parcelable, Serializable{
        private String param;

        protected IosBean(Parcel in) {
            param = in.readString();
        }

        public static final Creator<IosBean> CREATOR = new Creator<IosBean>() {
            @Override
            public IosBean createFromParcel(Parcel in) {
                return new IosBean(in);
            }

            @Override
            public IosBean[] newArray(int size) {
                return new IosBean[size];
            }
        };

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(param);
        }
    }

    /**
     * Two strings, parcelled as price then order_no. The constructor and writer must keep that
     * pairing, because both slots are plain strings and a swap would not fail; it would silently
     * exchange the values.
     */
    public static class OrderInfoBean implements Parcelable, Serializable{
        private String price;
        private String order_no;

        protected OrderInfoBean(Parcel in) {
            price = in.readString();
            order_no = in.readString();
        }

        public static final Creator<OrderInfoBean> CREATOR = new Creator<OrderInfoBean>() {
            @Override
            public OrderInfoBean createFromParcel(Parcel in) {
                return new OrderInfoBean(in);
            }

            @Override
            public OrderInfoBean[] newArray(int size) {
                return new OrderInfoBean[size];
            }
        };

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(price);
            dest.writeString(order_no);
        }
    }
}
