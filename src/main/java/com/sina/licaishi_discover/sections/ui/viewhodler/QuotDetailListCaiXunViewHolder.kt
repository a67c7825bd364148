/*
 * Binds a related-content row in a stock detail list. It shows the title (blank when empty), an
 * author-and-time line built from whichever parts are present, and a cover image that Glide loads,
 * or that is hidden when there is none. A tap sends a click event carrying the title, id and type,
 * then opens detail_link through the quotation navigator. Views are looked up again on every bind.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.pelredex.AppClickEvent
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.QuotDetailListBigShotModel
import com.sina.lcs.quotation.util.QuotationHelper

class QuotDetailListCaiXunViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun onBind(model: QuotDetailListBigShotModel) {
        if (!TextUtils.isEmpty(model.info?.title)) {
            val tvTitle = itemView.findViewById<TextView>(R.id.tv_title_item_quotDetailList_caiXun)
            tvTitle.text = model.info?.title
        } else {
            // The title is cleared rather than left alone because the holder is reused across
            // rows.
            itemView.findViewById<TextView>(R.id.tv_title_item_quotDetailList_caiXun).text = ""
        }
        // With author "A" and time "t" this gives "A  t". With only a time it gives "t", and with
        // neither it gives "".
        var time = ""
        if (!TextUtils.isEmpty(model.info?.author)) {
            time += model.info?.author + "  "
        }
        if (!TextUtils.isEmpty(model.info?.publish_time)) {
            time += model.info?.publish_time
        }
        val tvTime = itemView.findViewById<TextView>(R.id.tv_time_item_quotDetailList_caiXun)
        tvTime.text = time
        // Visibility is set in both branches so that a reused row does not keep the previous row's
        // cover state.
        if (!TextUtils.isEmpty(model.info?.cover_img)) {
            itemView.findViewById<ShapeableImageView>(R.id.siv_item_quotDetailList_caiXun).visibility = View.VISIBLE
            Glide.with(itemView.context).load(model.info?.cover_img).into(itemView.findViewById<ShapeableImageView>(R.id.siv_item_quotDetailList_caiXun))
        } else {
            itemView.findViewById<ShapeableImageView>(R.id.siv_item_quotDetailList_caiXun).visibility = View.GONE
        }
        // The event is sent before navigating, and the id is joined to an empty string to pass it
        // as a string.
        itemView.setOnClickListener {
            AppClickEvent()
                    .setElementContent("个股详情-关联内容列表-内容列表项点击")
                    .setMessageTitle(model.info?.title)
                    .setMessageId("" + model.id)
                    .setMessageType(model.type)
                    .send()
            QuotationHelper.getInstance().navigator.turnToLinkDetailActivity(itemView.context,model.detail_link,false,true)
        }
    }
}
