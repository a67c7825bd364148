/*
 * Holds a user's account profile: ids, nickname and its modify limits, avatars, linked phone and
 * WeChat details, payment and certification state, balance, risk test result, trade accounts, team
 * tag and level. It is plain getters and setters with no validation, and most flags are ints whose
 * meanings are given in the field comments. It is Serializable with a fixed serialVersionUID. Its
 * nested TradeList is static, while Corps and Auth are inner classes tied to an enclosing user.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户账号信息对象
 */
public class WbUserModel implements Serializable {
    /**
     * Fixed at 1 so that serialized copies stay readable after changes that keep fields
     * compatible; getSerialVersionUID exposes the same value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * uid, w_uid and s_uid are three separate string ids with no link enforced between them here.
     */
    private String uid;
    private String w_uid;
    private String s_uid;
    private String name;
    private String name_u_time;
    /**
     * Its getter is is_name_modify() rather than a get-prefixed name.
     */
    private int is_name_modify;          // 昵称是否可以修改 1：可以修改，2：不可以修改
    private int name_modify_left;        // 昵称剩余可修改次数
    private int has_phone;              // 是否有手机号
    private int bind_tel;               // 是否绑定手机号
    private int bind_wx;                // 是否绑定微信号
    private String image;                // 用户头像
    private String default_head;         // 默认头像
    private String phone;               // 手机号码
    private String pact;
    private String gender;               // 性别 男：m 女：f 未知：n
    private String wb_name;              // 微博名
    private String wb_image;             // 微博头像
    private String wx_name;              // 微信昵称
    private String wx_image;             // 微信头像
    private String wx_unionid;           // 微信唯一id
    private String coupon_num;           //优惠券数量
    private String ind_id;
    private String u_time;
    private String wait_pay_order;       //0或者1，待支付订单
    private String r_time;               // 注册时间
    private int is_first_login;          // 是否第一次登录
    private String uf_id;
    /**
     * Its getter is isIs_p, following the is-prefix form used for boolean getters.
     */
    private boolean is_p;
    private int is_admin_user;
    private int stock_account;
    private int fund_account;
    /**
     * Stored as a double, so amounts are binary floating point and not exact decimals.
     */
    private double balance;               //账户余额
    /**
     * Null until set; no default result is created.
     */
    private RiskAssessResultModel risk_test_info;        //风险测评信息
    private int cert_id;                                 //1：未认证；2：实名认证不通过；3：实名认证通过；4：实名认证审核中
    private int is_pay;                     //1:没有支付过订单的用户，2：支付过订单的用户
    /**
     * Null until setAuth is called; building an Auth needs an existing WbUserModel because Auth is
     * an inner class.
     */
    private Auth auth;

    public int getIs_passwd() {
        return is_passwd;
    }

    public void setIs_passwd(int is_passwd) {
        this.is_passwd = is_passwd;
    }

    /**
     * Declared after its getter and setter; field order has no effect on serialization or access
     * here.
     */
    private int is_passwd;              //是否设置登录密码：1=未设置，2=已设置
    /**
     * Plain int with no documented range; it starts at 0.
     */
    private int rename_point;
    /**
     * Null until setCorps is called.
     */
    private Corps corps;

    public int getRename_point() {
        return rename_point;
    }

    public void setRename_point(int rename_point) {
        this.rename_point = rename_point;
    }

    public Corps getCorps() {
        return corps;
    }

    public void setCorps(Corps corps) {
        this.corps = corps;
    }

    public Auth getAuth() {
        return auth;
    }

    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public int getCert_id() {
        return cert_id;
    }

    public void setCert_id(int cert_id) {
        this.cert_id = cert_id;
    }


    /**
     * The level model is held by reference and is null until setLevel is called.
     */
    private WbUserLevelModel level;

    public RiskAssessResultModel getRisk_test_info() {
        return risk_test_info;
    }

    public void setRisk_test_info(RiskAssessResultModel risk_test_info) {
        this.risk_test_info = risk_test_info;
    }

    public String getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(String coupon_num) {
        this.coupon_num = coupon_num;
    }

    public int getFund_account() {
        return fund_account;
    }

    public void setFund_account(int fund_account) {
        this.fund_account = fund_account;
    }

    public int getStock_account() {
        return stock_account;
    }

    public void setStock_account(int stock_account) {
        this.stock_account = stock_account;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getWait_pay_order() {
        return wait_pay_order;
    }

    public void setWait_pay_order(String wait_pay_order) {
        this.wait_pay_order = wait_pay_order;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getHas_phone() {
        return has_phone;
    }

    public void setHas_phone(int has_phone) {
        this.has_phone = has_phone;
    }

    public int getBind_tel() {
        return bind_tel;
    }

    public void setBind_tel(int bind_tel) {
        this.bind_tel = bind_tel;
    }

    public int getBind_wx() {
        return bind_wx;
    }

    public void setBind_wx(int bind_wx) {
        this.bind_wx = bind_wx;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getW_uid() {
        return w_uid;
    }

    public void setW_uid(String w_uid) {
        this.w_uid = w_uid;
    }

    public String getS_uid() {
        return s_uid;
    }

    public void setS_uid(String s_uid) {
        this.s_uid = s_uid;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_u_time() {
        return name_u_time;
    }

    public void setName_u_time(String name_u_time) {
        this.name_u_time = name_u_time;
    }

    /**
     * Returns the value as stored, where 1 allows a nickname change and 2 does not; any other
     * number passes through unchanged.
     */
    public int is_name_modify() {
        return is_name_modify;
    }

    public void setIs_name_modify(int is_name_modify) {
        this.is_name_modify = is_name_modify;
    }

    public int getName_modify_left() {
        return name_modify_left;
    }

    public void setName_modify_left(int name_modify_left) {
        this.name_modify_left = name_modify_left;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDefault_head() {
        return default_head;
    }

    public void setDefault_head(String default_head) {
        this.default_head = default_head;
    }

    public String getWb_name() {
        return wb_name;
    }

    public void setWb_name(String wb_name) {
        this.wb_name = wb_name;
    }

    public String getWb_image() {
        return wb_image;
    }

    public void setWb_image(String wb_image) {
        this.wb_image = wb_image;
    }

    public String getWx_name() {
        return wx_name;
    }

    public void setWx_name(String wx_name) {
        this.wx_name = wx_name;
    }

    public String getWx_image() {
        return wx_image;
    }

    public void setWx_image(String wx_image) {
        this.wx_image = wx_image;
    }

    public String getWx_unionid() {
        return wx_unionid;
    }

    public void setWx_unionid(String wx_unionid) {
        this.wx_unionid = wx_unionid;
    }

    public String getInd_id() {
        return ind_id;
    }

    public void setInd_id(String ind_id) {
        this.ind_id = ind_id;
    }

    public int getIs_first_login() {
        return is_first_login;
    }

    public void setIs_first_login(int is_first_login) {
        this.is_first_login = is_first_login;
    }

    public String getPact() {
        return pact;
    }

    public void setPact(String pact) {
        this.pact = pact;
    }

    public String getU_time() {
        return u_time;
    }

    public void setU_time(String u_time) {
        this.u_time = u_time;
    }

    public String getR_time() {
        return r_time;
    }

    public void setR_time(String r_time) {
        this.r_time = r_time;
    }

    public String getUf_id() {
        return uf_id;
    }

    public void setUf_id(String uf_id) {
        this.uf_id = uf_id;
    }

    public boolean isIs_p() {
        return is_p;
    }

    public void setIs_p(boolean is_p) {
        this.is_p = is_p;
    }

    public int getIs_admin_user() {
        return is_admin_user;
    }

    public void setIs_admin_user(int is_admin_user) {
        this.is_admin_user = is_admin_user;
    }

    /**
     * Returns the list reference itself, so changes made to it by a caller show up in this model;
     * it is null until set.
     */
    public List<TradeList> getTrade_account_id() {
        return trade_account_id;
    }

    public void setTrade_account_id(List<TradeList> trade_account_id) {
        this.trade_account_id = trade_account_id;
    }

    /**
     * Each entry pairs an id and a name with an active_id, all strings.
     */
    private List<TradeList> trade_account_id;

    /**
     * Static nested class, so entries can be created and serialized without an enclosing user.
     */
    public static class TradeList implements Serializable {
        private String id;
        private String name;
        private String active_id;

        public String getActive_id() {
            return active_id;
        }

        public void setActive_id(String active_id) {
            this.active_id = active_id;
        }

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
    }

    public WbUserLevelModel getLevel() {
        return level;
    }

    public void setLevel(WbUserLevelModel level) {
        this.level = level;
    }

    /**
     * Static accessor returning 1, the same value that serialization checks.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Non-static inner class: it holds a hidden reference to its WbUserModel, so serializing a
     * Corps on its own also writes the whole user.
     */
    public class Corps implements Serializable {
        private String teamName;
        private String teamTagColor;

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getTeamTagColor() {
            return teamTagColor;
        }

        public void setTeamTagColor(String teamTagColor) {
            this.teamTagColor = teamTagColor;
        }
    }

    /**
     * Also a non-static inner class, with the same hidden reference to the enclosing user as
     * Corps.
     */
    public class Auth implements Serializable {
        private String zs;//证书
        private String zg;//资格

        public String getZs() {
            return zs;
        }

        public void setZs(String zs) {
            this.zs = zs;
        }

        public String getZg() {
            return zg;
        }

        public void setZg(String zg) {
            this.zg = zg;
        }
    }
}
