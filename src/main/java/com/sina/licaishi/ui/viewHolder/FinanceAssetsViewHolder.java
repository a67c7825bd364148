/*
 * Binds an asset-summary card showing a total, yesterday's change and three holding amounts, all
 * of which can be masked with asterisks. setDatas stores the model and context and renders with
 * the visibility saved under the "isshow" preference. The eye icon flips that saved value;
 * setViews draws either the figures or the mask and then writes the value back. The three holding
 * rows open the cash, fund and fixed-term screens, and every tap also records a statistic event.
 */
package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.financecash.util.ActivityUtil;
import com.sina.licaishi.R;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.util.ActivityUtils;
import com.sina.licaishilibrary.model.finance.FinanceAssetsModel;
import com.pelrezo.framework.util.PreferenceUtil;
import com.sina.licaishilibrary.util.NumberUtil;

/**
 * 理财资产清单卡片
 */

public class FinanceAssetsViewHolder extends RecyclerView.ViewHolder  {

    private ImageView iv_bg, finance_assets_open_eyes_iv;
    private TextView finance_assets_total_tv, finance_assets_last_day;
    private TextView finance_assets_open_yesterday_tv, finance_assets_sina_saving_tv;
    private TextView finance_assets_my_fund, finance_assets_fix;
    private View finance_my_private_saving_layout, finance_my_fund_layout, finance_my_fix_layout;
    /**
     * Set only by setDatas, and every click listener reads it.
     */
    private Context mContext;
    private ImageLoader mImageLoader;
    private FinanceAssetsModel financeAssetsModel;

    public FinanceAssetsViewHolder(View itemView) {
        super(itemView);

        iv_bg = (ImageView) itemView.findViewById(R.id.iv_bg);
        finance_assets_open_eyes_iv = (ImageView) itemView.findViewById(R.id.finance_assets_open_eyes_iv);
        finance_assets_total_tv = (TextView) itemView.findViewById(R.id.finance_assets_total_tv);
        finance_assets_last_day = (TextView) itemView.findViewById(R.id.finance_assets_last_day);
        finance_assets_open_yesterday_tv = (TextView) itemView.findViewById(R.id.finance_assets_open_yesterday_tv);
        finance_assets_sina_saving_tv = (TextView) itemView.findViewById(R.id.finance_assets_sina_saving_tv);
        finance_assets_my_fund = (TextView) itemView.findViewById(R.id.finance_assets_my_fund);
        finance_assets_fix = (TextView) itemView.findViewById(R.id.finance_assets_fix);
        finance_my_private_saving_layout = itemView.findViewById(R.id.finance_my_private_saving_layout);
        finance_my_fund_layout = itemView.findViewById(R.id.finance_my_fund_layout);
        finance_my_fix_layout = itemView.findViewById(R.id.finance_my_fix_layout);

        finance_assets_open_eyes_iv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Reads the saved flag (true when none is stored), inverts it and redraws.
                        // setViews then saves the inverted value, so a stored true becomes false
                        // and the card is masked.
                        setViews(!(boolean)PreferenceUtil.get(mContext, "isshow", true));
                        // The event is sent on every toggle, whichever way it flips.
                        StatisticUtil.setStatictic(mContext, UMengStatisticEvent.LCS_3210.getCode());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }
        );

        finance_my_private_saving_layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Each row opens its screen first, then records its own statistic code.
                        ActivityUtil.turn2CashMainActivity(mContext);
                        StatisticUtil.setStatictic(mContext, UMengStatisticEvent.LCS_3200.getCode());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }
        );

        finance_my_fund_layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        ActivityUtils.turn2FundMainActivity(mContext, true);
                        StatisticUtil.setStatictic(mContext, UMengStatisticEvent.LCS_3201.getCode());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }
        );

        finance_my_fix_layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Opens a link screen for the account page, titled with the
                        // regular-financial-management string.
                        ActivityUtil.turn2LinkDetailActivity(mContext, "http://portal.example/myAccount",
                                mContext.getString(R.string.tv_regular_financial_management), null, false);
                        StatisticUtil.setStatictic(mContext, UMengStatisticEvent.LCS_3213.getCode());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }
        );

        mImageLoader = ImageLoader.getInstance();
    }

    /**
     * The eye toggle has no effect until this runs, because setViews returns early while the model
     * or context is null.
     */
    public void setDatas(FinanceAssetsModel financeAssetsModel, Context context) {
        this.mContext = context;
        this.financeAssetsModel = financeAssetsModel;

        setViews((boolean) PreferenceUtil.get(context, "isshow", true));
    }

    private void setViews(boolean iseye) {
        // Returning here also skips the preference write at the end, so a toggle before data
        // arrives leaves the saved value unchanged.
        if (financeAssetsModel == null || mContext == null) {
            return;
        }
        // The date and background image are drawn before the visibility branch, so they update
        // even while the amounts are masked. An empty date or image URL leaves the old text or
        // image in place.
        if (!TextUtils.isEmpty(financeAssetsModel.getIncome_date())) {
            finance_assets_last_day.setText(mContext.getString(R.string.tv_finance_last_day, financeAssetsModel.getIncome_date()));
        }
        if (!TextUtils.isEmpty(financeAssetsModel.getImg())) {
            mImageLoader.displayImage(financeAssetsModel.getImg(), iv_bg);
        }
        if (iseye) {
            String format = NumberUtil.formatDigitGroupingWithTwoDecimal(financeAssetsModel.getTotal());
            finance_assets_total_tv.setText(format);
            // Only a positive change gets a "+" prefix, so 12.5 shows as "+" before its formatted
            // value; zero and negative values appear exactly as the formatter returns them.
            if (financeAssetsModel.getYesterday() > 0) {
                finance_assets_open_yesterday_tv.setText("+" + NumberUtil.formatWithTwoDecimal(financeAssetsModel.getYesterday()));
            } else if (financeAssetsModel.getYesterday() == 0) {
                finance_assets_open_yesterday_tv.setText(NumberUtil.formatWithTwoDecimal(financeAssetsModel.getYesterday()));
            } else {
                finance_assets_open_yesterday_tv.setText("" + NumberUtil.formatWithTwoDecimal(financeAssetsModel.getYesterday()));
            }
            finance_assets_sina_saving_tv.setText(NumberUtil.formatWithTwoDecimal(financeAssetsModel.getSaving()));
            finance_assets_my_fund.setText(NumberUtil.formatWithTwoDecimal(financeAssetsModel.getFund()));
            finance_assets_fix.setText(NumberUtil.formatWithTwoDecimal(financeAssetsModel.getFix_total()));
            // The open-eye icon goes with the visible figures; the masked branch uses the
            // closed-eye icon.
            finance_assets_open_eyes_iv.setImageResource(R.drawable.finance_open_eyes);
        } else {
            finance_assets_open_eyes_iv.setImageResource(R.drawable.finance_close_eyes);
            finance_assets_total_tv.setText("****");
            finance_assets_open_yesterday_tv.setText("****");
            finance_assets_sina_saving_tv.setText("****");
            finance_assets_my_fund.setText("****");
            finance_assets_fix.setText("****");
        }
        // Writing the flag on every render keeps the preference matched to what the card shows;
        // from setDatas this just rewrites the value it read.
        PreferenceUtil.put(mContext, "isshow", iseye);
    }

}
