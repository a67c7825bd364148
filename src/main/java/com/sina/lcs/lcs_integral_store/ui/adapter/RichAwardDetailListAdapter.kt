/*
 * Lists fortune records, each row showing a title, a formatted time, a signed amount and an
 * optional plus label. refreshData swaps in the rows and redraws everything. Until refreshData is
 * first called, the list is null and the adapter reports zero items.
 */
package com.sina.lcs.lcs_integral_store.ui.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.model.RichListDetailModel
import com.pelrezo.framework.util.DateUtils2

class RichAwardDetailListAdapter(context: Context?) : RecyclerView.Adapter<RichAwardDetailListAdapter.ViewHolder>() {
    private var mList: ArrayList<RichListDetailModel.RichData>? = null
    private var mContext: Context? = context


    /**
     * The first call adopts the passed list itself, and later calls copy its items into the held
     * list, so list must be non-null once a list is held.
     */
    fun refreshData(list: ArrayList<RichListDetailModel.RichData>?) {
        if (mList != null) {
            mList?.clear()
            mList?.addAll(list!!)
        } else {
            mList = list
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the context given to the constructor rather than the parent's.
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lcs_integral_list_detail_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mList?.get(position)

        var title = data?.type_text;

        // Type "70" appends (投注) and type "90" appends (成功) to type_text; other types show
        // type_text alone.
        title = if (data?.type == "70") {
            "$title(投注)"
        } else if (data?.type == "90") {
            "$title(成功)"
        } else {
            data?.type_text
        }
        holder.tvName.text = title

        holder.tvTime.text = DateUtils2.formatTime(data?.c_time)

        holder.tvNum.text = data?.fortune
        // An amount starting with '+', such as "+20", is shown in #ff664e, while "-5" or an empty
        // amount stays #333333.
        holder.tvNum.setTextColor(Color.parseColor(if (TextUtils.isEmpty(data?.fortune)) "#333333" else if ("+" == data?.fortune?.get(0).toString()) "#ff664e" else "#333333"))
        // The plus label is hidden when plus_wel is empty.
        holder.tvIsPlus.visibility = if (TextUtils.isEmpty(data?.plus_wel)) View.GONE else View.VISIBLE
        holder.tvIsPlus.text = data?.plus_wel
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById<TextView>(R.id.text_title)
        val tvTime: TextView = itemView.findViewById<TextView>(R.id.text_time)
        val tvNum: TextView = itemView.findViewById<TextView>(R.id.text_num)
        val tvIsPlus: TextView = itemView.findViewById<TextView>(R.id.text_is_plus)
    }
}
