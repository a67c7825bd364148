package com.sina.lcs.popupwindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.sina.lcs.quotation.R
import com.sina.lcs.stock_chart.model.DayKSignalModel

/**
 * The day-K technical signal sheet of a stock: the signal with how often it fired and the learning
 * links about it (each row tagged with its AdvancedLearningBean and handed to onLearningClick).
 * Without a signal it only tells that there is none. In landscape it takes half the screen width.
 */
class TradeSignalsPop @JvmOverloads constructor(
    context: Context,
    symbol: String?,
    stockName: String?,
    signal: DayKSignalModel.SignalBean?,
    learnings: List<DayKSignalModel.AdvancedLearningBean>?,
    landscape: Boolean,
    onLearningClick: View.OnClickListener? = null
) : PopupWindow() {

    constructor(context: Context, symbol: String?, stockName: String?, landscape: Boolean) :
            this(context, symbol, stockName, null, null, landscape, null)

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_trade_signals, null, false)
        width = if (landscape) context.resources.displayMetrics.widthPixels / 2 else ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))

        contentView.findViewById<TextView>(R.id.tv_signal_title).text =
            context.getString(R.string.trade_signal_title, stockName ?: "", symbol ?: "")
        val tvSignal = contentView.findViewById<TextView>(R.id.tv_signal_name)
        if (signal == null) {
            tvSignal.setText(R.string.trade_signal_none)
        } else {
            tvSignal.text = context.getString(R.string.trade_signal_count, signal.name ?: "", signal.count)
        }
        val llLearning = contentView.findViewById<LinearLayout>(R.id.ll_signal_learning)
        learnings?.forEach { bean ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_trade_signal_learning, llLearning, false) as TextView
            row.text = bean.title
            row.tag = bean
            row.setOnClickListener(onLearningClick)
            llLearning.addView(row)
        }
        contentView.findViewById<View>(R.id.iv_signal_close).setOnClickListener { dismiss() }
    }
}
