/*
 * Binds a trade record to a row that shows either a buy panel or a sell panel, chosen by the
 * record's type string. The constructor looks up every child view once, and rendView then sets
 * text, visibility and click listeners on each bind. A reused row keeps whatever a bind leaves
 * untouched. Weight and price strings go through gettwo and substringtwo, and every plan-detail
 * click builds an MPlanBaseModel and passes it under the "pln_model" key to turn2Activity with
 * CircleEnum.PLAN_DETAIL.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmetec.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.DiscoverTransactionModel;
import com.sina.licaishilibrary.model.MPlanBaseModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.util.NumberUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class DiscoverSellViewHolder extends DiscoverBaseViewHolder {
    private TextView mStockDescText;
    private TextView mPriceText;
    private TextView mstock;
    private TextView mSourceText;
    private TextView mbefore_num;
    private TextView mafter_num;
    private TextView hidelook;
    private LinearLayout lcs_hidelayout;
    private ImageView trad_mohu_visable;
    private TextView tv_mairu_tit;
    private LinearLayout sell_layout;
    private RelativeLayout buy_layout;
    private ImageView lcs_arrow_gone;
    /**
     * Kept so rendView can resolve colour resources and fetch the UID for EventTracker inside a
     * click listener.
     */
    private Context context;

    public DiscoverSellViewHolder(View v, Context context) {
        super(v, context);
        this.context = context;
        mStockDescText = (TextView) v.findViewById(R.id.tv_lcs_discover_stock_desc);
        mPriceText = (TextView) v.findViewById(R.id.tv_lcs_discover_profit_desc);
        mstock = (TextView) v.findViewById(R.id.tv_lcs_discover_stock);
        mSourceText = (TextView) v.findViewById(R.id.tv_lcs_discover_plan_source);
        sell_layout = (LinearLayout) v.findViewById(R.id.trade_sell_layout);
        buy_layout = (RelativeLayout) v.findViewById(R.id.trade_buy_layout);
        mbefore_num = (TextView) v.findViewById(R.id.tv_lcs_discover_before);
        mafter_num = (TextView) v.findViewById(R.id.tv_lcs_discover_after);
        hidelook = (TextView) v.findViewById(R.id.lcs_discover_hidelook);
        trad_mohu_visable = (ImageView) v.findViewById(R.id.trad_mohu_visable);
        tv_mairu_tit = (TextView) v.findViewById(R.id.tv_lcs_discover_stock_mairu);
        lcs_arrow_gone = (ImageView) v.findViewById(R.id.lcs_arrow_gone);
        lcs_hidelayout = (LinearLayout) v.findViewById(R.id.lcs_hidelayout);
    }

    /**
     * A null model returns without touching the views, so the row keeps the previous bind's
     * content.
     */
    public void rendView(final DiscoverTransactionModel tradeModel) {
        if (tradeModel != null) {
            // getType() must not be null. "1" shows the buy panel and "2" the sell panel. Any
            // other value changes neither layout's visibility, so it stays as the last bind set
            // it.
            if (tradeModel.getType().equals("1")) {
                buy_layout.setVisibility(View.VISIBLE);
                sell_layout.setVisibility(View.GONE);
                // is_paid == 1 is the unlocked state: grey "已偷看" label, blur image and arrow
                // hidden, and the stock name shown. Any other value shows the locked state and
                // clears the name.
                if (tradeModel.is_paid == 1) {
                    hidelook.setText("已偷看");
                    trad_mohu_visable.setVisibility(View.GONE);
                    lcs_arrow_gone.setVisibility(View.GONE);
                    hidelook.setTextColor(context.getResources().getColor(R.color.color_grey));
                    tv_mairu_tit.setText(tradeModel.getStockName() + "(" + tradeModel.getSymbol() + ")");
                    // Set again on every type "1" bind, so the listener holds this bind's
                    // tradeModel and not the one from an earlier record.
                    lcs_hidelayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            MPlanBaseModel planModel = new MPlanBaseModel();
                            // The plan id string is parsed to int, for example "123" gives 123. A
                            // non-numeric id throws NumberFormatException when tapped.
                            planModel.pln_id = Integer.valueOf(tradeModel.getPlanId());
                            planModel.name = tradeModel.getPlannerInfo().getName();
                            Map<String, Object> params = new HashMap<>(1);
                            params.put("pln_model", planModel);
                            ModuleProtocolUtils.getBaseApp(v.getContext()).agreementData.turn2Activity(v.getContext(), CircleEnum.PLAN_DETAIL, params);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                } else {
                    hidelook.setText("偷看");
                    hidelook.setTextColor(context.getResources().getColor(R.color.color_lcs_red));
                    trad_mohu_visable.setVisibility(View.VISIBLE);
                    tv_mairu_tit.setText("");
                    lcs_arrow_gone.setVisibility(View.VISIBLE);
                    lcs_hidelayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // The locked state opens the peek screen with the plan id, plan name
                            // and transaction id. It then logs a follow click with the planner's
                            // uid and name.
                            ModuleProtocolUtils.getCommonModuleProtocol(v.getContext()).turntoPeepActivity(v.getContext(), tradeModel.getPlanId(), tradeModel.getPlanInfo().getPlanName(), tradeModel.getTran_id());
                            EventTracker.getInstance(ModuleProtocolUtils.getUID(context)).trackClickPlanFollow(tradeModel.getPlanId(), tradeModel.getPlannerInfo().getP_uid(), tradeModel.getPlannerInfo().getP_name(), tradeModel.getPlanInfo().getPlanName());

                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
            } else if (tradeModel.getType().equals("2")) {
                buy_layout.setVisibility(View.GONE);
                sell_layout.setVisibility(View.VISIBLE);
            }
            // Weights come in as fractions and are shown as percents, so "0.1" becomes "10.00%".
            // An empty string is shown unchanged.
            mbefore_num.setText(gettwo(tradeModel.getWeightBefore()));
            mafter_num.setText(gettwo(tradeModel.getWeightAfter()));
            // The plan id is passed as the id and no label is given, unlike the trade holder,
            // which passes the transaction id and "计划".
            setPlannerInfo(tradeModel.getPlannerInfo(), tradeModel.getPlanId(), tradeModel.getCreateTime(), null);
            mstock.setText(tradeModel.getStockName() + "(" + tradeModel.getSymbol() + ")");
            // substringtwo drops the last character, so a deal price of "10.50" shows as "10.5元".
            mStockDescText.setText(substringtwo(tradeModel.getDealPrice()) + "元");
            // The profit fraction is scaled to a percent before formatting. For example "0.05"
            // becomes 5.0, then the string "5.0" goes to formatNumber and "%" is added, all inside
            // a #ff484a font tag. A non-numeric single_profit throws NumberFormatException.
            mPriceText.setText(Html.fromHtml("<font color='#ff484a'>" + NumberUtil.formatNumber("" + Double.valueOf(tradeModel.single_profit) * 100.0) + "%" + "</font>"));
            mSourceText.setText(Html.fromHtml("来自计划：<font color='#507daf'>《" + tradeModel.getPlanInfo().getPlanName() + "》</font>"));
            ModuleProtocolUtils.getCommonModuleProtocol(mStockDescText.getContext()).setURLClickEvent(mStockDescText, itemView);
            // The source line and the whole row (below) open the same plan detail with the same
            // parameters.
            mSourceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    MPlanBaseModel planModel = new MPlanBaseModel();
                    planModel.pln_id = Integer.valueOf(tradeModel.getPlanId());
                    planModel.name = tradeModel.getPlannerInfo().getName();
                    Map<String, Object> params = new HashMap<>(1);
                    params.put("pln_model", planModel);
                    ModuleProtocolUtils.getBaseApp(v.getContext()).agreementData.turn2Activity(v.getContext(), CircleEnum.PLAN_DETAIL, params);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    MPlanBaseModel planModel = new MPlanBaseModel();
                    planModel.pln_id = Integer.valueOf(tradeModel.getPlanId());
                    planModel.name = tradeModel.getPlannerInfo().getName();
                    Map<String, Object> params = new HashMap<>(1);
                    params.put("pln_model", planModel);
                    ModuleProtocolUtils.getBaseApp(v.getContext()).agreementData.turn2Activity(v.getContext(), CircleEnum.PLAN_DETAIL, params);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * Strings longer than two characters lose their last character ("12.345" becomes "12.34").
     * Strings of two or fewer come back unchanged ("12" stays "12").
     */
    public String substringtwo(String str) {
        return str.length() > 2 ? str.substring(0, str.length() - 1) : str;
    }

    /**
     * Multiplies the fraction by 100 and formats it with at least one integer digit and exactly
     * two decimals. For example "0.005" gives 0.5, which becomes "0.50%". An empty or null value
     * is returned as given, and non-numeric text throws NumberFormatException.
     */
    public String gettwo(String behindre) {
        if (!TextUtils.isEmpty(behindre)) {
            double d = Double.parseDouble(behindre) * 100;
            DecimalFormat d2 = new DecimalFormat("######0.00");
            behindre = d2.format(d) + "%";
        }
        return behindre;
    }
}
