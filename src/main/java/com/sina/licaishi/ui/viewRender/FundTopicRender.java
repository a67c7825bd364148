package com.sina.licaishi.ui.viewRender;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.model.MFundTopicBaseModel;
import com.sina.licaishi.ui.viewHolder.FundTopicViewHolder;

/**
 * Fills a fund topic row from its topic: the title, and the picture when the topic has one.
 */
public class FundTopicRender {

    public static void fundTopicRenderData(FundTopicViewHolder holder, MFundTopicBaseModel model, ImageLoader imageLoader) {
        if (model == null) {
            return;
        }
        holder.tv_fund_title.setText(model.getTitle());
        if (!TextUtils.isEmpty(model.getImg())) {
            imageLoader.displayImage(model.getImg(), holder.iv_fund_image);
        }
    }
}
