/*
 * Shows one coupon's details as a header card that describes the coupon, above a list of the
 * advisers it applies to. onCreate sets up the empty list; then, if a "c_id" extra is present,
 * initData requests the detail with it and the "id" extra. On success the response is stored in
 * couPonModel and setUpView inflates the card layout that matches coupon_type, fills it and loads
 * the adviser rows chosen by source. getValidTime, getAdvisers, getDiscount and stringChange turn
 * model fields into card text, and reloadData repeats the request with the same ids.
 */
package com.sina.licaishi.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.model.VMCouponDetailModel;
import com.sina.licaishi.ui.intermediary.CouponFitPlannerIntermediary;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.DateUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class CouponDetailActivity extends BaseActionBarActivity2 {

    public NBSTraceUnit _nbs_trace;
    private TextView tv_introduct;
    private TextView tv_coupon_type;
    private TextView tv_validity_date;
    private TextView tv_coupon_limit;
    private TextView tv_coupon_limit_content;
    private TextView adapter_all_lcs;
    private TextView recommand_these_lcs;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RecyclerViewHeaderFooterAdapter adapter;
    private CouponFitPlannerIntermediary intermediary;
    private View couponView;
    private String coupon_id;
    private String coupon_type;
    private String type;
    /**
     * Set only by a successful request; setUpView reads it and assumes it is non-null.
     */
    private VMCouponDetailModel couPonModel;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout emptyView;
    private String source;
    private TextView tv_coupon_one;
    private TextView tv_coupon_two;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_view_common);
        setTitle("优惠券");
        Intent intent = getIntent();
        initView();
        // The extras are read after initView so the list exists before any response can arrive.
        coupon_id = intent.getStringExtra("c_id");
        id = intent.getStringExtra("id");
        // Without a "c_id" no request is made and the screen stays empty; "id" may be null and is
        // passed through as is.
        if (coupon_id != null) {
            initData(coupon_id,id);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }


    private void initView() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swip_refresh);
        // Refresh and load-more are both off: the adviser list comes in one response with no
        // paging.
        smartRefreshLayout.setEnabled(false);
        smartRefreshLayout.setEnableLoadMore(false);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyView = (LinearLayout) findViewById(com.sina.financefund.R.id.empty_view);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Precondition: couPonModel is non-null, which initData's callback checks before calling.
     * coupon_type picks the card: "2" (cash) and "4" (discount) use the yellow layout, "1" the red
     * one, "7" (experience) the yellow one with two extra text lines.
     */
    private void setUpView() {
        type = couPonModel.getType();
        coupon_type = couPonModel.getCoupon_type();
        intermediary = new CouponFitPlannerIntermediary(this, type, couPonModel);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        // The cash and discount cards share this branch; the type label and the limit text are
        // told apart further down.
        if (coupon_type.equals("2") || coupon_type.equals("4")) {
            couponView = getLayoutInflater().inflate(R.layout.coupon_layout_yellow, null);
            adapter_all_lcs = (TextView) couponView.findViewById(R.id.adapter_all_lcs);
            recommand_these_lcs = (TextView) couponView.findViewById(R.id.recommand_these_lcs);
            tv_validity_date = (TextView) couponView.findViewById(R.id.tv_validity_date);
            tv_introduct = (TextView) couponView.findViewById(R.id.tv_introduct);
            tv_coupon_limit = (TextView) couponView.findViewById(R.id.tv_coupon_limit);
            tv_coupon_limit_content = (TextView) couponView.findViewById(R.id.tv_coupon_limit_content);
            tv_coupon_type = (TextView) couponView.findViewById(R.id.tv_coupon_type);
            // The recommendation label is shown only for source "3" with source_id "0"; it
            // otherwise keeps its layout visibility.
            if ("3".equals(couPonModel.getSource()) && "0".equals(couPonModel.getSource_id())) {
                recommand_these_lcs.setVisibility(View.VISIBLE);
            }
            String typeStr = "";
            // Maps the service type code to a label; an unknown code leaves it empty, so the card
            // reads e.g. "现金券 |".
            if (type.equals("0")) {
                typeStr = " 通用";
            } else if (type.equals("10")) {
                typeStr = " 问答";
            } else if (type.equals("21")) {
                typeStr = " 观点包";
            } else if (type.equals("30")) {
                typeStr = " 计划";
            } else if (type.equals("40")) {
                typeStr = " 课程";
            } else if (type.equals("50")) {
                typeStr = " 锦囊";
            } else if (type.equals("60")) {
                typeStr = " 课程套餐";
            } else if (type.equals("70")) {
                typeStr = " 选手动态";
            } else if (type.equals("80")) {
                typeStr = "会员vip";
            }

            if (coupon_type.equals("2")) {
                tv_coupon_type.setText("现金券 |" + typeStr);
            } else if (coupon_type.equals("4")) {
                tv_coupon_type.setText("折扣券 |" + typeStr);
            }
            tv_introduct.setText("可用于购买" + getAdvisers(couPonModel) + "的" + typeStr.trim() + "服务");
            if(type.equals("0")){
                adapter_all_lcs.setText("适用全部理财师");
            }
            tv_introduct.setText(couPonModel.coupon_title);

        } else if (coupon_type.equals("1")) {
            couponView = getLayoutInflater().inflate(R.layout.coupon_layout_red, null);
            tv_introduct = (TextView) couponView.findViewById(R.id.tv_introduct);
            tv_coupon_type = (TextView) couponView.findViewById(R.id.tv_coupon_type);
            tv_validity_date = (TextView) couponView.findViewById(R.id.tv_validity_date);
            tv_coupon_limit = (TextView) couponView.findViewById(R.id.tv_coupon_limit);
            if (type.equals("10")) {
                tv_coupon_type.setText(getResources().getString(R.string.ask_volume));
                tv_introduct.setText(getResources().getString(R.string.ask_coupon_use_introduct));
            } else if (type.equals("21")) {
                tv_coupon_type.setText(getResources().getString(R.string.pkg_volume));
                tv_introduct.setText(getResources().getString(R.string.view_coupon_use_introduct));
            } else if (type.equals("30")) {
                tv_coupon_type.setText(getResources().getString(R.string.plan_volume));
                tv_introduct.setText(getResources().getString(R.string.plan_coupon_use_introduct));
            }
        } else if (coupon_type.equals("7")) {
            couponView = getLayoutInflater().inflate(R.layout.coupon_layout_yellow, null);
            tv_introduct = (TextView) couponView.findViewById(R.id.tv_introduct);
            tv_coupon_type = (TextView) couponView.findViewById(R.id.tv_coupon_type);
            tv_validity_date = (TextView) couponView.findViewById(R.id.tv_validity_date);
            tv_coupon_limit = (TextView) couponView.findViewById(R.id.tv_coupon_limit);
            adapter_all_lcs = (TextView) couponView.findViewById(R.id.adapter_all_lcs);
            recommand_these_lcs = (TextView) couponView.findViewById(R.id.recommand_these_lcs);
            tv_coupon_limit_content = (TextView) couponView.findViewById(R.id.tv_coupon_limit_content);
            tv_coupon_one = (TextView) couponView.findViewById(R.id.tv_coupon_one);
            tv_coupon_two = (TextView) couponView.findViewById(R.id.tv_coupon_two);
            if ("3".equals(couPonModel.getSource()) && "0".equals(couPonModel.getSource_id())) {
                recommand_these_lcs.setVisibility(View.VISIBLE);
            }
            String typeStr1 = "";
            if (type.equals("0")) {
                typeStr1 = " 通用";
            } else if (type.equals("10")) {
                typeStr1 = " 问答";
            } else if (type.equals("21")) {
                typeStr1 = " 观点包";
            } else if (type.equals("30")) {
                typeStr1 = " 计划";
            } else if (type.equals("40")) {
                typeStr1 = " 课程";
            } else if (type.equals("50")) {
                typeStr1 = " 锦囊";
            } else if (type.equals("60")) {
                typeStr1 = " 课程套餐";
            } else if (type.equals("70")) {
                typeStr1 = " 选手动态";
            } else if (type.equals("80")) {
                typeStr1 = "会员vip";
            }

            tv_coupon_type.setText("体验券 |" + typeStr1);
            tv_introduct.setText("可用于购买" + getAdvisers(couPonModel) + "的" + typeStr1.trim() + "服务");
            if(type.equals("0")){
                adapter_all_lcs.setText("适用全部理财师");
            }
            tv_introduct.setText(couPonModel.coupon_title);
        }
        tv_validity_date.setText(getValidTime(couPonModel));
        // Example: price "19.9" becomes 19 after the int cast, so the card shows "¥19"; the span
        // enlarges only the first character, the "¥" sign, to 16dp monospace.
        if (couPonModel.getPrice() != null) {
            int price = (int) Float.valueOf(couPonModel.getPrice()).floatValue();
            TextAppearanceSpan textAppearanceSpan;
            textAppearanceSpan = new TextAppearanceSpan("monospace", Typeface.NORMAL, (int) LcsUtil.convertDpToPixel(16.0F, getContext()), null, null);
            SpannableString spannableString = new SpannableString("¥" + Double.valueOf(price).intValue());
            spannableString.setSpan(textAppearanceSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_coupon_limit.setText(spannableString);
        } else {
            tv_coupon_limit.setText("0");
        }
        // For a discount coupon the price text set above is replaced by the discount, e.g. "0.85"
        // gives "85折", and the limit description is hidden.
        if (coupon_type.equals("4")) {
            tv_coupon_limit.setText(getDiscount(couPonModel.getDiscount()) + "折");
            tv_coupon_limit_content.setVisibility(View.GONE);
        }
        // For an experience coupon the limit shows days, e.g. experience_time "7天" gives "7天"
        // after stringChange strips the non-digits.
        if (coupon_type.equals("7")) {
            tv_coupon_limit.setText(stringChange(couPonModel.experience_time) + "天");
            tv_coupon_limit_content.setVisibility(View.GONE);
            tv_coupon_one.setText("使用后立即开通体验相应的理财师服务");
            tv_coupon_two.setText("体验期仅限体验券所标注的时间，过时即止");
        }

        // The card becomes the list header, and the intermediary gets the adapter before its
        // adviser rows are loaded, so the header sits above them.
        adapter.addHeader(couponView);
        intermediary.setAdapter(adapter);
        source = couPonModel.getSource();
        // source picks which relation list fills the rows: "1" planners, "2" team, "3" group; any
        // other value leaves only the header.
        if (source.equals("1")) {
            intermediary.refreshData(couPonModel.getPlanner_info().getRelation_info());
        } else if (source.equals("2")) {
            intermediary.refreshData(couPonModel.getTeam_info().getRelation_info());
        } else if (source.equals("3")) {
            intermediary.refreshData(couPonModel.getGroup_info().getRelation_info());
        }
        // The adapter is attached last, once the header and the rows are in place.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns "--" when there is no validity date; otherwise it expects the formatted date to
     * split on "-" into at least three parts, which fill the three slots of the validity string
     * resource.
     */
    private String getValidTime(VMCouponDetailModel couponDetailModel) {
        if (couponDetailModel.getValidity_date() == null) {
            return "--";
        }

        String between_time1 = DateUtils2.formatDate(couponDetailModel.getValidity_date());
        String[] times = between_time1.split("-");
        return String.format(getResources().getString(R.string.cash_ticket_period_of_validity), times[0], times[1], times[2]);
    }


    /**
     * Builds the adviser names for the introduction text from the relation list selected by
     * source. Returns "" for a null model, a missing info block or a null list.
     */
    private String getAdvisers(VMCouponDetailModel couponDetailModel) {
        if (couponDetailModel == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        switch (couponDetailModel.getSource()) {
            case "1":
                if (couponDetailModel.getPlanner_info() == null) {
                    return "";
                }
                if (couponDetailModel.getPlanner_info().getRelation_info() == null) {
                    return "";
                }
                // Up to three names are joined with "/", e.g. "A/B/C"; with more, only the first
                // three are kept and "等人" is added, e.g. four names give "A/B/C等人".
                if (couponDetailModel.getPlanner_info().getRelation_info().size() <= 3) {
                    for (int j = 0; j < couponDetailModel.getPlanner_info().getRelation_info().size(); j++) {
                        sb.append(couponDetailModel.getPlanner_info().getRelation_info().get(j).getName());
                        if (j != couponDetailModel.getPlanner_info().getRelation_info().size() - 1) {
                            sb.append("/");
                        }
                    }
                } else {
                    for (int k = 0; k < 3; k++) {
                        sb.append(couponDetailModel.getPlanner_info().getRelation_info().get(k).getName());
                        if (k != 2) {
                            sb.append("/");
                        }
                    }
                    sb.append("等人");
                }


                break;
            case "2":

                if (couponDetailModel.getTeam_info() == null) {
                    return "";
                }
                if (couponDetailModel.getTeam_info().getRelation_info() == null) {
                    return "";
                }

                // For a team every name is appended with a "/" after each, and there is no
                // three-name cap.
                for (MUserModel planner_name : couponDetailModel.getTeam_info().getRelation_info())
                    sb.append(planner_name.getName()).append("/");
                break;
            case "3":

                if (couponDetailModel.getGroup_info() == null) {
                    return "";
                }
                if (couponDetailModel.getGroup_info().getRelation_info() == null) {
                    return "";
                }
                // Same three-name rule as the planner case, applied to the group's relation list.
                if (couponDetailModel.getGroup_info().getRelation_info().size() <= 3) {
                    for (int j = 0; j < couponDetailModel.getGroup_info().getRelation_info().size(); j++) {
                        sb.append(couponDetailModel.getGroup_info().getRelation_info().get(j).getName());
                        if (j != couponDetailModel.getGroup_info().getRelation_info().size() - 1) {
                            sb.append("/");
                        }
                    }
                } else {
                    for (int k = 0; k < 3; k++) {
                        sb.append(couponDetailModel.getGroup_info().getRelation_info().get(k).getName());
                        if (k != 2) {
                            sb.append("/");
                        }
                    }
                    sb.append("等人");

                }
                break;

            // Any other source yields "".
            default:
                break;

        }
        return sb.toString();

    }

    /**
     * 获取优惠券详细信息
     *
     * @param id 优惠券ID
     */
    private void initData(String id,String tid) {
        // The progress bar is dismissed in both callbacks. The string tag is passed with the
        // request to identify its caller.
        showProgressBar();
        UserApi.getCouponDetail("CouponDetailActivity", id, tid,new VolleyCallback<VMCouponDetailModel>() {
            @Override
            public void onSuccess(VMCouponDetailModel response) {
                dismissProgressBar();
                couPonModel = response;
                // A null success response dismisses the progress bar but builds no card, so the
                // screen stays blank and no empty layout is shown.
                if (couPonModel != null) {
                    setUpView();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dismissProgressBar();
                // On failure the empty layout is shown with a message, and the error number is not
                // used.
                showEmptyLayout("无法获取数据");
            }
        });

    }

    /**
     * Returns the digits after the decimal point with a trailing zero dropped. Examples: "0.85"
     * gives "85", "0.80" gives "8", "0.8" gives "8", and any fraction starting with '0', such as
     * "0.05", gives "0".
     */
    private String getDiscount(String discount) {
        String dis = discount;
        String[] discounts = dis.split("\\.");
        if (discounts[1] != null) {
            char[] chars_discount = discounts[1].toCharArray();
            if (chars_discount[0] == '0') {
                return "0";
            } else {
                if (chars_discount.length > 1) {
                    if (chars_discount[1] == '0') {
                        return "" + chars_discount[0];
                    } else {
                        return "" + chars_discount[0] + chars_discount[1];
                    }
                }
                return "" + chars_discount[0];

            }

        }
        return "0";
    }


    @Override
    public void reloadData() {
        // Repeats the request with the ids from the original intent; if coupon_id is null it is
        // passed through as is.
        initData(coupon_id,id);
    }


    /**
     * Removes every non-digit, so "7天" gives "7", but "1.5" gives "15" because the decimal point
     * is dropped too.
     */
    public String stringChange(String str) {
        String regex = "[^0-9]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
