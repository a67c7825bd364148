/*
 * Holds a trader's account data as public fields, with nested classes grouping stock accounts,
 * identity and review details, and extra login details.
 */
package lthj.exchangestock.trade.entity;

import java.util.List;

import org.json.JSONObject;

public class TraderOther {

    public Extra extra;
    public Identities identities;
    /**
     * XctUser.getStkAcnt scans this list by acntType and takes the first match.
     */
    public List<StkAcnt> stkAcnts;
    public String acnt;
    public String cAcnt;
    public String clientID;
    public String deptName;
    public String deptNo;
    public String mktType;
    public String timestamp;
    public String userName;

    public static class StkAcnt {
        public String acntType;
        public String mainFlg;
        public String seatNo;
        public String stkAcnt;
    }

    public static class Identities {
        public String identity;
        public String identityTips;
        public String review;
        public String reviewTips;
    }

    public static class Extra {
        public String curLoginDate;
        public String curLoginTime;
        public String exClientID;
        public String exSysNode;
        public String exUserToken;
        public String imei;
        public String lastLoginDate;
        public String lastLoginTime;
        public String lastLoginWay;
        public String publicIP;
        public String systemVer;
        public String userName;
        /**
         * Extra keeps a JSONObject beside its string fields; XctUser.getCurExtra hands out this
         * object, not the strings.
         */
        public JSONObject json;
    }
}
