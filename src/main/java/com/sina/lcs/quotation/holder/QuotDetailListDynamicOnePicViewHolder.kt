/*
 * Binds a feed row that shows at most one picture: if the model's image list has any entries, the
 * picture block is shown and the first image's url is loaded into one of two ImageViews; otherwise
 * the block is hidden. The first image's label and caption are parsed as numbers and compared to
 * choose the ImageView. A tap on the picture sends a one-entry url list to the listener's
 * onClickPicture and then calls operationClick. A tap on the cover calls dealTurnDetail and then
 * operationClick. Head and bottom binding run after either branch.
 */
package com.sina.lcs.quotation.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.QuotDetailNewHotListAdapter
import com.sina.lcs.quotation.model.QuotDetailListBigShotModel
import com.sina.licaishi_library.view.GlideRoundTransform

class QuotDetailListDynamicOnePicViewHolder(
    itemView: View,
    listener: QuotDetailNewHotListAdapter.OnDynamicHolderListener?
) : BaseQuotDetailListDynamicViewHolder(itemView, listener) {


    override fun bindData(info: QuotDetailListBigShotModel?) {
        info ?: return
        // A null info, a null image list and an empty list all count as size 0, so each of them
        // hides the block.
        if ((info.info?.images?.size ?: 0) > 0) {
            itemView.findViewById<RelativeLayout>(R.id.rl_picture_block).visibility = View.VISIBLE
            // A non-numeric label or caption is treated as missing. Head and bottom are still
            // bound below.
            try {
                val label = info.info?.images?.get(0)?.label?.toFloatOrNull()
                val caption = info.info?.images?.get(0)?.caption?.toFloatOrNull()
                // iv_picture1 is used only when both values parse and label is strictly smaller.
                // For example, label "3" with caption "4" picks iv_picture1, while "4" with "4",
                // or a null caption, falls to iv_picture2. The other view is set GONE in each
                // branch, so a recycled row never shows both.
                if (label != null && caption != null && label < caption) {
                    itemView.findViewById<ImageView>(R.id.iv_picture1).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_picture2).visibility = View.GONE
                    Glide.with(itemView.context)
                        .load(info.info?.images?.get(0)?.url)
                        .transform(GlideRoundTransform(itemView.context, 4))
                        .into(itemView.findViewById<ImageView>(R.id.iv_picture1))
                    itemView.findViewById<ImageView>(R.id.iv_picture1).setOnClickListener {
                        try {
                            val list = ArrayList<String>()
                            // The list always holds exactly one entry, and index 0 points to it. A
                            // missing url becomes an empty string, not a skipped entry.
                            list.add(info.info?.images?.get(0)?.url ?: "")
                            listener?.onClickPicture(list, 0)
                        } catch (e: Exception) {
                        }
                        // Runs even if onClickPicture throws, because that exception is swallowed
                        // just above.
                        operationClick(info)
                    }
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_picture1).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.iv_picture2).visibility = View.VISIBLE
                    Glide.with(itemView.context)
                        .load(info.info?.images?.get(0)?.url)
                        .transform(GlideRoundTransform(itemView.context, 4))
                        .into(itemView.findViewById<ImageView>(R.id.iv_picture2))
                    itemView.findViewById<ImageView>(R.id.iv_picture2).setOnClickListener {
                        try {
                            val list = ArrayList<String>()
                            list.add(info.info?.images?.get(0)?.url ?: "")
                            listener?.onClickPicture(list, 0)
                        } catch (e: Exception) {
                        }
                        operationClick(info)
                    }
                }
                // Attached only in the branch that has images, so this method gives a row with no
                // images no cover listener.
                itemView.findViewById<LinearLayout>(R.id.dynamic_cover).setOnClickListener {
                    dealTurnDetail(info)
                    operationClick(info)
                }
            } catch (e: Exception) {
            }

        } else {
            itemView.findViewById<RelativeLayout>(R.id.rl_picture_block).visibility = View.GONE
        }
        dealDynamicHead(info)
        dealDynamicBottom(info)
    }
}
