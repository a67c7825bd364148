/*
 * Binds one page of gifts into grid cells showing each gift's image, title and price, and tracks
 * one selected position. A click on a cell either selects that gift, reporting onItemSelect and
 * rebinding every cell through updateSelectNum, or, when the cell is already selected, reports
 * onItemAdd. The selected cell swaps its unselected panel for a selected panel and background and,
 * right after a selection change, plays a short scale pulse. getSelectModel returns the gift
 * captured at the last bind or click of the selected position, which the page fragment passes up
 * to its parent.
 */
package com.sina.licaishicircle.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishicircle.R;
import com.pelrezo.framework.model.MGiftModel;

import java.util.List;

public class AlivcLiveGiftPageAdapter extends RecyclerView.Adapter<AlivcLiveGiftPageAdapter.AlivcLiveGiftViewHolder> {

    private List<MGiftModel> mGifts;
    private Context context;
    /**
     * -1 means no cell is selected; the page fragment sets 0 on the first page and -1 when another
     * page takes the selection.
     */
    private int mSelectPosition = -1;
    /**
     * Set when the selected position is bound or a cell is clicked; updateSelectNum(-1) matches no
     * position in bind, so this keeps holding the earlier gift.
     */
    private MGiftModel mSelectModel;
    private AlivcLivePresenterItemListener listener;
    /**
     * Set by a click that changes the selection and consumed by the next bind of the selected
     * position, so the pulse plays once per change rather than on every rebind.
     */
    private boolean isFromChanged = false;

    public AlivcLiveGiftPageAdapter(Context context, List<MGiftModel> mGifts) {
        this.context = context;
        this.mGifts = mGifts;
    }

    public void setListener(AlivcLivePresenterItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public AlivcLiveGiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout attributes on the item root aren't applied
        // from the RecyclerView's side.
        View giftItem = AlivcLiveGiftDialog.mType.equalsIgnoreCase("alivc_live_room")?LayoutInflater.from(context).inflate(R.layout.alivc_circle_gift_item_layout, null):LayoutInflater.from(context).inflate(R.layout.alivc_circle_gift_item_white_bg, null);
        return new AlivcLiveGiftViewHolder(giftItem);
    }

    @Override
    public void onBindViewHolder(@NonNull AlivcLiveGiftViewHolder holder, int position) {
        // Glide shows the default gift drawable until the gift image has loaded.
        Glide.with(context).load(mGifts.get(position).getImage()).placeholder(context.getResources().getDrawable(R.drawable.gift_default_image)).into(holder.mGiftImage);
        holder.mUnSelectGiftName.setText(mGifts.get(position).getTitle());
        // Category "2" and the other categories differ only in the currency suffix; a price string
        // of "0" shows the same free label in both branches, and the selected and unselected price
        // views always get the same text.
        if("2".equalsIgnoreCase(mGifts.get(position).getCategory())){

            if("0".equalsIgnoreCase(mGifts.get(position).getPrice())){
                holder.mUnSelectGiftInt.setText("限时免费");
                holder.mSelectInt.setText("限时免费");
            }else{
                holder.mUnSelectGiftInt.setText(mGifts.get(position).getPrice() + "盈元宝");
                holder.mSelectInt.setText(mGifts.get(position).getPrice() + "盈元宝");
            }
        }else{
            if("0".equalsIgnoreCase(mGifts.get(position).getPrice())){
                holder.mUnSelectGiftInt.setText("限时免费");
                holder.mSelectInt.setText("限时免费");
            }else{
                holder.mUnSelectGiftInt.setText(mGifts.get(position).getPrice() + "盈币");
                holder.mSelectInt.setText(mGifts.get(position).getPrice() + "盈币");
            }
        }
        // Both states are set on every bind because holders are recycled; a view reused from a
        // previously selected cell would otherwise stay highlighted.
        if (mSelectPosition == position) {
            mSelectModel = mGifts.get(position);
            holder.mSelectRela.setVisibility(View.VISIBLE);
            holder.mUnSelectRela.setVisibility(View.GONE);
            holder.mSelectBg.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectRela.setVisibility(View.GONE);
            holder.mUnSelectRela.setVisibility(View.VISIBLE);
            holder.mSelectBg.setVisibility(View.GONE);
        }
        if (isFromChanged && position == mSelectPosition) {
            // Scales up to 1.1x over 60 ms, then onAnimationEnd scales back to 1.0x over another
            // 60 ms, about 120 ms in total.
            ViewCompat.animate(holder.mCover).setDuration(60).scaleX(1.1f).scaleY(1.1f).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {

                }

                @Override
                public void onAnimationEnd(View view) {
                    ViewCompat.animate(holder.mCover).setDuration(60).scaleX(1.0f).scaleY(1.0f).start();
                }

                @Override
                public void onAnimationCancel(View view) {

                }
            }).start();
            isFromChanged = false;
        }
        // Registered on every bind, replacing whatever listener the recycled cover view had.
        holder.mCover.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                mSelectModel = mGifts.get(position);
                // Tapping the gift that is already selected counts as adding another of it;
                // tapping any other gift selects it.
                if (position == mSelectPosition) {
                    if (listener != null) {
                        listener.onItemAdd(position, mGifts.get(position));
                    }
                } else {
                    if (listener != null) {
                        listener.onItemSelect(position, mGifts.get(position));
                    }
                    // notifyDataSetChanged rebinds on the next layout pass, so setting
                    // isFromChanged just after this call still lands before the selected cell is
                    // rebound and starts its pulse.
                    updateSelectNum(position);
                    isFromChanged = true;
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Accepts -1 to clear the selection; every cell is rebound, not just the old and new
     * positions.
     */
    public void updateSelectNum(int num) {
        this.mSelectPosition = num;
        notifyDataSetChanged();
    }

    public MGiftModel getSelectModel() {
        return mSelectModel;
    }

    @Override
    public int getItemCount() {
        return mGifts.size();
    }

    class AlivcLiveGiftViewHolder extends RecyclerView.ViewHolder {

        GiftResizeImageView mGiftImage;
        RelativeLayout mUnSelectRela;
        TextView mUnSelectGiftName;
        TextView mUnSelectGiftInt;
        RelativeLayout mSelectRela;
        TextView mSelectInt;
        ImageView mSelectBg;
        RelativeLayout mCover;

        public AlivcLiveGiftViewHolder(@NonNull View itemView) {
            super(itemView);
            mGiftImage = itemView.findViewById(R.id.alivc_circle_gift_item_gift_image);
            mUnSelectRela = itemView.findViewById(R.id.alivc_live_gift_item_gift_no_select_rl);
            mUnSelectGiftName = itemView.findViewById(R.id.alivc_live_gift_item_gift_name);
            mUnSelectGiftInt = itemView.findViewById(R.id.alivc_live_gift_item_gift_int);
            mSelectRela = itemView.findViewById(R.id.alivc_live_gift_item_gift_select_rl);
            mSelectInt = itemView.findViewById(R.id.alivc_live_gift_item_gift_select_int);
            mSelectBg = itemView.findViewById(R.id.alivc_live_gift_select_bg);
            mCover = itemView.findViewById(R.id.alivc_live_gift_item_cover);
        }
    }

    public interface AlivcLivePresenterItemListener {

        void onItemSelect(int position, MGiftModel giftModel);

        void onItemAdd(int position, MGiftModel giftModel);
    }
}
