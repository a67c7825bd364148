/*
 * Adapts a mixed list for the auto-invest detail screen. Each entry in the inherited mDatas is
 * mapped to a view type by its runtime class, a holder with the matching layout is inflated, and
 * the entry is handed to a render helper. Plan entries (FundAutoInvestModel) are type 1 and also
 * get a click handler that opens the fund detail screen. Log entries (FundAutoInvestLogModel) are
 * type 2. Integer entries are type 3 and show a fixed empty layout with nothing bound.
 * getItemViewType, getViewHolder and onBindViewHolder must agree on these type numbers.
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
import com.sina.financefund.model.FundAutoInvestLogModel;
import com.sina.financefund.model.FundAutoInvestModel;
import com.sina.financefund.ui.activity.FundAutoInvestDetailActivity;
import com.sina.financefund.ui.activity.FundDetailNewActivity;
import com.sina.financefund.ui.viewholder.AutoInvestDetailViewHolder;
import com.sina.financefund.ui.viewholder.AutoInvestLogBaseViewHolder;
import com.sina.financefund.ui.viewrender.AutoInvestLogViewRender;
import com.sina.financefund.ui.viewrender.AutoInvestViewRender;

/**
 * 基金定投详情
 */
public class AutoInvestDetailIntermediary extends BaseIntermediary<Object>{
    /**
     * Created once from the activity so every holder inflation reuses it.
     */
    private LayoutInflater inflater;
    /**
     * Kept as the concrete activity type so it can be passed to the render helpers and used to
     * launch the fund detail screen for a result.
     */
    private FundAutoInvestDetailActivity activity;

    public AutoInvestDetailIntermediary(FundAutoInvestDetailActivity activity) {
        super(activity);
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the fallback for a null list, an out-of-range position, a null entry or an
        // entry of any other class; getViewHolder has no layout for it.
        int type = 0;
        if (mDatas != null) {
            int size = mDatas.size();
            if (position >= 0 && position < size) {
                Object object = mDatas.get(position);
                if (object != null) {
                    // The classes are tested in this order and the first match wins. Any Integer
                    // yields 3 whatever its value, so the value itself is never read here.
                    if (object instanceof FundAutoInvestModel) {
                        type = 1;
                    } else if (object instanceof FundAutoInvestLogModel) {
                        type = 2;
                    } else if (object instanceof Integer) {
                        type = 3;
                    }
                }
            }
        }
        return type;
    }

    @Override
    public Object getItem(int position) {
        // The bounds check makes a stale or negative position return null instead of throwing, so
        // callers must handle null.
        Object data = null;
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
        if (1 == viewType) {
            // Inflating with attachToRoot false uses the parent's layout params while leaving the
            // RecyclerView to attach the view itself.
            baseHolder = new AutoInvestDetailViewHolder(inflater.inflate(R.layout.item_auto_invest_detail_fund, parent, false));
        } else if (2 == viewType) {
            baseHolder = new AutoInvestLogBaseViewHolder(inflater.inflate(R.layout.item_auto_invest_detail_log, parent, false));
        } else if (3 == viewType) {
            // The empty row is only inflated; onBindViewHolder has no branch for it, so nothing is
            // bound.
            baseHolder = new EmptyViewHolder(inflater.inflate(R.layout.item_auto_invest_detail_empty, parent, false));
        }
        return baseHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            // Dispatch is by holder class, and the entry is then checked against the model class
            // as well. A holder whose position now holds an entry of another class is left unbound
            // rather than failing the cast.
            if (holder instanceof AutoInvestDetailViewHolder) {
                AutoInvestDetailViewHolder baseHolder = (AutoInvestDetailViewHolder) holder;
                Object data = getItem(position);
                if (data != null) {
                    if (data instanceof FundAutoInvestModel) {
                        FundAutoInvestModel model = (FundAutoInvestModel) data;
                        AutoInvestViewRender.renderDetailViewHolder(activity, model, baseHolder, false);
                        // The listener is set again on every bind, replacing the one from the
                        // holder's previous entry, so a click always uses the model now shown.
                        initItemClickListener(activity, model, baseHolder);
                    }
                }
            } else if (holder instanceof AutoInvestLogBaseViewHolder) {
                AutoInvestLogBaseViewHolder holder2 = (AutoInvestLogBaseViewHolder) holder;
                Object data2 = getItem(position);
                if (data2 != null) {
                    if (data2 instanceof FundAutoInvestLogModel) {
                        FundAutoInvestLogModel model = (FundAutoInvestLogModel) data2;
                        // Log rows get no click handler.
                        AutoInvestLogViewRender.renderBaseViewHolder(activity, model, holder2, false);
                    }
                }
            }
        }
    }

    /**
     * Only the fund info area is made clickable; the handler captures the activity and model
     * passed in at bind time.
     */
    private void initItemClickListener(final Activity activity, final FundAutoInvestModel investModel, final AutoInvestDetailViewHolder baseHolder) {
        if (baseHolder != null) {
            if (baseHolder.llFundInfo != null) {
                baseHolder.llFundInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The enter and exit calls bracket the click body for the click trace
                        // engine.
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (investModel != null) {
                            String fundType = investModel.getFundtype_str();
                            boolean isMoneyFund = false;
                            // The fund type must equal this literal exactly; a null or any other
                            // string leaves isMoneyFund false. Calling equals on the constant
                            // avoids dereferencing a null fund type.
                            if ("货币".equals(fundType)) {
                                isMoneyFund = true;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("fundcode", investModel.getFundcode());
                            intent.putExtra("isMoneyFund", isMoneyFund);
                            intent.setClass(activity, FundDetailNewActivity.class);
                            // Starting for a result with request code 16 routes the outcome back
                            // to the calling activity's onActivityResult.
                            activity.startActivityForResult(intent, 16);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * Holds the empty layout for Integer entries; it has no fields because nothing is bound to it.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
