/*
 * Adapts a list of NewsAttPlannerModel items to a RecyclerView through the
 * IRecyclerViewIntermediary contract. A host adapter asks it for counts, items, holders and
 * bindings, and it answers from the one list it keeps. Each row shows a circular avatar, a name
 * and a live badge. A tap sends a click event and then opens the detail page for the item's p_uid.
 * setAdapter must be called before refreshData, because refreshData changes the shared list and
 * then tells that adapter to redraw.
 */
package com.sina.licaishi_library.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.pelredex.AppClickEvent;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.NewsAttPlannerModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsAttPlannersIntermediary implements IRecyclerViewIntermediary {

    private Context context;
    private RecyclerView.Adapter adapter;
    /**
     * Holds either the caller's list or a new empty one, so it is never null after construction.
     * refreshData adds into this list, so a list passed to the constructor is changed in place.
     */
    private List<NewsAttPlannerModel> list;

    public NewsAttPlannersIntermediary(Context context, List<NewsAttPlannerModel> attentionList){
        this.context = context;
        if (attentionList != null) {
            list = attentionList;
        } else {
            list = new ArrayList<>();
        }
    }

    /**
     * With isClearData true the old content is replaced; otherwise the new items are appended. For
     * example, 3 items plus a refresh of 2 without clearing gives 5 rows. attentionList must not
     * be null while the list exists, because addAll is called with it.
     */
    public void refreshData(List<NewsAttPlannerModel> attentionList, boolean isClearData) {
        if (list != null) {
            if (isClearData) {
                list.clear();
            }
            list.addAll(attentionList);
        } else {
            list = attentionList;
        }
        // Needs setAdapter to have run first. The whole list is redrawn, not only the changed
        // range.
        adapter.notifyDataSetChanged();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new PlannerVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_news_att_planners, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PlannerVH plannerVH = (PlannerVH) viewHolder;
        // Skips binding when the position is past the end of the list, which leaves the recycled
        // row with its previous content.
        if (list == null || list.isEmpty() || position >= list.size()) {
            return;
        }
        plannerVH.onBind(list.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class PlannerVH extends RecyclerView.ViewHolder {

        private ImageView plannerIv;
        private TextView nameTv;
        private View liveBgView;
        private RelativeLayout liveRl;

        PlannerVH(View itemView) {
            super(itemView);
            plannerIv = (ImageView) itemView.findViewById(R.id.iv_planner);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            liveBgView = itemView.findViewById(R.id.view_live_bg);
            liveRl = (RelativeLayout) itemView.findViewById(R.id.rl_live);
        }

        public void onBind(final NewsAttPlannerModel model) {
            if (model == null) {
                return;
            }
            LcsImageLoader.loadCircleImage(plannerIv, model.getImage(), R.drawable.lcs_user_default);
            nameTv.setText(model.getName());
            // Only the exact string "1" in is_live counts as live; null or any other value hides
            // the badge. The else branch is needed so a recycled holder does not keep a badge from
            // an earlier row.
            if ("1".equals(model.is_live)) {
                showLive();
            } else {
                hideLive();
            }
            // A new listener is set on every bind, so a tap always uses the model bound now and
            // not one from an earlier position.
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // If p_uid is missing, the tap does nothing: no event is sent and no
                    // navigation happens.
                    if (itemView == null || itemView.getContext() == null || model == null || TextUtils.isEmpty(model.getP_uid())) {
                        return;
                    }
                    // Records the click with the planner id, name and live flag before navigating.
                    new AppClickEvent()
                            .setElementContent("首页_关注_老师主页")
                            .setLcsId(model.getP_uid())
                            .setLcsName(model.getName())
                            .setCustomParams2(model.getIs_live())
                            .send();
                    ModuleProtocolUtils.getCommonModuleProtocol(itemView.getContext())
                            .turntoLcsDetailActivity(itemView.getContext(), model.getP_uid());
                }
            });

        }

        public void showLive() {
            if (liveBgView != null && liveRl != null) {
                liveBgView.setVisibility(View.VISIBLE);
                liveRl.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The background view keeps its space (INVISIBLE), while the live layout is removed from
         * layout (GONE).
         */
        public void hideLive() {
            if (liveBgView != null && liveRl != null) {
                liveBgView.setVisibility(View.INVISIBLE);
                liveRl.setVisibility(View.GONE);
            }
        }

    }
}
