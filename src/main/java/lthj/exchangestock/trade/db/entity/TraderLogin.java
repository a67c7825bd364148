/*
 * Holds one saved trading login: accounts, password, account type, ids, salt, last login time, and
 * guide and fingerprint flags.
 */
package lthj.exchangestock.trade.db.entity;

import java.util.Date;

public class TraderLogin {
    public int id;
    //交易账号
    public String traderAcc;
    //登陆账号
    public String loginAcc;
    //登陆密码
    public String loginPwd;
    //登陆类型标识
    public String accType;
    //用户id
    public String userId;
    //交易id
    public String traderId;
    //认证方式
    public String authWay = "9";
    public String salt;
    //上次登陆时间
    public Date loginTime;
    public boolean login;
    //需要引导显示账号
    public boolean guide;

    public boolean enableFingerprint = false;//开启指纹功能

    public boolean fingerprintConfirmed;

    //获取账户类型code，去掉type的名字
    public String getAccTypeCode() {
        String typeCode = null;
        if (accType != null) {
            // The -1 limit keeps trailing empty parts, so exactly one colon is needed: "1:A" and
            // "1:" both give "1", while "1" or "1:a:b" give "".
            String[] strings = accType.split(":", -1);
            if (2 == strings.length)
                typeCode = strings[0];
        }
        // A null accType or a wrong part count returns "" rather than null.
        return typeCode == null ? "":typeCode;
    }
}
