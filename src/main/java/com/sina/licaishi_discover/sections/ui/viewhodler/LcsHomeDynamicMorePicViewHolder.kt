/*
 * Binds a feed card that shows up to three images from info.info.images in three fixed slots, then
 * hands the header and footer to the base class. bindData first decides whether the picture row
 * shows at all. It then fills each slot by index with a rounded Glide load and a tap handler that
 * passes only that image's URL to the listener. The cover tap opens the detail view, and each of
 * these taps is also reported through operationClick. optionalChannel is passed to both
 * dealDynamicHead and dealDynamicBottom on every bind.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo
import com.sina.licaishi_discover.sections.ui.home.LcsHomeBigShotDynamicFragment
import com.sina.licaishi_library.view.GlideRoundTransform

/**
 * [描述]:首页话题
 **/
class LcsHomeDynamicMorePicViewHolder(itemView: View, listener: LcsHomeBigShotDynamicFragment.OnDynamicHolderListener?, isOptionalChannel: Boolean) : BaseLcsHomeDynamicViewHolder(itemView, listener) {

    /**
     * Copied from the constructor argument; because it is a var, a later change takes effect at
     * the next bindData.
     */
    var optionalChannel: Boolean = isOptionalChannel

    override fun bindData(info: LcsHomeBigShotDynamicInfo?) {

        if(info == null) return

        // Elvis binds tighter than the comparison, so this reads (size ?: 0) <= 0; a null
        // info.info or a null list counts as zero images and hides the whole row.
        if (info.info?.images?.size ?: 0 <= 0) {
            itemView.findViewById<LinearLayout>(R.id.ll_picture_block).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_picture_block).visibility = View.VISIBLE

            if (info.info?.images?.size ?: 0 > 0 ) {
                itemView.findViewById<ImageView>(R.id.iv_picture_one).visibility = View.VISIBLE
                Glide.with(itemView.context)
                        .load(info.info?.images?.get(0)?.url)
                        .transform(GlideRoundTransform(itemView.context, 4))
                        .into(itemView.findViewById<ImageView>(R.id.iv_picture_one))
                // Sends a one-element list with index 0, so the viewer receives only this image;
                // if anything in the try throws, the exception is dropped and operationClick is
                // skipped.
                itemView.findViewById<ImageView>(R.id.iv_picture_one).setOnClickListener {
                    try {
                        val urls = ArrayList<String>()
                        urls.add(info.info?.images?.get(0)?.url ?: "")
                        this.listener?.onClickPicture(urls, 0)
                        operationClick(info)
                    } catch (e: Exception) {
                        //出现异常时什么都不做
                    }
                }
            }
            // Both branches set visibility, so a view shown by an earlier bind of this holder is
            // hidden again when the new data has fewer images.
            if (1 < info.info?.images?.size ?: 0) {
                itemView.findViewById<ImageView>(R.id.iv_picture_two).visibility = View.VISIBLE
                Glide.with(itemView.context)
                        .load(info.info?.images?.get(1)?.url)
                        .transform(GlideRoundTransform(itemView.context, 4))
                        .into(itemView.findViewById<ImageView>(R.id.iv_picture_two))
                itemView.findViewById<ImageView>(R.id.iv_picture_two).setOnClickListener {
                    try {
                        val urls = ArrayList<String>()
                        urls.add(info?.info?.images?.get(1)?.url ?: "")
                        this.listener?.onClickPicture(urls, 0)
                        operationClick(info)
                    } catch (e: Exception) {
                        //出现异常时什么都不做
                    }
                }
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space in the row, so with one
                // image the first slot keeps its place and slots two and three stay blank.
                itemView.findViewById<ImageView>(R.id.iv_picture_two).visibility = View.INVISIBLE
            }
            if (2 < info.info?.images?.size ?: 0) {
                itemView.findViewById<ImageView>(R.id.iv_picture_three).visibility = View.VISIBLE
                Glide.with(itemView.context)
                        .load(info.info?.images?.get(2)?.url)
                        .transform(GlideRoundTransform(itemView.context, 4))
                        .into(itemView.findViewById<ImageView>(R.id.iv_picture_three))
                itemView.findViewById<ImageView>(R.id.iv_picture_three).setOnClickListener {
                    try {
                        val urls = ArrayList<String>()
                        urls.add(info.info?.images?.get(2)?.url ?: "")
                        this.listener?.onClickPicture(urls, 0)
                        operationClick(info)
                    } catch (e: Exception) {
                        //出现异常时什么都不做
                    }
                }
            } else {
                itemView.findViewById<ImageView>(R.id.iv_picture_three).visibility = View.INVISIBLE
            }
        }

        // Set whether or not there are images; it opens the detail through dealTurnDetail before
        // reporting the click.
        itemView.findViewById<LinearLayout>(R.id.dynamic_cover).setOnClickListener {
            dealTurnDetail(info)
            operationClick(info)
        }
        // 判断卡片头部状态
        dealDynamicHead(info,optionalChannel)
        //动态底部操作回复view
        dealDynamicBottom(info,optionalChannel)
    }

}
