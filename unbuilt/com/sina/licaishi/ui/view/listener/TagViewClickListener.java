/*
 * Handles clicks on tag views by reading an MFindModel from the clicked view's tag and, according
 * to its type string, opening a matching screen with values parsed from the model's summary JSON.
 * When built with a source value, each click first records a statistic code chosen by that source.
 * Each click sits between trace enter and exit calls, and the early return, every switch case and
 * the catch path all reach the exit call. The context given at construction starts every activity.
 */
package com.sina.licaishi.ui.view.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.model.MFindModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.activity.HotPkgActivity;
import com.sina.licaishi.ui.activity.LookPointActivity;
import com.sina.licaishi.ui.activity.PkgDetailActivity;
import com.sina.licaishi.ui.activity.PlanCollectActivity;
import com.sina.licaishi.ui.activity.PlanTopChartDetailActivity;
import com.sina.licaishi.ui.activity.PlanTopChartTypeActivity;
import com.sina.licaishi.ui.activity.TwentyFourHourHotPointActivity;
import cn.bravelix.perofficial.util.ActivityUtils;

import org.json.JSONObject;

@NBSInstrumented
public class TagViewClickListener implements View.OnClickListener {

    /**
     * These source values, passed to the two-argument constructor, pick the statistic code that
     * addStatistic records.
     */
    public final static String FIND_SEARCH_TAG = "find_search_tag";
    public final static String FIND_VIEW_TAG = "find_view_tag";
    public final static String FIND_PLAN_TAG = "find_plan_tag";
    /**
     * Null when the one-argument constructor is used, which turns off the per-click statistic.
     */
    private String mSource;
    private Context context;

    public TagViewClickListener(Context context) {
        this.context = context;
    }

    public TagViewClickListener(Context context, String source) {
        this(context);
        this.mSource = source;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The statistic is recorded before the tag is checked, so a click counts even when no
        // screen opens.
        if (!TextUtils.isEmpty(mSource)) {
            addStatistic(mSource);
        }
        MFindModel mFindModel = (MFindModel) v.getTag();
        // A null tag or an empty type ends the click here, and the trace exit must still be called
        // before returning.
        if (mFindModel == null || TextUtils.isEmpty(mFindModel.type)) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        try {
            String summary = mFindModel.summary;
            // Types not matched below fall to the default and open nothing.
            switch (mFindModel.type) {
                case "plans_filter":
                    turn2PlanCollectActivity(context, mFindModel);
                    // 神策
                    LCSApp.getInstance().sensorStatisticEvent.W();
                    break;
                case "plan_rank_index":
                    context.startActivity(new Intent(context, PlanTopChartTypeActivity.class));
                    break;
                case "plan_rank_second":
                    // For a summary like {"type":3} the detail screen gets extra type 3; if the
                    // key is missing, optInt gives 0.
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(summary);
                    Intent intent = new Intent(context, PlanTopChartDetailActivity.class);
                    intent.putExtra("type", jsonObject.optInt("type"));
                    context.startActivity(intent);
                    break;
                case "link":
                    LCSApp.getInstance().sensorStatisticEvent.X();
                    JSONObject jsonObj = NBSJSONObjectInstrumentation.init(summary);
                    // Keys missing from the summary become empty strings.
                    ActivityUtils.turn2LinkDetailActivity(context, jsonObj.optString("url"),
                            jsonObj.optString("title"), jsonObj.optString("summary"), true);
                    break;
                case "views_filter":
                    LCSApp.getInstance().sensorStatisticEvent.S();
                    // The summary string is passed on unparsed.
                    ActivityTurn2Control.turn2BuyLookPointSummaryActivity(context, summary);
                    break;
                case "viewroot":
                    context.startActivity(new Intent(context, LookPointActivity.class));
                    break;
                case "view24":
                    LCSApp.getInstance().sensorStatisticEvent.T();
                    context.startActivity(new Intent(context,TwentyFourHourHotPointActivity.class));
                    break;
                case "hotpackages":
                    LCSApp.getInstance().sensorStatisticEvent.U();
                    context.startActivity(new Intent(context,HotPkgActivity.class));
                    break;
                case "package":
                    LCSApp.getInstance().sensorStatisticEvent.R();
                    JSONObject jsonPkg = NBSJSONObjectInstrumentation.init(summary);
                    Intent PkgDetailIntent = new Intent(context, PkgDetailActivity.class);
                    Bundle bundlePkg = new Bundle();
                    // The id goes in as a string: pkg_id 42 becomes "42", and a missing pkg_id
                    // becomes "-1".
                    bundlePkg.putSerializable("point_data", "" + jsonPkg.optInt("pkg_id", -1));
                    PkgDetailIntent.putExtras(bundlePkg);
                    context.startActivity(PkgDetailIntent);
                    break;
                case "viewdetail":
                    JSONObject jsonView = NBSJSONObjectInstrumentation.init(summary);
                    String title = "";
                    // The title stays empty when the summary has no title key.
                    if (jsonView.has("title")) {
                        title = jsonView.optString("title");
                    }
                    // The context must be an Activity for this cast; any other context throws, and
                    // the catch below ends the click.
                    ActivityTurn2Control.turn2ViewDetailActivity(jsonView.optString("v_id"), title, (Activity) context);
                    break;
                case "plan":
                    JSONObject planJson = NBSJSONObjectInstrumentation.init(summary);
                    ActivityUtils.turn2PlanDetailActivity(context, planJson.optString("pln_id"));
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
        }
        // Reached on every path that passes the early check, whether a case ran, fell to the
        // default or threw.
        NBSEventTraceEngine.onClickEventExit();

    }

    private void turn2PlanCollectActivity(Context context, MFindModel mFindModel) {
        Intent intent = new Intent(context, PlanCollectActivity.class);
        // The plan list always opens with UIType 9 and receives the summary string unparsed.
        intent.putExtra("UIType", 9);
        intent.putExtra("summary", mFindModel.summary);
        context.startActivity(intent);
    }

    /**
     * A source matching none of the three constants records nothing.
     */
    private void addStatistic(String source) {
        switch (source) {
            case FIND_SEARCH_TAG:
                StatisticUtil.setStatictic(context, UMengStatisticEvent.LCS_3002.getCode());
                break;
            case FIND_VIEW_TAG:
                StatisticUtil.setStatictic(context, UMengStatisticEvent.LCS_3015.getCode());
                break;
            case FIND_PLAN_TAG:
                StatisticUtil.setStatictic(context, UMengStatisticEvent.LCS_3020.getCode());
                break;
        }
    }
}
