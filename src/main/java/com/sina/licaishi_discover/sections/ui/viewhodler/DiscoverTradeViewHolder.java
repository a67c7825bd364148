/*
 * Binds a sell transaction to a compact row with three texts: price and stock, single-trade
 * profit, and source plan. Both the source text and the whole row open the plan detail screen.
 * rendView rebuilds all text and listeners on each bind from the given model.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.DiscoverTransactionModel;
import com.sina.licaishilibrary.model.MPlanBaseModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.util.NumberUtil;

import java.util.HashMap;
import java.util.Map;

public class DiscoverTradeViewHolder extends DiscoverBaseViewHolder {
    private TextView mStockDescText;
    private TextView mPriceText;
    private TextView mSourceText;

    public DiscoverTradeViewHolder(View v, Context context) {
        super(v, context);
        mStockDescText = (TextView) v.findViewById(R.id.tv_lcs_discover_stock_desc);
        mPriceText = (TextView) v.findViewById(R.id.tv_lcs_discover_profit_desc);
        mSourceText = (TextView) v.findViewById(R.id.tv_lcs_discover_plan_source);
    }

    /**
     * A null model leaves the row as it was. Otherwise the planner header gets the transaction id,
     * creation time and the label "计划".
     */
    public void rendView(final DiscoverTransactionModel tradeModel) {
        if (tradeModel != null) {
            setPlannerInfo(tradeModel.getPlannerInfo(), tradeModel.getTran_id(), tradeModel.getCreateTime(), "计划");
            // Builds text such as "10.5元卖出 $ Name(600000)$". The stock part is wrapped in "$"
            // marks, and the next setURLClickEvent call is given this text view together with the
            // row.
            mStockDescText.setText(substringtwo(tradeModel.getDealPrice()) + "元卖出 $ " + tradeModel.getStockName() + "(" + tradeModel.getSymbol() + ")$");
            // single_profit is a fraction scaled by 100, so "0.05" becomes "5.0" before
            // formatNumber. The result is shown in #ff484a after "单笔收益".
            mPriceText.setText(Html.fromHtml("单笔收益 <font color='#ff484a'>" + NumberUtil.formatNumber("" + Double.valueOf(tradeModel.single_profit) * 100.0) + "%" + "</font>"));
            mSourceText.setText(Html.fromHtml("来自计划：<font color='#507daf'>《" + tradeModel.getPlanInfo().getPlanName() + "》</font>"));
            ModuleProtocolUtils.getCommonModuleProtocol(mStockDescText.getContext()).setURLClickEvent(mStockDescText, itemView);
            mSourceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    MPlanBaseModel planModel = new MPlanBaseModel();
                    // The plan id must be a numeric string, because Integer.valueOf throws
                    // NumberFormatException otherwise when the row is tapped.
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
     * Always drops the last character ("12.350" becomes "12.35"), with no length check.
     */
    public String substringtwo(String str) {
        return str.substring(0, str.length() - 1);
    }

}
