/*
 * Binds news rows for a RecyclerView list: title, a formatted date, an optional cover thumbnail, a
 * click that is forwarded to the listener, and a bottom divider hidden on the last row. Rows are
 * inflated from item_home_hk_us_news and wrapped in UsHkViewHolder, which finds each child view
 * once. Because holders are recycled, every visibility is set in both branches.
 */
package com.sina.lcs.quotationui.news

import androidx.recyclerview.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.common.base.Strings
import com.sina.lcs.quotationui.GGTQuotationHelper
import com.sina.lcs.quotationui.R
import com.sina.lcs.quotationui.net.NewsInfo
import com.sina.lcs.quotationui.utils.DateUtils

/**
 * Desc: 美股指数 资讯 列表 adapter
 */
class USHKIndexNewsAdapter : BaseHomeNewsAdapter() {

    override fun subOnBindNormalViewHolder(baseNormalViewHolder: BaseNormalViewHolder?, position: Int) {
        val data = getItem(position)
        // Binding happens only for an existing item in a UsHkViewHolder; any other holder type is
        // left as it is.
        if (data != null && baseNormalViewHolder is UsHkViewHolder) {
            if (null != baseNormalViewHolder.title) {
                baseNormalViewHolder.title.text = data.title
            }
            if (null != baseNormalViewHolder.date) {
                // Formats the value returned by createDateTime for this position, not a field read
                // directly from data.
                baseNormalViewHolder.date.text = DateUtils.formatDateForRealTimeNewsContentWithDay(createDateTime(position))
            }
            // A null or empty cover hides the thumbnail. It must be made visible again in the
            // other branch because the row may be reused.
            if (Strings.isNullOrEmpty(data.cover)) {
                if (null != baseNormalViewHolder.thumb) {
                    baseNormalViewHolder.thumb.visibility = View.GONE
                }
            } else {
                if (null != baseNormalViewHolder.thumb) {
                    baseNormalViewHolder.thumb.visibility = View.VISIBLE
                }

                // Decodes at 100×75 dp converted to pixels, for example 300×225 px at density 3.
                // The same image serves as placeholder and error fallback, and thumbnail(0.1f)
                // first shows a 10% size version. The !! throws if the layout has no iv_thumbnail.
                Glide.with(baseNormalViewHolder.itemView.context)
                        .load(data.cover).apply(RequestOptions()
                                .override(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f,
                                        GGTQuotationHelper.getInstance().context.resources.displayMetrics).toInt(),
                                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75f,
                                                GGTQuotationHelper.getInstance().context.resources.displayMetrics).toInt())
                                .placeholder(R.mipmap.placeholder_index_banner_news).error(R.mipmap.placeholder_index_banner_news))
                        .thumbnail(0.1f)
                        .into(baseNormalViewHolder.thumb!!)
            }
            baseNormalViewHolder.itemView.setOnClickListener {
                // If no listener is set, a click does nothing.
                listener?.onNewsClick(data)
            }
            // Compares against the last index of news. INVISIBLE hides the divider while keeping
            // its space in the layout.
            if (position == news.size - 1) {
                if (null != baseNormalViewHolder.cutLine) {
                    baseNormalViewHolder.cutLine.visibility = View.INVISIBLE
                }
            } else {
                if (null != baseNormalViewHolder.cutLine) {
                    baseNormalViewHolder.cutLine.visibility = View.VISIBLE
                }

            }
        }
    }

    /**
     * Inflates without attaching to parent, since the RecyclerView attaches the row itself.
     */
    override fun subOnCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        //创建View
        val v = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_home_hk_us_news, parent, false)
        return UsHkViewHolder(v)
    }


    /**
     * Each view is looked up once per holder and is null if itemView is null or the id is missing,
     * which is why binding checks each one.
     */
    class UsHkViewHolder(itemView: View?) : BaseHomeNewsAdapter.BaseNormalViewHolder(itemView) {
        val title = itemView?.findViewById<TextView>(R.id.tv_title)
        val thumb = itemView?.findViewById<ImageView>(R.id.iv_thumbnail)
        val date = itemView?.findViewById<TextView>(R.id.tv_date)
        val cutLine = itemView?.findViewById<View>(R.id.v_bottom_cut_line)
    }
}
