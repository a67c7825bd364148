/*
 * Binds the "mine" menu rows held in the base adapter's mDataList, each with an icon, a title and
 * an optional unread badge. A tap passes that row's model to the optional itemClick callback and
 * records the tap through SensorsDataAutoTrackHelper.
 */
package cn.bravelix.perofficial.ui.adapter.kotlin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.bravelix.perofficial.ui.fragment.kotlin.MineItemModel

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.R

class MineItemAdapter : BaseAdapter<MineItemModel,MineItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mine_item, parent, false))
    }

    /**
     * Finds the three child views once when the holder is created, so binding does not look them
     * up again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val mImg = itemView.findViewById<ImageView>(R.id.img_mine_item)
        val mTitle = itemView.findViewById<TextView>(R.id.title_mine_item)
        val mUnred = itemView.findViewById<TextView>(R.id.tv_unread_item)
    }




    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mine = mDataList[position]
        holder.itemView.setOnClickListener {
            // If no itemClick callback is set, the tap is only recorded.
            itemClick?.let { invoke -> invoke(mine) }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        holder.mImg.setImageResource(mine.drawableId)
        holder.mTitle.setText(mine.type)
        val unreadNum = mine.unreadNum
        // The badge shows only for a positive count: "3" shows 3, while "0", null or empty hides
        // it. A value that is not a number makes toInt throw.
        if (!unreadNum.isNullOrEmpty() && unreadNum.toInt() > 0) {
            holder.mUnred.text = unreadNum
            holder.mUnred.visibility = View.VISIBLE
        } else {
            holder.mUnred.visibility = View.GONE
        }
    }

}
