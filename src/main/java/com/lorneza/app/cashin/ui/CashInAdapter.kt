/*
 * Binds CashInItem rows into a recycler list. Each row shows the name as its title, the icon
 * loaded from ico, and a content text made of desc followed by the ext text as a coloured,
 * clickable link. Row clicks and link clicks go to the optional listener with the holder's
 * position at click time, so nothing happens while listener is null.
 */
package com.lorneza.app.cashin.ui

import android.content.Context
import androidx.core.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.sina.ggt.trade.R
import com.sina.ggt.trade.image.ImageLoader
import com.sina.ggt.trade.view.recyleview.BaseRecyclerAdapter
import com.sina.ggt.trade.view.recyleview.BaseViewHolder
import com.lorneza.app.cashin.model.CashInItem

class CashInAdapter(private val context: Context) : BaseRecyclerAdapter<CashInItem>(context) {

    var listener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.createViewHolder(
            context,
            parent,
            R.layout.list_item_cash_in_payment
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        holder.setText(android.R.id.title, item.name)
        // The description is followed by a clickable link text on its own line
        val sb = SpannableStringBuilder(item.desc)
        // start marks where the link text begins. With desc "Pay" it becomes 4 after the newline,
        // and an ext of "Go" then spans 4 to 6. An empty desc gets no newline, so the link starts
        // at 0.
        var start = sb.length
        if (start > 0) {
            sb.append("\n")
            start += 1
        }
        sb.append(item.ext)
        sb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener?.onLinkClicked(holder.adapterPosition, item.ext_url)
            }

        }, start, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        sb.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_text_link)),
            start,
            sb.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        holder.setText(android.R.id.content, sb)
        val contentTv = holder.getView<TextView>(android.R.id.content)
        // Without LinkMovementMethod the TextView would not pass touches on to the ClickableSpan.
        contentTv.movementMethod = LinkMovementMethod.getInstance()
        holder.convertView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener?.onItemClicked(holder.adapterPosition, item)
            }
        })
        ImageLoader.getInstance().displayImage(item.ico, holder.getView<ImageView>(android.R.id.icon))
    }

    /**
     * Callbacks for a tap on the whole row, which carries the bound item, and for a tap on the
     * link text, which carries its ext_url.
     */
    interface ItemClickListener {
        fun onItemClicked(position: Int, item: CashInItem)

        fun onLinkClicked(position: Int, url: String)
    }
}
