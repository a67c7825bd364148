/*
 * Shows a full-screen popup menu for the current stock group, with its content block placed just
 * below an anchor view. All setup happens in the init block. It inflates the layout, sizes the
 * popup to the screen, offsets the container from the anchor's on-screen rectangle, and attaches a
 * click listener to each entry. Most entries ask the quotation navigator whether a login is needed
 * and open their screen only when it is not, passing the group id along. Every entry dismisses the
 * popup and then reports the click to the auto-track helper.
 */
package com.sina.lcs.popupwindow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.Switch
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.quotation.IndexStockSettingActivity
import com.sina.lcs.quotation.LandscapeNewMyStockListActivity
import com.sina.lcs.quotation.MyFormManagerActivity
import com.sina.lcs.quotation.MyStockMoreColumnActivity
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.MGroupModel
import com.sina.lcs.quotation.optional.ui.group.OptionStockGroupEditActivity
import com.sina.lcs.quotation.util.QuotationHelper
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.pelrezo.framework.util.ScreenUtil
import java.io.Serializable

/**
 * 汉堡按钮弹出的pop
 */
class MyStockMoreOptionalPopupWindow(
    mContext: Context,
    mGroupId: String?,
    mGroupName: String?,
    relativeView: View
) : PopupWindow() {

    init {
        // 加载布局文件
        val mPopView = LayoutInflater.from(mContext).inflate(R.layout.lcs_quotation_mystock_more_layout, null, false)
        contentView = mPopView

        //内容，高度，宽度
        width = ScreenUtil.getScreenWidth(mContext as Activity)
        // The context must be an Activity, because the width line casts it and throws
        // ClassCastException otherwise. With screen-sized width and height, the menu block is
        // placed inside a screen-wide layout purely by its margins.
        height = ScreenUtil.getScreenHeight(mContext)

        isOutsideTouchable = true
        isFocusable = true

        // A non-null background, together with outside-touchable and focusable, lets the platform
        // dismiss the popup on outside taps and the back key. Being transparent, it leaves the
        // layout's own look unchanged.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        //获取锚点控件的位置信息，弹窗内容显示在其下方
        val params = contentView.findViewById<View>(R.id.llContainer).layoutParams as FrameLayout.LayoutParams

        val rect = Rect()
        relativeView.getGlobalVisibleRect(rect)

        // The top margin is the anchor's bottom plus a 6dp gap minus the status bar height. For
        // example, bottom 300px at density 3 (6dp = 18px) with a 72px status bar gives 300 + 18 -
        // 72 = 246px.
        params.topMargin = (rect.bottom + ScreenUtil.dip2px(mContext, 6f))
            .toInt() - StatusBarUtil.getStatusBarHeight(mContext)
        // The left margin puts the block's left edge 55dp left of the anchor's horizontal centre.
        // For example, left 900px and width 120px at density 3 give 900 + 60 - 165 = 795px.
        params.leftMargin = (rect.left + rect.width() / 2 - ScreenUtil.dip2px(mContext, 55f)).toInt()
        // Assigning the params back makes the container apply the changed margins.
        contentView.findViewById<View>(R.id.llContainer).layoutParams = params

        // 取消
        contentView.findViewById<View>(R.id.tvBackground).setOnClickListener { view ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // 同列股票
        contentView.findViewById<View>(R.id.tvStockColumn).setOnClickListener { view ->
            // 检查登录
            if (!QuotationHelper.getInstance().navigator.isToLogin(mContext)) {
                // The column screen opens, and its click event is sent, only when isToLogin
                // returns false. The popup is dismissed in either case.
                MyStockMoreColumnActivity.startStockMoreColumnActivity(mContext, mGroupId)
                AppClickEvent().setElementContent("自选tab-多股同列点击").send()
            }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // 自选分组管理
        contentView.findViewById<View>(R.id.tvGroupManager).setOnClickListener { view ->
            EventSender.sendEvent(AppClickEvent().setElementContent("自选-汉堡菜单-分组管理点击"))
            // Unlike the column entry, this one sends its click event before the login check, so
            // the event is recorded even when the user must log in first.
            if (!QuotationHelper.getInstance().navigator.isToLogin(mContext)) {
                val intent = Intent()
                intent.setClass(mContext, OptionStockGroupEditActivity::class.java)
                // The group id, with null replaced by an empty string, is wrapped in an
                // MGroupModel and stored as a Serializable under the "groupModel" key.
                intent.putExtra("groupModel", MGroupModel(mGroupId ?: "", "") as Serializable)
                mContext.startActivity(intent)
            }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // 表头管理
        contentView.findViewById<View>(R.id.tvFormManager).setOnClickListener { view ->
            EventSender.sendEvent(AppClickEvent().setElementContent("自选-汉堡菜单-表头管理点击"))
            if (!QuotationHelper.getInstance().navigator.isToLogin(mContext)) {
                val intent = Intent()
                intent.setClass(mContext, MyFormManagerActivity::class.java)
                intent.putExtra("my_stock_group_id", mGroupId)
                mContext.startActivity(intent)
            }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // 指数管理
        contentView.findViewById<View>(R.id.tvIndexManager).setOnClickListener { view ->
            EventSender.sendEvent(AppClickEvent().setElementContent("自选-汉堡菜单-指数管理点击"))
            if (!QuotationHelper.getInstance().navigator.isToLogin(mContext)) {
                val intent = Intent(mContext, IndexStockSettingActivity::class.java)
                intent.putExtra("my_stock_group_id", mGroupId)
                mContext.startActivity(intent)
            }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // The checked change is only reported to the auto-track helper; this popup stores the
        // state nowhere.
        contentView.findViewById<Switch>(R.id.switchbutton).setOnCheckedChangeListener { buttonView, isChecked ->
            buttonView.isChecked = isChecked
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }

        // 横屏模式跳转
        contentView.findViewById<View>(R.id.tvHorizontalStyle).setOnClickListener { view ->
            EventSender.sendEvent(AppClickEvent().setElementContent("自选tab-横屏模式点击"))

            // 横屏模式
            val intent = Intent(mContext, LandscapeNewMyStockListActivity::class.java)
            // This entry opens the landscape list without a login check, passing group id, group
            // name and isLock = true.
            intent.putExtra("groupId", mGroupId)
            intent.putExtra("groupName", mGroupName)
            intent.putExtra("isLock", true)
            mContext.startActivity(intent)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
