/*
 * Renders selectable coupon rows from GeneralCouponDTO items into item_layout_choose_coupon and
 * keeps one chosen row by layout position. convert fills each row with a recommend badge on the
 * first row and a checked or unchecked icon compared against selectPosition. It also sets the
 * name, amount, threshold text and an expiry line built through DateFormatUtils. A tap on the row
 * root rebinds the old and new selected rows, then reports the tapped position to the optional
 * OnCustomizeClickListener.
 */
package cn.bravelix.perofficial.ui.activity.cou.adapter

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sina.licaishi.R
import com.sina.licaishi_discover.model.dto.GeneralCouponDTO
import com.sina.licaishi_discover.sections.utils.DateFormatUtils

/**
 * List of usable coupons. At most one row is drawn checked, the one whose layout position equals
 * selectPosition.
 */
class ChooseCouponListAdapter :
        BaseQuickAdapter<GeneralCouponDTO, BaseViewHolder>(R.layout.item_layout_choose_coupon) {

    /**
     * Starts at -1, so no row is checked until set. setSelectPosition does not refresh
     * any rows.
     */
    private var selectPosition = -1
    /**
     * Optional; when it is null, taps still move the selection but no callback runs.
     */
    private var onCustomizeClickListener: OnCustomizeClickListener? = null

    fun setSelectPosition(selectPosition: Int) {
        this.selectPosition = selectPosition
    }

    fun setOnCustomizeClickListener(onCustomizeClickListener: OnCustomizeClickListener) {
        this.onCustomizeClickListener = onCustomizeClickListener
    }

    override fun convert(helper: BaseViewHolder, item: GeneralCouponDTO?) {
        val itemChooseCouponName = helper.getView<AppCompatTextView>(R.id.itemChooseCouponName)
        val itemChooseCouponRecommend = helper.getView<AppCompatImageView>(R.id.itemChooseCouponRecommend)
        val itemChooseCouponTime = helper.getView<AppCompatTextView>(R.id.itemChooseCouponTime)
        val itemChooseCouponTimeTag = helper.getView<AppCompatTextView>(R.id.itemChooseCouponTimeTag)
        val itemChooseCouponAmount = helper.getView<AppCompatTextView>(R.id.itemChooseCouponAmount)
        val itemChooseCouponDeduction = helper.getView<AppCompatTextView>(R.id.itemChooseCouponDeduction)
        val disUseChooseCoupon = helper.getView<ConstraintLayout>(R.id.disUseChooseCoupon)
        val itemChooseCouponCb = helper.getView<AppCompatImageView>(R.id.itemChooseCouponCb)
        val chooseCouponRoot = helper.getView<LinearLayout>(R.id.chooseCouponRoot)
        // Only the row at layout position 0 gets the recommend badge, so the list order decides
        // which coupon is shown as recommended.
        if (helper.layoutPosition == 0) {
            itemChooseCouponRecommend.visibility = View.VISIBLE
        } else {
            itemChooseCouponRecommend.visibility = View.GONE
        }

        if (helper.layoutPosition == selectPosition) {
            itemChooseCouponCb.setImageResource(R.drawable.icon_check_select)
        } else {
            itemChooseCouponCb.setImageResource(R.drawable.icon_check_unselect)
        }

        // The old position is notified before selectPosition changes and the new one after, so
        // both rows rebind: moving from 1 to 3 redraws row 1 unchecked and row 3 checked.
        chooseCouponRoot.setOnClickListener {
            notifyItemChanged(selectPosition)
            selectPosition = helper.layoutPosition
            notifyItemChanged(selectPosition)
            onCustomizeClickListener?.onCustomizeClick(helper.layoutPosition)
        }

        // Rows in this adapter always hide the unusable overlay.
        disUseChooseCoupon.visibility = View.GONE

        itemChooseCouponName.text = item?.general_coupon?.name ?: ""
        itemChooseCouponAmount.text = item?.general_coupon?.deduction
                ?: "" // 金额
        // A limit of exactly "0" reads as no threshold; any other value, such as "100", gives
        // "满100抵扣", and a null limit gives "满抵扣".
        if (TextUtils.equals(item?.general_coupon?.deduction_limit, "0")) {
            itemChooseCouponDeduction.text = "无门槛"
        } else {
            itemChooseCouponDeduction.text = "满" + (item?.general_coupon?.deduction_limit
                    ?: "") + "抵扣"
        }

        // end_time is turned into a timestamp and then into a day string by DateFormatUtils, and
        // later compared with today's day string from the same formatter.
        val endTime: String? = item?.general_coupon?.end_time
        val strTime = DateFormatUtils.transToTimeStamp(endTime)
        val startTimeStr: String? = item?.general_coupon?.start_time
        val startTime = DateFormatUtils.transToTimeStamp(startTimeStr)

        val endDay = DateFormatUtils.transToDate(strTime)
        val startDay = DateFormatUtils.transToDate(startTime)
        val nowDay = DateFormatUtils.transToDate(System.currentTimeMillis())

        // On the expiry day the plain time text is hidden and the time tag is shown instead; on
        // any other day only the "有效期至…到期" text shows.
        if (TextUtils.equals(endDay, nowDay)) {
            itemChooseCouponTime.visibility = View.GONE
            itemChooseCouponTimeTag.visibility = View.VISIBLE
        } else {
            itemChooseCouponTime.visibility = View.VISIBLE
            itemChooseCouponTimeTag.visibility = View.GONE
            itemChooseCouponTime.text = "有效期至${endDay}到期"
        }
    }

    interface OnCustomizeClickListener {
        fun onCustomizeClick(position: Int)
    }
}
