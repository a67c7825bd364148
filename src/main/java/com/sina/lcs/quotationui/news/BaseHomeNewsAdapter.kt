/*
 * Holds news items for a RecyclerView and adds one footer row after them whenever the list is not
 * empty. Subclasses create and bind the normal rows through the two abstract methods, while the
 * base inflates the footer and binds only BaseNormalViewHolder instances. addAllNews replaces the
 * list and addMoreNews appends, and both redraw every row.
 */
package com.sina.lcs.quotationui.news

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.sina.lcs.quotationui.R
import com.sina.lcs.quotationui.net.NewsInfo
import org.joda.time.DateTime

abstract class BaseHomeNewsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val news = ArrayList<NewsInfo.News>()
    val FOOT = -1
    val NORMAL = 0
    var listener: NewsClickListener? = null

    /**
     * Clears first and then reuses addMoreNews, so a replacement causes only one full redraw.
     */
    fun addAllNews(news: ArrayList<NewsInfo.News>) {
        this.news.clear()
        addMoreNews(news)
    }

    /**
     * 新增
     */
    fun addMoreNews(news: ArrayList<NewsInfo.News>) {
        this.news.addAll(news)
        notifyDataSetChanged()
    }

    fun refreshItemDate() {
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is BaseNormalViewHolder) {

            subOnBindNormalViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val viewHolder: RecyclerView.ViewHolder

        if (viewType == FOOT) {

            val view = LayoutInflater.from(parent?.context).inflate(R.layout.news_common_footer, parent, false)

            viewHolder = FootViewHolder(view)
        } else {

            viewHolder = subOnCreateNormalViewHolder(parent, viewType)
        }


        return viewHolder
    }

    abstract fun subOnBindNormalViewHolder(holder: BaseNormalViewHolder?, position: Int)

    abstract fun subOnCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder

    /**
     * Example: 10 news give 11 rows, the last being the footer; an empty list gives 0 rows, so no
     * footer is shown.
     */
    override fun getItemCount(): Int = if (news.size > 0) news.size + 1 else news.size

    /**
     * With 10 news, position 10 returns FOOT and positions 0 to 9 return NORMAL, which subclasses
     * receive as viewType.
     */
    override fun getItemViewType(position: Int): Int = if (news.size > 0 && position == news.size) {//最后一个item设置为footView
        FOOT
    } else {
        NORMAL
    }

    /**
     * Returns null for the footer position or any out-of-range index instead of throwing.
     */
    fun getItem(position: Int): NewsInfo.News? {
        if (position in 0 until news.size) {

            return news[position]
        }
        return null
    }

    /**
     * Falls back to the current time when the position has no item, such as the footer.
     */
    fun createDateTime(position: Int): DateTime {

        val item = getItem(position)

        return if (item != null) {
            DateTime(item.publishTime)
        } else {
            DateTime()
        }
    }

    class FootViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

        val loadingView: ImageView? = itemView?.findViewById(R.id.iv_refresh_foot)

    }

    abstract class BaseNormalViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)

    interface NewsClickListener {
        fun onNewsClick(news: NewsInfo.News)
    }

}
