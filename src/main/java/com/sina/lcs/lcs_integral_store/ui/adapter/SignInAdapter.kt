/*
 * Renders the sign-in day list. Each row binds one SignDaysBean from the inherited mDataList,
 * passes taps to the inherited itemClick callback, and draws a connecting line that is hidden on
 * the last row. The bean's select value and its day label choose the icon, whether the tip shows,
 * and the line colour.
 */
package com.sina.lcs.lcs_integral_store.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.model.MallModel

class SignInAdapter() : BaseAdapter<MallModel.SignListModel.SignDaysBean, SignInAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lcs_integral_item_sign, parent, false))
    }

    /**
     * The line is hidden only at the final position. For example, with seven days, position 6
     * hides it and positions 0 to 5 show it. The else branch resets recycled holders.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mDataList[position]
        // The tap hands the bound bean to itemClick if a callback is set, then reports the click
        // for tracking.
        holder.itemView.setOnClickListener {
            itemClick?.invoke(bean)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        holder.bind(bean)
        if (mDataList.size - 1 == position) {
            holder.mLine.visibility = View.GONE
        } else {
            holder.mLine.visibility = View.VISIBLE
        }
    }


    /**
     * Holds the row's views, each looked up once per holder.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mImg: ImageView = view.findViewById(R.id.iv_sign)
        val mSignTip: ImageView = view.findViewById(R.id.iv_sign_tip)
        val mIntegralNum: TextView = view.findViewById(R.id.tv_integral_num)
        val mDate: TextView = view.findViewById(R.id.tv_date)
        val mLine: View = view.findViewById(R.id.v_line)

        /**
         * If select is null, empty or "0", the row gets the later icon and no tip. If select is
         * "1" and day is "今日", it gets the now icon with the tip. Any other non-empty select, such
         * as "1" on another day or "2", gets the past icon and no tip.
         */
        fun bind(model: MallModel.SignListModel.SignDaysBean) {
            mIntegralNum.text = model.num.toString()
            mDate.text = model.day

            if (model.select.isNullOrEmpty() || model.select == "0") {
                mSignTip.visibility = View.GONE
                mImg.setImageResource(R.drawable.lcs_integral_guess_later)
            } else {
                if (model.select == "1" && model.day == "今日") {
                    mImg.setImageResource(R.drawable.lcs_integral_guess_now)
                    mSignTip.visibility = View.VISIBLE
                } else {
                    mImg.setImageResource(R.drawable.lcs_integral_guess_past)
                    mSignTip.visibility = View.GONE
                }
            }
            // Only select "1" gets the second line colour; null, empty or any other value gets the
            // first.
            if (model.select.isNullOrEmpty() || model.select != "1") {
                mLine.setBackgroundColor(Color.parseColor("#FFDEDEDE"))
            } else {
                mLine.setBackgroundColor(Color.parseColor("#FFE89D"))
            }
        }
    }


}
