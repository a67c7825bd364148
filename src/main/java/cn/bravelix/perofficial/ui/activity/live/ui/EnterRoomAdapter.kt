/*
 * Shows a list of live-room chat notices, each either an "entered the room" row or a praise row,
 * drawn from one item layout that holds both rows and hides whichever one does not apply. Callers
 * append items one at a time with addData or empty the list with clear, and each change rebinds
 * the whole list. Every row shows the model's text plus an image loaded by Glide from getmLevel,
 * or a bundled drawable when that value is empty.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sina.licaishi.R
import com.sina.licaishicircle.model.ChatListModel

class EnterRoomAdapter : RecyclerView.Adapter<EnterRoomAdapter.EnterRoomViewHolder>() {
    /**
     * Backing list in arrival order, so a RecyclerView position is an index here; it changes only
     * through addData and clear, each followed by a full notify so the view never reads a stale
     * size.
     */
    private val mData: MutableList<ChatListModel> = ArrayList()

    /**
     * 添加数据
     */
    fun addData(model: ChatListModel) {
        mData.add(model)
        // notifyDataSetChanged rebinds every visible row, not only the appended one.
        notifyDataSetChanged()
    }

    fun clear() {
        mData.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EnterRoomViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.chat_list_enter_item_layout, null)
        return EnterRoomViewHolder(view)
    }

    override fun onBindViewHolder(holder: EnterRoomViewHolder, position: Int) {
        val context = holder.itemView.context
        val model = mData[position]
        // type 0: enter-room item, otherwise praise item
        if (model.type == 0) {
            // Both rows are set on every bind because a recycled holder may still have the other
            // row visible from its previous item.
            holder.mChatListEnterLl.visibility = View.VISIBLE
            holder.mChatListPraiseLl.visibility = View.GONE
            holder.mChatListEnterTv.text = model.getmEnterString()
            // The fallback drawable is set explicitly when getmLevel is empty, so a recycled
            // ImageView does not keep the previous item's picture.
            if (!TextUtils.isEmpty(model.getmLevel()) && context != null) {
                Glide.with(context).load(model.getmLevel()).into(holder.mChatListEnterIv)
            } else {
                holder.mChatListEnterIv.setImageResource(R.drawable.alivc_chat_list_1)
            }
        } else {
            holder.mChatListEnterLl.visibility = View.GONE
            holder.mChatListPraiseLl.visibility = View.VISIBLE
            holder.mChatListPraiseTv.text = model.getmEnterString()
            if (!TextUtils.isEmpty(model.getmLevel()) && context != null) {
                Glide.with(context).load(model.getmLevel()).into(holder.mChatListPraise)
            } else {
                holder.mChatListPraise.setImageResource(R.drawable.alivc_chat_list_1)
            }
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Looks up the six child views once per holder so binding does not repeat findViewById.
     */
    inner class EnterRoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mChatListEnterLl: LinearLayout
        var mChatListEnterIv: ImageView
        var mChatListEnterTv: TextView
        var mChatListPraiseLl: LinearLayout
        var mChatListPraise: ImageView
        var mChatListPraiseTv: TextView

        init {
            mChatListEnterLl = itemView.findViewById(R.id.chat_list_enter_room_ll)
            mChatListEnterIv = itemView.findViewById(R.id.chat_list_enter_item_iv)
            mChatListEnterTv = itemView.findViewById(R.id.chat_list_enter_room_tv)
            mChatListPraiseLl = itemView.findViewById(R.id.chat_list_praise_ll)
            mChatListPraise = itemView.findViewById(R.id.chat_list_praise_item_iv)
            mChatListPraiseTv = itemView.findViewById(R.id.chat_list_praise_tv)
        }
    }
}
