/*
 * Holds shared string constants used across the app. These are SharedPreferences key names and
 * file names, request parameter names, and trade type and trade record status codes.
 */
package com.sina.financefund.util;

/**
 * <p>
 * 公共常量
 * </p>
 */
public class StaticVariable {

    public static final String FC_V = "fc_v";
    public static final String FORGET_TRADE_PWD_STATUS = "forgetTradePwdStatus";
    public static final String FR = "lcs_client";
    public static final String HOME_KEY_CLICKED = "homeKeyClicked";
    public static final String KEY_LOGIN_TYPE = "User_loginType";
    public static final String LAST_FOREGROUND_TIME = "lastForegroundTime";
    /**
     * These key strings equal the literals used in LockPatternPreferenceUtil, so a value changed
     * here must also change there, or stored data will no longer be found.
     */
    public static final String LOCK_PATTERN = "lockPattern";
    public static final String LOCK_PATTERN_STATUS = "lockPatternStatus";
    public static final String LOCK_PATTERN_VERIFY_FAILED_NUMBER = "lockPatternFailedNumber";
    public static final String LOCK_PATTERN_VERIFY_FAILED_TIME = "lockPatternFailedTime";
    public static final String NO_ACTION_BAR = "noactionbar";
    /**
     * Preference file name, separate from the fund limit cache file in DataUtil.
     */
    public static final String PREFERENCES_NAME = "com_sina_licaishi_android";
    public static final String RISK_ASSESS_RESULT_ABILITY = "riskassessresultability";
    public static final String RISK_ASSESS_RESULT_NOTICE = "riskassessresultnotice";
    /**
     * Trade codes are strings with leading zeros, such as "022". They must be compared as strings
     * with equals, because parsing them as numbers would drop the zeros.
     */
    public static final String TRADE_APPLYFORPURCHASE = "022";
    public static final String TRADE_CANCEL = "053";
    public static final String TRADE_MODIFY_BONUS = "029";
    /**
     * Trade record status values are one-character strings, and "9" stands apart from the run "0"
     * to "5". Their order carries no meaning the code relies on here.
     */
    public static final String TRADE_RECORD_BEHAVIOR_SURE = "5";
    public static final String TRADE_RECORD_CANCLE_TRADE = "4";
    public static final String TRADE_RECORD_NO_HANDLE = "9";
    public static final String TRADE_RECORD_REAL_SURE_SUCCESS = "3";
    public static final String TRADE_RECORD_SURE_ERROR = "0";
    public static final String TRADE_RECORD_SURE_SUCCESS = "1";
    public static final String TRADE_REDEEM = "024";
    public static final String TRADE_SUBSCRIPTION = "020";
    public static final String TRADE__RECORD_PART_SURE = "2";
    public static final String USER_HANDSET = "handset";
    public static final String USER_INFO = "user_info";
    public static final String USER_NAME = "customerappellation";
    public static final String USER_RISKABILITY = "riskability";
    public static final String USER_RISKABILITY_STR = "riskabilitystr";
    public static final String WEIBO_TOKEN = "weibo_token";
}
