/*
 * Sets up Sensors Analytics tracking. The SDK is started with fixed collection settings and a
 * first-install channel event is recorded. Properties are then registered that are attached to
 * every later event and also stored on the user profile. init fixes the order: setChannelSource
 * runs first because it starts the SDK, and sensorEventInitPubParams then reads that SDK through
 * sharedInstance(). Property values come from login state, device id, notification permission,
 * market channel and the counts in ReportUtils, so calling sensorEventInitPubParams again
 * refreshes them after any of these change.
 */
package cn.bravelix.perofficial.util.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.PermissionPageUtils;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.channel.SylMarketChannel;
import cn.bravelix.perofficial.util.deviceid.SylDeviceId;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.pelrezo.framework.FrameworkApp;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 神策数据工具集合
 */
public class EventTrack {

    // 数据采集地址正式环境
    private static final String SA_SERVER_URL = "https://sensors-collect.example/sa?project=example&token=SA_TOKEN_PLACEHOLDER";

    // 配置文件地址
    private static final String SA_CONFIGURE_URL = "https://sensors-config.example:4106/config/?project=example";

    private static final SensorsDataAPI.DebugMode SA_DEBUG_MODE = SensorsDataAPI.DebugMode.DEBUG_OFF;

    public static void init(Context context) {
        setChannelSource(context, SylMarketChannel.getMarketChannel(context));
        sensorEventInitPubParams();
    }

    /**
     * 注册公共属性参数，并设置用户属性
     */
    public static void sensorEventInitPubParams() {
        // Super properties are merged into every event the SDK sends afterwards. A JSON failure
        // here skips registration, but the profile block below still runs.
        try {
            JSONObject pubParams = new JSONObject();

            //ABTest状态标识
            pubParams.put("ABTest", LcsSharedPreferenceUtil.readABTestTag(LCSApp.getInstance()));
            //当前登录用户uid
            pubParams.put("userID", UserUtil.getUId(LCSApp.getInstance()));
            //设备号
            pubParams.put("deviceId", SylDeviceId.Companion.getDeviceId(FrameworkApp.getInstance()));
            //用户是否打开消息推送
            pubParams.put("PushStatus", PermissionPageUtils.isNotification(LCSApp.getInstance()));
            //下载渠道utm_source
            pubParams.put("$utm_source", SylMarketChannel.getMarketChannel());
            //下载渠道备份utm_campaign
            pubParams.put("$utm_campaign", SylMarketChannel.getMarketChannel());
            //自选股的个数
            pubParams.put("stock_num", ReportUtils.getOptionStockNum());
            //关注的理财师数量
            pubParams.put("planner_num", ReportUtils.getAttentionPlannerNum());
            Log.d("sensorEvent", "--------->pubParams = " + pubParams);
            //注册公共属性参数
            SensorsDataAPI.sharedInstance().registerSuperProperties(pubParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Profile values are stored on the user record rather than on events. This set omits
        // ABTest and PushStatus, which exist only as super properties.
        try {
            //用户属性,需要用profileSet设置
            JSONObject properties = new JSONObject();

            //当前登录用户uid
            properties.put("userID", UserUtil.getUId(LCSApp.getInstance()));
            properties.put("deviceId", SylDeviceId.Companion.getDeviceId(FrameworkApp.getInstance()));

            //下载渠道utm_source
            properties.put("$utm_source", SylMarketChannel.getMarketChannel());
            //下载渠道备份utm_campaign
            properties.put("$utm_campaign", SylMarketChannel.getMarketChannel());

            //自选股的个数
            properties.put("stock_num", ReportUtils.getOptionStockNum());
            //关注的理财师数量
            properties.put("planner_num", ReportUtils.getAttentionPlannerNum());


            Log.d("sensorEvent", "--------->properties = " + properties);
            // profileSet overwrites any existing profile values stored under these keys.
            SensorsDataAPI.sharedInstance().profileSet(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param channelSource 渠道
     */
    public static void setChannelSource(Context context, String channelSource) {
        //--如果渠道字段为空,则使用默认渠道
        if (TextUtils.isEmpty(channelSource)) {
            // An empty or null channel falls back to the no-argument getMarketChannel, whereas
            // init passes the context-based overload.
            channelSource = SylMarketChannel.getMarketChannel();
        }
        SAConfigOptions options = new SAConfigOptions(SA_SERVER_URL);

        // 在这里可以开启和关闭自动采集事件的类型（15 为启动、退出、点击、浏览页面）
        options.setAutoTrackEventType(15);
        // SDK logging is switched on whatever the build type.
        options.enableLog(true);

        // Data collection is disabled in these options before the SDK is started with them.
        options.disableDataCollect();
        SensorsDataAPI.startWithConfigOptions(context, options);

        try {
            // 首次渠道激活打点
            JSONObject Properties = new JSONObject();
            Properties.put("$utm_source", channelSource);
            Properties.put("$utm_campaign", channelSource);

            //首次激活的时间(手机本地时间)
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            // The timestamp comes from the device clock in the default time zone and has
            // millisecond precision.
            String datestr = sdf.format(new Date());
            Properties.put("FirstUseTime", datestr);
            // 用户首次渠道激活打点，神策只会记录第一次渠道激活的AppInstall事件
            SensorsDataAPI.sharedInstance(context).trackInstallation("AppInstall", Properties);
        } catch (Exception e) {
            // Any exception, not only a JSON one, is printed and skipped, so the heat map below is
            // still enabled.
            e.printStackTrace();
        }

        // 开启点击图
        SensorsDataAPI.sharedInstance(context).enableHeatMap();
    }

}
