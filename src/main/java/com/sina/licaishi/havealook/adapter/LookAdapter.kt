/*
 * Holds a list of IDemandHaveALook items and shows each one as a row whose view type is the item's
 * LayoutType value, followed by one extra gray spacer row. onCreateViewHolder maps a view type
 * back to a LayoutType to pick the holder class. onBindViewHolder lets the item fill that holder,
 * or, for going-on and stock rows, passes the EmptyDemandImpl's items to it. The spacer always
 * sits at position dataList.size, and getItemCount, getItemViewType and onBindViewHolder all
 * depend on that.
 */
package com.sina.licaishi.havealook.adapter

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.sina.licaishi.R
import com.sina.licaishi.havealook.demandImpl.EmptyDemandImpl
import com.sina.licaishi.havealook.enums.LayoutType
import com.sina.licaishi.havealook.interfaces.IDemandHaveALook
import com.sina.licaishi.havealook.viewholder.GoingOnVH
import com.sina.licaishi.havealook.viewholder.LiveVH
import com.sina.licaishi.havealook.viewholder.StockVH
import com.sina.licaishi.havealook.viewholder.SuperTopicVH
import com.sina.licaishi.havealook.viewholder.TodayDiscussionVH

class LookAdapter<T : IDemandHaveALook> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the data rows without the footer; index i here is adapter position i for i below
     * dataList.size.
     */
    val dataList = ArrayList<T>()

    /**
     * These mutators only change dataList. RecyclerView shows the change only after the caller
     * sends a matching notify call.
     */
    fun add(t :T){
        dataList.add(t)
    }

    fun add(position : Int,t :T){
        dataList.add(position,t)
    }

    fun addAll(ts : List<T>){
        dataList.addAll(ts)
    }

    fun clear(){
        dataList.clear()
    }

    fun remove(position: Int){
        dataList.removeAt(position)
    }

    operator fun get(pos : Int) : T{
        return dataList.get(pos)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, itemType: Int): RecyclerView.ViewHolder {
        when (itemType){
            // -1 is the gray spacer footer after the last item
            -1 -> {
                val view = View(viewGroup.context)
                view.setBackgroundColor(Color.parseColor("#F5F5F5"))
                // The width is MATCH_PARENT. The height is 20dp converted to pixels for the
                // current display density.
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, viewGroup.resources.displayMetrics)
                        .toInt())
                return object :RecyclerView.ViewHolder(view){}
            }
        }
        // Any view type other than -1 comes from getItemViewType as an itemType value.
        // LayoutType.get turns it back into the enum. A null result, or a type with no branch
        // here, falls through to the exception below.
        LayoutType.get(itemType)?.let {
            when (it) {
                LayoutType.HAVE_A_LOOK_LIVE -> {
                    return LiveVH(viewGroup)
                }
                LayoutType.HAVE_A_LOOK_TODAY_DISCUSSION -> {
                    return TodayDiscussionVH(viewGroup)
                }
                LayoutType.HAVE_A_LOOK_SUPER_TOPIC -> {
                    return SuperTopicVH(viewGroup)
                }
                LayoutType.TYPE_GONINGON -> {
                    return GoingOnVH(viewGroup)
                }
                LayoutType.TYPE_STOCK -> {
                    return StockVH(viewGroup)
                }
                LayoutType.LCS_SUPER_TOPIC_TEXT -> {
                    // This title row has no bind step: its type reaches the empty else branch in
                    // onBindViewHolder, so the inflated layout is shown unchanged.
                    return object: RecyclerView.ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.super_topic_title,viewGroup,false)){
                        override fun toString(): String {
                            return "理财师超话"
                        }
                    }
                }
                else -> {}
            }
        }
        throw IllegalArgumentException("未找到合适的ViewHolder")
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The footer spacer has no data to bind, and dataList.get(dataList.size) would throw
        // IndexOutOfBoundsException.
        if (position == dataList.size){
            return
        }
        val look = dataList.get(position)
        look?.itemType?.let {
            when (it) {
                LayoutType.HAVE_A_LOOK_LIVE -> {
                    // Each cast relies on onCreateViewHolder having built the matching holder
                    // class for the same itemType.
                    look.bindLive(viewHolder as LiveVH, position)
                }
                LayoutType.HAVE_A_LOOK_TODAY_DISCUSSION -> {
                    look.bindTodayDiscussion(viewHolder as TodayDiscussionVH, position)
                }
                LayoutType.HAVE_A_LOOK_SUPER_TOPIC -> {
                    val holder = viewHolder as SuperTopicVH
                    look.bindSuperTopic(holder, position)
                    // A super-topic row followed by a row of another type gets a 9dp bottom
                    // margin, which separates the block from what follows. Other rows, including
                    // the last row of the list, get no bottom margin.
                    val resetParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                    // The margin is reset first because a recycled holder may still carry the 9dp
                    // margin from an earlier position. For example, with rows [topic, topic,
                    // live], position 0 ends with a 0 margin and position 1 with 9dp.
                    resetParams.bottomMargin = 0
                    holder.itemView.layoutParams = resetParams
                    if (position + 1 >= dataList.size)return
                    val lookNext = dataList.get(position + 1)
                    if (lookNext.itemType != LayoutType.HAVE_A_LOOK_SUPER_TOPIC){
                        val layoutParams = holder.itemView.layoutParams  as RecyclerView.LayoutParams
                        layoutParams.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                                ,9f,holder.itemView.resources.displayMetrics).toInt()
                        holder.itemView.layoutParams = layoutParams
                    }
                }
                LayoutType.TYPE_GONINGON -> {
                    val holder = viewHolder as GoingOnVH
                    // Going-on and stock items must be EmptyDemandImpl instances, or the cast
                    // throws ClassCastException. The holder receives the item's list rather than
                    // the item itself.
                    holder.bind((look as EmptyDemandImpl).getItems(),position)
                }
                LayoutType.TYPE_STOCK -> {
                    val holder = viewHolder as StockVH
                    holder.bind((look as EmptyDemandImpl).getItems(),position)
                }
                else -> {}
            }

        }
    }

    override fun getItemCount(): Int {
        // The extra row is the spacer, so an empty list still shows one row.
        return dataList.size +1
    }

    override fun getItemViewType(position: Int): Int {
       // The spacer position returns -1, which onCreateViewHolder checks first. Data rows return
       // itemType.value, which LayoutType.get maps back to the enum.
       return if (position == dataList.size){
            -1
        }else{
            val look = dataList.get(position)
            look.itemType.value
        }
    }

}
