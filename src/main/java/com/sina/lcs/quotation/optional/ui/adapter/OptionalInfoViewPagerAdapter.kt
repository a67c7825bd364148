/*
 * Adapter for the information pages shown in a ViewPager. updateDataList replaces the whole list
 * and redraws; null or empty input is ignored. The item count follows the list, but onBind does
 * not read it yet.
 */
package com.sina.lcs.quotation.optional.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sina.lcs.quotation.R

/**
 * desc   : 自选 资讯 viewpager适配器
 */
class OptionalInfoViewPagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until the first list with data arrives, so getItemCount falls back to 0.
     */
    private var mDataList:ArrayList<String>? = null

    fun updateDataList(dataList: ArrayList<String>?){
        // A null or empty list leaves the current pages as they are, and it does not clear them.
        if(!dataList.isNullOrEmpty()){
            if(mDataList == null){
                mDataList = ArrayList()
            }
            mDataList?.clear()
            mDataList?.addAll(dataList)
            notifyDataSetChanged()
        }
    }

    class OptionalInfoViewPagerViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        fun onBind(){
            //bindview
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OptionalInfoViewPagerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_optional_information_vp,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? OptionalInfoViewPagerViewHolder)?.onBind()
    }

    override fun getItemCount(): Int {
        return mDataList?.size?:0
    }
}
