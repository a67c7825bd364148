/*
 * Loads each image URL string into the row's talkImage view through Glide, with corners rounded to
 * a 12-pixel radius.
 */
package cn.bravelix.perofficial.ui.activity.talk.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sina.licaishi.R

/**
 * 图片适配器
 */
class ImageAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_talk_detail_image) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // Runs for each bound row. Glide attaches the request to the view, so a recycled row
        // replaces its earlier image load.
        Glide.with(mContext).load(item).apply(RequestOptions.bitmapTransform(RoundedCorners(12)))
            .into(holder.getView<ImageView>(R.id.talkImage))
    }
}
