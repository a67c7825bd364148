/*
 * Binds a special-feature card. It shows a background image, a title and a description, and up to
 * two sub rows of title, earn and name taken from the model's data list. The card is clickable
 * only when the model has a URL. Missing texts show "--" and missing earn values show "--%".
 */
package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.util.ActivityUtils;
import com.sina.licaishilibrary.model.finance.FinanceSpecialDetailModel;
import com.sina.licaishilibrary.model.finance.FinanceSpecialModel;
import com.sina.licaishilibrary.util.NumberUtil;

import java.util.List;

/**
 * 专辑特刊的view
 */

public class FinanceSpecialViewHolder extends RecyclerView.ViewHolder {

    private ImageView mImageView;
    private TextView mTitle, mDesc, mSubTitle1, mEarn1, mName1, mSubTitle2, mEarn2, mName2;
    private LinearLayout mLLSub;
    private View rootView;

    public FinanceSpecialViewHolder(View item) {
        super(item);
        rootView = item;
        mImageView = (ImageView) item.findViewById(R.id.iv_bg);
        mTitle = (TextView) item.findViewById(R.id.tv_title);
        mDesc = (TextView) item.findViewById(R.id.tv_desc);
        mSubTitle1 = (TextView) item.findViewById(R.id.tv_title1);
        mEarn1 = (TextView) item.findViewById(R.id.tv_earn1);
        mName1 = (TextView) item.findViewById(R.id.tv_name1);
        mSubTitle2 = (TextView) item.findViewById(R.id.tv_title2);
        mEarn2 = (TextView) item.findViewById(R.id.tv_earn2);
        mName2 = (TextView) item.findViewById(R.id.tv_name2);
        mLLSub = (LinearLayout) item.findViewById(R.id.ll_sub);
    }

    public void setViewDatas(final FinanceSpecialModel model, final Context context) {
        // A null model returns early, leaving the recycled card's earlier content.
        if (model == null) {
            return;
        }
        // With no image URL, mImageView is cleared.
        if (!TextUtils.isEmpty(model.getImg())) {
            ImageLoader.getInstance().displayImage(model.getImg(), mImageView);
        } else {
            // Cancelling the pending load keeps an image requested for an earlier binding from
            // landing in the view after it is cleared.
            ImageLoader.getInstance().cancelDisplayTask(mImageView);
            mImageView.setImageDrawable(null);
        }
        // An empty title or description shows "--".
        mTitle.setText(TextUtils.isEmpty(model.getTitle()) ? "--" : model.getTitle());
        mDesc.setText(TextUtils.isEmpty(model.getDesc()) ? "--" : model.getDesc());
        // The listener is only set when there is a URL. Otherwise any earlier listener is
        // removed.
        if (!TextUtils.isEmpty(model.getUrl())) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the model's URL and logs LCS_3207.
                    ActivityUtils.turn2LinkDetailActivity(context, model.getUrl(), true);
                    StatisticUtil.setStatictic(context, UMengStatisticEvent.LCS_3207.getCode());
                }
            });
        } else {
            rootView.setOnClickListener(null);
        }
        List<FinanceSpecialDetailModel> list = model.getData();
        // Only the first two entries are used, so with 3 entries the third is not shown. A null or
        // empty list hides the whole sub area.
        if (list != null && list.size() > 0) {
            mLLSub.setVisibility(View.VISIBLE);
            if (list.get(0) != null) {
                mSubTitle1.setText(TextUtils.isEmpty(list.get(0).getTitle()) ? "--" : list.get(0).getTitle());
                // A non-empty earn must parse as a float. It is formatted by
                // NumberUtil.formatStockData, and an empty earn shows "--%".
                mEarn1.setText(TextUtils.isEmpty(list.get(0).getEarn()) ? "--%" : NumberUtil.formatStockData(Float.parseFloat(list.get(0).getEarn())));
                mName1.setText(TextUtils.isEmpty(list.get(0).getName()) ? "--" : list.get(0).getName());
            }
            // With only one entry, row 2 is cleared.
            if (list.size() > 1 && list.get(1) != null) {
                mSubTitle2.setText(TextUtils.isEmpty(list.get(1).getTitle()) ? "--" : list.get(1).getTitle());
                mEarn2.setText(TextUtils.isEmpty(list.get(1).getEarn()) ? "--%" : NumberUtil.formatStockData(Float.parseFloat(list.get(1).getEarn())));
                mName2.setText(TextUtils.isEmpty(list.get(1).getName()) ? "--" : list.get(1).getName());
            } else {
                mSubTitle2.setText("");
                mEarn2.setText("");
                mName2.setText("");
            }
        } else {
            mLLSub.setVisibility(View.GONE);
        }
    }
}
