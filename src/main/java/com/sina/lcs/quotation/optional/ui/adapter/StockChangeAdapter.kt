/*
 * Lists stock changes either as plain rows or as charts. One adapter-wide showType is returned as
 * the view type of every position, so onCreateViewHolder inflates the same kind of holder for all
 * rows. updateDataList replaces the data and sets the type together, and updateType switches the
 * display while keeping the data.
 */
package com.sina.lcs.quotation.optional.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sina.lcs.quotation.R

class StockChangeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mDataList:ArrayList<String>? = null
    // 1 = list item layout, anything else = chart layout
    private var showType = 1

    fun updateDataList(dataList: ArrayList<String>?,type:Int){
        // Null or empty input is ignored as a whole: the old data stays, and the given type is not
        // applied either.
        if(!dataList.isNullOrEmpty()){
            if(mDataList == null){
                mDataList = ArrayList()
            }
            mDataList?.clear()
            mDataList?.addAll(dataList)
            showType = type
            notifyDataSetChanged()
        }
    }

    /**
     * Changing the type and calling notifyDataSetChanged makes RecyclerView create holders of the
     * new type, because getItemViewType now returns a different value.
     */
    fun updateType(type:Int){
        showType = type
        notifyDataSetChanged()
    }

    class StockChangeViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        fun onBind(){
            //bindview
        }
    }

    class StockChangeChartViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        fun onBind(){

        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       // viewType here is always showType, so one call to updateType(2) makes every row use the
       // chart layout.
       return if(viewType == 1){
            StockChangeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_stock_change_fragment,parent,false))
       }else{
            StockChangeChartViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chart_stock_change_fragment,parent,false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is StockChangeViewHolder){
            holder.onBind()
        }else if(holder is StockChangeChartViewHolder){
            holder.onBind()
        }
    }

    override fun getItemCount(): Int {
        return mDataList?.size?:0
    }

    /**
     * The same value is returned for every position, so all rows share one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return showType
    }
}
