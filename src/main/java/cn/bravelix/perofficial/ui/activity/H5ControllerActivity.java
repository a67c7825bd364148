/*
 * Receives a deep-link URI whose "params" query parameter carries URL-encoded JSON, and opens the
 * native screen that the JSON's "type" field selects as "tab.function" numbers. onCreate checks
 * that the URI and parameter exist, decodes and parses them, and hands the type and the whole JSON
 * object to toTypeActivity. toTypeActivity splits the type, switches on the tab number and then
 * the function number, reads that route's own fields from the same JSON, starts the target, and
 * finishes. A missing URI or parameter, a malformed type, an unknown tab number or any exception
 * falls back to MainTabActivity. The lifecycle overrides wrap each super call in NBS agent
 * notifications.
 */
package cn.bravelix.perofficial.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListener;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.WebUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.protocol.service.mocktrade.TurnToDetailUtil;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.nortevio.chart.model.LineType;
import com.sina.licaishi_discover.sections.ui.activity.FindLcsActivity;
import com.sina.licaishi_discover.sections.ui.activity.MainSubjectActivity;
import com.sina.licaishi_discover.sections.ui.activity.MyFollowActivity;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.util.SinaLcsUtil;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.util.ToastUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sina.com.cn.courseplugin.ui.activity.CourseDetailLoadingActivity;
import sina.com.cn.courseplugin.ui.activity.MyCourseActivityNew;

/**
 * 说明：处理从H5端进入原生端的跳转
 */

@NBSInstrumented
public class H5ControllerActivity extends AppCompatActivity {
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the trace covers the whole creation; every exit
        // path below calls activityCreateEndIns to close it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // key为params,需要urldecode;格式{"type":"1.2.3","p_id":"123","index":"aaa"}  type段标示跳到对应的页面
        Intent intent = getIntent();
        Uri data = intent.getData();
        // Normalised to "" so the equals check below cannot hit null. When it equals "jumpnative",
        // an empty type passes the check, but toTypeActivity then rejects it for having no dot, so
        // it still ends at MainTabActivity.
        String isJumpNativeAction = intent.getStringExtra("jumpnative") == null ? "" : intent.getStringExtra("jumpnative");
        // Started without a URI: open the main tabs and leave.
        if (data == null) {
            toMainTabActivity();
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        // A missing or empty parameter takes the same fallback as a missing URI.
        String params = data.getQueryParameter("params");
        if (LcsUtil.isNull(params)) {
            toMainTabActivity();
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        try {
            // Uri.getQueryParameter has already percent-decoded the value once, and this is a
            // second pass. URLDecoder also turns any '+' into a space.
            params = URLDecoder.decode(params, "utf-8");
            Log.d("tag", params + "");
            // Invalid JSON throws JSONException, which the catch below turns into the main-tab
            // fallback.
            JSONObject json = new JSONObject(params);
            String type = json.optString("type", "");
            // Example: {"type":"4.2","p_id":"123"} passes and is dispatched. {"p_id":"123"} gives
            // type "" and is rejected unless the jumpnative extra was set.
            if (!"jumpnative".equals(isJumpNativeAction) && TextUtils.isEmpty(type)) {
                NBSAppInstrumentation.activityCreateEndIns();
                throw new RuntimeException("params is mError");
            }
            // toTypeActivity calls finish() itself on both its success and failure paths, so
            // onCreate does not finish here.
            toTypeActivity(type, json);
        } catch (Exception e) {
            e.printStackTrace();
            toMainTabActivity();
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Example: "4.2.3" splits to ["4","2","3"], giving tab 4 and function 2; the third part is
     * ignored. A tab that is known but has no matching function starts nothing and only finishes.
     * Any exception in here, including NumberFormatException from "a.b" or JSONException from a
     * getString on a missing key, opens MainTabActivity and finishes.
     */
    private void toTypeActivity(String type, JSONObject json) {
        try {
            // Rejects a type with no dot, such as "4" or "".
            if (type.indexOf(".") < 0) {
                throw new RuntimeException("params is mError");
            }

            // split takes a regex, so the dot is escaped. Trailing empty parts are dropped, so
            // "4." gives a single element and fails the length check below.
            String[] mTypes = type.split("\\.");//点号需要转义
            Log.d("tag_open", type + "");
            if (mTypes.length < 2) {
                throw new RuntimeException("params is mError：" + type);
            }
            int currentTab = Integer.parseInt(mTypes[0]);//当前tab index
            int openType = Integer.parseInt(mTypes[1]);//功能类型
            // Scratch locals that several cases below reuse.
            String detailId;
            String videoUrl;
            String title;
            switch (currentTab) {
                case 4://理财师
                    switch (openType) {
                        case 1://找理财师
                            Intent findLcsIntent = new Intent(this, FindLcsActivity.class);
                            // "value" is forwarded as the "type" extra, defaulting to "1".
                            findLcsIntent.putExtra("type", json.optString("value", "1"));
                            startActivity(findLcsIntent);
                            break;
                        case 2://理财师主页
                            SinaLcsUtil.clearSystemClipboardPlainTextInfo(this);
                            String p_id = json.optString("p_id", "");
                            // The null default leaves index null when the key is absent. The
                            // isEmpty check then skips the extra, and "chat".equals(index) is
                            // false.
                            String index = json.optString("index", null);
                            String symbol = json.optString("symbol");
                            // speechList is copied into a String[]. strings stays null when the
                            // array is absent or empty, so "questions" is put as null. An entry
                            // that getString cannot read throws into the outer catch.
                            JSONArray speeSchools = json.optJSONArray("speechList");
                            String[] strings = null;
                            if (speeSchools != null && speeSchools.length() > 0) {
                                strings = new String[speeSchools.length()];
                                for (int i = 0; i < strings.length; i++) {
                                    strings[i] = speeSchools.getString(i);
                                }
                            }
                            Intent intent = new Intent(this, LcsPersonalHomePageActivity.class);
                            intent.putExtra("p_uid", p_id);
                            if (!TextUtils.isEmpty(index)) {
                                intent.putExtra("index", index);
                            }
                            intent.putExtra("questions", strings);
                            // The shortcut input view is requested only when index is exactly
                            // "chat".
                            intent.putExtra("showShortcutInputView", "chat".equals(index));
                            intent.putExtra("stockSymbol", symbol);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                    break;

                case 6:
                    switch (openType) {
                        case 1:
                            Intent tabIntent = new Intent(this, MainTabActivity.class);
                            tabIntent.putExtra("current_tab_extra", 3);
                            startActivity(tabIntent);
                            break;
                        case 2://个股详情
                            detailId = json.optString("keyword", "");
                            if ("kLine".equals(json.optString("type"))) {
                                // Opens stock detail with the keyword as the symbol and the k1d
                                // line type preselected.
                                StockDetailNavHelper.startStockDetailActivityWithLineType(this, detailId, LineType.k1d.name);
                            } else {
                                ActivityTurn2Control.turn2StockDetailActivity(this, detailId);
                            }
                            break;
                        case 4:
                            ActivityTurn2Control.turn2BKDetailActivity(this, json.optString("keyword", ""));
                            break;
                        case 5:
                            toStockSearch();
                            break;
                        case 6:
                            // getString throws when "link" is missing, which leads to the main-tab
                            // fallback. The "investingStock.html" substring picks the AI-score
                            // screen; any other link opens the generic link page.
                            String link = json.getString("link");
                            //根据link判断跳去AI评分页还是h5页面
                            if (link.contains("investingStock.html")) {
                                ModuleProtocolUtils.getBaseApp(this).getCommonModuleProtocol().turnToAiScoreActivity(this, link, null);
                            } else {
                                ModuleProtocolUtils.getBaseApp(this).getCommonModuleProtocol().turnToLinkDetailActivity(this, link, true);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 7:
                    switch (openType) {
                        case 1:
                            Intent mLiveIntent = new Intent(this, MainTabActivity.class);
                            mLiveIntent.putExtra("current_tab_extra", 3);
                            startActivity(mLiveIntent);
                            break;
                        case 2:
                            Intent intent = new Intent(this, MainTabActivity.class);
                            intent.putExtra("cmn_id", json.optString("cmn_id", "1"));
                            // cmn_type and click_type arrive as strings and are parsed to int,
                            // defaulting to "1". A non-numeric value throws before startActivity
                            // and ends in the main-tab fallback.
                            intent.putExtra("cmn_type", Integer.parseInt(json.optString("cmn_type", "1")));
                            intent.putExtra("click_type", Integer.parseInt(json.optString("click_type", "1")));
                            startActivity(intent);
                            break;
                    }
                    break;
                case 8:
                    // Tab 8 opens nothing; the activity just finishes.
                    break;
                case 9:
                    switch (openType) {
                        case 1:
                            Intent mIntent = new Intent(this, MainTabActivity.class);
                            // current_tab_extra selects the MainTabActivity tab: 0 and 1 here, 2
                            // for tab 14 and 3 for tabs 6 and 7.
                            mIntent.putExtra("current_tab_extra", 0);
                            startActivity(mIntent);
                            break;
                        case 2:
                            Intent selfBoardIntent = new Intent(this, MainTabActivity.class);
                            selfBoardIntent.putExtra("current_tab_extra", 1);
                            startActivity(selfBoardIntent);
                            break;
                        case 8:
                            Intent viewPointIntent = new Intent(this, MyViewPointActivity.class);
                            startActivity(viewPointIntent);
                            break;
                        case 10:

                            Intent intent = new Intent(this, MyFollowActivity.class);
                            startActivity(intent);

                    }
                    break;

                case 13:
                    switch (openType) {
                        case 1:
                            // getString throws for a missing "id", while an empty id skips
                            // navigation silently. The map passes index 1 with the id as "data".
                            detailId = json.getString("id");
                            if (!TextUtils.isEmpty(detailId)) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("index", 1);
                                map.put("data", detailId);
                                ModuleProtocolUtils.getCommonModuleProtocol(this).turnToLcsHomePageActivity(this, map);
                            }
                            break;
                    }
                    break;
                case 14://处理学堂模块的消息
                    switch (openType) {
                        case 1://打开某个tab页面
                            Intent intent = new Intent(this, MainTabActivity.class);
                            intent.putExtra("current_tab_extra", 2);
                            startActivity(intent);
                            break;
                        case 2://直接打开学堂详情页课程
                            Intent openClassIntent = new Intent(this, CourseDetailLoadingActivity.class);
                            // Without course_id, "-1" is passed as the course id.
                            openClassIntent.putExtra("EXTRA_COURSE_ID", json.optString("course_id", "-1"));
                            startActivity(openClassIntent);
                            break;
                        case 3:
                            Intent myCourseIntent = new Intent(this, MyCourseActivityNew.class);
                            startActivity(myCourseIntent);
                            break;
                    }
                    break;
                case 15:
                    switch (openType) {
                        case 3://动态详情
                            // Ids default to "0" when absent.
                            detailId = json.optString("id", "0");
                            ActivityTurn2Control.turn2DynamicDetailActivity(this, detailId);
                            break;
                        case 2://热点详情
                            detailId = json.optString("topic_id", "0");
                            ActivityUtils.turn2HotSpotDetailActivity(this, detailId);
                            break;
                        default:
                            break;
                    }
                    break;
                case 16://其它
                    switch (openType) {
                        case 1:
                            String isShare = json.optString("isShare");
                            String link = json.optString("link");
                            String titleEtf = json.optString("title");
                            // Only the exact string "1" turns on sharing, and likewise the
                            // gradient status bar for isTransparentNavigationBar.
                            boolean isShowShare = "1".equals(isShare);
                            Intent intent = new Intent(this, LinkDetailActivity.class);
                            intent.putExtra("isShowShare", isShowShare);
                            intent.putExtra("isClose", false);
                            intent.putExtra("base_url", link);
                            intent.putExtra("titleEtf", titleEtf);
                            intent.putExtra("useGradientAnimStatusBar", TextUtils.equals(json.optString("isTransparentNavigationBar"), "1"));
                            startActivity(intent);
                            break;
                        case 2: // 根据股票代码打开个股详情页
                            Intent details = new Intent(this, AboutStockActivity.class);
                            details.putExtra("symbol", json.optString("symbol"));
                            startActivity(details);
                            break;
                        case 3://跳去微信
                            Intent wxintent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
                            List<ResolveInfo> list = getPackageManager().queryIntentActivities(wxintent, PackageManager.MATCH_DEFAULT_ONLY);
                            if (list.size() > 0) {
                                startActivity(wxintent);
                            } else {
                                ToastUtil.showToast("没有安装微信");
                            }
                            break;
                        case 4://用系统浏览器打开链接
                            WebUtils.openSysBrowser(this, json.optString("link"));
                            break;
                        default:
                            break;
                    }

                    break;

                case 17://模拟交易
                    switch (openType) {
                        case 3:
                            // Only value "0" navigates; any other value just finishes.
                            if ("0".equals(json.optString("value"))) {
                                TurnToDetailUtil.turn2AnalogMarketActivity(this, UserUtil.getIsTrade(this));
                            }
                            break;
                    }
                    break;

                case 18://视频播放
                    switch (openType) {
                        case 1:
                            videoUrl = json.optString("video_url");
                            title = json.optString("video_title");
                            // video_url and video_title are the exact extra keys
                            // H5PlayerActivityV2.getDataSource reads. NEW_TASK is set on this
                            // start.
                            Intent mIntent = new Intent(this, H5PlayerActivityV2.class);
                            mIntent.putExtra("video_url", videoUrl);
                            mIntent.putExtra("video_title", title);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(mIntent);
                            break;
                    }
                    break;
                case 19://处理新版本的投票跳转
                    switch (openType) {
                        case 2://从投票页跳详情
                            String vId = json.optString("vote_id");
                            Intent mIntent = new Intent(this, ViewDetailNewActivity.class);
                            mIntent.putExtra("v_id", vId);
                            // A "type" of 2 is sent alongside the vote id as "v_id".
                            mIntent.putExtra("type", 2);
                            startActivity(mIntent);
                            break;
                    }
                    break;

                case 20://处理主题模块跳转的逻辑
                    switch (openType) {
                        case 1://主题详情
                            String themeId = json.optString("theme_id");
                            // Only the id of the subject bean is filled. It is passed to the
                            // router path as a Serializable extra named "subject".
                            ReCommendModel.SpecialListBean mSubject = new ReCommendModel.SpecialListBean();
                            mSubject.id = themeId;
                            ARouter.getInstance().build("/news/subject/detail")
                                    .withSerializable("subject", mSubject).navigation(this);
                            break;
                        case 2: //主题列表页
                            Intent mIntent = new Intent(this, MainSubjectActivity.class);
                            startActivity(mIntent);
                            break;
                        case 3:
                            String project_id = json.optString("relation_id");
                            ActivityUtils.turn2SevenTwentyActivity(H5ControllerActivity.this, project_id, false);
                            break;
                        case 4://直播详情
                            String relationId = json.optString("relation_id");
                            ActivityTurn2Control.turn2LcsLiveActivity(this, relationId);
                            break;
                        case 5:
                            // This local catch means a non-numeric relation_id ends with finish()
                            // only. The outer catch would also have opened MainTabActivity.
                            try {
                                int relationIndex = Integer.parseInt(json.optString("relation_id"));
                                ActivityUtils.turn2MainTabActivity(this, 2, relationIndex);
                            } catch (NumberFormatException e) {
                                // relation_id不是数字时不跳转
                            }
                            break;
                    }
                    break;
                case 21://缴费记录
                    //openType,是定义的费用缴纳类型
                    String status = openType + "";
                    // Tab 21 has no inner switch, so any function number is accepted. Example:
                    // "21.3" passes status "3".
                    ActivityTurn2Control.turn2ChargeRecordActivity(this, status);
                    break;
                case 25://按router跳转
                    switch (openType) {
                        case 0:
                            // "router" holds a nested JSON string that fastjson parses into
                            // TalkTopModel. getString throws when the key is missing. The banner
                            // listener is then driven directly with a null view.
                            TalkTopModel talkTopModel = JSON.parseObject(json.getString("router"), TalkTopModel.class);
                            new BannerClickListener(this, talkTopModel, 0).onClick(null);
                            break;
                    }
                    break;
                default:
                    // Only an unknown tab number reaches this fallback. Unknown function numbers
                    // inside a known tab do not.
                    toMainTabActivity();
                    break;

            }
            // Runs after whichever target was started, so this activity does not stay on the back
            // stack.
            finish();

        } catch (Exception e) {
            e.printStackTrace();
            toMainTabActivity();
            finish();
        }

    }


    private void turn2OpenAccountBrokerListActivity() {
        // 开户券商列表
        startActivity(new Intent(this, OpenAccountBrokerListActivity.class));
    }


    /**
     * Plain start with no extras. Callers call finish() themselves after it.
     */
    void toMainTabActivity() {
        Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the stock search through the module protocol's STOCK_SEARCH_NEW route with "type" set
     * to 1. The base app is looked up from the FrameworkApp instance rather than this activity.
     */
    private void toStockSearch() {
        Map<String, Object> mapSearch = new HashMap<String, Object>();
        mapSearch.put("type", 1);
        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).agreementData.turn2Activity(this, CircleEnum.STOCK_SEARCH_NEW, mapSearch);
    }

    /**
     * Reports the key press to the NBS agent, then keeps default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The begin and end notifications bracket super.onRestart. The same pattern is used in
        // onResume, and onStart and onStop report to the state monitor before super.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
