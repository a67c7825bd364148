/*
 * Backs the editable list where the user sets each fund's new position. It keeps its own copy of
 * the fund list. Each row hosts a PortfolioFundView that is bound to this adapter as its data root
 * and to a per-row FundViewListener. When a row's radius changes or its delete button is clicked,
 * that listener calls back into the adapter. The adapter then recomputes the total of newRadius
 * and reports it through AdapterListener. getFundViewAvailRadius tells a row how much room is left
 * once every other fund's position is subtracted from the maximum.
 */
package com.sina.portfolio.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sina.financefund.R;
import com.sina.portfolio.model.PortfolioFundModel;
import com.sina.portfolio.ui.activity.AdjustModifyActivity;
import com.sina.portfolio.ui.view.layout.PortfolioFundView;
import com.sina.portfolio.util.PortfolioUtil;

import java.util.ArrayList;

public class AdjustModifyAdapter extends BaseAdapter implements PortfolioFundView.FundViewDataRoot {
    private final AdjustModifyActivity activity;
    private final float maxAvailRadius;
    private final AdjustModifyAdapter adapter;
    private final ArrayList<PortfolioFundModel> fundModelArrayList;
    private final AdapterListener adapterListener;

    public AdjustModifyAdapter(AdjustModifyActivity activity, float maxAvailRadius, ArrayList<PortfolioFundModel> fundModelArrayList, AdapterListener adapterListener) {
        this.activity = activity;
        this.maxAvailRadius = maxAvailRadius;
        // The self-reference is what each row's PortfolioFundView and FundViewListener receive as
        // the adapter.
        this.adapter = this;
        this.adapterListener = adapterListener;
        // Copies the entries, so deletions here never remove items from the caller's list.
        this.fundModelArrayList = new ArrayList<PortfolioFundModel>();
        if (fundModelArrayList != null && fundModelArrayList.size() > 0) this.fundModelArrayList.addAll(fundModelArrayList);

    }
    /**
     * A null argument leaves everything unchanged; otherwise contents are replaced, rows redrawn
     * and the new total reported.
     */
    public void refreshPortfolioFundList(ArrayList<PortfolioFundModel> list) {
        if (this.fundModelArrayList != null && list != null) {
            this.fundModelArrayList.clear();
            this.fundModelArrayList.addAll(list);
            notifyDataSetChanged();
            notifyAllFundRadiusSummary();
        }
    }

    /**
     * Returns the live internal list, not a copy, so callers see deletions and their changes
     * affect the adapter.
     */
    public ArrayList<PortfolioFundModel> getFundModelArrayList() {
        return this.fundModelArrayList;
    }

    public int getCallInFundListSize() {
        return PortfolioUtil.getAdjustFundCallInListSize(fundModelArrayList);
    }

    public int getCount() {
        return fundModelArrayList != null ? fundModelArrayList.size() : 0;
    }

    private PortfolioFundModel getAdapterItem(int pos) {
        return (fundModelArrayList != null && pos >= 0 && fundModelArrayList.size() > pos) ? fundModelArrayList.get(pos) : null;
    }

    /**
     * An out-of-range position is silently ignored.
     */
    private void removeAdapterItem(int pos) {
        if (fundModelArrayList != null && pos >= 0 && fundModelArrayList.size() > pos)
            fundModelArrayList.remove(pos);
    }

    //获取当前所有已选基金的总仓位
    private float getAllFundRadiusSummary() {
        // Sums newRadius with PortfolioUtil.add, skipping null items and items without a
        // fundModel; for example, funds at 30 and 25 give 55.
        float radius = 0f;
        if (fundModelArrayList != null) {
            for (PortfolioFundModel item : fundModelArrayList) {
                radius = ((item != null && item.fundModel != null) ? PortfolioUtil.add(radius, item.newRadius) : radius);
            }
        }

        return radius;
    }

    //通知所有基金的总仓位
    private void notifyAllFundRadiusSummary() {
        // Without a listener the total is not computed at all.
        if (adapterListener != null) adapterListener.onAdapterChanged(getAllFundRadiusSummary());
    }

    @Override
    public Object getItem(int position) {
        return getAdapterItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PortfolioFundModel pfModel = getAdapterItem(position);
        // No row view is produced for a missing model.
        if (pfModel == null) return null;

        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.lay_portfolio_fund_adjust_modify_fund, parent, false);
            vh = new ViewHolder();
            vh.fundView = (PortfolioFundView) convertView.findViewById(R.id.fundView);
            vh.vItemDivider = convertView.findViewById(R.id.vItemDivider);
            vh.vListViewDivider = convertView.findViewById(R.id.vListViewDivider);
            convertView.setTag(vh);
        } else vh = (ViewHolder) convertView.getTag();

        // Both dividers are reset first, because recycled rows keep their old visibility.
        vh.vItemDivider.setVisibility(View.GONE);
        vh.vListViewDivider.setVisibility(View.GONE);
        int totalCount = getCount();
        // With 3 funds, positions 0 and 1 show the item divider and position 2 shows the list-end
        // divider.
        if (position >= 0 && position < totalCount - 1) {
            vh.vItemDivider.setVisibility(View.VISIBLE);
            vh.vListViewDivider.setVisibility(View.GONE);
        } else if (position == (totalCount - 1)) {
            vh.vItemDivider.setVisibility(View.GONE);
            vh.vListViewDivider.setVisibility(View.VISIBLE);
        }


        // A new listener is made on each bind and captures this position; deletions call
        // notifyDataSetChanged so rows rebind with current positions.
        vh.fundView.setFundData(adapter, pfModel, new FundViewListener(adapter, position));
        vh.fundView.notifyDataSetChanged();
        vh.fundView.setVisibility(View.VISIBLE);
        return convertView;
    }

    @Override
    public float getFundViewAvailRadius(String fundCode) {
        // With a usable code, this becomes the sum of every other fund's newRadius. With an empty
        // code it stays equal to the maximum, so both arguments to minus are the same.
        float maxAvailRadius = this.maxAvailRadius;
        if (fundModelArrayList != null && !TextUtils.isEmpty(fundCode)) {
            float radius = 0f;
            for (PortfolioFundModel item : fundModelArrayList) {
                radius = (item != null && item.fundModel != null && !fundCode.equals(item.fundModel.getFundcode()) ? PortfolioUtil.add(radius, item.newRadius) : radius);
            }
            maxAvailRadius = radius;
        }
        // With a maximum of 100 and other funds at 30 and 25, PortfolioUtil.minus receives 100 and
        // 55.
        return PortfolioUtil.minus(this.maxAvailRadius, maxAvailRadius);
    }

    class ViewHolder {
        public PortfolioFundView fundView = null;
        public View vItemDivider = null;
        public View vListViewDivider = null;
    }

    /**
     * Static, so it reaches the adapter only through the reference and index it was built with.
     */
    static class FundViewListener implements PortfolioFundView.AdjustFundViewListener {
        private final AdjustModifyAdapter adapter;
        private final int index;

        public FundViewListener(AdjustModifyAdapter adapter, int index) {
            this.adapter = adapter;
            this.index = index;
        }

        //删除基金按钮的点击事件
        @Override
        public void onDeleteBtnClick(View v) {
            // Removes the fund at the bound index, redraws the rows and reports the reduced total.
            if (adapter != null) {
                adapter.removeAdapterItem(index);
                adapter.notifyDataSetChanged();
                adapter.notifyAllFundRadiusSummary();
            }
        }

        //仓位变化时通知总仓位
        @Override
        public void onFundRadius() {
            if (adapter != null) adapter.notifyAllFundRadiusSummary();
        }
    }

    /**
     * Receives the summed newRadius after every reload, deletion or radius change.
     */
    public interface AdapterListener {
        public void onAdapterChanged(float fundRadiusSummary);
    }
}
