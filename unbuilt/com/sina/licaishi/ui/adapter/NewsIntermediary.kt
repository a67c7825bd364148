/*
 * Flattens groups of news items into one list for a RecyclerView and puts a title row, carrying
 * the group's time, before each group that has items. Rows of type "title" map to view type 1 and
 * bind to a title holder. All other rows bind to an item holder that also gets the row after them.
 * setAdapter must be called before refreshData or loadMore, because both notify that adapter after
 * changing the list.
 */
package com.sina.licaishi.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.ViewGroup

import com.android.uilib.adapter.IRecyclerViewIntermediary
import cn.bravelix.perofficial.ui.viewHolder.NewsItemViewHolder
import com.sina.licaishi.ui.viewHolder.NewsTitleViewHolder
import com.sina.licaishi_library.model.ReCommendNewModel

import java.text.SimpleDateFormat
import java.util.Locale

class NewsIntermediary : IRecyclerViewIntermediary {

    companion object {
        private var TYPE_TITLE = 1
    }

    private val list = ArrayList<ReCommendNewModel.NowReadDataBean>()
    private var adapter: RecyclerView.Adapter<*>? = null


    fun refreshData(data: List<ReCommendNewModel.NowReadBean>?) {
        data ?: return
        list.clear()
        data.forEach {
            // Null or empty groups add no rows, not even a title.
            if (it.data != null && it.data.size > 0) {
                val bean = ReCommendNewModel.NowReadDataBean()
                bean.type = "title"
                bean.p_time = it.time
                list.add(bean)
                list.addAll(it.data)
            }
        }
        adapter!!.notifyDataSetChanged()
    }

    fun loadMore(data: List<ReCommendNewModel.NowReadBean>?) {
        data ?: return
        val size = list.size
        data.forEach {
            if (it.data != null && it.data.size > 0) {
                run {
                    val nowTime = it.time
                    val lastTime = list.lastOrNull()?.p_time
                    // When appending, a title is added only if the list is empty or its last row
                    // falls on a different calendar day from the new group. A same-day group
                    // therefore continues under the header already shown.
                    if (lastTime == null || !isSameDay(nowTime, lastTime)) {
                        val bean = ReCommendNewModel.NowReadDataBean()
                        bean.type = "title"
                        bean.p_time = it.time
                        list.add(bean)
                    }
                }
                list.addAll(it.data)
            }
        }
        val nows = list.size
        // Only the appended range is notified: with 10 rows before and 1 title plus 4 items added,
        // rows 10 to 14 are inserted.
        if (nows - size > 0) {
            adapter!!.notifyItemRangeInserted(size, nows - size)
        }
    }

    //判断时间
    private fun isSameDay(nowTime: String, lastTime: String): Boolean {
        // Only the date prefix is compared, so two times on the same day compare equal.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        return format.parse(nowTime) == format.parse(lastTime)
    }


    override fun getItemCount(): Int {
        return if (list.isNotEmpty()) {
            list.size
        } else 0
    }

    override fun getItem(position: Int): Any? {
        return if (list.isNotEmpty()) {
            list[position]
        } else null
    }

    override fun getViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return if (type == TYPE_TITLE) {
            NewsTitleViewHolder(viewGroup)
        } else {
            NewsItemViewHolder(viewGroup)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (TextUtils.equals(list[position].type, "title")) {
            TYPE_TITLE
        } else 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val d = list[position]
        // An item row also gets the next row, which is null at the end of the list and is a title
        // row when the item closes its group.
        if (getItemViewType(position) == TYPE_TITLE) {
            (viewHolder as NewsTitleViewHolder).bind(d, position)
        } else {
            (viewHolder as NewsItemViewHolder).bind(d, list.getOrNull(position + 1))
        }
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        this.adapter = adapter
    }
}
