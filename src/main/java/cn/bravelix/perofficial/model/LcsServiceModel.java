/*
 * Plain data holder for one service response: a planner VIP block plus lists of silk, course and
 * plan entries, each entry a static nested bean with a getter and setter per field. Field names
 * match the JSON keys under Gson's default naming, the library shown by the SerializedName import.
 * Gson writes the fields directly by reflection, so the setters serve other callers. Nothing here
 * computes or checks values: absent keys leave objects and lists null and numbers 0, so callers
 * must null-check before use. Every class implements Serializable, which lets a whole instance,
 * nested beans included, go through Java serialization as one object graph.
 */
package cn.bravelix.perofficial.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in any nested bean, so Java computes one from each
 * class's shape. Adding, removing or retyping a field changes it, and instances serialized before
 * the change then fail to read back with InvalidClassException.
 */
public class LcsServiceModel implements Serializable{

    /**
     * A single object, not a list; it stays null when the response has no planner_vip key, so
     * callers of getPlanner_vip must handle null.
     */
    private PlannerVipBean planner_vip;

    /**
     * Returns the held reference itself, so edits made to the returned bean show up in this model.
     */
    public PlannerVipBean getPlanner_vip() {
        return planner_vip;
    }

    public void setPlanner_vip(PlannerVipBean planner_vip) {
        this.planner_vip = planner_vip;
    }

    /**
     * Gson fills List fields with an ArrayList in the JSON array's order. An empty array gives an
     * empty list, while a missing key leaves null, so callers need to tell those cases apart.
     */
    private List<SilkListBean> silk_list;

    public List<SilkListBean> getSilk_list() {
        return silk_list;
    }

    /**
     * Stores the caller's list without copying it, so later changes the caller makes to that list
     * are visible through getSilk_list.
     */
    public void setSilk_list(List<SilkListBean> silk_list) {
        this.silk_list = silk_list;
    }

    /**
     * Same rules as silk_list: null when the key is absent, empty when the array is empty.
     */
    private List<CourseListBean> course_list;
    private List<PlanListBean> plan_list;

    public List<CourseListBean> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<CourseListBean> course_list) {
        this.course_list = course_list;
    }

    public List<PlanListBean> getPlan_list() {
        return plan_list;
    }

    /**
     * Like the other list setters, this keeps the given reference rather than a copy.
     */
    public void setPlan_list(List<PlanListBean> plan_list) {
        this.plan_list = plan_list;
    }

    /**
     * Nested VIP block: a few scalar fields plus its own list of DataBean entries. Every field
     * type it holds is Serializable, which the outer object graph needs.
     */
    public static class PlannerVipBean implements Serializable {

        /**
         * An int, so a JSON value that is not a number makes Gson's parse fail with an exception
         * rather than leaving 0.
         */
        private int service_id;
        private String url;
        /**
         * Kept as an int, not a boolean, so callers compare numbers; a missing key reads as 0.
         */
        private int is_user_vip;
        /**
         * Raw text exactly as sent; no date parsing happens here, so any comparison or formatting
         * is left to the caller.
         */
        private String end_time;
        private String vip_title;
        /**
         * Null when absent; each element becomes a DataBean in array order.
         */
        private List<DataBean> data;

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getService_id() {
            return service_id;
        }

        public void setService_id(int service_id) {
            this.service_id = service_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIs_user_vip() {
            return is_user_vip;
        }

        public void setIs_user_vip(int is_user_vip) {
            this.is_user_vip = is_user_vip;
        }

        public String getVip_title() {
            return vip_title;
        }

        public void setVip_title(String vip_title) {
            this.vip_title = vip_title;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One entry of the VIP data list; it mixes int and String ids, for example service_id as
         * an int and sp_content_id as a String.
         */
        public static class DataBean implements Serializable {

            private String url;
            /**
             * The JSON key is "isTop" because Gson reads the field name, not the accessors isTop()
             * and setTop(). Renaming this field changes the key it binds to, while renaming the
             * methods does not. A missing key leaves false.
             */
            private boolean isTop;
            /**
             * sp_type is numeric while service_type below is a String, so the two must be compared
             * differently.
             */
            private int sp_type;
            private int service_id;
            private String sp_content_id;
            private String service_type;
            private String title;
            /**
             * Text as received, not parsed into a date.
             */
            private String operate_time;

            public String getOperate_time() {
                return operate_time;
            }

            public void setOperate_time(String operate_time) {
                this.operate_time = operate_time;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public boolean isTop() {
                return isTop;
            }

            /**
             * The parameter is named top, so it does not shadow the field and no this. prefix is
             * needed.
             */
            public void setTop(boolean top) {
                isTop = top;
            }

            public int getSp_type() {
                return sp_type;
            }

            public void setSp_type(int sp_type) {
                this.sp_type = sp_type;
            }

            public int getService_id() {
                return service_id;
            }

            public void setService_id(int service_id) {
                this.service_id = service_id;
            }

            public String getSp_content_id() {
                return sp_content_id;
            }

            public void setSp_content_id(String sp_content_id) {
                this.sp_content_id = sp_content_id;
            }

            public String getService_type() {
                return service_type;
            }

            public void setService_type(String service_type) {
                this.service_type = service_type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * Silk list entry. Counts and prices such as expect_num, sub_num and subscription_price are
     * Strings, so callers parse them themselves; for example "12" needs Integer.parseInt and
     * yields 12.
     */
    public static class SilkListBean implements Serializable {

        private String id;
        private String expect_num;
        private String sub_num;
        private String target_user;
        private String title;
        private String p_uid;
        private String start_time;
        private String summary;
        private String end_time;
        private String image;
        private String status;
        /**
         * Keeping the price as text preserves the exact digits sent, such as "9.90", with no
         * floating-point rounding before display.
         */
        private String subscription_price;
        /**
         * One of only two int fields in this bean, the other being type; both read as 0 when the
         * key is missing.
         */
        private int dates;

        /**
         * The backing field is declared further down. Declaration order matters to neither Java
         * nor Gson.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getDates() {
            return dates;
        }

        public void setDates(int dates) {this.dates = dates;}

        /**
         * Declared after the methods that use it; Gson still binds it to the "type" key.
         */
        private int type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getP_uid() {
            return p_uid;
        }

        public void setP_uid(String p_uid) {
            this.p_uid = p_uid;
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

        public String getTarget_user() {
            return target_user;
        }

        public void setTarget_user(String target_user) {
            this.target_user = target_user;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getExpect_num() {
            return expect_num;
        }

        public void setExpect_num(String expect_num) {
            this.expect_num = expect_num;
        }

        public String getSub_num() {
            return sub_num;
        }

        public void setSub_num(String sub_num) {
            this.sub_num = sub_num;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSubscription_price() {
            return subscription_price;
        }

        public void setSubscription_price(String subscription_price) {
            this.subscription_price = subscription_price;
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
    }

    /**
     * Course list entry. Most values are Strings; is_sub, is_buy, comment_num and is_comment are
     * ints; sub_end_date and bz are untyped.
     */
    public static class CourseListBean implements Serializable {

        private String class_num;
        /**
         * Typed as Object, so Gson's Object adapter picks the Java type from the JSON value: a
         * string gives String, a number gives Double (20 becomes 20.0), an object gives a Map, an
         * array gives a List, and null gives null.
         */
        private Object sub_end_date;
        private String subscription_price;
        private String title;
        private String p_uid;
        private String course_id;
        private String image;
        /**
         * is_sub and the int flags below read as 0 when absent; a non-numeric value fails the
         * whole parse.
         */
        private int is_sub;
        private int is_buy;
        private int comment_num;
        private int is_comment;
        private String order_time;
        private String end_date;
        private String u_time;
        private String video_url;
        private String target_user;
        /**
         * Here type is a String, unlike the int type in SilkListBean, so the same key name needs
         * different handling per bean.
         */
        private String type;
        /**
         * Untyped like sub_end_date; its Java type depends on what the JSON holds.
         */
        private Object bz;
        /**
         * Null when the key is missing; otherwise the strings come in array order.
         */
        private List<String> tags;
        /**
         * One declaration, ten separate String fields; each binds to its own JSON key by name and
         * has its own getter and setter below.
         */
        private String id, video, summary_image, expect_class_num, last_utime, c_time, summary, start_date, orders, recommend;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getP_uid() {
            return p_uid;
        }

        public void setP_uid(String p_uid) {
            this.p_uid = p_uid;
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

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getSubscription_price() {
            return subscription_price;
        }

        public void setSubscription_price(String subscription_price) {
            this.subscription_price = subscription_price;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getSummary_image() {
            return summary_image;
        }

        public void setSummary_image(String summary_image) {
            this.summary_image = summary_image;
        }

        public String getTarget_user() {
            return target_user;
        }

        public void setTarget_user(String target_user) {
            this.target_user = target_user;
        }

        public String getExpect_class_num() {
            return expect_class_num;
        }

        public void setExpect_class_num(String expect_class_num) {
            this.expect_class_num = expect_class_num;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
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

        public String getLast_utime() {
            return last_utime;
        }

        public void setLast_utime(String last_utime) {
            this.last_utime = last_utime;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        /**
         * Returns Object, so callers must check the runtime type (for example instanceof String or
         * Map) before casting.
         */
        public Object getBz() {
            return bz;
        }

        public void setBz(Object bz) {
            this.bz = bz;
        }

        public String getOrders() {
            return orders;
        }

        public void setOrders(String orders) {
            this.orders = orders;
        }

        public int getIs_sub() {
            return is_sub;
        }

        public void setIs_sub(int is_sub) {
            this.is_sub = is_sub;
        }

        /**
         * Same untyped value as bz; a numeric value arrives as a Double, not an Integer.
         */
        public Object getSub_end_date() {
            return sub_end_date;
        }

        public void setSub_end_date(Object sub_end_date) {
            this.sub_end_date = sub_end_date;
        }

        public int getIs_buy() {
            return is_buy;
        }

        public void setIs_buy(int is_buy) {
            this.is_buy = is_buy;
        }

        public int getComment_num() {
            return comment_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public int getIs_comment() {
            return is_comment;
        }

        public void setIs_comment(int is_comment) {
            this.is_comment = is_comment;
        }

        public String getClass_num() {
            return class_num;
        }

        public void setClass_num(String class_num) {
            this.class_num = class_num;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }

    /**
     * Plan list entry. Apart from dates, every scalar field is a String, including rates, amounts
     * and day counts, so callers must parse them before doing arithmetic.
     */
    public static class PlanListBean implements Serializable {
        /**
         * The only int field in this bean; a missing key gives 0.
         */
        private int dates;

        private String number;
        private String partner_id;
        private String ind_id;
        private String comment_count;
        private String summary;
        private String init_value;
        private String image;
        /**
         * Rate values such as curr_ror, target_ror and prev_ror stay as text; parsing them, for
         * example "0.15" with Double.parseDouble to get 0.15, is left to the caller.
         */
        private String curr_ror;
        private String name;
        private String user_values;
        private String p_uid;
        private String performance_promise;
        private String max_follower_amt;
        private String min_profit;
        private String stop_loss;
        private String min_follower_amt;
        private String available_value;
        private String target_ror;
        private String panic_buy_time;
        private String subscription_count;
        private String c_time;
        private String history_year_ror;
        private String pln_id;
        private String reader_count;
        private String max_profit;
        private String subscription_price;
        private String operate_time;
        private String end_date;
        private String history_success_ratio;
        private String universe_type;
        private String start_date;
        private String hs300;
        private String market_value;
        private String time_left;
        private String weight;
        private String trans_winning;
        private String privilege_price;
        private String warrant_value;
        private String status;
        private String run_days;
        private String invest_days;
        private String real_end_time;
        private String opt_style;
        /**
         * A String like the others, so a flag here is compared as text, not as a number or
         * boolean.
         */
        private String is_trans_unlock;
        private String freeze_time;
        private String prev_ror;
        /**
         * Structured counterpart to the opt_style string above; null when the key is absent.
         */
        private OptStyleSelectedBean opt_style_selected;
        /**
         * partner_info and risk_info are untyped Objects that Gson fills with Maps, Lists or
         * scalars depending on the JSON.
         */
        private Object partner_info;
        private Object risk_info;

        public int getDates() {
            return dates;
        }

        public void setDates(int dates) {
            this.dates = dates;
        }

        public String getIs_trans_unlock() {
            return is_trans_unlock;
        }

        public void setIs_trans_unlock(String is_trans_unlock) {
            this.is_trans_unlock = is_trans_unlock;
        }

        public String getPln_id() {
            return pln_id;
        }

        public void setPln_id(String pln_id) {
            this.pln_id = pln_id;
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

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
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

        public String getInd_id() {
            return ind_id;
        }

        public void setInd_id(String ind_id) {
            this.ind_id = ind_id;
        }

        public String getSubscription_price() {
            return subscription_price;
        }

        public void setSubscription_price(String subscription_price) {
            this.subscription_price = subscription_price;
        }

        public String getTarget_ror() {
            return target_ror;
        }

        public void setTarget_ror(String target_ror) {
            this.target_ror = target_ror;
        }

        public String getPerformance_promise() {
            return performance_promise;
        }

        public void setPerformance_promise(String performance_promise) {
            this.performance_promise = performance_promise;
        }

        public String getInvest_days() {
            return invest_days;
        }

        public void setInvest_days(String invest_days) {
            this.invest_days = invest_days;
        }

        public String getSubscription_count() {
            return subscription_count;
        }

        public void setSubscription_count(String subscription_count) {
            this.subscription_count = subscription_count;
        }

        public String getReader_count() {
            return reader_count;
        }

        public void setReader_count(String reader_count) {
            this.reader_count = reader_count;
        }

        public String getUniverse_type() {
            return universe_type;
        }

        public void setUniverse_type(String universe_type) {
            this.universe_type = universe_type;
        }

        public String getStop_loss() {
            return stop_loss;
        }

        public void setStop_loss(String stop_loss) {
            this.stop_loss = stop_loss;
        }

        public String getTime_left() {
            return time_left;
        }

        public void setTime_left(String time_left) {
            this.time_left = time_left;
        }

        public String getCurr_ror() {
            return curr_ror;
        }

        public void setCurr_ror(String curr_ror) {
            this.curr_ror = curr_ror;
        }

        public String getMax_profit() {
            return max_profit;
        }

        public void setMax_profit(String max_profit) {
            this.max_profit = max_profit;
        }

        public String getMin_profit() {
            return min_profit;
        }

        public void setMin_profit(String min_profit) {
            this.min_profit = min_profit;
        }

        public String getHs300() {
            return hs300;
        }

        public void setHs300(String hs300) {
            this.hs300 = hs300;
        }

        public String getInit_value() {
            return init_value;
        }

        public void setInit_value(String init_value) {
            this.init_value = init_value;
        }

        public String getUser_values() {
            return user_values;
        }

        public void setUser_values(String user_values) {
            this.user_values = user_values;
        }

        public String getAvailable_value() {
            return available_value;
        }

        public void setAvailable_value(String available_value) {
            this.available_value = available_value;
        }

        public String getWarrant_value() {
            return warrant_value;
        }

        public void setWarrant_value(String warrant_value) {
            this.warrant_value = warrant_value;
        }

        public String getMarket_value() {
            return market_value;
        }

        public void setMarket_value(String market_value) {
            this.market_value = market_value;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getHistory_year_ror() {
            return history_year_ror;
        }

        public void setHistory_year_ror(String history_year_ror) {
            this.history_year_ror = history_year_ror;
        }

        public String getC_time() {
            return c_time;
        }

        public void setC_time(String c_time) {
            this.c_time = c_time;
        }

        public String getMin_follower_amt() {
            return min_follower_amt;
        }

        public void setMin_follower_amt(String min_follower_amt) {
            this.min_follower_amt = min_follower_amt;
        }

        public String getMax_follower_amt() {
            return max_follower_amt;
        }

        public void setMax_follower_amt(String max_follower_amt) {
            this.max_follower_amt = max_follower_amt;
        }

        public String getPrev_ror() {
            return prev_ror;
        }

        public void setPrev_ror(String prev_ror) {
            this.prev_ror = prev_ror;
        }

        public String getTrans_winning() {
            return trans_winning;
        }

        public void setTrans_winning(String trans_winning) {
            this.trans_winning = trans_winning;
        }

        public String getOperate_time() {
            return operate_time;
        }

        public void setOperate_time(String operate_time) {
            this.operate_time = operate_time;
        }

        public String getPanic_buy_time() {
            return panic_buy_time;
        }

        public void setPanic_buy_time(String panic_buy_time) {
            this.panic_buy_time = panic_buy_time;
        }

        public String getReal_end_time() {
            return real_end_time;
        }

        public void setReal_end_time(String real_end_time) {
            this.real_end_time = real_end_time;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public String getRun_days() {
            return run_days;
        }

        public void setRun_days(String run_days) {
            this.run_days = run_days;
        }

        public String getHistory_success_ratio() {
            return history_success_ratio;
        }

        public void setHistory_success_ratio(String history_success_ratio) {
            this.history_success_ratio = history_success_ratio;
        }

        public String getFreeze_time() {
            return freeze_time;
        }

        public void setFreeze_time(String freeze_time) {
            this.freeze_time = freeze_time;
        }

        public String getPrivilege_price() {
            return privilege_price;
        }

        public void setPrivilege_price(String privilege_price) {
            this.privilege_price = privilege_price;
        }

        public String getOpt_style() {
            return opt_style;
        }

        public void setOpt_style(String opt_style) {
            this.opt_style = opt_style;
        }

        public String getPartner_id() {
            return partner_id;
        }

        public void setPartner_id(String partner_id) {
            this.partner_id = partner_id;
        }

        public OptStyleSelectedBean getOpt_style_selected() {
            return opt_style_selected;
        }

        public void setOpt_style_selected(OptStyleSelectedBean opt_style_selected) {
            this.opt_style_selected = opt_style_selected;
        }

        public Object getPartner_info() {
            return partner_info;
        }

        public void setPartner_info(Object partner_info) {
            this.partner_info = partner_info;
        }

        public Object getRisk_info() {
            return risk_info;
        }

        public void setRisk_info(Object risk_info) {
            this.risk_info = risk_info;
        }

        /**
         * Maps a JSON object whose keys are the strings "1" and "2" onto two String fields.
         */
        public static class OptStyleSelectedBean implements Serializable {

            /**
             * SerializedName is required because "1" cannot be a Java identifier. Without it Gson
             * would look for a key named "style1" and leave the field null.
             */
            @SerializedName("1")
            private String style1;
            @SerializedName("2")
            private String style2;

            /**
             * Gson ignores method names, so these unusual accessor names have no effect on JSON
             * mapping.
             */
            public String get_$1() {
                return style1;
            }

            public void set_$1(String style1) {
                this.style1 = style1;
            }

            public String get_$2() {
                return style2;
            }

            public void set_$2(String style2) {
                this.style2 = style2;
            }
        }
    }
}
