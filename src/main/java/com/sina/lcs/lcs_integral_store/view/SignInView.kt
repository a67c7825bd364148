/*
 * Shows a seven-day check-in strip inflated from a layout and fills its seven numbered cells and
 * date views from a list of day entries. setData passes the list to setNormal, which calls
 * setNormalInfo once per cell with indexes 0 to 6. Each call sets the cell's number and date text
 * and colors the date differently when its day is 今天. It also picks a signed or unsigned
 * background from the entry's select flag, and the seventh cell always becomes a gift card with no
 * number.
 */
package com.sina.lcs.lcs_integral_store.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.model.MallModel
import com.sina.lcs.quotation.view.NumberTextView

/**
 * 签到view
 */
class SignInView : FrameLayout {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // attachToRoot is false, so the inflated view is returned and added here as the single
        // child that the tv_ ids below are found in.
        addView(LayoutInflater.from(context).inflate(R.layout.lcs_integral_layout_sign_in, this, false))
    }

    fun setData(list: List<MallModel.SignListModel.SignDaysBean>) {
        setNormal(list)
    }

    private var selectedFlag = true

    private fun setNormal(signList: List<MallModel.SignListModel.SignDaysBean>) {
        var index = 0
        setNormalInfo(index, signList, findViewById<NumberTextView>(R.id.tv_normal0), findViewById(R.id.tv_date0))
        setNormalInfo(index + 1, signList, findViewById<NumberTextView>(R.id.tv_normal1), findViewById(R.id.tv_date1))
        setNormalInfo(index + 2, signList, findViewById<NumberTextView>(R.id.tv_normal2), findViewById(R.id.tv_date2))
        setNormalInfo(index + 3, signList, findViewById<NumberTextView>(R.id.tv_normal3), findViewById(R.id.tv_date3))
        setNormalInfo(index + 4, signList, findViewById<NumberTextView>(R.id.tv_normal4), findViewById(R.id.tv_date4))
        setNormalInfo(index + 5, signList, findViewById<NumberTextView>(R.id.tv_normal5), findViewById(R.id.tv_date5))
        setNormalInfo(index + 6, signList, findViewById<NumberTextView>(R.id.tv_normal6), findViewById(R.id.tv_date6))

    }

    private fun setNormalInfo(index: Int, signList: List<MallModel.SignListModel.SignDaysBean>, tv: TextView, tvDate: TextView) {
        val data = signList.getOrNull(index)

        // With no entry at this index, data is null and the text is left empty.
        tv.text = data?.num?.toString() ?: ""
        tvDate.text = data?.day?.toString() ?: ""

        // A selected entry shows as signed except at index 6, which stays unsigned here before
        // getting the gift background; select "1" at index 3 gives true.
        selectedFlag = if (data?.select == "1") {
            index != 6
        } else {
            false
        }
        if (data?.day == "今天") {
            tvDate.setTextColor(Color.parseColor("#FFE08A"))
        } else {
            tvDate.setTextColor(Color.parseColor("#333333"))
        }
        if (selectedFlag) {
            tv.setBackgroundResource(R.drawable.lcs_integral_card_signed)
            tv.setTextColor(Color.parseColor("#A8610D"))
        } else {
            tv.setBackgroundResource(R.drawable.lcs_integal_card_unsign)
            tv.setTextColor(Color.parseColor("#b3b3b3"))
        }
        //礼包要特殊设置
        if (index == 6) {
            // This replaces the number and background set above, so cell 6 never shows its num.
            tv.text = ""
            tv.setBackgroundResource(R.drawable.lcs_integral_card_gift)
        }
    }

}
