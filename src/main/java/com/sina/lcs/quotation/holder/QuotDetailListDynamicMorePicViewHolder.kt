/*
 * Binds a dynamic list item with up to three thumbnail pictures. It hides the picture block when
 * there are no images and loads each of the first three image URLs through Glide with a rounded
 * transform. Tapping a picture passes a one-element URL list to listener.onClickPicture with index
 * 0 and then calls operationClick. Tapping the cover calls dealTurnDetail and operationClick, and
 * head and bottom sections are bound by base helpers.
 */
package com.sina.lcs.quotation.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.QuotDetailNewHotListAdapter
import com.sina.lcs.quotation.model.QuotDetailListBigShotModel
import com.sina.licaishi_library.view.GlideRoundTransform

import java.util.ArrayList

/**
 * Title: QuotDetailListDynamicMorePicViewHolder
 */
class QuotDetailListDynamicMorePicViewHolder(itemView: View, listener: QuotDetailNewHotListAdapter.OnDynamicHolderListener?) :
    BaseQuotDetailListDynamicViewHolder(itemView, listener) {

    override fun bindData(info: QuotDetailListBigShotModel?) {
        // Null info binds nothing, so the recycled views keep the previous item's content.
        if (null == info) {
            return
        }

        // Null images count as 0. For example, 2 images show the block, fill slots one and two,
        // and make slot three invisible.
        if (0 >= info.info?.images?.size ?: 0) {
            itemView.findViewById<LinearLayout>(R.id.ll_picture_block).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_picture_block).visibility = View.VISIBLE
        }

        // Slot one has no else branch; when there are no images its visibility is left as is, but
        // the enclosing block is GONE.
        if (0 < (info.info?.images?.size ?: 0)) {
            itemView.findViewById<ImageView>(R.id.iv_picture_one).visibility = View.VISIBLE
            Glide.with(itemView.context).load(info.info?.images?.get(0)?.url).transform(GlideRoundTransform(itemView.context, 4))
                    .into(itemView.findViewById<ImageView>(R.id.iv_picture_one))
            itemView.findViewById<ImageView>(R.id.iv_picture_one).setOnClickListener { view ->
                try {
                    // Each click builds a fresh list holding only this picture's URL, so index 0
                    // always points at it; a null URL becomes an empty string.
                    ArrayList<String>().let {
                        it.add(info.info?.images?.get(0)?.url ?: "")
                        listener?.onClickPicture(it, 0)
                    }
                    // operationClick runs only if onClickPicture did not throw; an exception from
                    // either is swallowed.
                    operationClick(info)
                } catch (e: Exception) {
                    // Picture preview failures are ignored
                }
            }
        }

        if (1 < (info.info?.images?.size ?: 0)) {
            itemView.findViewById<ImageView>(R.id.iv_picture_two).visibility = View.VISIBLE
            Glide.with(itemView.context).load(info.info?.images?.get(1)?.url).transform(GlideRoundTransform(itemView.context, 4))
                    .into(itemView.findViewById<ImageView>(R.id.iv_picture_two))
            itemView.findViewById<ImageView>(R.id.iv_picture_two).setOnClickListener { view ->
                try {
                    ArrayList<String>().let {
                        it.add(info.info?.images?.get(1)?.url ?: "")
                        listener?.onClickPicture(it, 0)
                    }
                    operationClick(info)
                } catch (e: Exception) {
                    // Picture preview failures are ignored
                }
            }
        } else {
            // INVISIBLE keeps the slot's space in the layout, unlike GONE.
            itemView.findViewById<ImageView>(R.id.iv_picture_two).visibility = View.INVISIBLE
        }

        if (2 < (info.info?.images?.size ?: 0)) {
            itemView.findViewById<ImageView>(R.id.iv_picture_three).visibility = View.VISIBLE
            Glide.with(itemView.context).load(info.info?.images?.get(2)?.url).transform(GlideRoundTransform(itemView.context, 4))
                    .into(itemView.findViewById<ImageView>(R.id.iv_picture_three))
            itemView.findViewById<ImageView>(R.id.iv_picture_three).setOnClickListener { view ->
                try {
                    ArrayList<String>().let {
                        it.add(info.info?.images?.get(2)?.url ?: "")
                        listener?.onClickPicture(it, 0)
                    }
                    operationClick(info)
                } catch (e: Exception) {
                    // Picture preview failures are ignored
                }
            }
        } else {
            itemView.findViewById<ImageView>(R.id.iv_picture_three).visibility = View.INVISIBLE
        }

        // The cover handler uses the info captured at this bind, so it is set again on every bind.
        itemView.findViewById<LinearLayout>(R.id.dynamic_cover).setOnClickListener {
            dealTurnDetail(info)
            operationClick(info)
        }

        dealDynamicHead(info)
        dealDynamicBottom(info)
    }


}
