/*
 * Lists auto-invest plans on the management screen, one row per FundAutoInvestModel in the
 * inherited mDatas. Each non-null entry is view type 1, which inflates the manage row layout. That
 * row is filled by the shared render helper and given a click handler that opens the plan detail
 * screen with the plan's fund code, trading account and xyh value as extras. Null entries, a null
 * list and bad positions map to type 0, for which no holder is built.
 */
package com.sina.financefund.ui.intermediary;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.uilib.adapter.BaseIntermediary;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.financefund.R;
import com.sina.financefund.model.FundAutoInvestModel;
import com.sina.financefund.ui.activity.FundAutoInvestDetailActivity;
import com.sina.financefund.ui.activity.FundAutoInvestManageActivity;
import com.sina.financefund.ui.viewholder.AutoInvestBaseViewHolder;
import com.sina.financefund.ui.viewrender.AutoInvestViewRender;

/**
 * 基金定投管理
 */
public class AutoInvestManageIntermediary extends BaseIntermediary<FundAutoInvestModel> {
    private LayoutInflater inflater;
    private FundAutoInvestManageActivity activity;

    public AutoInvestManageIntermediary(FundAutoInvestManageActivity activity) {
        super(activity);
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Only nullness decides the type. For example, a list of [model, null] gives types 1 and
        // 0.
        int type = 0;
        if (mDatas != null) {
            int size = mDatas.size();
            if (position >= 0 && position < size) {
                FundAutoInvestModel model = mDatas.get(position);
                if (model != null) {
                    type = 1;
                }
            }
        }
        return type;
    }

    @Override
    public FundAutoInvestModel getItem(int position) {
        // The bounds check makes an out-of-range position return null instead of throwing.
        FundAutoInvestModel data = null;
        if (mDatas != null) {
            int size = mDatas.size();
            if (position >= 0 && size > position) {
                data = mDatas.get(position);
            }
        }
        return data;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder baseHolder = null;
        // Type 0 leaves baseHolder null.
        if (0 == viewType) {

        } else if (1 == viewType) {
            baseHolder = new AutoInvestBaseViewHolder(inflater.inflate(R.layout.item_auto_invest_manage, parent, false));
        }
        return baseHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // instanceof is already false for null, so only manage rows pass this check.
        if (holder != null && holder instanceof AutoInvestBaseViewHolder) {
            AutoInvestBaseViewHolder baseHolder = (AutoInvestBaseViewHolder) holder;
            FundAutoInvestModel model = getItem(position);
            if (model != null) {
                // The row is rendered first and then the listener is attached; both use the model
                // at this position.
                AutoInvestViewRender.renderBaseViewHolder(activity, model, baseHolder, true);
                // The listener is replaced on each bind, so a recycled row never opens the plan it
                // showed before.
                initItemClickListener(activity, model, baseHolder);
            }
        }
    }

    private void initItemClickListener(final Activity activity, final FundAutoInvestModel investModel, final AutoInvestBaseViewHolder baseHolder) {
        if (baseHolder != null) {
            if (baseHolder.llParent != null) {
                baseHolder.llParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // The activity here is the parameter passed from onBindViewHolder. The
                        // null checks make the click do nothing instead of crashing.
                        if (activity != null && investModel != null) {
                            // 1、基金编码 2、交易账号 3、协议号
                            String fundcode = investModel.getFundcode();
                            String tradingAccount = investModel.getTradeacco();
                            String XYH = investModel.getXyh();
                            Intent intent = new Intent();
                            intent.setClass(activity, FundAutoInvestDetailActivity.class);
                            // These string keys must match what the detail screen reads. Renaming
                            // one on only one side drops that value.
                            intent.putExtra("fundcode", fundcode);
                            intent.putExtra("tradeacco", tradingAccount);
                            intent.putExtra("xyh", XYH);
                            // Uses the same request code, 16, as the detail screen's fund link.
                            activity.startActivityForResult(intent, 16);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }
}
