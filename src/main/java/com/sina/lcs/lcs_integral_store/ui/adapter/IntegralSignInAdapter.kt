/*
 * Binds one cell per sign-in day from mDataList, treating the last entry as a gift cell and every
 * earlier one as a day cell. Each cell reports clicks through itemClick with its bound entry. The
 * entry's select value chooses signed or unsigned artwork for both kinds of cell.
 */
package com.sina.lcs.lcs_integral_store.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.model.MallModel
import com.sina.lcs.quotation.view.NumberTextView

/**
 *  签到
 */
class IntegralSignInAdapter : BaseAdapter<MallModel.SignListModel.SignDaysBean, IntegralSignInAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lcs_course_card_item_sign, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val t = mDataList[position]

        holder.itemView.setOnClickListener {
            itemClick?.invoke(t)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


        holder.mIntegralNum.setText(t.num.toString())

        // The last position shows mSignLast in place of mImg. Its background uses the unsign_gift
        // drawable when select is "1" and the gift drawable otherwise.
        if (mDataList.size - 1 == position) {
            holder.mSignLast.visibility = View.VISIBLE
            holder.mImg.visibility = View.GONE

            if (t?.select == "1") {
                holder.mSignLast.background = ContextCompat.getDrawable(holder.mSignLast.context, R.drawable.lcs_course_card_unsign_gift)
            } else {
                holder.mSignLast.background = ContextCompat.getDrawable(holder.mSignLast.context, R.drawable.lcs_course_card_gift)
            }
        } else {
            holder.mImg.visibility = View.VISIBLE
            holder.mSignLast.visibility = View.GONE
        }
        // The number set above is cleared for the last cell, so only day cells show a count. Day
        // cells get white text, with the signed icon when select is "1" and the unsigned icon
        // otherwise. For example, with 7 entries, positions 0–5 are days and position 6 is the
        // gift.
        if (position == mDataList.size - 1) {
            holder.mIntegralNum.setText("")
        } else if (t?.select == "1") {
            holder.mIntegralNum.setTextColor(Color.parseColor("#FFFFFF"))
            holder.mImg.setImageResource(R.drawable.lcs_course_card_signed)
        } else {
            holder.mIntegralNum.setTextColor(Color.parseColor("#FFFFFF"))
            holder.mImg.setImageResource(R.drawable.lcs_course_card_unsign)
        }
    }

    /**
     * Holds the day icon, the count text and the gift icon, which onBindViewHolder toggles
     * between.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mImg: ImageView = itemView.findViewById(R.id.iv_sign)
        val mIntegralNum: NumberTextView = itemView.findViewById(R.id.tv_integral_num)
        val mSignLast: ImageView = itemView.findViewById(R.id.iv_sign_last)
    }
}
