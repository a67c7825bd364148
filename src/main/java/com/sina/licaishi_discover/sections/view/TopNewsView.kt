/*
 * Builds a share card off-screen. It inflates a layout with no parent, fills in the text and
 * formatted time, and measures and lays the card out at a 375dp width. The bitmap getter then
 * renders the card onto a white background. setData must be called before reading bitmap, because
 * until the card is laid out its width and height are zero and Bitmap.createBitmap rejects zero
 * sizes.
 */
package com.sina.licaishi_discover.sections.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.sina.licaishi.commonuilib.utils.ViewUtils
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.DiscoverTopLinModel
import com.pelrezo.framework.util.DateUtils2

class TopNewsView(val context: Context) {
    private val mRootView: View = LayoutInflater.from(context).inflate(R.layout.share_card_7_24_hours, null)
    private val code_url = "https://share.example/code"

    fun setData(model: DiscoverTopLinModel.DataBean) {
        // Null content shows as an empty string.
        mRootView.findViewById<TextView>(R.id.tv_share_text).text = model.content ?: ""
        mRootView.findViewById<TextView>(R.id.tv_share_time).text = DateUtils2.formatDisplayTime(model.created_time)
        reSize()
    }

    fun setData(content: String?, time: String?) {
        mRootView.findViewById<TextView>(R.id.tv_share_text).text = content ?: ""
        mRootView.findViewById<TextView>(R.id.tv_share_time).text = DateUtils2.formatDisplayTime(time)
        reSize()
    }


    private fun reSize() {
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(ViewUtils.dp2px(375f), View.MeasureSpec.EXACTLY)
        // UNSPECIFIED mode ignores the 176dp size, so the card grows to whatever height its text
        // needs.
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(ViewUtils.dp2px(176f), View.MeasureSpec.UNSPECIFIED)
        mRootView.measure(widthMeasureSpec, heightMeasureSpec)
        // The layout call sets width and height, which the bitmap getter reads.
        mRootView.layout(0, 0, mRootView.measuredWidth, mRootView.measuredHeight)
    }

    val bitmap: Bitmap
        get() {
            // Each read creates a new bitmap. RGB_565 has no alpha, so the white fill below is the
            // card's background.
            val bitmap = Bitmap.createBitmap(mRootView.width, mRootView.height,
                    Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            mRootView.draw(canvas)
            return bitmap
        }

}
