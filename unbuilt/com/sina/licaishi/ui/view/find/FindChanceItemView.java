/*
 * Shows one buy or sell trade from a planner's plan: avatar, stars, name, company, win rate, the
 * stock (hidden while locked), time and position change. refreshData keeps the bound model in
 * transactionModel, which all three click listeners read, so taps depend on a prior non-null bind.
 * A row tap opens the trade screen for unlocked trades. Locked trades lead to the purchase screen
 * instead, passing identity and risk checks first when the trade carries a partner id. The top
 * area opens the planner page and the source text opens the plan.
 */
package com.sina.licaishi.ui.view.find;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.model.VMBaseTransactionModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi_library.utils.EvaluateUtils;
import com.sina.licaishilibrary.model.MGrageInfoModel;
import com.sina.licaishilibrary.model.MPlanerDynamicModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.k;
import com.pelrezo.framework.util.w;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 投顾有机会
 */
public class FindChanceItemView extends RelativeLayout {
    /**
     * Set on the first init call so inflation and listener wiring happen once per instance.
     */
    private boolean init = false;
    private ImageView iv_userAvatar;
    private ImageView plan_grade_star;
    private TextView tv_name;
    private TextView tv_company;
    private RelativeLayout top_layout;
    private TextView history_year_ror;
    private TextView stocks_state_curr;
    private LinearLayout transaction_winrate_layout;
    private TextView brank_type;
    private TextView stock_name;
    private TextView stock_code;
    private TextView c_time;
    private TextView position_tv;
    private TextView position_tv2;
    private TextView from_plan_tv;
    public Context context;
    /**
     * Built in init with the pattern "0.00" and used for position percentages, e.g. 0.25 scaled to
     * 25 gives "25.00".
     */
    private DecimalFormat decimalFormat;
    private VMBaseTransactionModel transactionModel;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageView unLock_status, unLock_status_name;
    private TextView tv_look;

    public FindChanceItemView(Context context) {
        super(context);
        init(context);
    }

    public FindChanceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FindChanceItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FindChanceItemView(Context context, AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void initViews(Context context) {
        this.context = context;
        iv_userAvatar = (ImageView) findViewById(R.id.plan_icon);
        plan_grade_star = (ImageView) findViewById(R.id.plan_red_star);
        unLock_status = (ImageView) findViewById(R.id.unLock_status);
        unLock_status_name = (ImageView) findViewById(R.id.unLock_status_name);
        tv_name = (TextView) findViewById(R.id.plan_name);
        tv_company = (TextView) findViewById(R.id.company);
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        history_year_ror = (TextView) findViewById(R.id.history_year_ror);
        stocks_state_curr = (TextView) findViewById(R.id.stocks_state_curr);
        transaction_winrate_layout = (LinearLayout) findViewById(R.id.transaction_winrate_layout);
        brank_type = (TextView) findViewById(R.id.brank_type);
        stock_name = (TextView) findViewById(R.id.stock_name);
        stock_code = (TextView) findViewById(R.id.stock_code);
        c_time = (TextView) findViewById(R.id.c_time);
        position_tv = (TextView) findViewById(R.id.position_tv);
        position_tv2 = (TextView) findViewById(R.id.position_tv2);
        from_plan_tv = (TextView) findViewById(R.id.from_plan_tv);
        tv_look = (TextView) findViewById(R.id.tv_look);

        // Opens the plan for the bound model's plan id and records a statistics event;
        // transactionModel must already be set by refreshData.
        from_plan_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ActivityUtils.turn2PlanDetailActivity(context,transactionModel.getPln_id());
                StatisticUtil.setStatictic(context, UMengStatisticEvent.LCS_3029.getCode());
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Runs on every row tap, before the unlock check, with the plan id and plan name.
                LCSApp.getInstance().sensorStatisticEvent.u(transactionModel.getPln_id(), transactionModel.getPln_name());
                // Without transaction info the tap does nothing beyond the tracking calls.
                final MPlanerDynamicModel info = transactionModel.getTransaction_info();
                if (info != null) {
                    // An unlock value of 1 opens trade dynamics; the plan id string goes through
                    // Integer.valueOf here, so it must be numeric.
                    if (info.getUnlock() == 1) {
                        ActivityUtils.turn2TradeDynamicActivity(getContext(), Integer.valueOf(transactionModel.getPln_id()), transactionModel.getPln_name(), transactionModel.getImage());
                        StatisticUtil.setStatictic(context, UMengStatisticEvent.LCS_3031.getCode());
                    } else {
                        // A partner id that is present and not "0" sends the tap through identity
                        // and risk checks. Null partner info, an empty id or "0" go straight to
                        // the purchase screen in the else branch.
                        if (info.getPartner_info() != null && !TextUtils.isEmpty(info.getPartner_info().partner_id) && !"0".equals(info.getPartner_info().partner_id)) {
                            // The trace exit is called before the early return so every enter call
                            // still has its matching exit.
                            if (UserUtil.needIdentification(context)) {
                                NBSEventTraceEngine.onClickEventExit();
                                return;
                            }
                            // If the risk check returns false, the purchase screen opens at once.
                            // Otherwise opening it is left to the callback's onConfirm, which
                            // makes the same two calls, and onCancel does nothing.
                            if(!UserUtil.needRiskAssess(context, info.getRisk_info(), 4, new DialogUtil.DialogCallBack() {
                                @Override
                                public void onConfirm(View view) {
                                    // Concatenating with "" passes the numeric trade id as a
                                    // string.
                                    ActivityUtils.turn2BuyPeepShakeActivity(getContext(), transactionModel.getPln_id(), transactionModel.getPln_name(), info.getId() + "");
                                    StatisticUtil.setStatictic(context, UMengStatisticEvent.LCS_3030.getCode());
                                }
                                @Override
                                public void onCancel(View view) {

                                }
                            })) {
                                ActivityUtils.turn2BuyPeepShakeActivity(getContext(), transactionModel.getPln_id(), transactionModel.getPln_name(), info.getId() + "");
                                StatisticUtil.setStatictic(context, UMengStatisticEvent.LCS_3030.getCode());
                            }
                        } else {
                            ActivityUtils.turn2BuyPeepShakeActivity(getContext(), transactionModel.getPln_id(), transactionModel.getPln_name(), info.getId() + "");
                            StatisticUtil.setStatictic(context, UMengStatisticEvent.LCS_3030.getCode());
                        }

                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        top_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Without planner info the tap records nothing and opens nothing.
                if (transactionModel.getPlanner_info() != null) {
                    ActivityUtils.turn2PlannerActivity(context, transactionModel.getPlanner_info().getP_uid());
                    StatisticUtil.setStatictic(context, UMengStatisticEvent.LCS_3028.getCode());
                    StatisticUtil.setStatictic(context, UMengStatisticEvent.LCS_4600.getCode());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


    private void init(Context context) {
        if (!init) {
            init = true;
            // Created before initViews so it exists before any refreshData can use it.
            decimalFormat = new DecimalFormat("0.00");
            LayoutInflater.from(getContext()).inflate(
                    R.layout.find_chance_itemview, this);
            initViews(context);
        }
    }

    /**
     * A null model is ignored, keeping the previous content. The planner part and the trade part
     * are each filled only when present, so a missing part leaves what an earlier bind showed.
     */
    public void refreshData(VMBaseTransactionModel mData) {
        if (mData != null) {
            transactionModel = mData;
            MUserModel planner = mData.getPlanner_info();
            if (planner != null) {
                imageLoader.displayImage(planner.getImage(), iv_userAvatar, Constants2.radiu_90_options);
                tv_name.setText(planner.getName());
                tv_company.setText(planner.getCompany_name());
                MGrageInfoModel mEvaluTemp = planner.getGrade_info();
                if (mEvaluTemp != null) {
                    EvaluateUtils.setPlannerEvaluateStarIcon(mEvaluTemp,plan_grade_star,null);
                }
                // A positive rate shows the win-rate block. The rate is scaled to percent, rounded
                // to two decimals with a US-locale format so the separator is always '.', then
                // parsed back to a float for w.b; e.g. 0.6543 becomes "65.43" and then 65.43. A
                // zero or negative rate hides the block.
                if (planner.getPln_success_rate() > 0.0f) {
                    transaction_winrate_layout.setVisibility(View.VISIBLE);
                    history_year_ror.setText(w.b(context, Float.parseFloat(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(planner.getPln_success_rate() * 100.0f)), 16));
                } else {
                    transaction_winrate_layout.setVisibility(View.GONE);
                }
                // Planner name and plan name are joined with no separator inside the 《》 brackets.
                from_plan_tv.setText("来自："+"《"+planner.getName()+mData.getPln_name()+"》");
            }
            MPlanerDynamicModel model = mData.getTransaction_info();
            if (model != null) {
                // Type 1 is labelled as a buy; every other type as a sell.
                if (model.getType() == 1) {
                    stocks_state_curr.setText("买入股票：");
                } else {
                    stocks_state_curr.setText("卖出股票：");
                }
                // Unlock 0 hides stock name and code and shows both lock icons. Any other value
                // does the reverse and fills name and symbol, so a rebound row never keeps the
                // other state's visibility.
                if (model.getUnlock() == 0) {
                    tv_look.setText("偷看一下");
                    stock_code.setVisibility(View.GONE);
                    stock_name.setVisibility(View.GONE);
                    unLock_status.setVisibility(View.VISIBLE);
                    unLock_status_name.setVisibility(View.VISIBLE);

                } else {
                    tv_look.setText("已偷看");
                    unLock_status_name.setVisibility(View.GONE);
                    unLock_status.setVisibility(View.GONE);
                    stock_code.setVisibility(View.VISIBLE);
                    stock_name.setVisibility(View.VISIBLE);
                    stock_name.setText(model.getStock_name());
                    stock_code.setText(model.getSymbol());
                }
                c_time.setText(k.h(model.getC_time()));
                // Weights are fractions scaled by 100, e.g. before 0.3 and after 0.5 show "仓位
                // 30.00%" and "50.00%".
                position_tv.setText("仓位"+" "+decimalFormat.format(model.getWgt_before() * 100)+"%");
                position_tv2.setText(decimalFormat.format(model.getWgt_after() * 100)+"%");

            }
        }
    }

}
