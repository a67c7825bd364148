/*
 * Holds a flat list of news entries for a RecyclerView through the IRecyclerViewIntermediary
 * contract: an outside adapter owns the view and calls back here for counts, items and binding.
 * refreshData replaces the list and loadMore appends to it. Both flatten the nested data lists of
 * every NowReadBean in order, and both notify the adapter given to setAdapter, which must be set
 * first. Each row is bound by a NewsItemViewHolder that also receives the following entry and the
 * shared click callback.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.uilib.adapter.IRecyclerViewIntermediary
import com.sina.licaishi_discover.sections.ui.viewhodler.NewsItemViewHolder
import com.sina.licaishi_library.model.ReCommendNewModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

//新闻
class NewsIntermediary : IRecyclerViewIntermediary {
    private val list = ArrayList<ReCommendNewModel.NowReadDataBean>()
    private var adapter: RecyclerView.Adapter<*>? = null
    var clickCallback: ((ReCommendNewModel.NowReadDataBean?) -> Unit)? = null

    /**
     * A null argument leaves the list and the view untouched, while an empty list clears them.
     * Beans whose data is null or empty add no rows, so beans with 3 and 2 entries give 5 rows.
     */
    fun refreshData(data: List<ReCommendNewModel.NowReadBean>?) {
        if (data != null) {
            list.clear()
            for (bean in data) {
                if (bean.data != null && bean.data.size > 0) {
                    val dataBean = ReCommendNewModel.NowReadDataBean()
                    dataBean.type = "title"
                    dataBean.p_time = bean.time
                    list.addAll(bean.data)
                }
            }
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Appends in place and notifies only the new range, so 10 existing rows plus 4 added ones give
     * notifyItemRangeInserted(10, 4). Nothing is notified when no rows were added.
     */
    fun loadMore(data: List<ReCommendNewModel.NowReadBean>?) {
        if (data != null) {
            val oldSize = list.size
            for (bean in data) {
                if (bean.data != null && bean.data.size > 0) {
                    list.addAll(bean.data)
                }
            }
            val addSize = list.size - oldSize
            if (addSize > 0) {
                adapter!!.notifyItemRangeInserted(oldSize, addSize)
            }
        }
    }

    /**
     * Parses the leading year-month-day of each string, so any text after the date is ignored.
     * Throws ParseException when either string cannot be parsed.
     */
    @Throws(ParseException::class)
    private fun isSameDay(nowTime: String, lastTime: String): Boolean {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val firstDate = dateFormat.parse(nowTime)
        val secondDate = dateFormat.parse(lastTime)
        return firstDate == secondDate
    }

    override fun getItemCount(): Int {
        return if (list.isNullOrEmpty()) 0 else list.size
    }

    override fun getItem(position: Int): Any? {
        return if (list.isNullOrEmpty())null else list[position]
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NewsItemViewHolder(viewGroup)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        if (viewHolder is NewsItemViewHolder) {
            // The following entry is null for the last row. The callback is set on every bind, so
            // a recycled holder always carries the current one.
            viewHolder.bind(item, list.getOrNull(position + 1))
            viewHolder.clickCallback = clickCallback
        }
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        this.adapter = adapter
    }
}
