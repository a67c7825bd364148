/*
 * Backs a RecyclerView list for the news, announcement and report pages. Rows are added by
 * updateData and counted from dataList, but the holder's onBind uses none of the strings yet. Each
 * row is one inflated item layout.
 */
package com.sina.lcs.quotation.optional.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sina.lcs.quotation.R

/**
 * desc   : 资讯公告研报 适配器
 */
class NewsBulletinResearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var dataList = mutableListOf<String>()//数据

    /**
     * Empty input is ignored and the current rows stay. With refresh the list is replaced; without
     * it the new items go on the end. For example, 10 rows plus 5 more with refresh=false gives 15
     * rows.
     */
    fun updateData(dataLists: MutableList<String>,refresh: Boolean){
        if(dataLists.isNotEmpty()){
            if(dataList == null){
                dataList = mutableListOf()
            }
            if(refresh){
                dataList?.clear()
                dataList?.addAll(dataLists)
            }else{
                //加载更多 添加
                dataList?.addAll(dataLists)
            }
            // Redraws the whole list, even for an append.
            notifyDataSetChanged()
        }
    }




    class NewsBulletinResearchViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        fun onBind(){
            //bindview
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NewsBulletinResearchViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_news_bulletin_research_fragment,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? NewsBulletinResearchViewHolder)?.onBind()
    }

    override fun getItemCount(): Int {
        // The row count follows dataList, so a row exists for each string even though none is
        // shown.
        return dataList.size
    }
}
