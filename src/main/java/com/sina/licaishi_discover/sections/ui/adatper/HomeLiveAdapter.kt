/*
 * Lists live entries in a RecyclerView through three possible view holders. The row type comes
 * only from the canSpecial flag, so all rows share one layout. onCreateViewHolder maps that type
 * to a holder, and onBindViewHolder passes each holder its model by position. updateDatas replaces
 * the list and redraws.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeIndexLiveModel
import com.sina.licaishi_discover.sections.ui.home.LcsHomeAttentionFragment
import com.sina.licaishi_discover.sections.ui.viewhodler.HomeNoLoginViewHolder
import com.sina.licaishi_discover.sections.ui.viewhodler.HomeNormalViewHolder
import com.sina.licaishi_discover.sections.ui.viewhodler.HomeSpecialViewHolder

/**
 * 首页直播
 *
 */
class HomeLiveAdapter(var context: Context?,
                      var canSpecial: Boolean,
                      var datas: ArrayList<LcsHomeIndexLiveModel>?, var listener: LcsHomeAttentionFragment.OnClickOptionListener?) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        const val TYPE_NORMAL_LIVE = 0
        const val TYPE_SPECIAL_LIVE = 1
        const val TYPE_NO_LOGIN = 2
    }

    fun updateDatas(dt: ArrayList<LcsHomeIndexLiveModel>?) {
        // Null or empty input is ignored, so the rows already shown stay on screen.
        if (dt == null || dt.isEmpty()) {
            return
        }
        if (datas == null) {
            datas = ArrayList()
        }
        // Contents are replaced in place, so the ArrayList handed to the constructor is emptied
        // and refilled too.
        datas?.clear()
        datas?.addAll(dt)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_NORMAL_LIVE -> {
                HomeNormalViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lcs_home_item_live_layout, parent, false), listener)
            }
            TYPE_SPECIAL_LIVE -> {
                HomeSpecialViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lcs_home_special_living, parent, false))
            }
            else -> {
                HomeNoLoginViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lcs_home_nologin_living, parent, false), listener)
            }
        }
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // Dispatch is on the holder's class rather than the view type, so a holder of any other
        // class stays unbound.
        when (holder) {
            is HomeNormalViewHolder -> {
                holder.bindData(datas?.get(position))
            }
            is HomeSpecialViewHolder -> {
                holder.bindData(datas?.get(position))
            }
            is HomeNoLoginViewHolder -> {
                holder.bindData(datas?.get(position))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, canSpecial = true gives type 2 (no-login) for every position, and false
        // gives type 0.
        return if (canSpecial) TYPE_NO_LOGIN else TYPE_NORMAL_LIVE
    }

}
