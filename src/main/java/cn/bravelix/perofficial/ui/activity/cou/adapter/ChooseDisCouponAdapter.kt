/*
 * Renders coupons that cannot be used, reusing item_layout_choose_coupon in a dimmed,
 * non-selectable style. convert fills the same name, amount, threshold and expiry fields as the
 * usable list, and adds the item's disable_message as the reason text. There is no click listener
 * and no selection state, so these rows only display data.
 */
package cn.bravelix.perofficial.ui.activity.cou.adapter

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sina.licaishi.R
import com.sina.licaishi_discover.model.dto.GeneralCouponDTO
import com.sina.licaishi_discover.sections.utils.DateFormatUtils

class ChooseDisCouponAdapter :
    BaseQuickAdapter<GeneralCouponDTO, BaseViewHolder>(R.layout.item_layout_choose_coupon) {

    override fun convert(helper: BaseViewHolder, item: GeneralCouponDTO?) {
        val choose_root = helper.getView<LinearLayout>(R.id.chooseCouponRoot)
        val itemChooseCouponCb = helper.getView<AppCompatImageView>(R.id.itemChooseCouponCb)
        val itemChooseCouponRecommend = helper.getView<AppCompatImageView>(R.id.itemChooseCouponRecommend)
        val itemChooseCouponName = helper.getView<AppCompatTextView>(R.id.itemChooseCouponName)
        val itemChooseCouponTime = helper.getView<AppCompatTextView>(R.id.itemChooseCouponTime)
        val itemChooseCouponTimeTag = helper.getView<AppCompatTextView>(R.id.itemChooseCouponTimeTag)
        val itemChooseCouponAmount = helper.getView<AppCompatTextView>(R.id.itemChooseCouponAmount)
        val itemChooseCouponDeduction = helper.getView<AppCompatTextView>(R.id.itemChooseCouponDeduction)
        val itemChooseCouponContReason = helper.getView<AppCompatTextView>(R.id.itemChooseCouponContReason)

        // Every row looks disabled: no recommend badge, the disabled check icon, and the root
        // drawn at 60% opacity.
        itemChooseCouponRecommend.visibility = View.GONE
        itemChooseCouponCb.setImageResource(R.drawable.icon_check_disable_select)
        choose_root.alpha = 0.6f
        itemChooseCouponName.text = item?.general_coupon?.name ?: ""
        itemChooseCouponAmount.text = item?.general_coupon?.deduction
                ?: "" // 金额
        // Same threshold rule as the usable list: "0" shows "无门槛"; otherwise the text is "满" plus
        // the limit plus "抵扣", and a null limit gives "满抵扣".
        if (TextUtils.equals(item?.general_coupon?.deduction_limit, "0")) {
            itemChooseCouponDeduction.text = "无门槛"
        } else {
            itemChooseCouponDeduction.text = "满" + (item?.general_coupon?.deduction_limit
                    ?: "") + "抵扣"
        }

        // The expiry day comes from end_time through a DateFormatUtils timestamp conversion
        // followed by a day-string conversion.
        val endTime: String? = item?.general_coupon?.end_time
        val strTime = DateFormatUtils.transToTimeStamp(endTime)
        val startTimeStr: String? = item?.general_coupon?.start_time
        val startTime = DateFormatUtils.transToTimeStamp(startTimeStr)

        val endDay = DateFormatUtils.transToDate(strTime)
        val startDay = DateFormatUtils.transToDate(startTime)
        val nowDay = DateFormatUtils.transToDate(System.currentTimeMillis())

        // When that day string equals today's, the time tag replaces the dated "有效期至…到期" text.
        if (TextUtils.equals(endDay, nowDay)) {
            itemChooseCouponTime.visibility = View.GONE
            itemChooseCouponTimeTag.visibility = View.VISIBLE
        } else {
            itemChooseCouponTime.visibility = View.VISIBLE
            itemChooseCouponTimeTag.visibility = View.GONE
            itemChooseCouponTime.text = "有效期至${endDay}到期"
        }
        // A null item or a null disable_message leaves the reason text empty.
        itemChooseCouponContReason.text = item?.disable_message ?: ""
    }
}
