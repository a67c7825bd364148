/*
 * Collects app-wide static values: preference keys, action names, server and page address
 * prefixes, share state and type codes, cache paths and empty-page types. Most members are
 * compile-time constants. The SHARE_ fields that are not final, CUR_SELECT and SHARE_QRCODE_BITMAP
 * are mutable statics, acting as shared state between whoever prepares a share and whoever reads
 * it. Constants2's members are inherited, so they can also be reached through this class.
 */
package com.sina.licaishilibrary.constants;

import android.graphics.Bitmap;

import com.pelrezo.framework.Constants2;

public class Constants extends Constants2{

    /**
     * Each PRIORITY_ key has a SWITCH_ counterpart whose value is the same string with "switch_"
     * in front.
     */
    public static final String PRIORITY_FINANCE_GIRL = "finance_girl";
    public static final String PRIORITY_QUES_ANSWER = "ques_answer";
    public static final String PRIORITY_OBSERVED_PLAN = "observed_plan";
    public static final String PRIORITY_OBSERVED_VIEWPOINT = "observed_viewpoint";
    public static final String PRIORITY_PURCHASED_VIEWPOINT = "purchased_viewpoint";
    public static final String PRIORITY_PURCHASED_PLAN = "purchased_plan";
    public static final String PRIORITY_SERVICE_NOTIFICATION = "service_notify";

    /**
     * Paired one-to-one with the PRIORITY_ keys above.
     */
    public static final String SWITCH_FINANCE_GIRL = "switch_finance_girl";
    public static final String SWITCH_QUES_ANSWER = "switch_ques_answer";
    public static final String SWITCH_OBSERVED_PLAN = "switch_observed_plan";
    public static final String SWITCH_OBSERVED_VIEWPOINT = "switch_observed_viewpoint";
    public static final String SWITCH_PURCHASED_VIEWPOINT = "switch_purchased_viewpoint";
    public static final String SWITCH_PURCHASED_PLAN = "switch_purchased_plan";
    public static final String SWITCH_SERVICE_NOTIFICATION = "switch_service_notify";

    //脚本回调key
    public static final String JS_CALLBACK_PREFIX = "jsBridge.CBS.";
    public static final String HUAWEIPAY = "huaweipay";

    /**
     * A compile-time false, so code inside if (DEBUG) blocks is dropped by the compiler.
     */
    public static final boolean DEBUG = false;
    public static final String H5BUNDLE = "ctrip_android";
    /**
     * Action names kept as plain strings; each value is distinct, so receivers can tell them
     * apart.
     */
    public static final String ACTION_PUSH = "cn.bravelix.perofficial.push";
    public static final String ACTION_NOTIFICATION = "android.intent.action.oppopush";
    public static final String ACTION_LOGIN = "com.sina.licaishi.login.action";
    public static final String ACTION_ROUTER = "cn.bravelix.perofficial.router";
    public static final String ACTION_TO_LOGIN = "com.sina.licaishi.to.login.action";
    public static final String ACTION_TO_TAB = "com.sina.licaishi.to.tab.action";
    public static final String ACTION_TO_FINISH =  "com.sina.licaishi.to.finish.action";
    public static final String DYJY_KEY = "";

    /**
     * Except BASE_URL_WX, which is a complete endpoint, these bases end with a slash so relative
     * paths are appended directly.
     */
    public static final String BASE_URL = "http://main.finance-app.example/api/";
    public static final String BASE_ADMIN3_URL = "http://main.finance-app.example/admin2/apic1/";
    public static final String BASE_ADMIN_URL = "http://main.finance-app.example/admin/apic1/";
    public static final String BASE_URL_APIC1 = "http://main.finance-app.example/apic1/";
    public static final String BASE_URL_WX = "http://main.finance-app.example/weixinbwgs/ClientPlatform/GetToken";
    public static final String NEW_BASE_URL_APP = "http://api.finance-app.example/app/";
    public static final String BASE_API_URL = "http://api.finance-app.example/api/";

    //wap 前缀地址
    public static final String WAP_URL = "http://main.finance-app.example/wap/";

    /**
     * Unlike the API bases above, this one has no trailing slash.
     */
    public static final String BASE_CLOUD_URL = "http://cloud.portal.example";
    public static final String VIDEO_URL = "http://video.stock-site.example/video.php";
    public static final String BASE_PDF = "h5.stock-site.example/lcs-static/pdf-website/index.html";
    /**
     * Built from BASE_PDF with a scheme in front and "?file=" at the end, so callers append the
     * file address; the two forms differ only in scheme.
     */
    public static final String BASE_PDF_URL = "http://"+BASE_PDF+"?file=";
    public static final String BASE_PDF_URL_HTTPS = "https://"+BASE_PDF+"?file=";

    public static final String INTEGRAL_RULE = "http://h5.stock-site.example/lcs/wap/index.html#/scoreRule";
    public static final String LOOK_HAPPENING = "http://h5.stock-site.example/lcs/wap/aggregateNews.html#/index";

    /**
     * 股票详情地址与应用落地页地址
     */
    public static final String STOCK_URL = "http://finance.portal.example/app/hqcard.shtml?";
    public static final String LICAISHI_APP_URL = "http://finance.portal.example/app/app_landing.shtml";

    /**
     * 行情查询地址
     */
    public static final String HQ_URL = "http://hq.sinajs.cn?format=text&list=";

    //     分享弹出窗口标题
    public static String SHART_TITLE;
    //     需要分享的页面的URL
    public static String SHARE_URL;
    //     微博分享描述
    public static String SHARE_WEIBO_DESCRIPTION;
    /**
     * Plain mutable statics: each holds whatever was last assigned until overwritten, and a stored
     * Bitmap stays referenced from a static field.
     */
    public static String SHARE_SUMMARY;
    public static int SHARE_TYPE;
    public static Bitmap SHARE_BITMAP;
    public static Bitmap SHARE_SCREENSHOT_BITMAP;
    //     小窗口put图片进去
    public static Bitmap SHARE_SMALL_BITMSP;
    public static String SHARE_SMALL_PATH;//用来传入不变的路径参数
    public static String SHARE_SMALL_TITLE;//定位不同分享页面
    //定义分享内容类型
    public static final int TYPE_SHARE_PLAN = 1;//策略
    /**
     * With TYPE_SHARE_PLAN above, share type codes run 1 to 5 and then 7 and 8; no constant here
     * uses 6.
     */
    public static final int TYPE_SHARE_VIEWPOINT = 2;//观点
    public static final int TYPE_SHARE_PACKAGE = 3;//投资组合
    public static final int TYPE_SHARE_ASK = 4;//提问
    public static final int TYPE_SHARE_LCS = 5;//理财师名片
    public static final int TYPE_SHARE_TRADE = 7;//交易动态
    public static final int TYPE_SHARE_NORMAL = 8;//普通图片分享  只有图片和二维码
    public static int SHARE_SMALL_TYPE;//0为策略，其他
    //分享ID
    public static String SHARE_RELATION_ID;
    //  分享状态
    public static final int TYPE_SHARE_STATUS_OBSERVED = 1;//未买
    public static final int TYPE_SHARE_STATUS_BUY = 2;//购买
    public static final int TYPE_SHARE_STATUS_SHARE = 3;//分享
    /**
     * Mutable shared state, not a constant.
     */
    public static int CUR_SELECT;

    //分享二维码图片
    public static Bitmap SHARE_QRCODE_BITMAP;


    /**
     * 股票联想搜索地址
     */
    public static final String SUGGEST_URL = "http://suggest3.sinajs.cn/suggest/type=11,31,41&name=suggestData&key=";

    /**
     * 搜索页面使用
     */
    public static final String SF_SUGGEST_URL = "http://suggest3.sinajs.cn/suggest/type=11&name=suggestData";
    /**
     * SF_ and A_ hold identical strings and F_ differs only in the type parameter; SFL_ and
     * SUGGEST_URL end with "key=" so the search text is appended.
     */
    public static final String A_SUGGEST_URL = "http://suggest3.sinajs.cn/suggest/type=11&name=suggestData";
    public static final String F_SUGGEST_URL = "http://suggest3.sinajs.cn/suggest/type=21&name=suggestData";
    public static final String SFL_SUGGEST_URL = "http://suggest3.sinajs.cn/suggest/type=11&name=suggestData&key=";
    /**
     * 延时获取数据的时间
     */
    public final static int EXPIRTIME = 10;

    /**
     * 默认分页数
     */
    public static final String CIRCLE_PAGE = "20";
    /**
     * Page sizes are kept as strings rather than ints.
     */
    public static final String PER_PAGE = "15";

    public static final int MAX_FILTER_ITEM = 6;

    /**
     * 游客标识码
     */
    public static final int VISITOR_CODE = -1001;
    // 福利中心跳转地址
    public static final String URL_WELFARE = "http://h5.stock-site.example/FE_vue_wap/welfareCenter.html#/";


    /**
     * Always returns the https form, never BASE_PDF_URL.
     */
    public static String getBasePdfUrl(){
            return BASE_PDF_URL_HTTPS;
    }

    //语音识别相关
    public static final String PREFER_NAME = "com.iflytek.setting";
    /**
     * APPID，请勿在 '=' 与 appid 之间添加任何空字符或者转义符
     */
    public static final String XF_APP_KEY = "=YOUR_XF_APP_ID";
    /**
     * 旧的后台地址
     */
    public static final String S3_URL = "http://s3.portal.example/";

    /**
     * 刷新的头部
     */
    public static final String REFRENCE_TIME = "2115-04-01 10:33:39";

    /**
     * 获取股票联想词
     */
    public static final String STOCKSUGGEST_URL = "http://stockhq.quote.example/stockbase/searchInstCodeByKey";
    /**
     * 推荐资讯缓存key与资讯详情地址
     */
    public static final String NEWS = "lcs_recpmmend_news";
    /**
     * NEWS and NEWS_STATUS are cache keys; NEWS_URL ends with "n_id=" so an id is appended.
     */
    public static final String NEWS_STATUS = "lcs_recpmmend_news_status";
    public static final String NEWS_URL = "http://h5.stock-site.example/FE_vue_wap/newInfo.html#/newInfo?n_id=";

    /**
     * 缓存数据的路径
     **/
    public static final String DISK_CACHE_DIR = "/sina/lcs/cache/";
    /**
     * These paths begin and end with a slash so they can be joined to a storage root and to file
     * names; the DISK_ and APP_ pairs name different directories.
     */
    public static final String DISK_IMAGE_CACHE_DIR = "/sina/lcs/image/";

    /**
     * 清除缓存
     */

    public static final String APP_CACHE_DIR = "/sina/lcs_cache/";
    public static final String APP_IMAGE_CACHE_DIR = "/sina/lcs_image/";

    /**
     * Ends with a slash, like the API bases.
     */
    public static final String SINA_STORAGE_URL = "http://storage.portal.example/app/";

    /**
     * 空页面类型
     */
    public static final int TYPE_EMPTY_PLAN = 1;
    /**
     * Together with TYPE_EMPTY_PLAN, the empty-page types run 1 to 7, each value distinct.
     */
    public static final int TYPE_EMPTY_OBSERVED_PLAN = 2;
    public static final int TYPE_EMPTY_VIEWPOINT = 3;
    public static final int TYPE_EMPTY_OBSERVED_VIEWPOINT = 4;
    public static final int TYPE_EMPTY_QUES_ANSWER = 5;
    public static final int TYPE_EMPTY_ACCOUNT_BROKER_LIST = 6;
    public static final int TYPE_EMPTY_HOME_SEARCH = 7;




}
