/*
 * Shows one investment plan's detail page in a JavaScript-enabled web view and handles the page's
 * requests to native code. loadData downloads the plan's HTML, cuts out its body, places it into a
 * local asset template and loads the result with the asset directory as base URL. The page calls
 * back through JS prompts: MyWebChromeClient parses each prompt as JSON and dealJsPrompt
 * dispatches it by name to navigation, network calls, dialogs or field updates. Asynchronous
 * answers return through callbackJs under the request's token. plnModel, isBuy, propMatchModel,
 * the share fields and jsCallbacks are shared across these paths. initData must run first so that
 * mActivity and the arguments are set before anything reads plnModel.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.net.Uri;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import com.talmetec.PlanSensorCodes;
import com.android.uilib.browser.SinaWebView;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.android.uilib.widget.MaterialDialog;
import com.google.gson.Gson;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.BrokerApi;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.LCSApi;
import com.sina.licaishi.api.PlanerApi;
import cn.bravelix.perofficial.model.BrokerModel;
import cn.bravelix.perofficial.model.VMMyBrokerModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;
import cn.bravelix.perofficial.ui.activity.BaseShareActivity2;
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import com.sina.licaishi.ui.activity.MsgPlanActivity;
import com.sina.licaishi.ui.activity.MyAccountActivity;
import cn.bravelix.perofficial.ui.activity.OpenAccountBrokerListActivity;
import com.sina.licaishi.ui.activity.MyAccountBrokerLoginActivity;
import com.sina.licaishi.ui.activity.MyAccountMyBrokerListActivity;
import com.sina.licaishi.ui.activity.PlanCodeConfirmActivity;
import com.sina.licaishi.ui.activity.PlanCollectActivity;
import com.sina.licaishi.ui.activity.PlannerDetailActivity;
import com.sina.licaishi.ui.activity.PlannerDetailExtActivity;
import com.sina.licaishi.ui.activity.PlannerEvaluateDetailActivity;
import com.sina.licaishi.ui.activity.PlannerRefundActivity;
import com.sina.licaishi.ui.activity.SearchResult2Activity;
import com.sina.licaishi.ui.activity.StockDetailActivity;
import com.sina.licaishi.ui.activity.StocksAccountAndTransactionActivity;
import cn.bravelix.perofficial.ui.activity.talk.TalkDetailActivity;
import com.sina.licaishi.ui.activity.TalkShareActivity;
import com.sina.licaishi.ui.activity.TradeDynamicActivity;
import com.sina.licaishi.ui.activity.ViewEvaluateDetailActivity;
import com.sina.licaishi.ui.activity.ViewEvaluateItemDetailActivity;
import com.sina.licaishi.ui.activity.ViewEvaluateSubmitActivity;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MOptionModel;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MPropMatchModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.model.VMTalkModel;
import com.sina.push.spns.utils.LogUtil;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlannerDetailFragment extends BaseFragment implements BaseShareActivity2.RefreshListener {

    /**
     * Equals the request code 2 that turn2PlannerRefundActivity starts the refund page with, so
     * onActivityResult can recognise the refund page's return and reload.
     */
    public static final int RESULT_CODE = 2;

    /**
     * Comes from the "planerModel" argument and is replaced by the server copy whenever preData
     * succeeds; most handlers dereference it without a null check, so the arguments must carry it.
     */
    private MPlanerModel plnModel;

    /**
     * Read from the arguments and used only as an argument to the payment dialog in
     * showPlanPayFragment.
     */
    private String c_id;
    /**
     * Set only by the page's "isBuy" message ("1" means true); planDynamic uses it to choose
     * between stock details and the trade dynamics page, and it stays false until the page
     * reports.
     */
    private boolean isBuy;
    private Activity mActivity;
    /**
     * Read from the arguments; 5 makes getArgumentData fetch the plan detail to set the title, and
     * turn2PlannerDetailActivity passes 5 when opening a historical plan.
     */
    private int FromWhere;
    private String share_pln_id;
    private String share_pln_title;
    private String share_pln_summary;
    /**
     * Filled by the "matchInfo" message; buyPlan clears it for types 5 and the default but keeps
     * it for type 6, and showPlanPayFragment passes it to the payment dialog.
     */
    private MPropMatchModel propMatchModel;
    /**
     * Asset directory used both as the base URL for the spliced page and as the prefix test in
     * MyWebClient that decides which links stay inside the web view.
     */
    private String base_url = "file:///android_asset/www/";
    private SinaWebView webView;
    /**
     * Maps an ability name to the JavaScript global function name the page registered for it;
     * filled by registerAbility, where a repeated ability overwrites the earlier name, and read by
     * reLoadEvaluate.
     */
    private Map<String, String> jsCallbacks = new HashMap<>();
    /**
     * Static, so every instance of the fragment shares it; initView resets it to 0 and each
     * loadChartData call increments it.
     */
    private static int loadChartDataTime = 0;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_planner_detail;
    }

    /**
     * Ends the loading spinner when the page finishes and turns JavaScript prompt() calls into
     * native actions.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.debug("MyWebChromeClient     newProgress:  " + newProgress);
            // Progress reaches 100 once the page has loaded, which ends the spinner that
            // loadData(true) showed before the download.
            if (newProgress == 100) {
                handler.sendEmptyMessage(8);
                dismissProgressBar();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * webView jsPrompt
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // The prompt text must be a JSON object with an int "token" (0 when absent), a "name"
            // and a "param" string that itself holds JSON. Example:
            // {"token":3,"name":"toast","param":"{\"message\":\"hi\"}"} reaches dealJsPrompt as
            // action "toast", params {message:"hi"}, token 3.
            Log.i("JsPrompt", "message == " + message);
            try {
                JSONObject obj = new JSONObject(message);
                int token = obj.optInt("token");
                String action = obj.getString("name");
                JSONArray abilities = null;
                JSONObject params = null;
                // Only registerAbility carries a JSON array in param; every other action carries
                // an object, so exactly one of abilities and params is non-null in dealJsPrompt.
                if ("registerAbility".equals(action)) {
                    abilities = new JSONArray(obj.getString("param"));
                    return dealJsPrompt(action, params, token, result, abilities);
                } else {
                    params = new JSONObject(obj.getString("param"));
                    return dealJsPrompt(action, params, token, result, abilities);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Dispatches one page request by name and confirms the prompt so the page's prompt() call
     * returns. Actions answered later (getWeChat, addToMyStock, addToCollection) keep the token
     * and reply through callbackJs. Unknown names match no case and are simply confirmed. Returns
     * true in all cases.
     */
    private boolean dealJsPrompt(String action, final JSONObject params, final int token, JsPromptResult result, JSONArray abilities) {
        switch (action) {
            case "isBuy":
                // 用户是否已购买本计划
                String status = params.optString("isBuy");
                // optString yields an empty string for a missing key, so only the exact string "1"
                // marks the plan as bought.
                if (null != status && status.equals("1")) {
                    isBuy = true;
                } else {
                    isBuy = false;
                }
                break;
            case "goPlanner":
                // 跳到理财师详情页
                String uid = params.optString("p_uid");
                turn2LcsActivity(uid, 0);
                LCSApp.getInstance().sensorStatisticEvent.clickPlanner(uid);
                break;
            case "getWeChat":
                // The page's "num" is passed on as the tid argument of getTalkList and ends up as
                // a string parameter of the request.
                int type = params.optInt("type");
                int num = params.optInt("num");
                getTalkList(token, type, num);
                break;
            case "showAll":
                // Type 1 opens trade dynamics for the plan, type 2 opens the extended detail page
                // at index 3; any other value does nothing.
                int endIndex = params.optInt("type");
                if (endIndex == 1) {
                    intoDtrasDetail(plnModel.getPln_id());
                } else if (endIndex == 2) {
                    turn2PlanDetailExtActivity(3);
                }
                break;
            case "openShake":
                // The shake page opens only when the stored options exist and enable_peep is 1;
                // otherwise the request is silently dropped.
                MOptionModel optionModel = LcsUtil.getOptionsInfo(getContext());
                if (optionModel != null) {
                    if (optionModel.getEnable_peep() == 1) {
                        String pln_id = params.optString("pln_id");
                        String trans_id = params.optString("trans_id");
                        ActivityUtils.turn2BuyPeepShakeActivity(getContext(), pln_id, plnModel.getName(), trans_id);
                    }
                }
                break;
            case "goWeChat":
                int goWeChatType = params.optInt("type");
                turn2PlanTalkActivity(goWeChatType);
                break;
            case "goFinance":
                String searchName = params.optString("name");
                turn2SearchResultActivity(searchName);
                break;
            case "brokerTrade":
                // When UserUtil.isToLogin reports true, the prompt is confirmed at once and no
                // trade request is sent.
                if (UserUtil.isToLogin(mActivity)) {
                    result.confirm();
                    return true;
                }
                int opts = params.optInt("opt");
                String symbol = params.optString("symbol");
                toEncrypt(opts, symbol);
                break;
            case "addToMyStock":
                // 添加到自选(取消自选)
                String addSymbol = params.optString("symbol");
                // An "optional" value of 1 makes checkAdding send "del" and remove the stock; any
                // other value sends "add".
                int options = params.optInt("optional");
                checkAdding(token, addSymbol, options);
                break;
            case "goMoreInfo":
                int posType = params.optInt("type");
                turn2PlanDetailExtActivity(posType);
                break;
            case "replay":
                // 回复
                String id = params.optString("id");
                String relationId = params.optString("relation_id");
                turn2TalkDetailActivity(id, relationId, 1);
                break;
            case "addToCollection":
                // 加入/取消计划收藏
                if (UserUtil.isToLogin(mActivity)) {
                    try {
                        JSONObject notLoginJson = new JSONObject();
                        notLoginJson.putOpt("token", token);
                        JSONObject notLoginRet = new JSONObject();
                        notLoginRet.putOpt("isSuccess", false);
                        notLoginJson.putOpt("ret", notLoginRet);
                        callbackJs(notLoginJson);
                    } catch (Exception e) {
                    }
                    result.confirm();
                    return true;
                }
                int collectionType = params.optInt("type");
                addOrRemovePlanCollection(token, collectionType);
                // The statistics event needs the plan id, so it is sent only when a model is
                // present.
                if (plnModel != null) {
                    LCSApp.getInstance().sensorStatisticEvent.clickPlanCollection(plnModel.getPln_id() + "");
                }
                break;
            case "morePlan":
                int planType = params.optInt("type");
                // A non-empty p_uid opens that planner's home page on tab 3; without it only type
                // 1 opens the plan search page with UIType 4.
                if (!TextUtils.isEmpty(params.optString("p_uid"))) {
                    turn2LcsActivity(params.optString("p_uid"), 3);
                } else {
                    //跳到查找页面
                    if (planType == 1) {
                        toPlan(4);
                    }
                }
                break;
            case "matchInfo":
                // The whole params object is mapped onto MPropMatchModel with Gson; any parse
                // failure leaves the field null.
                propMatchModel = null;
                try {
                    Gson gson = new Gson();
                    propMatchModel = gson.fromJson(params.toString(), MPropMatchModel.class);
                } catch (Throwable e) {
                    propMatchModel = null;
                }
                break;
            case "buyPlan":
                // 点击购买
                if (UserUtil.isToLogin(mActivity)) {
                    result.confirm();
                    return true;
                }
                // Every buy type first reloads the plan detail through preData before deciding
                // what to open: type 5 leads to the refund check (preData type 3), type 6 to the
                // special-product payment (type 21), which keeps propMatchModel, and any other
                // type to the normal purchase flow (type 2).
                if (params.optInt("type") == 5) {
                    propMatchModel = null;
                    preData(plnModel.getPln_id(), 3);
                } else if (params.optInt("type") == 6) {
                    preData(plnModel.getPln_id(), 21);
                } else {
                    propMatchModel = null;
                    preData(plnModel.getPln_id(), 2);
                }
                break;
            case "planDynamic":
                // Relies on an earlier "isBuy" message; before the page has sent one, isBuy is
                // false and the trade dynamics page opens instead of stock details.
                if (isBuy) {
                    String symbols = params.optString("symbol");
                    String time = params.optString("time");
                    ActivityUtils.turn2PlanStockDetailsActivity(mActivity, String.valueOf(plnModel.getPln_id()),
                            symbols, time);
                } else {
                    intoDtrasDetail(plnModel.getPln_id());
                }
                break;
            case "goPlanHistory":
                // 历史计划
                int historyId = params.optInt("pln_id");
                String historyName = params.optString("title");
                turn2PlannerDetailActivity(historyId, historyName);
                LCSApp.getInstance().sensorStatisticEvent.clickPlanHistory();
                break;
            case "addWeChat":
                // 微信
                int wType = params.optInt("type");
                // Opens the same plan message page as goWeChat, with the current plan's id as
                // relation_id.
                trun2PlanTalkActivity(wType);
                break;
            case "toast":
                // 显示提示消息
                String message = params.optString("message");
                ToastUtil.show(mActivity, message);
                break;
            case "alert":
                // 提示对话框
                final MaterialDialog materialDialog = new MaterialDialog(mActivity);
                materialDialog.setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                materialDialog.dismiss();
                            }
                        }).setCanceledOnTouchOutside(true)
                        .setTitle(params.optString("title"))
                        .setMessage(params.optString("message"))
                        .show();
                break;
            case "planDetail":
                // Caches the plan figures the page sends and registers them as the host activity's
                // share data.
                renderShareData(params);
                break;
            case "getGrades":
                // Plans with status 2 or lower open the planner's evaluation page by p_uid; later
                // statuses open the evaluation list for this plan.
                if (plnModel.getStatus() <= 2) {
                    PlannerEvaluateDetailActivity.turn2PlannerEvaluateDetailActivity(getActivity(), plnModel.getP_uid());
                } else {
                    ViewEvaluateDetailActivity.turn2ViewEvaluateDetailActivity(getActivity(), share_pln_id, 1, 1);
                }

                break;
            case "goGrade":
                // For status above 2 the submit page opens for request 1001; onActivityResult then
                // passes its data to reLoadEvaluate so the page refreshes its comments.
                if (plnModel.getStatus() <= 2) {
                    ViewEvaluateDetailActivity.turn2ViewEvaluateDetailActivity(mActivity, share_pln_id, 1, 1);
                } else {
                    Intent commintIntent = new Intent(mActivity, ViewEvaluateSubmitActivity.class);
                    commintIntent.putExtra("relation_id", share_pln_id);
                    commintIntent.putExtra("type", "1");
                    commintIntent.putExtra("relation_name", share_pln_title);
                    startActivityForResult(commintIntent, 1001);
                }

                break;
            case "gradeDetail":
                if (plnModel.getStatus() <= 2) {
                    ViewEvaluateDetailActivity.turn2ViewEvaluateDetailActivity(mActivity, share_pln_id, 1, 1);
                } else {
                    // Opens one evaluation item, marked with u_type and relation_type "1".
                    String gradeid = params.optString("gradeCmn_id");
                    if (gradeid != null) {
                        Intent intent = new Intent(getContext(), ViewEvaluateItemDetailActivity.class);
                        intent.putExtra("gradeCmn_id", gradeid);
                        intent.putExtra("u_type", "1");
                        intent.putExtra("relation_type", "1");
                        startActivity(intent);
                    }
                }
                break;
            case "registerAbility":
                // Each entry is {"ability":..., "globalNames":...}; an entry missing either key is
                // logged and skipped, and the remaining entries are still stored.
                for (int i = 0; i < abilities.length(); i++) {
                    try {
                        JSONObject abilityJson = abilities.getJSONObject(i);
                        String ability = abilityJson.getString("ability");
                        String globalNames = abilityJson.getString("globalNames");
                        jsCallbacks.put(ability, globalNames);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.debug("ability:　　" + jsCallbacks.size());
                break;
        }
        // Common exit for every handled action; only the login checks above confirm and return
        // early.
        result.confirm();
        return true;
    }

    /**
     * Last values received from the page's "planDetail" message; all stay null until that message
     * arrives.
     */
    String name;
    String status;
    String target_ror;
    String curr_ror;
    String history_year_ror;
    String hs300;
    String run_days;
    String avg_weight;
    String p_image;
    String p_name;
    String p_company;
    /**
     * Bundle of the eleven plan fields, rebuilt on each planDetail message and passed to the host
     * for sharing and to TalkShareActivity by showSharePlanDialog.
     */
    Bundle share_data;

    /**
     * Copies the eleven fields into a new bundle and, while the fragment has an activity, hands it
     * to the host, which must be a BaseShareActivity2, with share type 1 and the plan id. It also
     * overwrites the static share title with the plan name and sets a fixed summary text,
     * replacing what setShareData stored.
     */
    private void renderShareData(JSONObject params) {
        if (params != null) {
            name = params.optString("name");
            status = params.optString("status");
            target_ror = params.optString("target_ror");
            curr_ror = params.optString("curr_ror");
            history_year_ror = params.optString("history_year_ror");
            hs300 = params.optString("hs300");
            run_days = params.optString("run_days");
            avg_weight = params.optString("avg_weight");
            p_image = params.optString("p_image");
            p_name = params.optString("p_name");
            p_company = params.optString("p_company");
            share_data = new Bundle();
            share_data.putString("name", name);
            share_data.putString("status", status);
            share_data.putString("target_ror", target_ror);
            share_data.putString("curr_ror", curr_ror);
            share_data.putString("history_year_ror", history_year_ror);
            share_data.putString("hs300", hs300);
            share_data.putString("run_days", run_days);
            share_data.putString("avg_weight", avg_weight);
            share_data.putString("p_image", p_image);
            share_data.putString("p_name", p_name);
            share_data.putString("p_company", p_company);
            if (mActivity != null) {
                ((BaseShareActivity2) mActivity).setShare_relation_id(share_pln_id);
                ((BaseShareActivity2) mActivity).setShare_type(1);
                ((BaseShareActivity2) mActivity).setShare_data(share_data);
                Constants.SHART_TITLE = name;
                Constants.SHARE_SUMMARY = "本计划综合判断大盘状态，分析得出市场所处阶段，在安全期稳健操作主流热点。查看详情>>";
            }

        }
    }

    /**
     * 跳转里查找计划页面
     */
    public void toPlan(int position) {
        // position arrives as the "UIType" extra; morePlan passes 4.
        Intent intent = new Intent(getContext(), PlanCollectActivity.class);
        intent.putExtra("UIType", position);
        getContext().startActivity(intent);
    }

    /**
     * Calls the page function registered under "reloadUserComment" with isSuccess inserted
     * unquoted, so the caller must pass JavaScript source text. Example: with the function
     * "reloadComment" and the text {isSuccess:true,data:{"id":1}}, the URL becomes
     * javascript:reloadComment({isSuccess:true,data:{"id":1}}).
     */
    public void reLoadEvaluate(String isSuccess) {
        LogUtil.debug("reLoadEvaluate:   " + isSuccess);
        String evaluateJsName = jsCallbacks.get("reloadUserComment");
        final String script = "javascript:" + evaluateJsName + "(" + isSuccess + ")";
        webView.loadUrl(script);
    }

    /**
     * 进入微信
     */
    private void trun2PlanTalkActivity(int type) {
        // Opens the plan message page with only the current plan id in the extras.
        Intent intent = new Intent(mActivity, MsgPlanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("relation_id", String.valueOf(plnModel.getPln_id()));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 申请退款跳转界面
     */
    private void turn2PlannerRefundActivity(int refundType) {
        // Type 0, the path buyPlan type 5 takes, first checks the plan's freeze_time. The time is
        // parsed as "yyyy-MM-dd HH:mm:ss" and moved one hour later. If that falls on today's day
        // of year and now is already past it, a notice dialog is shown and the refund page does
        // not open. Example: freeze at 15:00 today gives 16:00, so at 16:30 the dialog appears,
        // while at 15:30 or on another day the page opens.
        if (refundType == 0) {
            String freeze_time = plnModel.getFreeze_time();
            if (!TextUtils.isEmpty(freeze_time)) {
                try {
                    Calendar c1 = Calendar.getInstance();
                    c1.setTime(new Date());
                    int hour = c1.get(Calendar.HOUR_OF_DAY);

                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    Calendar c2 = Calendar.getInstance();
                    c2.setTime(sdf.parse(freeze_time));
                    c2.add(Calendar.HOUR_OF_DAY, 1);
                    int day1 = c1.get(Calendar.DAY_OF_YEAR);
                    int day2 = c2.get(Calendar.DAY_OF_YEAR);
                    // Only the day of year is compared, so the year of freeze_time plays no part
                    // in this test.
                    if (day1 == day2) {
                        if (c1.getTimeInMillis() > c2.getTimeInMillis()) {
                            materialDialog = new MaterialDialog(mActivity).setTitle("提示")
                                    .setMessage("下午16:00后，才可申请退款").setCanceledOnTouchOutside(true)
                                    .setNegativeButton("知道了", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            materialDialog.dismiss();
                                        }
                                    });
                            materialDialog.show();
                            return;
                        }
                    }
                } catch (Exception e) {

                }
            }
        }

        // Started for request code 2, which onActivityResult treats as RESULT_CODE and answers by
        // reloading the page.
        Intent intent = new Intent(mActivity, PlannerRefundActivity.class);
        intent.putExtra("planerModel", plnModel);
        intent.putExtra("type", refundType);
        startActivityForResult(intent, 2);
    }

    /**
     * 跳转到交易动态等详情页
     */
    private void turn2PlanDetailExtActivity(int position1) {
        // index chooses the tab of the extended page; showAll passes 3 and goMoreInfo passes the
        // page's type.
        Intent intent = new Intent(mActivity, PlannerDetailExtActivity.class);
        intent.putExtra("planerModel", plnModel);
        intent.putExtra("index", position1);
        startActivity(intent);
    }

    private void turn2SearchResultActivity(String searchName) {
        Intent intent = new Intent(mActivity, SearchResult2Activity.class);
        intent.putExtra("keyword", searchName);
        startActivity(intent);
    }

    /**
     * 历史计划获取
     */
    private void turn2PlannerDetailActivity(int plan_id, String plan_name) {
        // The new page gets a model holding only the id and the name, plus FromWhere 5, which
        // makes getArgumentData fetch the full detail there.
        Intent intent = new Intent(mActivity, PlannerDetailActivity.class);
        MPlanerModel model = new MPlanerModel();
        model.setPln_id(plan_id);
        model.setName(plan_name);
        intent.putExtra("planerModel", model);
        intent.putExtra("FromWhere", 5);
        startActivity(intent);
    }


    /**
     * Used by the refund-time notice; it is a field so the dialog's own click listener can dismiss
     * it.
     */
    private MaterialDialog materialDialog;

    @Override
    public void initData() {
        // Must come first: initView, getArgumentData and every navigation helper use mActivity.
        mActivity = getActivity();
        propMatchModel = null;
        initView();
    }

    /**
     * Sets up the web view before any load. getArgumentData must run before loadData because the
     * download URL needs plnModel, and setShareData must follow it because it reads share_pln_id.
     * Finally it registers as the host's refresh listener, which assumes the host is a
     * BaseShareActivity2.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        setHasOptionsMenu(true);
        // Reset here because the field is static and would otherwise carry the count over from an
        // earlier instance.
        loadChartDataTime = 0;
        webView = (SinaWebView) contentView.findViewById(R.id.wb_plandetail);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebClient());
        getArgumentData();
        loadData(true);
        setShareData();
        ((BaseShareActivity2) mActivity).setRefreshListener(this);
    }

    /**
     * 获取参数
     */
    private void getArgumentData() {
        // With no arguments plnModel stays null and the following loadData fails; when a bundle
        // exists it must hold a non-null "planerModel".
        Bundle bundle = getArguments();
        if (bundle != null) {
            c_id = bundle.getString("c_id");
            FromWhere = bundle.getInt("FromWhere");
            plnModel = (MPlanerModel) bundle.getSerializable("planerModel");
            share_pln_id = String.valueOf(plnModel.getPln_id());
            share_pln_title = plnModel.getName();
            share_pln_summary = plnModel.getSummary();
            // A plan opened from history carries only its id and name, so the title is set after
            // preData type 1 loads the full detail; other entries use the name they were given.
            if (FromWhere == 5) {
                preData(plnModel.getPln_id(), 1);
            } else {
                String name = plnModel.getName();
                if (!TextUtils.isEmpty(name)) {
                    mActivity.setTitle(name);
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps only the share item, whatever the host activity has already put in
        // the menu.
        menu.clear();
        inflater.inflate(R.menu.share_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // click event统计上报
                HashMap<String,Object> shareMap = new HashMap<>();
                shareMap.put("lcs_id", plnModel.getP_uid());
                shareMap.put("action_name", PlanSensorCodes.PLAN_SHARE);
                ((BaseShareActivity2)mActivity).setMap(shareMap);
                ((BaseShareActivity2)mActivity).createShareDialog();
                //参数传递统计上报
                LCSApp.getInstance().sensorStatisticEvent.clickPlanShare();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setShareData() {
        // Constants fields are static and shared with other screens; renderShareData later
        // replaces the title and summary with values from the page.
        Constants.SHARE_TYPE = 1;
        Constants.SHARE_URL = "http://app.example/wap/planInfo?pln_id=" + share_pln_id;
        Constants.SHART_TITLE = share_pln_title;
        Constants.SHARE_SUMMARY = share_pln_summary;
    }

    @Override
    public void refreshPage() {
        loadData(false);
    }

    /**
     * Keeps links under the asset base URL inside this web view and hands any other non-null URL
     * to the system through ACTION_VIEW.
     */
    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.startsWith(base_url)) {
                webView.loadUrl(url);
            } else if (url != null && mActivity != null) {
                try {
                    // When no app can handle the URL, startActivity throws; the exception is only
                    // logged.
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning true for every URL means the web view never navigates on its own; all
            // navigation happens through the calls above.
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Only logs the request and keeps the default loading.
            LogUtil.debug("shouldInterceptRequest:　　　" + url);
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * 添加到自选或取消自选
     */
    public void checkAdding(final int token, final String symbol, final int options) {
        // When UserUtil.isVisitor reports true, the login page opens and the page gets no reply
        // for this token.
        if (UserUtil.isVisitor(-1001)) {
            turn2LoginActivity();
        } else {
            // options 1 sends "del", anything else sends "add". On success the page receives
            // isSuccess true and the app-wide userOptionalList is updated: 1 removes the symbol, 0
            // adds it, any other value leaves the list as it is.
            CommenApi.addMyStock(PlannerDetailFragment.class.getSimpleName(), options == 1 ? "del" : "add", symbol, new HttpCallback() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        JSONObject addJson = new JSONObject();
                        addJson.putOpt("token", token);
                        JSONObject addRet = new JSONObject();
                        addRet.putOpt("isSuccess", true);
                        addJson.putOpt("ret", addRet);
                        callbackJs(addJson);
                    } catch (Exception e) {
                    }
                    MOptionalModel model = new MOptionalModel();
                    model.setSymbol(symbol);
                    if (options == 1) {
                        LCSApp.getInstance().userOptionalList.remove(model);
                        ToastUtil.show(LCSApp.getInstance(), "取消自选成功");
                    } else if (options == 0) {
                        ToastUtil.show(LCSApp.getInstance(), "添加自选成功");
                        LCSApp.getInstance().userOptionalList.add(model);
                    }
                }

                @Override
                public void onFailure(int errorCode, String desc) {
                    try {
                        JSONObject addJson = new JSONObject();
                        addJson.putOpt("token", token);
                        JSONObject addRet = new JSONObject();
                        addRet.putOpt("isSuccess", false);
                        addJson.putOpt("ret", addRet);
                        callbackJs(addJson);
                    } catch (Exception e) {
                    }
                    if (options == 1) {
                        ToastUtil.show(LCSApp.getInstance(), "取消自选失败");
                    } else if (options == 0) {
                        ToastUtil.show(LCSApp.getInstance(), "添加自选失败");
                    }
                }
            });
        }
    }

    /**
     * 计划观察(取消观察)
     */
    private void addOrRemovePlanCollection(final int token, final int optType) {
        // optType is passed to the server unchanged; 1 counts as adding to the watch list, any
        // other value as removing. Success on an add also offers the share dialog.
        PlanerApi.planCollection(PlannerDetailFragment.class.getSimpleName(), plnModel.getPln_id() + "", optType, new VolleyCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                try {
                    JSONObject collectionJson = new JSONObject();
                    collectionJson.putOpt("token", token);
                    JSONObject collectionRet = new JSONObject();
                    collectionRet.putOpt("isSuccess", true);
                    collectionJson.putOpt("ret", collectionRet);
                    callbackJs(collectionJson);
                    String tip = optType == 1 ? "已加入观察" : "已取消观察";
                    ToastUtil.show(LCSApp.getInstance(), tip);
                    if (optType == 1) {
                        showSharePlanDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String desc) {
                try {
                    JSONObject collectionJson = new JSONObject();
                    collectionJson.putOpt("token", token);
                    JSONObject collectionRet = new JSONObject();
                    collectionRet.putOpt("isSuccess", false);
                    collectionJson.putOpt("ret", collectionRet);
                    callbackJs(collectionJson);
                    ToastUtil.show(LCSApp.getInstance(), desc);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * The share button opens TalkShareActivity with the plan id, status, type and position 1, and
     * the page's share bundle, then closes the dialog.
     */
    private void showSharePlanDialog() {
        final MaterialDialog materialDialog = new MaterialDialog(mActivity);
        materialDialog.setPositiveButton(R.string.action_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share_intent = new Intent(mActivity, TalkShareActivity.class);
                share_intent.putExtra("share_relation_id", share_pln_id);
                share_intent.putExtra("share_status", 1);
                share_intent.putExtra("share_type", 1);
                share_intent.putExtra("share_position", 1);
                share_intent.putExtras(share_data);
                mActivity.startActivity(share_intent);
                materialDialog.dismiss();
            }
        }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        }).setMessage(R.string.tv_share_dialog_hint).show();
    }


    /**
     * 计划微信
     */
    private void turn2PlanTalkActivity(int type) {
        // Same target and extras as trun2PlanTalkActivity; the type argument is not put into the
        // intent.
        Intent intent = new Intent(mActivity, MsgPlanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("relation_id", String.valueOf(plnModel.getPln_id()));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * TalkDetailActivity 跳转
     */
    private void turn2TalkDetailActivity(String id, String relation_id, int type) {
        // The relation_id extra is the current plan's id; type becomes cmn_type, which replay
        // passes as 1.
        Intent intent = new Intent(mActivity, TalkDetailActivity.class);
        intent.putExtra("cmn_id", id);
        intent.putExtra("cmn_type", type);
        intent.putExtra("relation_id", String.valueOf(plnModel.getPln_id()));
        startActivity(intent);
    }

    /**
     * 获取微信群
     */
    private void getTalkList(final int token, int type, int tid) {
        // tid is sent as a string, and 0, 0, 1, 1 are fixed arguments of getPlanComms. On success
        // the VMTalkModel under "data" is serialised with JsonUtil and parsed again, so the page
        // gets {"token":t,"ret":{"isSuccess":true,"data":{...}}}. Any exception there is swallowed
        // and the page gets no reply.
        PlanerApi.getPlanComms(PlannerDetailFragment.class.getSimpleName(), plnModel.getPln_id(), type, 0, 0, 1, 1, "" + tid, new VolleyCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                try {

                    VMTalkModel talkModel = (VMTalkModel) map.get("data");
                    JSONObject listJson = new JSONObject();
                    listJson.putOpt("token", token);
                    JSONObject listRet = new JSONObject();
                    listRet.putOpt("isSuccess", true);
                    listRet.putOpt("data", new JSONObject(JsonUtil.toJson(talkModel)));
                    listJson.putOpt("ret", listRet);
                    callbackJs(listJson);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int errorCode, String desc) {
                try {

                    JSONObject listJson = new JSONObject();
                    listJson.putOpt("token", token);
                    JSONObject listRet = new JSONObject();
                    listRet.putOpt("isSuccess", false);
                    listJson.putOpt("ret", listRet);
                    callbackJs(listJson);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 跳到理财师
     */
    private void turn2LcsActivity(String p_uid, int index) {
        // index becomes "current_tab"; goPlanner opens tab 0 and morePlan tab 3. Each call also
        // records a statistics event.
        Intent intent = new Intent(mActivity, LcsPersonalHomePageActivity.class);
        intent.putExtra("p_uid", p_uid);
        intent.putExtra("current_tab", index);
        startActivity(intent);
        StatisticUtil.setStatictic(mActivity, UMengStatisticEvent.LCS_4602.getCode());
    }

    /**
     * 初始化数据接口
     */
    private void preData(int plnId, final int type) {
        // type says what follows the reload: 1 sets the title for a plan opened from history, 2
        // runs the normal purchase checks, 21 the special-product payment and 3 the refund check.
        // Only 2, 21 and 3 show a spinner, and both outcomes dismiss it.
        if (type == 2 || type == 21 || type == 3) {
            showProgressBar();
        }
        PlanerApi.getPlanDetailById(PlannerDetailFragment.class.getSimpleName(), plnId, 1, new VolleyCallback<Object>() {

            @Override
            public void onSuccess(Object response) {
                // Every successful type replaces plnModel, so the purchase and refund decisions
                // below work on current server data.
                plnModel = (MPlanerModel) response;
                if (type == 1) {
                    String name = plnModel.getName();
                    if (!TextUtils.isEmpty(name)) {
                        mActivity.setTitle(name);
                    }
                } else if (type == 2) {
                    dismissProgressBar();
                    dealBuyState();
                } else if (type == 21) {
                    dismissProgressBar();
                    dealPropBuyState();
                } else if (type == 3) {
                    dismissProgressBar();
                    turn2PlannerRefundActivity(0);
                }
            }

            @Override
            public void onFailure(int errorCode, String desc) {
                if (type == 2 || type == 21 || type == 3) {
                    dismissProgressBar();
                }
                // getResourceText yields an empty string if the resource cannot be read, so the
                // toast may be blank.
                ToastUtil.show(LCSApp.getInstance(), getResourceText(R.string.plan_loadmore_failed_tip));
            }
        });

    }

    /**
     * These codes are shared by mHandler and handler, but each handler gives them its own meaning.
     */
    private static final int STOCK_DETAIL = 1;
    private static final int TRANS_DETAIL = 2;
    private static final int TRANS_TIME = 3;
    private static final int TRANS_TIME_SUCC = 4;
    private static final int GET_PLAN_INFO = 5;
    /**
     * Runs on the main thread; chart results reach the web view through TRANS_TIME_SUCC so that
     * loadUrl runs here.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STOCK_DETAIL:
                    intoStockDetail((String) msg.obj);
                    break;
                case TRANS_DETAIL:
                    intoDtrasDetail(plnModel.getPln_id());
                    break;
                case TRANS_TIME:
                    loadChartData(msg.arg1, msg.arg2, (String) msg.obj);
                    break;
                case TRANS_TIME_SUCC:
                    Bundle data = msg.getData();
                    String result = data.getString("result");
                    String callback = data.getString("callback");
                    // JSONObject.quote turns the raw response into a quoted JavaScript string
                    // literal. Example: result {"a":1} with callback drawChart gives
                    // javascript:drawChart("{\"a\":1}").
                    webView.loadUrl("javascript:" + callback + "(" + JSONObject.quote(result) + ")");
                    break;
            }
        }
    };

    /**
     * 根据模板加载html
     */
    private String getTemplate(String view) {
        StringBuilder content = new StringBuilder();
        if (mActivity != null) {
            AssetManager am = mActivity.getAssets();
            BufferedReader bufReader = null;
            try {
                bufReader = new BufferedReader(new InputStreamReader(am.open("www/client/" + view), "utf-8"));
                String line;
                while ((line = bufReader.readLine()) != null) {
                    content.append(line).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bufReader != null) {
                    try {
                        bufReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return content.toString();
    }

    /**
     * 加载数据
     *
     * @param isInit 是否初始化加载
     */
    private void loadData(final boolean isInit) {
        if (isInit) {
            showProgressBar();
        }
        String download_url = "https://app.example/wap/app1PlanDetail?pln_id=" + plnModel.getPln_id();
        LCSApi.downloadUrl(PlannerDetailFragment.class.getSimpleName(), download_url, new VolleyCallback() {

            @Override
            public void onSuccess(Object response) {
                try {
                    String template = getTemplate("planDetail.html");
                    String content = (String) response;
                    LogUtil.debug("template:   " + content);
                    // The body is taken from after the first "<body>" (6 characters) up to the
                    // first "</body>". Example: "<body>" at index 100 makes the body start at 106.
                    // If either tag is missing, substring throws, the catch dismisses the spinner
                    // and nothing is loaded.
                    int bodyStart = content.indexOf("<body>");
                    int bodyEnd = content.indexOf("</body>");
                    String bodyContent = content.substring(bodyStart + 6, bodyEnd);
                    // String.replace swaps every "<div></div>" in the template for the downloaded
                    // body, not just the first.
                    String result = template.replace("<div></div>", bodyContent);
                    // The asset base URL lets relative links in the merged page resolve under the
                    // asset www directory.
                    webView.loadDataWithBaseURL(base_url, result, "text/html", "UTF-8", "");
                } catch (Exception e) {
                    dismissProgressBar();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String desc) {
                // With no connection the empty layout is shown; any other error shows a reload
                // layout whose click restores the content and retries with the spinner.
                if (errorCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    showEmptyLayout(getString(R.string.empty_tip));
                } else {
                    showReloadLayout(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showContentLayout();
                            loadData(true);
                        }
                    });
                }
                if (isInit) {
                    dismissProgressBar();
                }
            }
        });

    }

    /**
     * 处理购买状态
     */
    private void dealBuyState() {
        // Status 0 requires use_code 1, otherwise the server's alert message is toasted. When the
        // plan has a partner id that is non-empty and not "0", UserUtil.needIdentification must be
        // false, and when needRiskAssess returns false the step runs at once; otherwise only the
        // dialog's onConfirm continues. Status 0 then opens the order confirmation page.
        if (plnModel != null) {
            if (plnModel.getBug_status() == 0) {
                if (plnModel.getUse_code() == 1) {
                    if (plnModel.getPartner_info() != null && !TextUtils.isEmpty(plnModel.getPartner_info().partner_id) && !"0".equals(plnModel.getPartner_info().partner_id)) {
                        if (!UserUtil.needIdentification(getActivity())) {
                            if (!UserUtil.needRiskAssess(getActivity(), plnModel.getRisk_info(), 4,
                                    new DialogUtil.DialogCallBack() {

                                        @Override
                                        public void onConfirm(View view) {
                                            turn2PlanCodeConfirmActivity();
                                        }

                                        @Override
                                        public void onCancel(View view) {

                                        }
                                    })) {
                                turn2PlanCodeConfirmActivity();
                            }
                        }
                    } else {
                        turn2PlanCodeConfirmActivity();
                    }
                } else {
                    ToastUtil.show(LCSApp.getInstance(), plnModel.getAlert_message());
                }
            } else {
                // For a non-zero status the same partner gate applies, then: a previous plan with
                // process_refund above 0, or a privilege with price 0 or more while the previous
                // plan's status is not 4, opens the refund page with type 1; otherwise the payment
                // dialog opens. Example: no partner, prev_pln_id 12, process_refund 1 opens the
                // refund page.
                if (plnModel.getPartner_info() != null && !TextUtils.isEmpty(plnModel.getPartner_info().partner_id) && !"0".equals(plnModel.getPartner_info().partner_id)) {
                    if (!UserUtil.needIdentification(getActivity())) {
                        if (!UserUtil.needRiskAssess(getActivity(), plnModel.getRisk_info(), 4,
                                new DialogUtil.DialogCallBack() {

                                    @Override
                                    public void onConfirm(View view) {
                                        if (plnModel.getPrev_pln_id() > 0
                                                && plnModel.getProcess_refund() > 0) {
                                            turn2PlannerRefundActivity(1);
                                        } else if (plnModel.getHave_privilege() == 1
                                                && plnModel.getPrivilege_price() >= 0
                                                && plnModel.getPrev_pln_status() != 4) {
                                            turn2PlannerRefundActivity(1);
                                        } else {
                                            showPlanPayFragment();
                                        }
                                    }

                                    @Override
                                    public void onCancel(View view) {

                                    }
                                })) {
                            if (plnModel.getPrev_pln_id() > 0
                                    && plnModel.getProcess_refund() > 0) {
                                turn2PlannerRefundActivity(1);
                            } else if (plnModel.getHave_privilege() == 1
                                    && plnModel.getPrivilege_price() >= 0
                                    && plnModel.getPrev_pln_status() != 4) {
                                turn2PlannerRefundActivity(1);
                            } else {
                                showPlanPayFragment();
                            }
                        }
                    }
                } else {
                    if (plnModel.getPrev_pln_id() > 0
                            && plnModel.getProcess_refund() > 0) {
                        turn2PlannerRefundActivity(1);
                    } else if (plnModel.getHave_privilege() == 1
                            && plnModel.getPrivilege_price() >= 0
                            && plnModel.getPrev_pln_status() != 4) {
                        turn2PlannerRefundActivity(1);
                    } else {
                        showPlanPayFragment();
                    }
                }
            }
        }
    }

    /**
     * 专项产品支付
     */
    private void dealPropBuyState() {
        // Same partner, identification and risk gate as the purchase flow, after which the payment
        // dialog opens without any refund or code checks.
        if (plnModel.getPartner_info() != null && !TextUtils.isEmpty(plnModel.getPartner_info().partner_id) && !"0".equals(plnModel.getPartner_info().partner_id)) {
            if (!UserUtil.needIdentification(getActivity())) {
                if (!UserUtil.needRiskAssess(getActivity(), plnModel.getRisk_info(), 4,
                        new DialogUtil.DialogCallBack() {

                            @Override
                            public void onConfirm(View view) {
                                showPlanPayFragment();
                            }

                            @Override
                            public void onCancel(View view) {

                            }
                        })) {
                    showPlanPayFragment();
                }
            }
        } else {
            showPlanPayFragment();
        }
    }

    /**
     * 计划订购页面
     */
    private void turn2PlanCodeConfirmActivity() {
        // Started for request code 18; onActivityResult reloads the page when the result code is
        // 1.
        Intent intent = new Intent(mActivity, PlanCodeConfirmActivity.class);
        intent.putExtra("planerModel", plnModel);
        startActivityForResult(intent, 18);
    }

    /**
     * 点击获取数据
     */
    public void loadChartData(final int type, final int time, final String callback) {
        // Increments the shared counter and shows the spinner; on success the response text and
        // the page's callback name go to mHandler as TRANS_TIME_SUCC so the JavaScript call runs
        // on the main thread.
        loadChartDataTime++;
        showProgressBar();
        PlanerApi.getPlannerProfitByTime(PlannerDetailFragment.class.getSimpleName(), plnModel.getPln_id(), time, new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                Message msg = mHandler.obtainMessage();
                msg.what = TRANS_TIME_SUCC;
                Bundle data = new Bundle();
                data.putString("result", String.valueOf(response));
                data.putString("callback", callback);
                msg.setData(data);
                mHandler.sendMessage(msg);
                dismissProgressBar();
            }

            @Override
            public void onFailure(int errorCode, String desc) {
                dismissProgressBar();
                if (loadChartDataTime < 2) {
                }
            }
        });
    }

    /**
     * 根据url加载股票详情页面
     */
    private void intoStockDetail(String url) {
        Intent intent = new Intent(mActivity, StockDetailActivity.class);
        // The URL reaches StockDetailActivity unchanged as the "url" extra.
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 跳转到交易动态详情页
     */
    private void intoDtrasDetail(int pln_id) {
        // Besides the id, the plan's name and image come from plnModel, so it must be loaded.
        Intent intent = new Intent(mActivity, TradeDynamicActivity.class);
        intent.putExtra("pln_id", pln_id);
        intent.putExtra("pln_name", plnModel.getName());
        intent.putExtra("pln_pic", plnModel.getImage());
        startActivity(intent);
    }

    /**
     * 显示购买弹窗
     */
    private void showPlanPayFragment() {
        // Passes c_id, the plan and any match model to the payment dialog, shown translucent
        // without a title on the host's support fragment manager; the host must be a
        // BaseActionBarActivity. A successful payment reloads the page without the spinner.
        PlanPayFragement fragment = new PlanPayFragement();
        Bundle bundle = new Bundle();
        bundle.putString("c_id", c_id);
        bundle.putSerializable("planerModel", plnModel);
        bundle.putSerializable("propMatchModel", propMatchModel);
        fragment.setArguments(bundle);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        fragment.show(((BaseActionBarActivity) mActivity).getSupportFragmentManager(), "pkgpayfragment");
        fragment.addPayStateListener(new PlanPayFragement.PayStateListener() {
            @Override
            public void payState(boolean state) {
                if (state) {
                    loadData(false);
                }
            }
        });
    }

    /**
     * Asks the server for a trade URL for the operation and symbol with the user's platform id. A
     * non-empty URL opens the broker login page with it, and an empty one shows a network error
     * toast. On failure, a missing connection also gives that toast, while any other error falls
     * back to getMyBrokers.
     */
    private void toEncrypt(final int opt, final String symbol) {
        showProgressBar();
        BrokerApi.brokerTrade(PlannerDetailFragment.class.getSimpleName(), opt, symbol, UserUtil.getUserPlatformId(mActivity), new VolleyCallback() {
            @Override
            public void onSuccess(Object response) {
                dismissProgressBar();
                String tradeUrl = (String) response;
                if (!TextUtils.isEmpty(tradeUrl)) {
                    Intent intent = new Intent(mActivity, MyAccountBrokerLoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("trade_url", tradeUrl);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                } else {
                    ToastUtil.show(LCSApp.getInstance(), "网络错误，请稍后再试！");
                }
            }

            @Override
            public void onFailure(int errorCode, String desc) {
                dismissProgressBar();
                if (errorCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {

                    ToastUtil.show(LCSApp.getInstance(), "网络错误，请稍后再试！");
                } else {
                    getMyBrokers();
                }
            }
        });
    }

    /**
     * 获取我的券商列表
     */
    private void getMyBrokers() {
        // The account route depends on a bound phone number: without one that passes
        // HtmlColorUtil.isPhoneNumber, GET_PLAN_INFO sends the user to the account page and no
        // broker list is requested.
        String mobile = "";
        VMLUserModel model = UserUtil.getUserInfo(mActivity);
        if (model != null) {
            mobile = model.getUser().getPhone();
        }
        if (!TextUtils.isEmpty(mobile) && HtmlColorUtil.isPhoneNumber(mobile)) {
            showProgressBar();
            BrokerApi.getMyBrokerList(PlannerDetailFragment.class.getSimpleName(), this, mActivity, new HttpCallback<VMMyBrokerModel>() {
                @Override
                public void onSuccess(VMMyBrokerModel response) {
                    dismissProgressBar();
                    ArrayList<BrokerModel> completeList = (ArrayList<BrokerModel>) response.getComplete();
                    ArrayList<BrokerModel> underwayList = (ArrayList<BrokerModel>) response.getUnderway();
                    // Only the first completed broker is checked; user_status "3" with an H5 login
                    // URL sends STOCK_DETAIL, which opens the broker login with that URL.
                    if (completeList != null && completeList.size() > 0) {
                        BrokerModel brokerModel = completeList.get(0);
                        if ("3".equals(brokerModel.getUser_status())) {
                            try {
                                String h5_login = "";
                                // interface_info's H5 login URL takes precedence, and interfaces
                                // is used only when interface_info or its login entry is missing.
                                if (brokerModel.getInterface_info() != null && brokerModel.getInterface_info().getH5_login() != null) {
                                    h5_login = brokerModel.getInterface_info().getH5_login().getUrl();
                                } else if (brokerModel.getInterfaces() != null) {
                                    h5_login = brokerModel.getInterfaces().getH5_login();
                                }
                                if (!TextUtils.isEmpty(h5_login)) {
                                    Message msg = new Message();
                                    msg.what = STOCK_DETAIL;
                                    msg.obj = h5_login;
                                    handler.sendMessage(msg);
                                } else {
                                    Message msg = new Message();
                                    msg.what = TRANS_DETAIL;
                                    handler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                Message msg = new Message();
                                msg.what = GET_PLAN_INFO;
                                handler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = TRANS_DETAIL;
                            handler.sendMessage(msg);
                        }
                    } else if (underwayList != null && underwayList.size() > 0) {
                        Message msg = new Message();
                        msg.what = TRANS_TIME;
                        handler.sendMessage(msg);
                    } else if (underwayList != null && underwayList.size() > 0) {
                        Message msg = new Message();
                        msg.what = TRANS_DETAIL;
                        handler.sendMessage(msg);
                    } else {
                        // With no broker in either list, users whose has_phone is 0 go to the
                        // account page and others to the stock account and trading page.
                        if (UserUtil.getUserInfo(mActivity).getUser().getHas_phone() == 0) {
                            Message msg = new Message();
                            msg.what = GET_PLAN_INFO;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = TRANS_TIME_SUCC;
                            handler.sendMessage(msg);
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String desc) {
                    dismissProgressBar();
                    ToastUtil.show(LCSApp.getInstance(), "获取数据失败, " + desc);
                }
            });
        } else {
            Message msg = new Message();
            msg.what = GET_PLAN_INFO;
            handler.sendMessage(msg);
        }
    }

    /**
     * Handles the broker routing messages, where the shared codes mean different screens than in
     * mHandler. Code 7 starts toEncrypt again with arg1 as the operation and obj as the symbol.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STOCK_DETAIL:
                    Intent loginIntent = new Intent(mActivity, MyAccountBrokerLoginActivity.class);
                    loginIntent.putExtra("trade_url", (String) msg.obj);
                    startActivity(loginIntent);
                    break;
                case TRANS_DETAIL:
                    ToastUtil.show(LCSApp.getInstance(), "跟<计划>交易请先完成券商的开户");
                    toMyaccount();
                    break;
                case TRANS_TIME:
                    ToastUtil.show(LCSApp.getInstance(), "跟<计划>交易请先完成券商的开户");
                    startActivity(new Intent(mActivity, MyAccountMyBrokerListActivity.class));
                    break;
                case TRANS_TIME_SUCC:
                    ToastUtil.show(LCSApp.getInstance(), "跟<计划>交易请先完成券商的开户");
                    startActivity(new Intent(mActivity, StocksAccountAndTransactionActivity.class));
                    break;
                case GET_PLAN_INFO:
                    startActivity(new Intent(mActivity, MyAccountActivity.class));
                    break;
                case 7:
                    String symbol = (String) msg.obj;
                    toEncrypt(msg.arg1, symbol);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Users with a valid phone go to their broker list when UserUtil.getMyAccountStatus returns
     * null, otherwise to the account-opening broker list; all others go to the account page.
     */
    private void toMyaccount() {
        Intent intent = new Intent();
        String mobile = UserUtil.getUserInfo(mActivity).getUser().getPhone();
        if (!TextUtils.isEmpty(mobile) && HtmlColorUtil.isPhoneNumber(mobile)) {
            if (UserUtil.getMyAccountStatus(mActivity) == null) {
                intent.setClass(mActivity, MyAccountMyBrokerListActivity.class);
            } else {
                try {
                    intent.setClass(mActivity, OpenAccountBrokerListActivity.class);
                } catch (Fragment.InstantiationException e) {
                    e.printStackTrace();
                }
            }
        } else {
            intent.setClass(mActivity, MyAccountActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void reloadData() {
        // Same as refreshPage: reloads the page without the spinner.
        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the page's visible time is recorded for this
        // fragment.
        MobclickAgent.onPageStart("PlannerDetailFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PlannerDetailFragment");
    }

    /**
     * Every reply has the shape {"token":t,"ret":{"isSuccess":...}}, sometimes with ret.data, and
     * is written as a JavaScript object literal; the token lets the page match the reply to its
     * request.
     */
    private void callbackJs(JSONObject json) {// 回调函数统一名称为window.LcsBridge.callByNative()
        Log.i("JsPrompt", "call back " + json.toString());
        webView.loadUrl("javascript:LcsBridge.callByNative(" + json.toString() + ")");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 18 reloads only on result code 1, while request 2, the refund page, reloads
        // whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("data===:  " + requestCode);
        if (requestCode == 18
                && resultCode == 1) {
            loadData(false);
        } else if (requestCode == RESULT_CODE && requestCode == RESULT_CODE) {
            loadData(false);
        }
        // A successful evaluation submission sends its raw "data" text inside a literal. Example:
        // data {"id":5} gives {isSuccess:true,data:{"id":5}} for reLoadEvaluate.
        if (requestCode == 1001 && data != null) {
            String planData = data.getStringExtra("data");
            LogUtil.debug("data===:  " + planData);
            boolean isSuccess = data.getBooleanExtra("issuccess", false);
            if (isSuccess) {
                reLoadEvaluate("{isSuccess:true,data:" + planData + "}");
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared so later callbacks do not keep the activity; getTemplate and MyWebClient check
        // it for null before using it.
        mActivity = null;
    }

    /**
     * Reads a string through the application instance and returns an empty string if anything
     * fails.
     */
    private String getResourceText(int resId) {
        String r = "";
        try {
            r = LCSApp.getInstance().getResources().getString(resId);
        } catch (Throwable e) {

        }
        return r;
    }
}
