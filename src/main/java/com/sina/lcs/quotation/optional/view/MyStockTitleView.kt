/*
 * Renders one sortable column header for the stock list and moves it through three sort states on
 * each tap. A click advances mState, restyles the title text and arrow icon, then passes the new
 * state to the callback given to setTitle and sends a click event carrying the title. resetTitle
 * returns the header to its default look without notifying the callback.
 */
package com.sina.lcs.quotation.optional.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.pelredex.AppClickEvent
import com.sina.lcs.quotation.R

class MyStockTitleView : LinearLayout {

    var mState = DEFAULT
    var mTitle = ""
    var mCallback: OnSortItemCallback? = null

    constructor(context: Context) : super(context) {
        val itemView = LayoutInflater.from(context).inflate(R.layout.lcs_quotation_my_stock_title_item, this, false)
        addView(itemView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The listener sits on the inflated item, not on this layout, and changeState runs first
        // so the callback receives the state after the tap.
        itemView.setOnClickListener {
            changeState()
            mCallback?.onItemClick(this@MyStockTitleView, mTitle, mState)
            AppClickEvent().setElementContent("自选-自选股表头项点击").setTitle(mTitle).send()
        }
    }

    /**
     * Sets the title and arrow only; mState and the text color keep whatever values they already
     * had.
     */
    fun setTitle(title: String, callback: OnSortItemCallback) {
        mTitle = title
        mCallback = callback
        findViewById<TextView>(R.id.tvTitle).text = mTitle
        findViewById<ImageView>(R.id.ivSort).setImageResource(R.drawable.lcs_quotation_list_arrow_unselected)
    }

    /**
     * mState goes straight to DEFAULT from any state, and no callback is fired.
     */
    fun resetTitle() {
        mState = DEFAULT
        findViewById<TextView>(R.id.tvTitle).setTextColor(Color.parseColor("#A6A9B6"))
        findViewById<ImageView>(R.id.ivSort).setImageResource(R.drawable.lcs_quotation_list_arrow_unselected)
    }

    /**
     * Cycle is DEFAULT to ASC to DESC and back to DEFAULT: ASC shows the down-arrow drawable and
     * DESC the up-arrow one, both in #FF4400, while the else branch restores #A6A9B6 and the
     * unselected arrow. Three taps on a fresh header report states 2, 1, then 0.
     */
    private fun changeState() {
        when (mState) {
            DEFAULT -> {
                mState = ASC
                findViewById<TextView>(R.id.tvTitle).setTextColor(Color.parseColor("#FF4400"))
                findViewById<ImageView>(R.id.ivSort).setImageResource(R.drawable.lcs_quotation_list_arrow_down)
            }
            ASC -> {
                mState = DESC
                findViewById<TextView>(R.id.tvTitle).setTextColor(Color.parseColor("#FF4400"))
                findViewById<ImageView>(R.id.ivSort).setImageResource(R.drawable.lcs_quotation_list_arrow_up)
            }
            else -> {
                mState = DEFAULT
                findViewById<TextView>(R.id.tvTitle).setTextColor(Color.parseColor("#A6A9B6"))
                findViewById<ImageView>(R.id.ivSort).setImageResource(R.drawable.lcs_quotation_list_arrow_unselected)
            }
        }
    }

    interface OnSortItemCallback {
        fun onItemClick(clickView: View, title: String?, state: Int)
    }

    companion object {

        const val DEFAULT = 0
        const val DESC = 1
        const val ASC = 2
    }
}
