/*
 * Feeds a RecyclerView adapter, through the IRecyclerViewIntermediary interface, from a list of
 * MFindModel entries. Each entry's type string picks a view type, getViewHolder inflates the
 * matching holder, and onBindViewHolder casts the entry's data field to the shape that type
 * expects. The caller passes in the backing list at construction and must call setAdapter before
 * refreshData or a banner close, because both notify through that adapter. getItemViewType drives
 * both creation and binding, so the type mapping, holder classes and data casts must change
 * together.
 */
package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.model.MFindModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.licaishi.ui.view.find.holder.FindActivityFourViewHolder;
import com.sina.licaishi.ui.view.find.holder.FindActivityOneViewHolder;
import com.sina.licaishi.ui.view.find.holder.FindActivityThreeViewHolder;
import com.sina.licaishi.ui.view.find.holder.FindActivityTwoViewHolder;
import com.sina.licaishi.ui.view.find.holder.FindChanceViewHolder;
import com.sina.licaishi.ui.view.find.holder.FindDivViewHolder;
import com.sina.licaishi.ui.view.find.holder.FindEntryViewHolder;
import com.sina.licaishi.ui.view.find.holder.FindLiveViewHolder;
import com.sina.licaishi.ui.view.find.holder.FindPlanViewHolder;
import com.sina.licaishi.ui.view.find.holder.FindTagViewHolder;
import com.sina.licaishi.ui.view.find.holder.FindTitleViewHolder;
import com.sina.licaishi.ui.view.find.holder.FindUserViewHolder;
import com.sina.licaishi.ui.view.find.holder.FindViewViewHolder;
import cn.bravelix.perofficial.util.ActivityUtils;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.model.VMLCSLiveVideoMainInfoModel;
import com.pelrezo.framework.util.PreferenceUtil;

import java.util.List;

public class FindNewIntermediary implements IRecyclerViewIntermediary {
    private Context context;
    /**
     * Backing entries, kept by reference. refreshData refills this same instance, so the caller's
     * list and this field stay one object unless the constructor received null.
     */
    private List<MFindModel> list;

    /**
     * View type codes. TYPE2 to TYPE5 must remain the consecutive values 1 to 4, because
     * getItemViewType computes the activity layout from the campaign count instead of naming a
     * constant.
     */
    private static final int TYPE1 = 0;
    private static final int TYPE2 = 1;//活动第一格式
    private static final int TYPE3 = 2;//活动第二格式
    private static final int TYPE4 = 3;//活动第三格式
    private static final int TYPE5 = 4;//活动第四格式
    private static final int TYPE6 = 5;//观点
    private static final int TYPE7 = 6;//观点推荐名人
    private static final int TYPE8 = 7;//观点话题
    private static final int TYPE9 = 8;//计划
    private static final int TYPE10 = 9;//计划推荐名人
    private static final int TYPE11 = 10;//计划话题
    /**
     * TYPE12 to TYPE16 are public, so code outside this class can read them. Their values must not
     * collide with the private codes above.
     */
    public static final int TYPE12 = 11;//固定栏目标题
    public static final int TYPE13 = 12;//计划banner
    public static final int TYPE14 = 13;//直播
    public static final int TYPE15 = 14;//机会
    public static final int TYPE16 = 15;//分隔

    private LayoutInflater mInflater;
    /**
     * Stays null until setAdapter is called. Both refreshData and the banner close handler
     * dereference it.
     */
    private RecyclerView.Adapter adapter;
    /**
     * May be null if setInitListener was never called. It is handed as is to entrance holders when
     * they are created.
     */
    private FindEntryViewHolder.WidgetInitListener initListener;

    /**
     * Builds the inflater once from the given context. Every holder in getViewHolder inflates its
     * layout through it.
     */
    public FindNewIntermediary(Context context, List<MFindModel> list, SwipeRefreshLayout swipeRefreshLayout) {
        this.context = context;
        mInflater = LayoutInflater.from(this.context);
        this.list = list;
    }

    public void setInitListener(FindEntryViewHolder.WidgetInitListener initListener) {
        this.initListener = initListener;
    }

    /**
     * Replaces the contents in place, so the caller's shared reference stays valid. It adopts the
     * argument only when no list was supplied before. When a list already exists, the argument
     * must be non-null, because addAll of null throws.
     */
    public void refreshData(List<MFindModel> list) {
        if (this.list != null) {
            this.list.clear();
            this.list.addAll(list);
        } else {
            this.list = list;
        }
        // A full refresh, since old and new entries are not compared. This throws
        // NullPointerException if setAdapter has not been called yet.
        adapter.notifyDataSetChanged();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero rows.
        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts at 0, which equals TYPE1. A null entry, an unrecognised type string, or an
        // activity entry with null or empty data therefore gets the entrance type and is later
        // bound as a FindEntryViewHolder.
        int type = 0;
        MFindModel model = getItem(position);
        if (null != model) {
            // model.type must not be null, because a switch on a null String throws
            // NullPointerException before any case is tried.
            switch (model.type) {
                case "entrance":
                    type = TYPE1;
                    break;
                case "activity":
                    // the number of campaigns selects the activity layout
                    List caList = (List) model.data;
                    if (caList != null && !caList.isEmpty()) {
                        // One campaign gives min(1, 4) = 1, which is TYPE2. Three give TYPE4. Six
                        // are capped at min(6, 4) = 4, which is TYPE5, so any list of four or more
                        // shares the four-item layout.
                        type = Math.min(caList.size(), TYPE5);
                    }
                    break;
                case "view_item":
                    type = TYPE6;
                    break;
                case "view_users":
                    type = TYPE7;
                    break;
                case "view_tag":
                    type = TYPE8;
                    break;
                case "plan_item":
                    type = TYPE9;
                    break;
                case "plan_users":
                    type = TYPE10;
                    break;
                case "plan_tag":
                    type = TYPE11;
                    break;
                case "title":
                    type = TYPE12;
                    break;
                case "plan_banner":
                    type = TYPE13;
                    break;
                case "live":
                    type = TYPE14;
                    break;
                case "chance":
                    type = TYPE15;
                    break;
                case "item_div":
                    type = TYPE16;
                    break;

            }
        }
        return type;
    }

    @Override
    public MFindModel getItem(int position) {
        // A null or empty list yields null. An out-of-range position in a non-empty list throws
        // IndexOutOfBoundsException from list.get.
        return list != null && !list.isEmpty() ? list.get(position) : null;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType without a case below, and that null is returned unchanged.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE1:
                FindEntryViewHolder entryViewHolder = new FindEntryViewHolder(mInflater.inflate(R.layout.view_bank_entry, parent, false));
                viewHolder = entryViewHolder;
                // Passes the listener held at this moment. A later setInitListener call does not
                // reach holders that already exist.
                entryViewHolder.setInitListener(initListener);
                break;
            case TYPE2:
                viewHolder = new FindActivityOneViewHolder(mInflater.inflate(R.layout.find_activity_one_area, parent, false));
                break;
            case TYPE3:
                viewHolder = new FindActivityTwoViewHolder(mInflater.inflate(R.layout.find_activity_two_area, parent, false));
                break;
            case TYPE4:
                viewHolder = new FindActivityThreeViewHolder(mInflater.inflate(R.layout.find_activity_three_area, parent, false));
                break;
            case TYPE5:
                viewHolder = new FindActivityFourViewHolder(mInflater.inflate(R.layout.find_activity_four_area, parent, false));
                break;
            case TYPE6:
                viewHolder = new FindViewViewHolder(mInflater.inflate(R.layout.find_item_view, parent, false));
                break;
            case TYPE7:
                viewHolder = new FindUserViewHolder(mInflater.inflate(R.layout.find_item_users, parent, false));
                break;
            case TYPE8:
                viewHolder = new FindTagViewHolder(mInflater.inflate(R.layout.find_item_tag, parent, false));
                break;
            case TYPE9:
                viewHolder = new FindPlanViewHolder(mInflater.inflate(R.layout.find_item_plan, parent, false));
                break;
            // Plan users reuse the view-users holder and layout. At bind time the two differ only
            // by the integer passed to setViewData.
            case TYPE10:
                viewHolder = new FindUserViewHolder(mInflater.inflate(R.layout.find_item_users, parent, false));
                break;
            // Plan tags likewise reuse the view-tag holder and layout, and are bound the same way.
            case TYPE11:
                viewHolder = new FindTagViewHolder(mInflater.inflate(R.layout.find_item_tag, parent, false));
                break;
            case TYPE12:
                viewHolder = new FindTitleViewHolder(mInflater.inflate(R.layout.find_item_title, parent, false));
                break;
            case TYPE13:
                viewHolder = new PLanBannerViewHolder(mInflater.inflate(R.layout.find_plan_introduce_item, parent, false));
                break;
            case TYPE14:
                viewHolder = new FindLiveViewHolder(mInflater.inflate(R.layout.find_item_live, parent, false));
                break;
            case TYPE15:
                // Unlike the other holders, this one also receives the context when it is
                // constructed.
                viewHolder = new FindChanceViewHolder(mInflater.inflate(R.layout.find_item_chance_layout, parent, false), context);
                break;
            case TYPE16:
                viewHolder = new FindDivViewHolder(mInflater.inflate(R.layout.find_item_div, parent, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cases below cast both the holder and the data by this type. The entry's data must
        // therefore be a List for entrance, activity, user, tag and chance rows, and a single
        // model for view, plan and live rows.
        int type = getItemViewType(position);
        // TYPE16 has no case, so divider rows are only inflated and never bound with data.
        switch (type) {
            case TYPE1:
                FindEntryViewHolder entryholder = (FindEntryViewHolder) holder;
                entryholder.setViewData((List) list.get(position).data, context);
                break;
            case TYPE2:
                FindActivityOneViewHolder activityOneholder = (FindActivityOneViewHolder) holder;
                activityOneholder.setViewData((List) list.get(position).data, context);
                break;
            case TYPE3:
                FindActivityTwoViewHolder activityTwoholder = (FindActivityTwoViewHolder) holder;
                activityTwoholder.setViewData((List) list.get(position).data, context);
                break;
            case TYPE4:
                FindActivityThreeViewHolder activityThroeholder = (FindActivityThreeViewHolder) holder;
                activityThroeholder.setViewData((List) list.get(position).data, context);
                break;
            case TYPE5:
                FindActivityFourViewHolder activityFourHolder = (FindActivityFourViewHolder) holder;
                activityFourHolder.setViewData((List) list.get(position).data, context);
                break;
            case TYPE6:
                FindViewViewHolder viewHolder = (FindViewViewHolder) holder;
                viewHolder.setViewData((MViewModel) list.get(position).data, context);
                break;
            // View users pass 2 here and plan users pass 1; that integer is the only difference
            // between the two bindings.
            case TYPE7:
                FindUserViewHolder userViewHolder = (FindUserViewHolder) holder;
                userViewHolder.setViewData((List) list.get(position).data, 2, context);
                break;
            case TYPE8:
                FindTagViewHolder tagViewHolder = (FindTagViewHolder) holder;
                tagViewHolder.setViewData(context, (List) list.get(position).data);
                break;
            case TYPE9:
                FindPlanViewHolder planViewHolder = (FindPlanViewHolder) holder;
                planViewHolder.setViewData((MPlanerModel) list.get(position).data, context);
                break;
            case TYPE10:
                FindUserViewHolder userViewHolder2 = (FindUserViewHolder) holder;
                userViewHolder2.setViewData((List) list.get(position).data, 1, context);
                break;
            case TYPE11:
                FindTagViewHolder tagViewHolder2 = (FindTagViewHolder) holder;
                tagViewHolder2.setViewData(context, (List) list.get(position).data);
                break;
            // The title holder receives the whole model, not just its data field.
            case TYPE12:
                FindTitleViewHolder titleViewHolder = (FindTitleViewHolder) holder;
                titleViewHolder.setViewData(list.get(position), context);
                break;
            // The banner takes no model data; binding only installs its click handlers.
            case TYPE13:
                PLanBannerViewHolder title2ViewHolder = (PLanBannerViewHolder) holder;
                setPlanBannerViewData(title2ViewHolder, position);
                break;
            case TYPE14:
                FindLiveViewHolder liveViewHolder = (FindLiveViewHolder) holder;
                liveViewHolder.setViewDatas((VMLCSLiveVideoMainInfoModel) list.get(position).data, context);
                break;
            case TYPE15:
                FindChanceViewHolder chanceViewHolder = (FindChanceViewHolder) holder;
                chanceViewHolder.setViewData((List) list.get(position).data, context);
                break;
        }
    }

    /**
     * Listeners are set again on every bind, so each one captures the holder it was bound to.
     */
    private void setPlanBannerViewData(final PLanBannerViewHolder holder, final int positon) {
        // Tapping the banner body opens a link detail page titled 计划推广 and records statistic event
        // LCS_3018. The entry stays in the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit trace calls bracket each handler body, so any code added to a
                // handler belongs between them.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ActivityUtils.turn2LinkDetailActivity(context, "http://finance.galvevio.com.cn/licaishi/planTransmit.shtml", "计划推广", "", true);
                StatisticUtil.setStatictic(context, UMengStatisticEvent.LCS_3018.getCode());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Removes the entry at the holder's current adapter position. Only that single
                // removal is notified, so the other rows are not all rebound.
                int pos = holder.getAdapterPosition();
                // getAdapterPosition returns NO_POSITION once the holder's item has been removed
                // or is pending layout. A second tap during the removal therefore skips the block
                // instead of calling list.remove(-1).
                if (pos != RecyclerView.NO_POSITION) {
                    // The list is changed before notifyItemRemoved, so the count the adapter reads
                    // through getItemCount already matches the notification.
                    list.remove(pos);
                    adapter.notifyItemRemoved(pos);
                    // Stores a plan_banner preference value after the removal. Nothing in this
                    // class reads it back.
                    PreferenceUtil.put(context, "plan_banner", "plan_banner");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to this intermediary and its
     * list. It is created only for TYPE13, with the find_plan_introduce_item layout.
     */
    class PLanBannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_close;

        public PLanBannerViewHolder(View itemView) {
            super(itemView);
            // Looks up the close button once at construction, so every bind reuses the same view.
            // setPlanBannerViewData dereferences it, so the layout must contain iv_close.
            iv_close = (ImageView) itemView.findViewById(R.id.iv_close);
        }
    }
}
