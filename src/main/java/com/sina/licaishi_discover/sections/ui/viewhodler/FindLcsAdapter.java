/*
 * Lists recommended advisers as a ranked list. The adapter owns one ArrayList that addData appends
 * to and refreshData replaces, and each change triggers a full redraw. onBindViewHolder sizes each
 * row and sets its background by position, then ItemViewHolder.bind fills in rank, live state,
 * follow state and avatar. It also stores the item as the tag of the row and of the follow button.
 * One shared click listener reads that tag to log a click event, then either forwards a follow
 * request to the registered OnItemClickListener or opens the adviser's live room or home page.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.sina.licaishi.commonuilib.view.LiveLottieImageViewGroup;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.MFindLcsNew;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class FindLcsAdapter extends RecyclerView.Adapter<FindLcsAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * Created empty in the constructor and never reassigned, so getList and the rows always see
     * this same list.
     */
    private ArrayList<MFindLcsNew> data;

    public FindLcsAdapter(Context context) {
        mContext = context;
        data = new ArrayList<>();
    }

    /**
     * Appends to the end and redraws every row, since rank badges and row shapes depend on
     * position.
     */
    public void addData(List<MFindLcsNew> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void refreshData(List<MFindLcsNew> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy. Changes a caller makes here show up only after a
     * notify call.
     */
    @NonNull
    public ArrayList<MFindLcsNew> getList() {
        return this.data;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Row 0 is 105dp tall with the top background, the last row is 95dp with rounded white
        // corners, and all others are 95dp plain white. With a single item, position 0 also equals
        // size()-1, but the first branch wins, so that row gets the top style.
        if (position == 0) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtil.dp2px(mContext, 105));
            holder.itemView.setLayoutParams(layoutParams);
            holder.itembg.setBackgroundResource(R.drawable.icon_lcs_top_bg);
        } else if (position == data.size() - 1) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtil.dp2px(mContext, 95));
            holder.itemView.setLayoutParams(layoutParams);
            holder.itembg.setBackgroundResource(R.drawable.shape_white_r8);
        } else {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtil.dp2px(mContext, 95));
            holder.itemView.setLayoutParams(layoutParams);
            holder.itembg.setBackgroundResource(R.color.white);
        }
        // Binding runs after the layout params are set, so bind only deals with content and never
        // with size.
        holder.bind(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Declared as an inner (non-static) class so it can reach mContext and mOnItemClickListener of
     * the adapter.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvIndex;
        private ImageView ivIndex;
        private LiveLottieImageViewGroup ivImage;
        private TextView tvLcsName;
        private TextView tvLcsBrief;
        private TextView tvRight;
        private TextView tvLcshotnum;
        private TextView tvPointupdate;
        private TextView tvLivetitle;
        private ImageView itembg;

        public ItemViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lcs_list, parent, false));
            tvIndex = itemView.findViewById(R.id.tv_index);
            ivIndex = itemView.findViewById(R.id.iv_index);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvLcsName = itemView.findViewById(R.id.tv_lcs_name);
            tvLcsBrief = itemView.findViewById(R.id.tv_lcs_brief);
            tvRight = itemView.findViewById(R.id.tv_right);
            tvLcshotnum = itemView.findViewById(R.id.tv_lcs_hotnum);
            tvPointupdate = itemView.findViewById(R.id.tv_point_update);
            tvLivetitle = itemView.findViewById(R.id.tv_live_title);
            itembg = itemView.findViewById(R.id.item_bg);

            // A single listener serves both the whole row and the follow button. v.getId() tells
            // which one was tapped, and v.getTag() supplies the bound item.
            OnSingleClickListener onClick = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The tag is set only in bind, so a click on a view that has not been bound
                    // yet does nothing.
                    if (v.getTag() == null) {
                        return;
                    }

                    String elementContent = v.getId() == R.id.tv_right ? "找老师_更多推荐理财师_关注" : "找老师_推荐理财师_老师列表";
                    MFindLcsNew mFindLcsNew = (MFindLcsNew) v.getTag();
                    // A live_status of "1" marks the adviser as live. Any other value, including
                    // null, is logged as not live.
                    String customParams = TextUtils.equals(mFindLcsNew.getLive_status(), "1") ? "直播中" : "非直播";
                    EventSender.sendEvent(new AppClickEvent().setElementContent(elementContent)
                            .setLcsId(mFindLcsNew.getP_uid())
                            .setLcsName(mFindLcsNew.getName())
                            .setCustomParams(customParams));
                    // A follow tap is passed on only when isToLogin returns false. tvRight is
                    // handed over so the listener can update the button, and the tap is dropped if
                    // no listener is registered.
                    if (v.getId() == R.id.tv_right) {
                        if (!ModuleProtocolUtils.isToLogin(mContext)) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onAttention(mFindLcsNew, tvRight);
                            }
                        }
                    } else {
                        // Live advisers open the live video screen using their circle_id, and the
                        // rest open the adviser home page.
                        if (TextUtils.equals(mFindLcsNew.getLive_status(), "1")) {
                            ModuleProtocolUtils.getCommonModuleProtocol(v.getContext()).turnToLcsLiveVideoActivity(
                                    v.getContext(), mFindLcsNew.getP_uid(), mFindLcsNew.getCircle_id());
                        } else {
                            ModuleProtocolUtils.getCommonModuleProtocol(v.getContext()).turnToLcsHomePageActivity(v.getContext(), mFindLcsNew.getP_uid());
                        }
                    }
                }
            };
            itemView.setOnClickListener(onClick);
            tvRight.setOnClickListener(onClick);
        }

        /**
         * The tags are refreshed on every bind so that clicks on a recycled row act on the current
         * item.
         */
        public void bind(MFindLcsNew data, int index) {
            itemView.setTag(data);
            tvRight.setTag(data);
            // Ranks 0 to 2 get a medal image and a colored avatar ring. From index 3 on, the medal
            // is hidden and a 1-based number is shown instead, so index 3 shows "4".
            if (index == 0) {
                tvIndex.setVisibility(View.GONE);
                ivIndex.setVisibility(View.VISIBLE);
                ivIndex.setBackgroundResource(R.drawable.icon_lcs_ranking_one);
                ivImage.normalStatus(Color.parseColor("#FFD32A"));
            } else if (index == 1) {
                tvIndex.setVisibility(View.GONE);
                ivIndex.setVisibility(View.VISIBLE);
                ivIndex.setBackgroundResource(R.drawable.icon_lcs_ranking_two);
                ivImage.normalStatus(Color.parseColor("#BBD3F5"));
            } else if (index == 2) {
                tvIndex.setVisibility(View.GONE);
                ivIndex.setVisibility(View.VISIBLE);
                ivIndex.setBackgroundResource(R.drawable.icon_lcs_ranking_three);
                ivImage.normalStatus(Color.parseColor("#FFC2A7"));
            } else {
                tvIndex.setText(String.valueOf(index + 1));
                tvIndex.setVisibility(View.VISIBLE);
                ivIndex.setVisibility(View.GONE);
                ivImage.normalStatus();
            }

            // While live, the avatar switches to its live style and the viewer count is shown. The
            // live title is shown with a prefix only when it is non-empty, and is hidden
            // otherwise.
            if (TextUtils.equals(data.getLive_status(), "1")) {
                ivImage.liveStatus();
                tvLivetitle.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(data.getTitle())) {
                    tvLivetitle.setVisibility(View.GONE);
                } else {
                    tvLivetitle.setText("直播中:" + data.getTitle());
                }
                tvLcshotnum.setVisibility(View.VISIBLE);
                tvLcshotnum.setText(String.valueOf(data.getPeople_num()));
            } else {
                tvLivetitle.setVisibility(View.GONE);
                tvLcshotnum.setVisibility(View.GONE);
            }
            // is_attend 0 shows an active "+关注" button. Any other value shows a greyed "已关注" and
            // turns off clicks, so following again is not possible from this row.
            if (data.getIs_attend() == 0) {
                tvRight.setText("+关注");
                tvRight.setBackgroundResource(R.drawable.corner_solid_theme);
                tvRight.setTextColor(Color.WHITE);
                tvRight.setClickable(true);
            } else {
                tvRight.setText("已关注");
                tvRight.setBackgroundResource(R.drawable.corner_solid_divder);
                tvRight.setTextColor(mContext.getResources().getColor(R.color.lcs_color_gray2));
                tvRight.setClickable(false);
            }
            tvLcsName.setText(data.getName());
            tvLcsBrief.setText(data.getSummary());
            // Glide shows the default avatar while the image loads and loads into the image view
            // inside the live-style avatar group.
            Glide.with(itemView.getContext()).load(data.getImage()).placeholder(R.drawable.avatar_default)
                    .into(ivImage.getImageView());
            // The daily update line is hidden when the count is 0. A count of 3, for example,
            // reads "今日更新了3条观点".
            if (data.getToday_view_num() == 0) {
                tvPointupdate.setVisibility(View.GONE);
            } else {
                tvPointupdate.setVisibility(View.VISIBLE);
                tvPointupdate.setText("今日更新了" + data.getToday_view_num() + "条观点");
            }
        }
    }

    /**
     * Stays null until setOnItemClickListener is called. Until then, follow taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onAttention(MFindLcsNew mChannelLcs, TextView textView);
    }
}
