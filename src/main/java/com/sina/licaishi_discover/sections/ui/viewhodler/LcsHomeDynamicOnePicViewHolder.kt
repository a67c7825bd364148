/*
 * Binds a feed card with a single image, then hands the header and footer to the base class. It
 * compares the first image's a and b values to choose between two image views. The chosen view
 * gets a rounded Glide load and a tap handler that passes that one URL to the listener and reports
 * through operationClick, while the other view is hidden. optionalChannel is passed to
 * dealDynamicHead and dealDynamicBottom on every bind.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo
import com.sina.licaishi_discover.sections.ui.home.LcsHomeBigShotDynamicFragment
import com.sina.licaishi_library.view.GlideRoundTransform

/**
 * [描述]:首页话题
 **/
class LcsHomeDynamicOnePicViewHolder(itemView: View, listener: LcsHomeBigShotDynamicFragment.OnDynamicHolderListener?, isOptionalChannel: Boolean) : BaseLcsHomeDynamicViewHolder(itemView, listener) {

    /**
     * Copied from the constructor argument and read again on every bindData.
     */
    var optionalChannel: Boolean = isOptionalChannel

    override fun bindData(info: LcsHomeBigShotDynamicInfo?) {

        if(info == null) return

        if (info.info?.images?.size ?: 0 > 0 ) {
            itemView.findViewById<RelativeLayout>(R.id.rl_picture_block).visibility = View.VISIBLE
            // Any exception in this block is dropped, including one from converting a or b; the
            // picture block then stays visible, and this bind does not set the cover tap handler.
            try {
                val width = info.info?.images?.get(0)?.a?.toFloat()
                val height = info.info?.images?.get(0)?.b?.toFloat()
                // Only when both values are present and width < height does iv_picture1 show; for
                // example, 300 and 600 picks iv_picture1, while 600 and 300, equal values or a
                // missing value pick iv_picture2.
                if(width != null && height != null && width < height){
                    itemView.findViewById<ImageView>(R.id.iv_picture1).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_picture2).visibility = View.GONE
                    Glide.with(itemView.context)
                            .load(info.info?.images?.get(0)?.url)
                            .transform(GlideRoundTransform(itemView.context, 4))
                            .into(itemView.findViewById<ImageView>(R.id.iv_picture1))
                    itemView.findViewById<ImageView>(R.id.iv_picture1).setOnClickListener {
                        try {
                            val urls = ArrayList<String>()
                            urls.add(info.info?.images?.get(0)?.url ?: "")
                            this.listener?.onClickPicture(urls, 0)
                        } catch (e: Exception) {
                            //出现异常时什么都不做
                        }
                        // Outside the try, so the click is still reported even when onClickPicture
                        // throws.
                        operationClick(info)
                    }
                }else{
                    itemView.findViewById<ImageView>(R.id.iv_picture1).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.iv_picture2).visibility = View.VISIBLE
                    Glide.with(itemView.context)
                            .load(info.info?.images?.get(0)?.url)
                            .transform(GlideRoundTransform(itemView.context, 4))
                            .into(itemView.findViewById<ImageView>(R.id.iv_picture2))
                    itemView.findViewById<ImageView>(R.id.iv_picture2).setOnClickListener {
                        try {
                            val urls = ArrayList<String>()
                            urls.add(info.info?.images?.get(0)?.url ?: "")
                            this.listener?.onClickPicture(urls, 0)
                        } catch (e: Exception) {
                            //出现异常时什么都不做
                        }
                        operationClick(info)
                    }
                }

                // Set only when there is at least one image and nothing above threw; with no
                // images, this bind leaves the cover handler as it was.
                itemView.findViewById<LinearLayout>(R.id.dynamic_cover).setOnClickListener {
                    dealTurnDetail(info)
                    operationClick(info)
                }
            } catch (e: Exception) {
            }
        } else {
            // Hides the whole block, both image views included.
            itemView.findViewById<RelativeLayout>(R.id.rl_picture_block).visibility = View.GONE
        }
        // 判断卡片头部状态
        dealDynamicHead(info,optionalChannel)
        //动态底部操作回复view
        dealDynamicBottom(info,optionalChannel)
    }

}
