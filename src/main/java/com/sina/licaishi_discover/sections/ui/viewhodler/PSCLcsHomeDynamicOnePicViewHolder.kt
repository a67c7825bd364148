/*
 * Binds a single-image dynamic item. When the item carries at least one image, it shows the
 * picture block, picks one of two image views by the first image's proportions, loads the image
 * with rounded corners and wires tap handlers; otherwise it hides the block. Picture taps hand a
 * one-entry URL list to the listener and then call operationClick, while the cover tap opens the
 * detail through dealTurnDetail. Header and footer binding from the base holder run last on every
 * bind, whatever happened with the picture.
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

class PSCLcsHomeDynamicOnePicViewHolder(
    itemView: View,
    listener: LcsHomeBigShotDynamicFragment.OnDynamicHolderListener?,
    var optionalChannel: Boolean
) : PSCBaseLcsHomeDynamicViewHolder(itemView, listener) {

    override fun bindData(info: LcsHomeBigShotDynamicInfo?) {
        info ?: return
        // The elvis operator binds before the comparison, so a null image list counts as size 0
        // and hides the block.
        if (info.info?.images?.size ?: 0 > 0) {
            itemView.findViewById<RelativeLayout>(R.id.rl_picture_block).visibility = View.VISIBLE
            // Any exception in here silently abandons the rest of the picture setup, but the head
            // and bottom are still bound after the catch.
            try {
                //  a:图片宽 b:图片高
                val width = info.info?.images?.get(0)?.a?.toFloat()
                val height = info.info?.images?.get(0)?.b?.toFloat()
                // Only a strictly taller-than-wide image goes to iv_picture1, for example a=300
                // and b=600; equal sides, wider images or a missing size all fall to iv_picture2.
                if (width != null && height != null && width < height) {
                    itemView.findViewById<ImageView>(R.id.iv_picture1).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_picture2).visibility = View.GONE
                    Glide.with(itemView.context).load(info.info?.images?.get(0)?.url)
                        .transform(GlideRoundTransform(itemView.context, 4)).into(itemView.findViewById<ImageView>(R.id.iv_picture1))

                    itemView.findViewById<ImageView>(R.id.iv_picture1).setOnClickListener {
                        // Swallowing the exception keeps a failing listener from stopping
                        // operationClick below; a null URL is passed as an empty string at index
                        // 0.
                        try {
                            val mDataList = ArrayList<String>()
                            mDataList.add(info.info?.images?.get(0)?.url ?: "")
                            listener?.onClickPicture(mDataList, 0)
                        } catch (e: Exception) {
                        }
                        operationClick(info)
                    }
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_picture1).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.iv_picture2).visibility = View.VISIBLE
                    Glide.with(itemView.context).load(info.info?.images?.get(0)?.url)
                        .transform(GlideRoundTransform(itemView.context, 4))
                        .into(itemView.findViewById<ImageView>(R.id.iv_picture2))

                    itemView.findViewById<ImageView>(R.id.iv_picture2).setOnClickListener {
                        try {
                            val mDataList = ArrayList<String>()
                            mDataList.add(info.info?.images?.get(0)?.url ?: "")
                            listener?.onClickPicture(mDataList, 0)
                        } catch (e: Exception) {
                        }
                        operationClick(info)

                    }
                }

                itemView.findViewById<LinearLayout>(R.id.dynamic_cover).setOnClickListener {
                    dealTurnDetail(info)
                    operationClick(info)
                }
            } catch (e: Exception) {
            }
        } else {
            itemView.findViewById<RelativeLayout>(R.id.rl_picture_block).visibility = View.GONE
        }
        dealDynamicHead(info, optionalChannel)
        dealDynamicBottom(info, optionalChannel)
    }
}
