/*
 * Binds one promotion model to a list row. The picture loads through the shared ImageLoader only
 * when the model has an image address, the title comes from the model, and the whole row gets a
 * click listener built from the model.
 */
package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.TalkTopModel;

import cn.bravelix.perofficial.ui.view.listener.BannerClickListener;

/**
 * 推广: one promotion card, its picture and title; a tap goes where the card leads, as a banner's
 * does (BannerClickListener).
 */
public class FinancePromoteViewHolder extends RecyclerView.ViewHolder {

    private final ImageView iv_promote;
    private final TextView tv_promote_title;

    public FinancePromoteViewHolder(View itemView) {
        super(itemView);
        iv_promote = (ImageView) itemView.findViewById(R.id.iv_promote);
        tv_promote_title = (TextView) itemView.findViewById(R.id.tv_promote_title);
    }

    /**
     * A null model returns at once, so the row keeps the picture, title and listener of whatever
     * was bound to it before.
     */
    public void setViewData(TalkTopModel model, Context context) {
        if (model == null) {
            return;
        }
        // With an empty image address nothing is loaded, and the ImageView keeps what it already
        // showed.
        if (!TextUtils.isEmpty(model.getImg())) {
            ImageLoader.getInstance().displayImage(model.getImg(), iv_promote);
        }
        tv_promote_title.setText(model.getTitle());
        // The listener is set again on each bind, so a recycled row acts on the model it now
        // shows.
        itemView.setOnClickListener(new BannerClickListener(context, model, 1));
    }
}
