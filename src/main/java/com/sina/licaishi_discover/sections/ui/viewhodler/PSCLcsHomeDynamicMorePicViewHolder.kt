/*
 * A home-feed dynamic item that shows up to three images in a row, besides the head and bottom
 * sections bound through the base class. bindData shows or hides each image slot by the list size
 * and loads each shown image with Glide and a rounded transform. It also gives each image a tap
 * handler that hands that single URL to the listener, while a tap on the cover opens the detail.
 * The optional-channel flag from the constructor is passed on to the head and bottom binders.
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

class PSCLcsHomeDynamicMorePicViewHolder(itemView: View, listener: LcsHomeBigShotDynamicFragment.OnDynamicHolderListener?,isOptionalChannel:Boolean) : PSCBaseLcsHomeDynamicViewHolder(itemView, listener) {
    var optionalChannel: Boolean = false
    init {
        optionalChannel = isOptionalChannel
    }
    override fun bindData(info: LcsHomeBigShotDynamicInfo?) {
        // A null info returns before anything is bound, so the head, bottom and tap handlers keep
        // whatever a previous bind set.
        if(info == null) return
        // The elvis operator binds tighter than the comparison, so a null list counts as size 0
        // and hides the whole picture block.
        if (info.info?.images?.size ?: 0 <= 0) {
            itemView.findViewById<LinearLayout>(R.id.ll_picture_block).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_picture_block).visibility = View.VISIBLE
            // This is always true inside this branch, so slot one is shown whenever any image
            // exists and is never set back to INVISIBLE.
            if (info.info?.images?.size ?: 0 > 0) {
                itemView.findViewById<ImageView>(R.id.iv_picture_one).visibility = View.VISIBLE
                Glide.with(itemView.context).load(info.info?.images?.get(0)?.url).transform(GlideRoundTransform(itemView.context, 4)).into(itemView.findViewById<ImageView>(R.id.iv_picture_one))
                itemView.findViewById<ImageView>(R.id.iv_picture_one).setOnClickListener {
                    // Each tap passes a one-element list with start index 0, and a missing URL
                    // becomes an empty string. Any exception from the listener or from
                    // operationClick is caught and dropped.
                    val picArr = ArrayList<String>()
                    try {
                        picArr.add(info.info?.images?.get(0)?.url?:"")
                        listener?.onClickPicture(picArr, 0)
                        operationClick(info)
                    } catch (e: Exception) {
                    }

                }
            }
            if (1 < info.info?.images?.size ?: 0) {
                itemView.findViewById<ImageView>(R.id.iv_picture_two).visibility = View.VISIBLE
                Glide.with(itemView.context).load(info.info?.images?.get(1)?.url).transform(GlideRoundTransform(itemView.context, 4)).into(itemView.findViewById<ImageView>(R.id.iv_picture_two))
                itemView.findViewById<ImageView>(R.id.iv_picture_two).setOnClickListener {
                    val picArr = ArrayList<String>()
                    try {
                        picArr.add(info.info?.images?.get(1)?.url?:"")
                        listener?.onClickPicture(picArr, 0)
                        operationClick(info)
                    } catch (e: Exception) {
                    }
                }
            } else {
                // INVISIBLE rather than GONE keeps the slot's space in the layout. With two
                // images, for example, slots one and two show and slot three stays blank but still
                // takes its space.
                itemView.findViewById<ImageView>(R.id.iv_picture_two).visibility = View.INVISIBLE
            }
            if (2 < info.info?.images?.size ?: 0) {
                itemView.findViewById<ImageView>(R.id.iv_picture_three).visibility = View.VISIBLE
                Glide.with(itemView.context).load(info.info?.images?.get(2)?.url).transform(GlideRoundTransform(itemView.context, 4)).into(itemView.findViewById<ImageView>(R.id.iv_picture_three))
                itemView.findViewById<ImageView>(R.id.iv_picture_three).setOnClickListener {
                    val picArr = ArrayList<String>()
                    try {
                        picArr.add(info.info?.images?.get(2)?.url?:"")
                        listener?.onClickPicture(picArr, 0)
                        operationClick(info)
                    } catch (e: Exception) {
                    }
                }
            } else {
                itemView.findViewById<ImageView>(R.id.iv_picture_three).visibility = View.INVISIBLE
            }
        }
        itemView.findViewById<LinearLayout>(R.id.dynamic_cover).setOnClickListener {
            dealTurnDetail(info)
            operationClick(info)
        }
        dealDynamicHead(info,optionalChannel)
        dealDynamicBottom(info,optionalChannel)
    }
}
