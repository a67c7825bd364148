/*
 * Inflates the market comment card with full width and wrapped height and keeps a fragment
 * manager. The list shows or hides the card through show and hide.
 */
package com.sina.lcs.aquote.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.quotation.R;

/**
 * 走势点评 / 市场预测: the market comment card. Its list shows or hides it as a whole.
 */
public class MarketCommentVH extends RecyclerView.ViewHolder {
    private final FragmentManager fragmentManager;

    public MarketCommentVH(Context context, FragmentManager fragmentManager) {
        // Inflating with no parent drops the root's layout params, so the next line sets full
        // width and wrapped height for the RecyclerView.
        super(LayoutInflater.from(context).inflate(R.layout.lcs_quotation_item_market_comment, null, false));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.fragmentManager = fragmentManager;
    }

    public void show() {
        itemView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so a hidden card takes no height in the list.
        itemView.setVisibility(View.GONE);
    }
}
