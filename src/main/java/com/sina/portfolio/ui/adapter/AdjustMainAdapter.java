/*
 * Turns a list of held funds under rebalancing into rows for a ListView. Each fund being moved out
 * gets a title row, one row per fund it moves into, and an operation row. AdapterFundData pairs
 * each outgoing fund with its incoming list. updateAdapterDataArrayList rebuilds the flat
 * AdapterData rows, each holding coordinates back into that list, and then reports to
 * AdapterListener whether PortfolioUtil finds the data adjustable. getView fills one shared layout
 * per row type, and operation-row clicks either pass the fund to the listener or clear its
 * incoming list through updateCallOutFundData.
 */
package com.sina.portfolio.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.R;
import com.sina.portfolio.model.PortfolioFundModel;
import com.sina.portfolio.ui.activity.AdjustMainActivity;
import com.sina.portfolio.util.PortfolioUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 基金组合-全部调仓-Adapter
 *
 */
public class AdjustMainAdapter extends BaseAdapter {

    // ListView列表项数据
    class AdapterData {

        // Listview数据列表对应位置被转出基金下标、基金数据列表对应位置转入基金下标
        public AdapterDataCoords data;

        // 类型
        public int type;

        // 转出，未转出
        public static final int TYPE_CALL_OUT_TITLE_UN_CALL_OUT = 1;

        // 转出，已转出
        public static final int TYPE_CALL_OUT_TITLE_CALL_OUT = 2;

        // 操作，未转出
        public static final int TYPE_OPERATE_UN_CALL_OUT = 3;

        // 操作，已转出
        public static final int TYPE_OPERATE_CALL_OUT = 4;

        // 转入
        public static final int TYPE_CALL_IN_FUND = 5;
    }

    /**
     * Coordinates of a row: index points into adapterFundDataList, and childIndex points into that
     * entry's fundList. childIndex is set only for TYPE_CALL_IN_FUND rows and stays at its default
     * 0 for title and operation rows.
     */
    class AdapterDataCoords {
        public int index;
        public int childIndex;
    }

    /**
     * 转出、转入Adapter数据类，表示被转出基金及与其对应的转入基金数据.
     */
    public static class AdapterFundData implements Serializable {
        // 转出基金信息
        public PortfolioFundModel fundModel;
        // 转入基金信息列表
        public ArrayList<PortfolioFundModel> fundList = new ArrayList<PortfolioFundModel>();
    }

    /**
     * Callbacks from the adapter to its host. onAdapterChanged fires on every row rebuild,
     * including the one inside the constructor, so the host can receive it before the constructor
     * returns.
     */
    public interface AdapterListener {
        /**
         * Adapter数据变化事件回调.
         *
         * @param adjustable 是否可调仓
         */
        void onAdapterChanged(boolean adjustable);

        /**
         * 转出监听.
         *
         * @param index  被转出基金下标.
         * @param callOut 对应的被转出基金数据.
         * @param callInList 基金对应的已转入列表.
         */
        void onCallOutClick(int index, PortfolioFundModel callOut, ArrayList<PortfolioFundModel> callInList);

        /**
         * 修改转出监听.
         *
         * @param index  被转出基金下标.
         * @param callOut 对应的被转出基金数据.
         * @param callInList 基金对应的已转入列表.
         */
        void onEditCallOutClick(int index, PortfolioFundModel callOut, ArrayList<PortfolioFundModel> callInList);
    }

    /**
     * 转出点击事件监听.
     */
    @NBSInstrumented
    class CallOutClickListener implements View.OnClickListener {
        /**
         * The fields are captured when getView binds the row, so a click reports the index and
         * objects of the last bind. callInList is the live fundList of the AdapterFundData, so any
         * change the listener makes to it alters the adapter's data without rebuilding the rows.
         */
        private final int type;
        private final int index;
        private final PortfolioFundModel callOut;
        private final ArrayList<PortfolioFundModel> callInList;
        private final AdapterListener adapterListener;
        private final AdjustMainAdapter adapter;

        // 转出
        public static final int TYPE_CALL_OUT = 1;

        // 修改转出内数据
        public static final int TYPE_EDIT_CALL_OUT = 2;

        /**
         * type chooses which listener method onClick calls; a value other than TYPE_CALL_OUT or
         * TYPE_EDIT_CALL_OUT makes the click do nothing.
         */
        public CallOutClickListener(int type, int index, PortfolioFundModel callOut, ArrayList<PortfolioFundModel> callInList,
                                    AdapterListener adapterListener, AdjustMainAdapter adapter) {
            this.type = type;
            this.index = index;
            this.callOut = callOut;
            this.callInList = callInList;
            this.adapterListener = adapterListener;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The enter and exit calls bracket the handler for the click-tracing library, and the
            // exit comes after the guarded block so it pairs with the enter.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // index is -1 when the row had no coordinates, and callOut is null when the index was
            // out of range; either case drops the click.
            if (index >= 0 && callOut != null && adapterListener != null && adapter != null) {
                if (TYPE_CALL_OUT == type) {
                    adapterListener.onCallOutClick(index, callOut, callInList);
                } else if (TYPE_EDIT_CALL_OUT == type) {
                    adapterListener.onEditCallOutClick(index, callOut, callInList);
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    private final AdjustMainActivity activity;
    private final AdapterListener adapterListener;
    /**
     * Holds this same instance, set in the constructor, so listeners created in getView can call
     * back into the adapter.
     */
    private final AdjustMainAdapter adapter;
    // 原始数据
    private final ArrayList<PortfolioFundModel> fundModelArrayList;
    // 适配器数据
    private final ArrayList<AdapterFundData> adapterFundDataList;
    /**
     * The flat ListView rows. The list is cleared and refilled in place, never replaced, so
     * getCount and getView always read the current rows.
     */
    private final ArrayList<AdapterData> adapterDataArrayList;

    /**
     * 构造方法.
     *
     * @param activity
     * @param fundModelArrayList   基金集合
     * @param adapterListener      adapter监听
     */
    public AdjustMainAdapter(AdjustMainActivity activity, ArrayList<PortfolioFundModel> fundModelArrayList,
                             AdapterListener adapterListener) {
        this.activity = activity;
        this.adapter = this;
        this.adapterListener = adapterListener;
        // addAll copies only the element references, so adding or removing funds in the caller's
        // list later does not change the rows, while edits to the fund objects themselves do.
        this.fundModelArrayList = new ArrayList<PortfolioFundModel>();
        this.adapterFundDataList = new ArrayList<AdapterFundData>();
        this.adapterDataArrayList = new ArrayList<AdapterData>();
        if (fundModelArrayList != null && fundModelArrayList.size() > 0) {
            this.fundModelArrayList.addAll(fundModelArrayList);
        }
        // Order matters: the rows hold indexes into adapterFundDataList, so that list must exist
        // first. The row rebuild also fires onAdapterChanged.
        updateAdapterFundDataList();
        updateAdapterDataArrayList();
    }

    /**
     * 更新AdapterFundData数据集合.
     */
    private void updateAdapterFundDataList() {
        // Gives every held fund an empty incoming list, so right after construction every title is
        // TYPE_CALL_OUT_TITLE_UN_CALL_OUT and every operation row is TYPE_OPERATE_UN_CALL_OUT.
        // Running it again would discard any incoming lists already set.
        adapterFundDataList.clear();
        int fundSize = fundModelArrayList.size();
        if (fundSize > 0) {
            for (int i = 0; i < fundSize; i++) {
                AdapterFundData adapterFundData = new AdapterFundData();
                adapterFundData.fundModel = fundModelArrayList.get(i);
                adapterFundData.fundList = new ArrayList<PortfolioFundModel> ();
                adapterFundDataList.add(adapterFundData);
            }
        }
    }

    /**
     * 更新AdapterData数据集合.
     */
    private void updateAdapterDataArrayList() {
        // Rows are built in a local list and then swapped in. Example: for fund 0 with two
        // incoming funds and fund 1 with none, the rows are title(0) type 2, in(0,0) type 5,
        // in(0,1) type 5, operate(0) type 4, title(1) type 1, operate(1) type 3, which gives 6
        // rows.
        ArrayList<AdapterData> list = new ArrayList<AdapterData>();

        int fundSize = adapterFundDataList.size();
        for (int i = 0; i < fundSize; i++) {
            AdapterFundData adapterFundData = adapterFundDataList.get(i);
            // A null entry produces no rows, but later funds keep their own positions as index, so
            // their coordinates still match adapterFundDataList.
            if (adapterFundData == null) {
                continue;
            }
            ArrayList<PortfolioFundModel> childFundList = adapterFundData.fundList;
            int childSize = childFundList != null ? childFundList.size() : 0;
            // One flag decides both the title type and the operation type, so a fund's title and
            // operation row always agree on whether it has been moved out.
            boolean hasCallIn = (childSize > 0);
            // Adapter数据
            AdapterDataCoords adapterDataCoords;

            // 转出标题
            adapterDataCoords = new AdapterDataCoords();
            adapterDataCoords.index = i;
            AdapterData titleAdapterData = new AdapterData();
            titleAdapterData.type = hasCallIn ? AdapterData.TYPE_CALL_OUT_TITLE_CALL_OUT : AdapterData.TYPE_CALL_OUT_TITLE_UN_CALL_OUT;
            titleAdapterData.data = adapterDataCoords;
            list.add(titleAdapterData);

            for (int j = 0; j < childSize; j++) {
                // 转入基金
                adapterDataCoords = new AdapterDataCoords();
                adapterDataCoords.index = i;
                adapterDataCoords.childIndex = j;
                AdapterData childAdapterData = new AdapterData();
                childAdapterData.type = AdapterData.TYPE_CALL_IN_FUND;
                childAdapterData.data = adapterDataCoords;
                list.add(childAdapterData);
            }

            // 操作
            adapterDataCoords = new AdapterDataCoords();
            adapterDataCoords.index = i;
            AdapterData operateAdapterData = new AdapterData();
            operateAdapterData.type = hasCallIn ? AdapterData.TYPE_OPERATE_CALL_OUT : AdapterData.TYPE_OPERATE_UN_CALL_OUT;
            operateAdapterData.data = adapterDataCoords;
            list.add(operateAdapterData);
        }
        // Only the list contents change here and the ListView is not notified. Callers that update
        // after the list is shown must call notifyDataSetChanged, as the clear handler does.
        adapterDataArrayList.clear();
        adapterDataArrayList.addAll(list);

        // 通知Adapter数据变化
        notifyAdapterChanged();
    }

    @Override
    public int getCount() {
        return adapterDataArrayList != null ? adapterDataArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getAdapterItem(position);
    }

    /**
     * 获取position指定的AdapterData数据.
     *
     * @param position 列表对应位置.
     * @return 列表对应位置AdapterData数据.
     */
    private AdapterData getAdapterItem(int position) {
        // Returns null for a position outside the rows, and getView then returns null for that
        // position.
        return adapterDataArrayList != null && position >= 0 && adapterDataArrayList.size() > position ? adapterDataArrayList.get(position) : null;
    }

    /**
     * 获取被转出基金AdapterFundData数据.
     *
     * @param index 被转出基金下标.
     * @return AdapterFundData.
     */
    private AdapterFundData getCallOutAdapterFundData(int index) {
        // Returns null for a negative or too-large index instead of throwing.
        return index >= 0 && adapterFundDataList != null && adapterFundDataList.size() > index ? adapterFundDataList.get(index) : null;
    }

    /**
     * 获取被转出基金数据.
     *
     * @param index 被转出基金下标.
     * @return callout.
     */
    private PortfolioFundModel getCallOutFundData(int index) {
        // Gives null when the index is out of range or the entry is null; the title branches and
        // click listeners treat that as having nothing to show or send.
        return index >= 0 && adapterFundDataList != null && adapterFundDataList.size() > index ? (adapterFundDataList.get(index) != null ? adapterFundDataList.get(index).fundModel : null) : null;
    }

    /**
     * 获取被转出基金对应的转入子基金列表.
     *
     * @param index 被转出基金下标.
     * @return 被转出基金对应的转入子基金列表.
     */
    private ArrayList<PortfolioFundModel> getCallOutFundDataChildList(int index) {
        // Returns the live fundList object, not a copy; this is the list that CallOutClickListener
        // hands to the host.
        return index >= 0 && adapterFundDataList != null && adapterFundDataList.size() > index ? (adapterFundDataList.get(index) != null ? adapterFundDataList.get(index).fundList : null) : null;
    }

    /**
     * 获取转入子基金数据.
     *
     * @param index 被转出基金下标.
     * @param childIndex 转入子基金下标.
     * @return 转入子基金数据.
     */
    private PortfolioFundModel getCallInFundData(int index, int childIndex) {
        // Both levels are range-checked, so stale coordinates from a recycled row yield null
        // instead of an exception.
        if (index < 0 || adapterFundDataList == null || adapterFundDataList.size() <= index) {
            return null;
        }
        AdapterFundData adapterFundData = adapterFundDataList.get(index);
        return childIndex >= 0 && adapterFundData != null && adapterFundData.fundList != null && adapterFundData.fundList.size() > childIndex ? adapterFundData.fundList.get(childIndex) : null;
    }

    /**
     * Adapter数据变化事件回调
     */
    private void notifyAdapterChanged() {
        if (adapterListener != null) {
            // Whether the data is adjustable is recomputed over all fund data on every rebuild, so
            // the host always gets a flag that matches the current incoming lists.
            boolean isAdjustable = PortfolioUtil.checkAdjustFundDataList(adapterFundDataList);
            adapterListener.onAdapterChanged(isAdjustable);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, because rows have no identity of their own and change
        // whenever incoming lists change.
        return position;
    }

    /**
     * 根据被转出基金下标更新被转出基金及子基金(转入基金)信息.
     *
     * @param index 被转出基金下标.
     * @param callOutFund 转出基金.
     * @param callInList 转入基金列表.
     */
    public void updateCallOutFundData(int index, PortfolioFundModel callOutFund, ArrayList<PortfolioFundModel> callInList) {
        // Copies only newRadius and oldRadius onto the held model; other fields of callOutFund are
        // ignored. An invalid index changes nothing here, but the rows are still rebuilt and the
        // listener is still notified.
        AdapterFundData adapterFundData = getCallOutAdapterFundData(index);
        if (adapterFundData != null && adapterFundData.fundModel != null) {
            PortfolioFundModel holdFund = adapterFundData.fundModel;
            if (callOutFund != null) {
                holdFund.newRadius = callOutFund.newRadius;
                holdFund.oldRadius = callOutFund.oldRadius;
            }
            // The new list is copied before the current one is cleared. callInList may be the same
            // object as adapterFundData.fundList, as when the host returns the list it got from a
            // click, and clearing first would then empty it.
            ArrayList<PortfolioFundModel> newCallInList = callInList != null ? new ArrayList<PortfolioFundModel>(callInList) : null;
            ArrayList<PortfolioFundModel> currCallInList = adapterFundData.fundList;
            // When fundList already exists it is refilled in place, so references handed to
            // listeners keep pointing at the current incoming funds.
            if (currCallInList == null) {
                currCallInList = new ArrayList<PortfolioFundModel>();
                adapterFundData.fundList = currCallInList;
            } else {
                currCallInList.clear();
            }
            // A null or empty callInList leaves the fund with no incoming funds, which turns its
            // rows back into the not-moved-out types.
            if (newCallInList != null && newCallInList.size() > 0) {
                currCallInList.addAll(newCallInList);
            }
        }
        // 更新AdapterData数据集合
        updateAdapterDataArrayList();
    }

    /**
     * 获取所有调仓基金.
     *
     * @return 所有调仓基金.
     */
    public ArrayList<AdapterFundData> getAllAdjustedFundAdapterList() {
        // Returns the adapter's own list, not a copy; changes made through it skip the row rebuild
        // and the adjustable check.
        return adapterFundDataList;
    }

    /**
     * 封装View组件的viewHolder
     *
     */
    class ViewHolder {
        // 转出标题
        // 转出基金名称
        public TextView tvCallOutFundName;
        // 转出基金初始比例信息
        public TextView tvCallOutFundRadius;
        // 转出基金tag
        public TextView tvCallOutTag;
        // 转出基金-旧比例
        public TextView tvCallOutRadiusOld;
        // 转出基金-调仓图标
        public ImageView ivCallOutRadiusMinus;
        // 转出基金-新比例
        public TextView tvCallOutRadiusNew;

        // 转入基金
        // 顶部分割线
        public View vCallInTopDivider;
        // 转入基金名
        public TextView tvCallInFundName;
        // 转入基金旧比例
        public TextView tvCallInRadiusOld;
        // 转入基金新比列
        public TextView tvCallInRadiusNew;

        // 操作
        // 转出按钮
        public TextView tvOperateCallOut;
        // 编辑、清空按钮布局
        public LinearLayout llOperateReset;
        // 编辑转出按钮
        public TextView tvOperateEdit;
        // 清空转入按钮
        public TextView tvOperateClear;

        // 转出基金标题
        public LinearLayout llFundTitle;
        // 转入基金
        public LinearLayout llCallInFund;
        // 列表操作布局
        public LinearLayout llOperate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row type uses the same layout, so a recycled convertView may have been bound for
        // another type. Each branch below therefore sets the visibility of every section it relies
        // on.
        View recordRowView = convertView;

        AdapterData adapterData = getAdapterItem(position);
        if (adapterData == null) {
            return null;
        }
        ViewHolder holder;
        // The holder is created once per inflated view and stored as its tag, so findViewById runs
        // only for new views.
        if (recordRowView == null) {
            recordRowView = LayoutInflater.from(activity)
                    .inflate(R.layout.lay_portfolio_fund_adjust_main_fund, parent, false);
            // holder 数据初始化
            holder = new ViewHolder();
            // 获取列表子项各个组件
            holder.llFundTitle = (LinearLayout) recordRowView.findViewById(R.id.llFundTitle);
            holder.tvCallOutFundName = (TextView) recordRowView.findViewById(R.id.tvCallOutFundName);
            holder.tvCallOutFundRadius = (TextView) recordRowView.findViewById(R.id.tvCallOutFundRadius);
            holder.tvCallOutTag = (TextView) recordRowView.findViewById(R.id.tvCallOutTag);
            holder.tvCallOutRadiusOld = (TextView) recordRowView.findViewById(R.id.tvCallOutRadiusOld);
            holder.ivCallOutRadiusMinus = (ImageView) recordRowView.findViewById(R.id.ivCallOutRadiusMinus);
            holder.tvCallOutRadiusNew = (TextView) recordRowView.findViewById(R.id.tvCallOutRadiusNew);
            holder.llCallInFund = (LinearLayout) recordRowView.findViewById(R.id.llCallInFund);
            holder.vCallInTopDivider = recordRowView.findViewById(R.id.vCallInTopDivider);
            holder.tvCallInFundName = (TextView) recordRowView.findViewById(R.id.tvCallInFundName);
            holder.tvCallInRadiusOld = (TextView) recordRowView.findViewById(R.id.tvCallInRadiusOld);
            holder.tvCallInRadiusNew = (TextView) recordRowView.findViewById(R.id.tvCallInRadiusNew);
            holder.llOperate = (LinearLayout) recordRowView.findViewById(R.id.llOperate);
            holder.tvOperateCallOut = (TextView) recordRowView.findViewById(R.id.tvOperateCallOut);
            holder.llOperateReset = (LinearLayout) recordRowView.findViewById(R.id.llOperateReset);
            holder.tvOperateEdit = (TextView) recordRowView.findViewById(R.id.tvOperateEdit);
            holder.tvOperateClear = (TextView) recordRowView.findViewById(R.id.tvOperateClear);
            recordRowView.setTag(holder);
        } else {
            holder = (ViewHolder) recordRowView.getTag();
        }

        // 设置组件数据
        int type = adapterData.type;
        if (AdapterData.TYPE_CALL_OUT_TITLE_UN_CALL_OUT == type) {
            // 被转出基金标题
            String name = null;
            String radius = null;
            AdapterDataCoords data = adapterData.data;
            if (data != null) {
                PortfolioFundModel callOut = getCallOutFundData(data.index);
                // Names come from the nested fundModel; if the fund or its fundModel is missing,
                // the texts are set to null and the fields show nothing.
                if (callOut != null && callOut.fundModel != null) {
                    name = callOut.fundModel.getFundname();
                    // A fund not yet moved out shows a single ratio, its newRadius, and hides the
                    // tag, the old ratio, the arrow icon and the new ratio.
                    radius = getFundRadiusText(callOut.newRadius);
                }
            }
            holder.tvCallOutFundName.setText(name);
            holder.tvCallOutFundRadius.setText(radius);
            holder.tvCallOutFundRadius.setVisibility(View.VISIBLE);
            holder.tvCallOutTag.setVisibility(View.GONE);
            holder.tvCallOutRadiusOld.setVisibility(View.GONE);
            holder.ivCallOutRadiusMinus.setVisibility(View.GONE);
            holder.tvCallOutRadiusNew.setVisibility(View.GONE);
            holder.llFundTitle.setVisibility(View.VISIBLE);
            holder.llCallInFund.setVisibility(View.GONE);
            holder.llOperate.setVisibility(View.GONE);
        } else if (AdapterData.TYPE_CALL_OUT_TITLE_CALL_OUT == type) {
            // 已转出的被转出基金标题
            String name = null;
            String radiusOld = null;
            String radiusNew = null;
            AdapterDataCoords data = adapterData.data;
            if (data != null) {
                PortfolioFundModel callOut = getCallOutFundData(data.index);
                if (callOut != null && callOut.fundModel != null) {
                    name = callOut.fundModel.getFundname();
                    // A fund already moved out shows its oldRadius and newRadius side by side with
                    // the tag and the minus icon, in place of the single ratio.
                    radiusOld = getFundRadiusText(callOut.oldRadius);
                    radiusNew = getFundRadiusText(callOut.newRadius);
                }
            }
            holder.tvCallOutFundName.setText(name);
            holder.tvCallOutRadiusOld.setText(radiusOld);
            holder.tvCallOutRadiusNew.setText(radiusNew);
            holder.tvCallOutFundRadius.setVisibility(View.GONE);
            holder.tvCallOutTag.setVisibility(View.VISIBLE);
            holder.tvCallOutRadiusOld.setVisibility(View.VISIBLE);
            holder.ivCallOutRadiusMinus.setVisibility(View.VISIBLE);
            holder.tvCallOutRadiusNew.setVisibility(View.VISIBLE);
            holder.llFundTitle.setVisibility(View.VISIBLE);
            holder.llCallInFund.setVisibility(View.GONE);
            holder.llOperate.setVisibility(View.GONE);
        } else if (AdapterData.TYPE_CALL_IN_FUND == type) {
            // 转入基金
            String name = null;
            String radiusOld = null;
            String radiusNew = null;
            AdapterDataCoords data = adapterData.data;
            if (data != null) {
                // Uses both coordinates to look up one incoming fund; only this row type reads
                // childIndex.
                PortfolioFundModel callIn = getCallInFundData(data.index, data.childIndex);
                if (callIn != null && callIn.fundModel != null) {
                    name = callIn.fundModel.getFundname();
                    radiusOld = getFundRadiusText(callIn.oldRadius);
                    radiusNew = getFundRadiusText(callIn.newRadius);
                }
            }
            holder.tvCallInFundName.setText(name);
            holder.tvCallInRadiusOld.setText(radiusOld);
            holder.tvCallInRadiusNew.setText(radiusNew);
            holder.llFundTitle.setVisibility(View.GONE);
            holder.llCallInFund.setVisibility(View.VISIBLE);
            holder.llOperate.setVisibility(View.GONE);
        } else if (AdapterData.TYPE_OPERATE_UN_CALL_OUT == type) {
            // 未转出基金的操作列表
            int index = -1;
            PortfolioFundModel callOutFund = null;
            ArrayList<PortfolioFundModel> callInFundList = null;
            AdapterDataCoords data = adapterData.data;
            if (data != null) {
                index = data.index;
                callOutFund = getCallOutFundData(index);
                callInFundList = getCallOutFundDataChildList(index);
            }
            // A new listener is set on every bind and replaces the one left by a previous row on a
            // recycled view, so a click never uses a stale index.
            holder.tvOperateCallOut.setOnClickListener(new CallOutClickListener(CallOutClickListener.TYPE_CALL_OUT, index, callOutFund, callInFundList, adapterListener, adapter));
            holder.tvOperateCallOut.setVisibility(View.VISIBLE);
            holder.llOperateReset.setVisibility(View.GONE);
            holder.llFundTitle.setVisibility(View.GONE);
            holder.llCallInFund.setVisibility(View.GONE);
            holder.llOperate.setVisibility(View.VISIBLE);
        } else if (AdapterData.TYPE_OPERATE_CALL_OUT == type) {
            // 已转出基金的操作列表
            int index = -1;
            PortfolioFundModel callOutFund = null;
            ArrayList<PortfolioFundModel> callInFundList = null;
            AdapterDataCoords data = adapterData.data;
            if (data != null) {
                index = data.index;
                callOutFund = getCallOutFundData(index);
                callInFundList = getCallOutFundDataChildList(index);
            }
            // The edit button sends the current incoming list to the host through
            // onEditCallOutClick.
            holder.tvOperateEdit.setOnClickListener(new CallOutClickListener(CallOutClickListener.TYPE_EDIT_CALL_OUT, index, callOutFund, callInFundList, adapterListener, adapter));
            // An anonymous class cannot have a constructor, so initData stores the index and fund
            // and returns the listener for setOnClickListener.
            holder.tvOperateClear.setOnClickListener(new View.OnClickListener() {

                private int index;
                private PortfolioFundModel callOut;

                public View.OnClickListener initData(int index, PortfolioFundModel callOut) {
                    this.index = index;
                    this.callOut = callOut;
                    return this;
                }

                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // The adapter field is never null, so the guard depends only on the row having
                    // had valid coordinates.
                    if (index >= 0 && callOut != null && adapter != null) {
                        // 取消转出
                        callOut.newRadius = callOut.oldRadius;
                        // An empty list removes every incoming fund, so the rebuild turns this
                        // fund's rows back into the not-moved-out title and operation types.
                        adapter.updateCallOutFundData(index, callOut, new ArrayList<PortfolioFundModel>());
                        // Needed because updateCallOutFundData rebuilds the rows without telling
                        // the ListView to redraw.
                        adapter.notifyDataSetChanged();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            }.initData(index, callOutFund));
            // A moved-out fund shows the edit and clear buttons instead of the call-out button.
            holder.tvOperateCallOut.setVisibility(View.GONE);
            holder.llOperateReset.setVisibility(View.VISIBLE);
            holder.llFundTitle.setVisibility(View.GONE);
            holder.llCallInFund.setVisibility(View.GONE);
            holder.llOperate.setVisibility(View.VISIBLE);
        }
        return recordRowView;
    }

    /**
     * 获取基金比例的文本信息.
     *
     * @param radius 基金比例.
     * @return 基金比例的文本信息.
     */
    private String getFundRadiusText(float radius) {
        // Shows whatever PortfolioUtil formats for the ratio, followed by a percent sign.
        return PortfolioUtil.getFundRadiusText(radius) + "%";
    }

}
