/*
 * Gathers app-wide constants in one place: a progress timeout, a debug switch, a grey text colour,
 * and the base and endpoint addresses for trading, fund quotes, fund detail data, static pages and
 * the fund competition. Every field is static final and set to a constant, so the compiler copies
 * each value into the classes that read it. A change here therefore takes effect only after those
 * classes are recompiled too.
 */
package com.sina.financefund.constants;

/**
 * @Description:配置常量类
 */
public class Constants {
    public static final long PROGRESS_TIME_OUT = 12000;
    /**
     * As a compile-time constant, any branch guarded by this flag is fixed at build time and
     * cannot be switched while the app runs.
     */
    public static final boolean ISDEBUG = true;
    /**
     * These base addresses end in a slash, so relative paths are appended without adding one.
     */
    public static final String BASE_URL = "https://trade.xincai.com/apiLcs/";
    public static final String FUND_BASE_URL = "http://fund.galvevio.com.cn/competition/2016/apiLcs/";
    public static final String TRADE_XINCAI_URL = "https://trade.xincai.com/";
    public static final String BASE_WAP_URL = "https://trade.xincai.com/wap/";

    public static final String COLOR_LCS_BLACK = "#616161";
    /**
     * 基金数据
     */
    public static final String GET_FUND_INS_DATA = "http://finance.galvevio.com.cn/fund/api/flash/nav/";
    /**
     * 基金数据
     */
    public static final String GET_FUND_INS_DATA_V2 = "http://finance.galvevio.com.cn/fund/api/xh5Fund/nav/";
    /**
     * 基金详情预测收益率H5
     */
    public static final String FUND_DETAIL_NAV_H5_URL = "http://finance.galvevio.com.cn/licaishi/hqfund.shtml";
    /**
     * 预期收益率百分比链接
     */
    public static final String FUND_PREDICT_URL = "http://app.xincai.com/fund/api/json.php/XinCaiFundService.getFundYuCeNav?___qn=1";
    /**
     * 业绩走势图添加Url
     */
    public static final String FUND_PFS_URL = "http://stock.finance.galvevio.com.cn/fundInfo/api/openapi.php/XincaiFundInfoService.GetFundPerformanceData";
    /**
     * 基金经理详情
     */
    public static final String FUND_MANAGER_DETAIL_URL = "http://stock.finance.galvevio.com.cn/fundInfo/api/openapi.php/khdFundInfoService.khdGetFundInfo4cs";
    /**
     * 基金分红历史
     */
    public static final String FUND_DETAIL_BONUS_URL = "http://stock.finance.galvevio.com.cn/fundInfo/api/openapi.php/CaihuiFundInfoService.getDhistory";
    public static final String FUND_DETAIL_HV_URL = "http://stock.finance.galvevio.com.cn/fundInfo/api/openapi.php/khdFundInfoService.khdGetFundZC";
    /**
     * This differs from the next constant only in the page number of its query.
     */
    public static final String FUND_OPENACCOUNT_MUSTKNOW = "http://licaishi.galvevio.com.cn/wap/staticPage?page=1";
    public static final String FUND_OPENACCOUNT_MUSTKNOW2 = "http://licaishi.galvevio.com.cn/wap/staticPage?page=5";
    /**
     * The address ends in an open query value, so a fund code is concatenated straight onto it.
     */
    public static final String IS_FUND_PREDICT_URL = "http://hq.sinajs.cn/list=fu_";

    /**
     * 基金模拟大赛
     */
    public static final String FUN_MATCH_RESULT_URL = "http://fund.galvevio.com.cn/competition/2016/web/myCom";
    public static final String FUN_MATCH_WAP_URL = "http://fund.galvevio.com.cn/competition/2016/";
}
