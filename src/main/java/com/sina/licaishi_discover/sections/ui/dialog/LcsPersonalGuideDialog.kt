/*
 * Shows a planner guide popup with avatar, name and summary, plus close and follow buttons that
 * report back through the constructor lambdas. The popup ignores every dismiss, including outside
 * touches, until allowDismiss sets canDismiss. Hiding it is therefore left to the owner calling
 * allowDismiss.
 */
package com.sina.licaishi_discover.sections.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi.commonuilib.utils.ViewUtils
import com.sina.licaishi_discover.R
import com.sina.licaishilibrary.model.LcsNewPageModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

class LcsPersonalGuideDialog(context: Context, val onCloseClicked: () -> Unit, val attentionClicked: (() -> Unit)? = null) : PopupWindow(context) {
    var canDismiss = false

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.lcs_discover_dialog_personal_guide, null)
        isOutsideTouchable = true
        isTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The width is the screen width minus 20dp; with the 10dp x offset used in show, this
        // leaves 10dp on each side.
        width = ScreenUtils.getWidth(context) - ViewUtils.dp2px(20f)
        height = ViewUtils.dp2px(70f)
        // The close icon only runs onCloseClicked and does not hide the popup itself.
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            onCloseClicked.invoke()
        }
        // 关注按钮
        contentView.findViewById<TextView>(R.id.tv_attention).setOnClickListener {
            // When isToLogin reports that login is needed, the tap stops here, the label stays
            // unchanged and attentionClicked is not called.
            if (ModuleProtocolUtils.isToLogin(context)) {//是否需要登录
                return@setOnClickListener
            }
            contentView.findViewById<TextView>(R.id.tv_attention).text = "已关注"
            attentionClicked?.invoke()
        }
    }

    fun setData(plannerInfo: LcsNewPageModel.PlannerBean.PlannerInfoBean) {
        LcsImageLoader.loadCircleImage(contentView.findViewById<ImageView>(R.id.iv_avatar), plannerInfo.p_image)
        contentView.findViewById<TextView>(R.id.tv_lcs_name).text = plannerInfo.p_name
        contentView.findViewById<TextView>(R.id.tv_lcs_summary).text = plannerInfo.summary
    }

    fun show(view: View?) {
        showAsDropDown(view, ViewUtils.dp2px(10f), -ViewUtils.dp2px(100f), Gravity.BOTTOM)
    }

    /**
     * Does nothing while canDismiss is false.
     */
    override fun dismiss() {
        if (!canDismiss) return
        super.dismiss()
    }

    fun allowDismiss() {
        canDismiss = true
        dismiss()
    }
}
