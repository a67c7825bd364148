package com.sina.lcs.quotation.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.nortevio.chart.model.LineType
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.lcs.interfaces.QuotationColorChangeListener
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.mvp.BaseFragmentPresenter
import com.sina.lcs.stock_chart.dataProvider.DataProvider
import com.sina.lcs.stock_chart.util.DateUtil
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import org.joda.time.DateTime

/**
 * 股票行情详情
 */
@NBSInstrumented
class QuotationDetailFragment : BaseFragment<BaseFragmentPresenter<*, *>>(), QuotationColorChangeListener, DataProvider.QuotePriceListener {

    /**
     * Composes the share image: top bar, middle snapshot area and the share footer drawable.
     */
    fun getShareBitmap(): Bitmap {
        // Must be called while the fragment's view exists, because the cast throws when the view
        // or the layout is missing.
        val topBar = view?.findViewById<View>(R.id.ll_top_bar) as LinearLayout
        // The drawing cache is enabled so that drawingCache yields a bitmap. It is turned off
        // again only after all drawing is done.
        topBar.isDrawingCacheEnabled = true
        val middleLayout = view?.findViewById<View>(R.id.quotation_middle_shotcut_ll) as LinearLayout
        middleLayout.isDrawingCacheEnabled = true
        View.MeasureSpec.makeMeasureSpec(0, 0)
        topBar.layout(0, 0, topBar.measuredWidth, topBar.measuredHeight)
        val topBitmap = Bitmap.createBitmap(topBar.drawingCache)
        middleLayout.layout(0, 0, middleLayout.measuredWidth, middleLayout.measuredHeight)
        val middleBitmap = Bitmap.createBitmap(middleLayout.drawingCache)
        val bottomBitmap = NBSBitmapFactoryInstrumentation.decodeResource(resources, R.drawable.lcs_quotation_share_bottom)
        topBitmap.width
        val shareWidth = DimensionUtil.dp2px(context, 375.0f)
        // Width is the larger of the top bar width and 375dp. Height is the 56dp top band, plus
        // the middle snapshot, plus the footer image.
        val bmpTotal = Bitmap.createBitmap(
            if (topBitmap.width > shareWidth) topBitmap.width else shareWidth,
            DimensionUtil.dp2px(context, 56.0f) + middleBitmap.height + bottomBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bmpTotal)
        // -1 is opaque white (0xFFFFFFFF), the background behind any centred margins.
        canvas.drawColor(-1)
        // center narrower content horizontally within the minimum share width
        val left = if (topBitmap.width < shareWidth) {
            ((shareWidth - topBitmap.width) / 2).toFloat()
        } else {
            0.0f
        }
        canvas.drawBitmap(topBitmap, left, 0.0f, null)
        canvas.drawBitmap(middleBitmap, left, DimensionUtil.dp2px(context, 56.0f).toFloat(), null)
        // The footer sits at x = 0, not centred, directly below the middle snapshot.
        canvas.drawBitmap(bottomBitmap, 0.0f, DimensionUtil.dp2px(context, 56.0f).toFloat() + middleBitmap.height, null)
        topBar.isDrawingCacheEnabled = false
        middleLayout.isDrawingCacheEnabled = false
        return bmpTotal
    }

    /**
     * Returning true consumes every touch, so events never reach the views underneath.
     */
    private fun consumeTouchOnResume(view: View, motionEvent: MotionEvent): Boolean {
        return true
    }

    private fun consumeGuideTouch(view: View, motionEvent: MotionEvent): Boolean {
        return true
    }

    private fun consumeGuideMaskTouch(view: View, motionEvent: MotionEvent): Boolean {
        return true
    }

    private fun formatRemindText(startOptionTime: Long, optionPrice: String): String {
        return DateUtil.format_yyyy_MM_dd(DateTime(startOptionTime)) + "，价格：" + optionPrice
    }

    interface NestedScrollListener {
        fun turnOnChildNestedScroll()
        fun turnOffChildNestedScroll()
    }

    companion object {
        val START_SETTING_ACTIVITY_CODE = 5656
        @JvmField
        val KEY_STOCK: String = "key_stock"
        val KEY_MARKET_OF_INSTRUMENT: String = "key_market_of_instrument"
        val KEY_INSTRUMENT: String = "key_instrument"
        val GROUP_ID: String = "group_id"

        /**
         * 构建fragment
         */
        @JvmStatic
        fun buildFragment(
            marketOfInstrument: String?,
            instrument: String?,
            stock: Stock,
            groupId: String?,
            lineType: LineType?,
            showDKTrendPop: Boolean,
            showSignalPop: Boolean,
            expanded: Boolean
        ): QuotationDetailFragment {
            val fragment = QuotationDetailFragment()
            val bundle = Bundle()
            // The stock is always stored. Optional strings are stored only when non-empty, so null
            // and "" both leave the key absent.
            bundle.putParcelable(KEY_STOCK, stock)
            if (!TextUtils.isEmpty(groupId)) {
                bundle.putString(GROUP_ID, groupId)
            }
            if (lineType != null) {
                bundle.putParcelable("line_type", lineType)
            }
            bundle.putBoolean("show_dk_trend_pop", showDKTrendPop)
            bundle.putBoolean("show_signal_pop", showSignalPop)
            if (!TextUtils.isEmpty(marketOfInstrument)) {
                bundle.putString(KEY_MARKET_OF_INSTRUMENT, marketOfInstrument)
            }
            if (!TextUtils.isEmpty(instrument)) {
                bundle.putString(KEY_INSTRUMENT, instrument)
            }
            // The expanded flag is stored under "symbol_behavior".
            bundle.putBoolean("symbol_behavior", expanded)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
