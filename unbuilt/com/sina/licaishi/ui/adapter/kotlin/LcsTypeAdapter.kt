/*
 * Binds LcsTypeListModel rows into LcsListHolder views, and lcsListType chooses the fourth text
 * line. Type 3 shows average response time, type 4 shows current earnings as a red percentage, and
 * any other value shows the fan count. Every row also shows a follow button styled from is_fan.
 * Both the button and the whole row report their position to the FocusClickListener, and setmDatas
 * swaps the list and redraws every row.
 */
package com.sina.licaishi.ui.adapter.kotlin

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.nostra13.universalimageloader.core.ImageLoader
import com.sina.lcs.stock_chart.util.BigDecimalUtil
import com.sina.licaishi.R
import com.sina.licaishi.model.LcsTypeListModel
import com.pelrezo.framework.Constants2

class LcsTypeAdapter(private var mDatas: List<LcsTypeListModel>?, private val mContext: Context, private val listener: FocusClickListener, private val lcsListType: Int) : RecyclerView.Adapter<LcsListHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LcsListHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_lcs_type, parent, false)
        return LcsListHolder(view)
    }

    override fun getItemCount(): Int {
        return if (mDatas != null) {
            mDatas!!.size
        } else 0
    }

    override fun onBindViewHolder(holder: LcsListHolder, position: Int) {
        // Returns early when no list is set, since getItem then yields null.
        val item = getItem(position) ?: return
        setText(holder.tvName, item.name)
        setText(holder.tvCompany, item.department)

        var content = item.summary.trim()
        var text: String = content
        if (!TextUtils.isEmpty(content)) {
            // CRLF pairs are stripped from the trimmed summary; a lone \n or \r stays.
            content = content.replace("\r\n", "")
            text = content
        }
        setText(holder.tvTitle, text)
        // The earnings view is hidden first and only type 4 shows it again, because holders are
        // reused across rows of any type.
        holder.tvEarn!!.visibility = View.GONE

        when (lcsListType) {
            // 平均响应时长
            3 -> setFormatTime(holder.tvFuns, item.responseLength)
            // 当前收益
            4 -> {
                setText(holder.tvFuns, "当前收益：")
                holder.tvEarn!!.text = "" + item.currentEarn.toString()
                // The value is multiplied by 100 and given a % suffix, so a stored 0.05 shows as 5
                // percent.
                var s = BigDecimalUtil.format(item.currentEarn * 100,2)
                holder.tvEarn!!.text = "$s%"
                holder.tvEarn!!.setTextColor(mContext.resources.getColor(R.color.red_ff484a))

                holder.tvEarn!!.visibility = View.VISIBLE
            }
            else -> setText(holder.tvFuns, "粉丝：" + item.attention)

        }
        // Only an is_fan of "0" counts as not followed; any other value, null included, gets the
        // followed style.
        if ("0" == item.is_fan) {
            holder.tvFocus!!.text = "+关注"
            holder.tvFocus!!.setTextColor(mContext.resources.getColor(R.color.red_ff484a))
            holder.tvFocus!!.setBackgroundResource(R.drawable.bg_btn_lcs_focus)
        } else {
            holder.tvFocus!!.text = "已关注"
            holder.tvFocus!!.setTextColor(mContext.resources.getColor(R.color.color_B2B2B2))
            holder.tvFocus!!.setBackgroundResource(R.drawable.bg_btn_lcs_un_focus)
        }

        holder.tvFocus!!.setOnClickListener { listener.onClickFocus(position) }
        if (holder.imgAvatar != null && !TextUtils.isEmpty(item.image)) {
            ImageLoader.getInstance().displayImage(item.image, holder.imgAvatar!!, Constants2.radiu_90_noborder_options)
        }
        holder.itemView.setOnClickListener { listener.onClickItem(position) }


    }

    fun setmDatas(mDatas: List<LcsTypeListModel>) {
        this.mDatas = mDatas
        notifyDataSetChanged()
    }

    fun getItem(position: Int): LcsTypeListModel? {
        return if (mDatas == null) null else mDatas!![position]

    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    private fun setText(tv: TextView?, str: String) {
        if (tv != null) {
            tv.text = str
        }
    }


    /**
     * Rounds to the nearest unit. Zero or less reads under one minute, and more than 43,200
     * minutes reads --. Above a day it counts days, with half a day rounding up (2,160 minutes is
     * 1 day 12 hours, so 2 days). Above an hour it counts hours, with 30 minutes rounding up (90
     * minutes gives 2 hours), and exactly 1,440 minutes shows 24 hours. From 1 to 60 minutes the
     * value shows as is.
     */
    @SuppressLint("SetTextI18n")
    private fun setFormatTime(tvResponseTime: TextView?, minuteTime: Int) {
        if (tvResponseTime != null) {
            // 不超过60分钟显示分钟，不超过一天显示小时，不超过30天显示天，否则显示--
            if (minuteTime <= 0) {
                tvResponseTime.text = "平均响应时长：<1分钟"
            } else if (minuteTime > 60 * 24 * 30) {
                tvResponseTime.text = "平均响应时长：--"
            } else if (minuteTime > 60 * 24) {
                var day = minuteTime / (60 * 24)
                val hour = minuteTime % (60 * 24) / 60
                if (hour >= 12) {
                    //大于半天加一天
                    day += 1
                }

                tvResponseTime.text = "平均响应时长：" + day + "天"
            } else if (minuteTime > 60) {
                var hour = minuteTime / 60
                val minute = minuteTime % 60
                if (minute >= 30) {
                    hour += 1
                }
                tvResponseTime.text = "平均响应时长：" + hour + "小时"
            } else {
                tvResponseTime.text = "平均响应时长：" + minuteTime + "分钟"
            }
        }
    }

    /**
     * Callbacks for the follow button and the whole row, each given the position of the row that
     * was bound.
     */
    interface FocusClickListener {
        //关注、取消关注的点击事件
        fun onClickFocus(position: Int)

        fun onClickItem(position: Int)
    }
}
