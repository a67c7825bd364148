/*
 * Supplies news rows to a RecyclerView adapter that the caller links with setAdapter, which must
 * happen before refreshData or loadMore is called with a non-null list. Both methods flatten the
 * data lists of each NowReadBean into one list of NowReadDataBean, skipping beans whose data is
 * null or empty. refreshData replaces the list and redraws every row, while loadMore appends and
 * reports only the inserted range. Each bound row also gets the current clickCallback.
 */
package cn.bravelix.perofficial.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.bravelix.perofficial.ui.viewHolder.NewsItemViewHolder

import com.android.uilib.adapter.IRecyclerViewIntermediary
import com.sina.licaishi_library.model.ReCommendNewModel

import java.text.SimpleDateFormat
import java.util.Locale

class NewsIntermediary : IRecyclerViewIntermediary {
    private var adapter: RecyclerView.Adapter<*>? = null
    private val list = ArrayList<ReCommendNewModel.NowReadDataBean>()
    var clickCallback: ((ReCommendNewModel.NowReadDataBean) -> Unit)? = null

    fun refreshData(data: List<ReCommendNewModel.NowReadBean>?) {
        if (data != null) {
            list.clear()
            data.forEach { bean ->
                if (bean.data != null && bean.data.isNotEmpty()) {
                    val nowReadDataBean = ReCommendNewModel.NowReadDataBean()
                    nowReadDataBean.type = "title" //时间栏
                    nowReadDataBean.p_time = bean.time
                    list.addAll(bean.data)
                }
            }
            adapter!!.notifyDataSetChanged()
        }
    }

    fun loadMore(data: List<ReCommendNewModel.NowReadBean>?) {
        if (data != null) {
            val preSize = list.size
            data.forEach { bean ->
                if (bean.data != null && bean.data.isNotEmpty()) {
                    list.addAll(bean.data)
                }
            }
            // Counts only the items actually added; for example, with 10 rows and two beans
            // holding 3 and 0 items, rows 10 to 12 are reported as inserted. Nothing is reported
            // when no items were added.
            val changeSize = list.size - preSize
            if (changeSize > 0) {
                adapter!!.notifyItemRangeInserted(preSize, changeSize)
            }
        }
    }

    private fun isSameDay(nowTime: String, lastTime: String): Boolean {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val parse1 = dateFormat.parse(nowTime)
        val parse2 = dateFormat.parse(lastTime)
        return parse1 == parse2
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemCount(): Int {
        return if (list.isNotEmpty()) list.size else 0
    }

    override fun getItem(position: Int): Any? {
        return if (list.isNotEmpty()) list[position] else null
    }

    override fun getViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return NewsItemViewHolder(viewGroup)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position]
        if (viewHolder is NewsItemViewHolder) {
            // The holder also gets the following item, or null for the last row.
            viewHolder.bind(bean, list.getOrNull(position + 1))
            // The callback is assigned on each bind, so a new clickCallback reaches rows only as
            // they are bound again.
            viewHolder.clickCallback = clickCallback
        }
    }

    fun setAdapter(recyclerViewAdapter: RecyclerView.Adapter<*>) {
        adapter = recyclerViewAdapter
    }
}
