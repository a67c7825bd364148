/*
 * Shows a full-screen popup of chart display settings: a choice among three price-adjustment (fq)
 * options and two switches, one for trade detail and one for the axis. The init block copies the
 * constructor arguments into fields, inflates and sizes the layout, then runs initView,
 * updateUibyLineType and initListener in that order. The selections live in fqIndex,
 * showTradeDetail and showAxis; outside code can read them, but only the listeners change them.
 * The content block stays at its layout position until updatePopContentPosition is called, and
 * only the first such call moves it below the anchor.
 */
package com.sina.lcs.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.nortevio.chart.model.LineType
import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.quotation.R
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.pelrezo.framework.util.ScreenUtil

/**
 * The context must be an Activity, since init casts it to one to read the screen width.
 */
class MyStockMoreOtherSettingPopupWindow(
    mContext: Context,
    relativeView: View,
    lineIndex: Int = 0,
    fqIndex: Int = 0,
    showTradeDetail: Boolean = false, showAxis: Boolean = true
) : PopupWindow() {
    /**
     * Inside init, the name mContext resolves to the non-null constructor parameter. Everywhere
     * else in the class it means this nullable field, which init assigns before any method reads
     * it.
     */
    private var mContext: Context? = null
    private var mRelativeView: View? = null
    private var lineIndex = 0
    /**
     * 0 selects forward adjustment and 1 after adjustment; any other value selects the none
     * option. The listeners store 2 for none.
     */
    var fqIndex = 0
        private set
    var showTradeDetail = false
        private set
    var showAxis = true
        private set
    /**
     * Set by the first updatePopContentPosition call; every later call returns at once.
     */
    private var hasUpdate = false

    init {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.lcs_quotation_mystock_more_othher_setting_layout, null, false)
        this.mContext = mContext
        mRelativeView = relativeView
        this.lineIndex = lineIndex
        this.fqIndex = fqIndex
        this.showTradeDetail = showTradeDetail
        this.showAxis = showAxis
        //内容，高度，宽度
        width = ScreenUtil.getScreenWidth(mContext as Activity)
        height = ScreenUtil.getScreenHeight(mContext)

        isOutsideTouchable = true
        isFocusable = true

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // initView runs before initListener, so its setChecked calls change the switches before
        // any change listener exists. As a result, no analytics event fires during setup.
        initView()
        updateUibyLineType(lineIndex)
        initListener()
    }

    private fun initView() {
        updateFqSelected(fqIndex)
        contentView.findViewById<Switch>(R.id.swTradeDetail)
            .setChecked(showTradeDetail)
        contentView.findViewById<Switch>(R.id.swAxis)
            .setChecked(showAxis)
    }

    /**
     * 根据传进来的 lineIndex 更新UI
     */
    fun updateUibyLineType(lineIndex: Int = 0) {
        this.lineIndex = lineIndex
        var lineType = LineType.avg
        // An index outside lineTypes, such as -1 or the list size, keeps the avg default, so the
        // fq rows end up hidden.
        if (lineIndex >= 0 && lineIndex < MyStockMoreLineTypePopupWindow.lineTypes.size) {
            lineType = MyStockMoreLineTypePopupWindow.lineTypes[lineIndex]
        }
        // For avg and avg5d, every fq row is hidden and both display settings are shown. Every
        // other type shows the fq rows and keeps only the second setting row. The display title is
        // visible in both cases.
        if (TextUtils.equals(lineType.name, LineType.avg.name)
            || TextUtils.equals(lineType.name, LineType.avg5d.name)
        ) {
            contentView.findViewById<View>(R.id.tvFqTitle).visibility = View.GONE
            contentView.findViewById<View>(R.id.tvFqDivide1).visibility = View.GONE
            contentView.findViewById<View>(R.id.tvFqForward).visibility = View.GONE
            contentView.findViewById<View>(R.id.tvFqDivide2).visibility = View.GONE
            contentView.findViewById<View>(R.id.tvFqAfter).visibility = View.GONE
            contentView.findViewById<View>(R.id.tvFqDivide3).visibility = View.GONE
            contentView.findViewById<View>(R.id.tvFqNone).visibility = View.GONE
            contentView.findViewById<View>(R.id.tvFqDivide4).visibility = View.GONE

            contentView.findViewById<View>(R.id.tvShowTitle).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.tvShowDivide1).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.rlShowSetting1).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.tvShowDivide2).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.rlShowSetting2).visibility = View.VISIBLE
        } else {
            contentView.findViewById<View>(R.id.tvFqTitle).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.tvFqDivide1).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.tvFqForward).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.tvFqDivide2).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.tvFqAfter).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.tvFqDivide3).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.tvFqNone).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.tvFqDivide4).visibility = View.VISIBLE

            contentView.findViewById<View>(R.id.tvShowTitle).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.tvShowDivide1).visibility = View.GONE
            contentView.findViewById<View>(R.id.rlShowSetting1).visibility = View.GONE
            contentView.findViewById<View>(R.id.tvShowDivide2).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.rlShowSetting2).visibility = View.VISIBLE
        }
    }

    /**
     * 更新 复权选中状态
     */
    private fun updateFqSelected(fqIndex: Int) {
        // Exactly one option is highlighted: it gets the highlight colour and the selected icon on
        // its right. The other two are reset to grey with no icon.
        when (fqIndex) {
            0 -> {
                val fqForward = contentView.findViewById<TextView>(R.id.tvFqForward)
                fqForward.setTextColor(Color.parseColor("#FF4400"))
                var drawable2: Drawable? = null
                if (mContext != null) {
                    drawable2 = ContextCompat.getDrawable(mContext!!, R.mipmap.lcs_quotation_icon_fq_selected)
                }
                // setCompoundDrawables draws the icon at its current bounds, so they are set
                // explicitly to 17 by 12 dp, which is 51 by 36 px at density 3. Without this the
                // icon would have empty bounds and would not show.
                if (drawable2 != null) {
                    drawable2.setBounds(
                        0,
                        0,
                        ScreenUtil.dip2px(mContext, 17f).toInt(),
                        ScreenUtil.dip2px(mContext, 12f).toInt()
                    )
                }
                fqForward.setCompoundDrawables(null, null, drawable2, null)
                //将复权标准还原处理
                val fqAfter = contentView.findViewById<TextView>(R.id.tvFqAfter)
                fqAfter.setTextColor(Color.parseColor("#77808F"))
                fqAfter.setCompoundDrawables(null, null, null, null)
                val fqNone = contentView.findViewById<TextView>(R.id.tvFqNone)
                fqNone.setTextColor(Color.parseColor("#77808F"))
                fqNone.setCompoundDrawables(null, null, null, null)
            }
            // Mirrors branch 0, with the highlight moved to tvFqAfter and the other two options
            // reset.
            1 -> {
                val fqForward = contentView.findViewById<TextView>(R.id.tvFqForward)
                fqForward.setTextColor(Color.parseColor("#77808F"))
                fqForward.setCompoundDrawables(null, null, null, null)
                val fqAfter = contentView.findViewById<TextView>(R.id.tvFqAfter)
                fqAfter.setTextColor(Color.parseColor("#FF4400"))
                var drawable2: Drawable? = null
                if (mContext != null) {
                    drawable2 = ContextCompat.getDrawable(mContext!!, R.mipmap.lcs_quotation_icon_fq_selected)
                }
                if (drawable2 != null) {
                    drawable2.setBounds(
                        0,
                        0,
                        ScreenUtil.dip2px(mContext, 17f).toInt(),
                        ScreenUtil.dip2px(mContext, 12f).toInt()
                    )
                }
                fqAfter.setCompoundDrawables(null, null, drawable2, null)
                //将复权标准还原处理
                val fqNone = contentView.findViewById<TextView>(R.id.tvFqNone)
                fqNone.setTextColor(Color.parseColor("#77808F"))
                fqNone.setCompoundDrawables(null, null, null, null)
            }
            else -> {
                //将复权标准还原处理
                val fqForward = contentView.findViewById<TextView>(R.id.tvFqForward)
                // Every index other than 0 and 1 lands here and highlights tvFqNone.
                fqForward.setTextColor(Color.parseColor("#77808F"))
                fqForward.setCompoundDrawables(null, null, null, null)
                val fqAfter = contentView.findViewById<TextView>(R.id.tvFqAfter)
                fqAfter.setTextColor(Color.parseColor("#77808F"))
                fqAfter.setCompoundDrawables(null, null, null, null)
                val fqNone = contentView.findViewById<TextView>(R.id.tvFqNone)
                fqNone.setTextColor(Color.parseColor("#FF4400"))
                var drawable2: Drawable? = null
                if (mContext != null) {
                    drawable2 = ContextCompat.getDrawable(mContext!!, R.mipmap.lcs_quotation_icon_fq_selected)
                }
                if (drawable2 != null) {
                    drawable2.setBounds(
                        0,
                        0,
                        ScreenUtil.dip2px(mContext, 17f).toInt(),
                        ScreenUtil.dip2px(mContext, 12f).toInt()
                    )
                }
                fqNone.setCompoundDrawables(null, null, drawable2, null)
            }
        }
    }

    /**
     * 添加点击事件
     */
    private fun initListener() {
        // 取消
        contentView.findViewById<View>(R.id.tvBackground)
            .setOnClickListener { v ->
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        // 前复权
        contentView.findViewById<View>(R.id.tvFqForward)
            .setOnClickListener { v ->
                if (fqIndex != 0) {
                    // The guard skips redrawing when the tapped option is already selected. The
                    // new index is kept only in fqIndex; the popup does nothing else with it.
                    fqIndex = 0
                    updateFqSelected(fqIndex)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        // 后复权
        contentView.findViewById<View>(R.id.tvFqAfter)
            .setOnClickListener { v ->
                if (fqIndex != 1) {
                    // Same handling as forward adjustment, storing 1.
                    fqIndex = 1
                    updateFqSelected(fqIndex)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        // 不复权
        contentView.findViewById<View>(R.id.tvFqNone)
            .setOnClickListener { v ->
                if (fqIndex != 2) {
                    // Same handling again, storing 2, which updateFqSelected treats through its
                    // else branch.
                    fqIndex = 2
                    updateFqSelected(fqIndex)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        // 逐笔开关
        (contentView.findViewById<View>(R.id.swTradeDetail) as Switch).setOnCheckedChangeListener { buttonView, isChecked ->
            showTradeDetail = isChecked
            // The new state is also sent as the event's message title: "1" for on, "0" for off.
            AppClickEvent().setElementContent("多股同列-显示设置-逐笔开关点击").setMessageTitle(
                if (showTradeDetail) "1" else "0"
            ).send()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }

        // 画坐标轴
        (contentView.findViewById<View>(R.id.swAxis) as Switch).setOnCheckedChangeListener { buttonView, isChecked ->
            showAxis = isChecked
            // Reports the axis switch the same way as the trade detail switch, "1" or "0" in the
            // message title.
            AppClickEvent().setElementContent("多股同列-显示设置-坐标轴开关点击").setMessageTitle(
                if (showAxis) "1" else "0"
            ).send()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }

    /**
     * 根据 mRelativeView 位置更新动态位置
     */
    fun updatePopContentPosition() {
        // The anchor rect is read only on the first call. If the anchor is not laid out by then,
        // the rect it yields stays in effect for the popup's lifetime.
        if (hasUpdate) {
            return
        }
        hasUpdate = true
        val params = contentView.findViewById<View>(R.id.llContainer).layoutParams as FrameLayout.LayoutParams
        val rect = Rect()
        mRelativeView?.getGlobalVisibleRect(rect)

        // Vertical position: anchor bottom plus 6dp minus the status bar height. For example, 300
        // + 18 - 72 = 246px at density 3.
        params.topMargin = (rect.bottom + ScreenUtil.dip2px(mContext, 6f))
            .toInt() - StatusBarUtil.getStatusBarHeight(mContext)
        // Horizontal position ignores the anchor and puts the block's left edge 134dp in from the
        // popup's right edge; width is the screen width set in init. For example, 1080px at
        // density 3 gives 1080 - 402 = 678px.
        params.leftMargin = (width - ScreenUtil.dip2px(mContext, 134f)).toInt()
        // Assigning the params back makes the container apply the new margins.
        contentView.findViewById<View>(R.id.llContainer).layoutParams = params
    }
}
