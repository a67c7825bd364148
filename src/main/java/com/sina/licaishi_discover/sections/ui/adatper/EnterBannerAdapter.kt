/*
 * Shows entrance banner pages. Each page holds a list of TalkTopModel and is bound into a
 * horizontal RecyclerView inside the page. That RecyclerView uses the EnterItemAdapter owned by
 * the page's holder.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi_discover.R
import com.sina.licaishilibrary.model.TalkTopModel
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class EnterBannerAdapter(date: List<List<TalkTopModel>>) : BannerAdapter<List<TalkTopModel>, EnterBannerAdapter.EnterBannerHolder>(date) {
    /**
     * Not bound to any page: each page's holder has its own EnterItemAdapter, so binding one page
     * leaves the others' entries as they are.
     */
    private val enterItemAdapter = EnterItemAdapter()
    fun getEnterItemAdapter(): EnterItemAdapter {
        return enterItemAdapter
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): EnterBannerHolder {
        val view = BannerUtils.getView(parent, R.layout.item_enter)
        return EnterBannerHolder(view)
    }

    override fun onBindView(holder: EnterBannerHolder?, data: List<TalkTopModel>?, position: Int, size: Int) {
        // Layout manager and adapter are set again on every bind, then the holder's adapter data
        // is replaced with this page's list.
        holder?.itemEnterRv?.layoutManager = LinearLayoutManager(holder?.itemEnterRv?.context, RecyclerView.HORIZONTAL, false)
        holder?.itemEnterRv?.adapter = holder?.enterItemAdapter
        holder?.enterItemAdapter?.setNewData(data)
        // `position` and `size` come from the banner library and are only logged here.
        Log.d("EnterBannerAdapter","当前的position==="+position+"当前的size==="+size)
    }


    class EnterBannerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemEnterRv = itemView.findViewById<RecyclerView>(R.id.itemEnterRv)
        /**
         * One adapter per holder, so a recycled page holder keeps its adapter and only swaps data.
         */
        val enterItemAdapter = EnterItemAdapter()
    }
}
