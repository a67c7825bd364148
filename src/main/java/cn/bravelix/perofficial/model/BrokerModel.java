/*
 * Describes one broker as a serializable bean. It holds identity, contact, logo and status
 * strings, app launch details for Android and iOS, summary text, and two nested interface models.
 * Every field has a getter and setter that read or store the reference unchanged, with no
 * validation and no field derived from another. Nested models are returned as the same object this
 * broker holds, so editing what getInterfaces or getInterface_info returns changes this broker.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;

public class BrokerModel implements Serializable {
    /**
     * Fixed at 1, so serialized instances stay readable after fields are added or removed. On
     * reading, fields absent from the stream keep their defaults (null, or 0 for type), and stream
     * fields the class no longer has are ignored.
     */
    private static final long serialVersionUID = 1L;


    private String ios_open_type;

    /**
     * Primitive int, so a broker never given a type reads 0.
     */
    private int type;
    /**
     * Holds plain string values per action, while interface_info below holds the same kind of keys
     * as BrokerURLModel objects. Both start null and are independent, so setting one leaves the
     * other null.
     */
    private BrokerInterfacesModel interfaces;
    private String ios_icon;
    /**
     * Distinct from broker_uid and broker_uid_fmt further down. Each is stored on its own, and
     * none is kept in step with the others.
     */
    private String broker_u_id;
    private String broker_uid_fmt;
    private String android_url;
    private String android_pkg_name;
    private String android_main_activity;
    /**
     * user_c_time and user_u_time are separate from c_time and u_time in the second group, and the
     * setters never copy between them.
     */
    private String user_c_time;
    private String user_u_time;
    private BrokerInterfaceInfoModel interface_info;

    private String summary_title;
    private String summary_content;

    public String getIos_open_type() {
        return ios_open_type;
    }

    public void setIos_open_type(String ios_open_type) {
        this.ios_open_type = ios_open_type;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BrokerInterfacesModel getInterfaces() {
        return interfaces;
    }

    public void setInterfaces(BrokerInterfacesModel interfaces) {
        this.interfaces = interfaces;
    }

    public String getIos_icon() {
        return ios_icon;
    }

    public void setIos_icon(String ios_icon) {
        this.ios_icon = ios_icon;
    }

    public String getBroker_u_id() {
        return broker_u_id;
    }

    public void setBroker_u_id(String broker_u_id) {
        this.broker_u_id = broker_u_id;
    }

    public String getBroker_uid_fmt() {
        return broker_uid_fmt;
    }

    public void setBroker_uid_fmt(String broker_uid_fmt) {
        this.broker_uid_fmt = broker_uid_fmt;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public String getAndroid_pkg_name() {
        return android_pkg_name;
    }

    public void setAndroid_pkg_name(String android_pkg_name) {
        this.android_pkg_name = android_pkg_name;
    }

    public String getAndroid_main_activity() {
        return android_main_activity;
    }

    public void setAndroid_main_activity(String android_main_activity) {
        this.android_main_activity = android_main_activity;
    }

    public String getUser_c_time() {
        return user_c_time;
    }

    public void setUser_c_time(String user_c_time) {
        this.user_c_time = user_c_time;
    }

    public String getUser_u_time() {
        return user_u_time;
    }

    public void setUser_u_time(String user_u_time) {
        this.user_u_time = user_u_time;
    }

    public BrokerInterfaceInfoModel getInterface_info() {
        return interface_info;
    }

    public void setInterface_info(BrokerInterfaceInfoModel interface_info) {
        this.interface_info = interface_info;
    }

    public String getSummary_title() {
        return summary_title;
    }

    public void setSummary_title(String summary_title) {
        this.summary_title = summary_title;
    }

    public String getSummary_content() {
        return summary_content;
    }

    public void setSummary_content(String summary_content) {
        this.summary_content = summary_content;
    }

    /**
     * A second group of fields begins here, with its accessors following. These fields behave like
     * those above and are serialized the same way.
     */
    private String id;
    private String name;
    private String code;
    /**
     * Stored and returned as given, like every other string here; this class never generates or
     * checks it.
     */
    private String token;
    private String contact_user;
    private String contact_phone;
    private String service_phone;
    private String logo_min;
    private String logo_max;
    /**
     * Independent of user_status below; changing one does not affect the other.
     */
    private String status;
    private String c_time;
    private String u_time;

    private String broker_uid;
    private String user_status;
    /**
     * Stored on its own; no code here formats it from user_c_time or any other time field.
     */
    private String user_time_fmt;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getContact_user() {
        return contact_user;
    }

    public void setContact_user(String contact_user) {
        this.contact_user = contact_user;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getService_phone() {
        return service_phone;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }

    public String getLogo_min() {
        return logo_min;
    }

    public void setLogo_min(String logo_min) {
        this.logo_min = logo_min;
    }

    public String getLogo_max() {
        return logo_max;
    }

    public void setLogo_max(String logo_max) {
        this.logo_max = logo_max;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getU_time() {
        return u_time;
    }

    public void setU_time(String u_time) {
        this.u_time = u_time;
    }

    public String getBroker_uid() {
        return broker_uid;
    }

    public void setBroker_uid(String broker_uid) {
        this.broker_uid = broker_uid;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getUser_time_fmt() {
        return user_time_fmt;
    }

    public void setUser_time_fmt(String user_time_fmt) {
        this.user_time_fmt = user_time_fmt;
    }


}
