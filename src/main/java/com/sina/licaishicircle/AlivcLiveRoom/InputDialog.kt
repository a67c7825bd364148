/*
 * Builds the live room's bottom input sheet and fills its medal slot. The dialog inflates its
 * layout once in init, binds the send button, the two badge views and the quick-reply row, and
 * hands each user action to one OnTextSendListener. setMedal delegates to the standalone
 * setupMedal, which picks one of two badge modes and moves the text box's left margin to fit the
 * badge. Taps made before a listener is set still close the sheet but notify no one.
 */
package com.sina.licaishicircle.AlivcLiveRoom

import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sina.licaishicircle.R
import com.sina.licaishicircle.model.FansClub
import com.sina.licaishilibrary.model.UserActiveInfo
import com.pelrezo.framework.util.ScreenUtil

import unnamed.RankBadgeDrawable

/**
 * Shows either the fans-club medal or the activity badge in the medal slot. badgeView is shown
 * only in the second case.
 */
fun setupMedal(
    context: Context,
    medalBlockView: View?,
    inputBlockView: View?,
    fansBadgeView: TextView,
    badgeView: ImageView,
    userActiveInfo: UserActiveInfo?,
    fansClub: FansClub?
) {
    // A non-null fansClubDetail alone selects the fans-club mode, and userActiveInfo is then
    // ignored.
    if (fansClub?.fansClubDetail != null) {
        badgeView.visibility = View.GONE
        fansBadgeView.visibility = View.VISIBLE
        medalBlockView?.visibility = View.VISIBLE
        (inputBlockView?.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            // The margin is 7.5dp here and 15dp in the activity-badge mode. It only changes when
            // the text box's layout params support margins.
            leftMargin = ScreenUtil.dpToPx(context, 7.5f).toInt()
        }
        // An extinguish value of 0 gets a drawn rank badge. Any other value, including a missing
        // current_fans_info, falls to the grey background with the plain medal name below.
        if (fansClub.current_fans_info?.extinguish == 0) {
            val spanString = if (fansClub.current_fans_info?.extinguish == 0) {
                fansClub.fansClubDetail?.medalName.let { medalName ->
                    RankBadgeDrawable(
                        context,
                        medalName,
                        fansClub.current_fans_info?.fans_level ?: 1,
                        fansClub.current_fans_info?.extinguish == 1
                    )
                }?.let { d ->
                    d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                    ImageSpan(d, ImageSpan.ALIGN_BOTTOM)
                }
            } else {
                null
            }
            if (spanString == null) {
                val medalRes = when (fansClub.current_fans_info?.fans_level) {
                    1 -> R.drawable.rank1_bg
                    2 -> R.drawable.rank2_bg
                    3 -> R.drawable.rank3_bg
                    4 -> R.drawable.rank4_bg
                    5 -> R.drawable.rank5_bg
                    else -> R.drawable.grey_circle_radius_bg
                }
                fansBadgeView.text = "${fansClub.current_fans_info?.fans_level ?: ""} ${fansClub.fansClubDetail?.medalName}"
                fansBadgeView.background = ContextCompat.getDrawable(fansBadgeView.context, medalRes)
            } else {
                val string = SpannableStringBuilder()
                    .append("1", spanString, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                fansBadgeView.text = string
            }
        } else {
            fansBadgeView.text = fansClub.fansClubDetail?.medalName
            fansBadgeView.background = ContextCompat.getDrawable(fansBadgeView.context, R.drawable.grey_circle_radius_bg)
        }
    } else {
        medalBlockView?.visibility = View.VISIBLE
        badgeView.visibility = View.VISIBLE
        fansBadgeView.visibility = View.GONE
        (inputBlockView?.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            leftMargin = ScreenUtil.dpToPx(context, 15f).toInt()
        }
        // Only is_active equal to 1 lights the icon. A null userActiveInfo shows the unlit one.
        if (userActiveInfo?.is_active == 1) {
            badgeView.setImageResource(R.drawable.alivc_medal_list_icon)
        } else {
            badgeView.setImageResource(R.drawable.alivc_medal_list_unlight_icon)
        }
    }
}

/**
 * The live room's input sheet at the bottom of the screen: a text box with a send button, the
 * room's quick replies and the user's medal slot. Sending hands the text to the listener and
 * closes the sheet.
 */
class InputDialog(context: Context?, val roomId: String) : Dialog(context!!) {

    /**
     * isFast is false for typed text and true for a tapped quick reply. onMedalClick fires from
     * badgeView and onFansMedalClick from fansBadgeView.
     */
    interface OnTextSendListener {
        fun onTextSend(msg: String?, isFast: Boolean)
        fun onMedalClick()
        fun onFansMedalClick()
    }

    private var listener: OnTextSendListener? = null
    private val inputEt: EditText
    private val fastList: LinearLayout
    private val medalBlock: View
    private val inputBlock: View
    private val fansBadgeView: TextView
    private val badgeView: ImageView

    init {
        // setContentView must run before the findViewById calls below, or the non-null fields
        // could not be initialised.
        setContentView(R.layout.alivc_input_dialog)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        inputEt = findViewById(R.id.input_et)
        fastList = findViewById(R.id.fast_response_ll)
        medalBlock = findViewById(R.id.medal_block)
        // The text box itself is the view whose left margin setupMedal adjusts.
        inputBlock = inputEt
        fansBadgeView = findViewById(R.id.fans_badge_tv)
        badgeView = findViewById(R.id.badge_iv)
        findViewById<TextView>(R.id.send_tv).setOnClickListener {
            // Whitespace-only input is ignored and the sheet stays open. Otherwise the box is
            // cleared before dismissing, so a reopened sheet starts empty.
            val msg = inputEt.text.toString().trim()
            if (msg.isNotEmpty()) {
                listener?.onTextSend(msg, false)
                inputEt.setText("")
                dismiss()
            }
        }
        badgeView.setOnClickListener {
            // Dismissing first lets the listener open another screen after the sheet is gone.
            dismiss()
            listener?.onMedalClick()
        }
        fansBadgeView.setOnClickListener {
            dismiss()
            listener?.onFansMedalClick()
        }
    }

    fun setOnTextSendListener(listener: OnTextSendListener?) {
        this.listener = listener
    }

    /** Shows the fans-club medal when the user has one, otherwise the activity badge. */
    fun setMedal(userActiveInfo: UserActiveInfo?, fansClub: FansClub?) {
        setupMedal(context, medalBlock, inputBlock, fansBadgeView, badgeView, userActiveInfo, fansClub)
    }

    /**
     * True before any quick replies are set and after an empty list is passed.
     */
    val isSpeakListEmpty: Boolean
        get() = fastList.childCount == 0

    /** One tap on a quick reply sends it as it is. */
    fun setFastResponseList(list: List<String>) {
        // Clearing first makes each call replace the previous replies rather than add to them.
        fastList.removeAllViews()
        for (text in list) {
            val item = TextView(context)
            item.text = text
            item.setOnClickListener {
                // The reply text is sent as given, without the trim and emptiness check applied to
                // typed text.
                listener?.onTextSend(text, true)
                dismiss()
            }
            fastList.addView(item)
        }
    }
}
