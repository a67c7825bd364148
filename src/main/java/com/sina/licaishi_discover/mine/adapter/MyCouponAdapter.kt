/*
 * Fills one coupon row with its name, amount, threshold and validity period. It also builds three
 * HTML-colored detail lines (teachers, services, spending threshold) and a one-line summary. The
 * summary shows the first restriction that applies, checked as service, then teacher, then amount.
 * A detail panel opens and closes from the description row, with its arrow turned by
 * rotateProperty. The use button is registered as a child click so that the adapter's listener
 * handles it.
 */
package com.sina.licaishi_discover.mine.adapter

import android.animation.ObjectAnimator
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.dto.GeneralCouponDTO
import com.sina.licaishi_discover.sections.utils.DateFormatUtils

class MyCouponAdapter : BaseQuickAdapter<GeneralCouponDTO, BaseViewHolder>(R.layout.item_layout_my_coupon) {


    override fun convert(helper: BaseViewHolder, item: GeneralCouponDTO) {
        val itemCouponName = helper.getView<AppCompatTextView>(R.id.itemCouponName)
        val itemChooseCouponContDes = helper.getView<AppCompatTextView>(R.id.itemChooseCouponContDes)
        val itemChooseCouponAmount = helper.getView<AppCompatTextView>(R.id.itemChooseCouponAmount)
        val itemChooseCouponDeduction = helper.getView<AppCompatTextView>(R.id.itemChooseCouponDeduction)
        val itemCouponTime = helper.getView<AppCompatTextView>(R.id.itemCouponTime)
        val itemCouponTimeTag = helper.getView<AppCompatTextView>(R.id.itemCouponTimeTag)
        val itemChooseCouponContLl = helper.getView<LinearLayout>(R.id.itemChooseCouponContLl)
        val itemCouponTeacherDes = helper.getView<TextView>(R.id.itemCouponTeacherDes)
        val itemCouponSeverDes = helper.getView<TextView>(R.id.itemCouponSeverDes)
        val itemCouponDerationDes = helper.getView<TextView>(R.id.itemCouponDerationDes)
        val itemChooseCouponContDesLL = helper.getView<LinearLayout>(R.id.itemChooseCouponContDesLL)
        val itemChooseCouponContDIv = helper.getView<AppCompatImageView>(R.id.itemChooseCouponContDIv)

        // A missing coupon or a missing field shows empty text.
        itemCouponName.text=item.general_coupon?.name?:""
        itemChooseCouponAmount.text=item.general_coupon?.deduction?:""
        // A limit of "0" shows the no-threshold label. Otherwise a limit of "100" gives "满100抵扣".
        // A null limit is not equal to "0", so it gives "满抵扣".
        if (TextUtils.equals(item.general_coupon?.deduction_limit, "0")) {
            itemChooseCouponDeduction.text = "无门槛"
        } else {
            itemChooseCouponDeduction.text = "满${item.general_coupon?.deduction_limit ?: ""}抵扣"
        }
        // The start and end strings are turned into timestamps and then back into formatted date
        // strings, so they can be shown and compared to today in the same format.
        val endTime = DateFormatUtils.transToTimeStamp(item.general_coupon?.end_time)
        val endTimeStr = DateFormatUtils.transToDate(endTime)
        val startTime = DateFormatUtils.transToTimeStamp(item.general_coupon?.start_time)
        val startTimeStr = DateFormatUtils.transToDate(startTime)
        val currentTime = DateFormatUtils.transToDate(System.currentTimeMillis())
        // The formatted date strings are compared by calendar day, so the expiring tag replaces
        // the period only when the end date is today.
        val isExpiring = TextUtils.equals(endTimeStr, currentTime)
        if (isExpiring) {
            itemCouponTime.visibility = View.GONE
            itemCouponTimeTag.visibility = View.VISIBLE
        } else {
            itemCouponTime.visibility = View.VISIBLE
            itemCouponTimeTag.visibility = View.GONE
            // This specific far-future end date is shown as long-term valid ("长期有效") instead of a
            // date range.
            if (TextUtils.equals(endTimeStr, "2100.01.01")){
                itemCouponTime.text="长期有效"
            }else{
                val timeStr = "${startTimeStr}-${endTimeStr}"
                itemCouponTime.text = timeStr
            }

        }


        // A null or empty planner list means the coupon is usable by all teachers, and the teacher
        // flag stays false.
        val serviceList = item.general_coupon?.relation_planners
        //指定老师
        var releaseTeacherDes: String
        var isTeacher = false
        if (serviceList.isNullOrEmpty()) {
            val teacherStr = "所有老师通用"
            releaseTeacherDes = teacherStr
        } else {
            isTeacher = true
            var teacherName = ""
            // Every name gets a trailing comma. For example, planners A and B build "A,B,".
            serviceList?.forEach {
                teacherName = teacherName + "${it.name}" + ","
            }
            // The replace removes the last comma before the closing tag, which turns "A,B," into a
            // highlighted "A,B".
            val teacherStr = "仅限<font color='#FF4400'>${teacherName}</font>老师服务使用".replace(",</font>老师", "</font>老师")
            releaseTeacherDes = teacherStr
        }
        //指定服务
        var releaseServerDes: String
        var isSever = false
        val serverList = item.general_coupon?.relation_services
        // If both "1" and "2" are present, both services are usable and no service flag is set.
        // Only the single-service branches set isSever.
        if (serverList?.containsAll(listOf("1", "2")) == true) {
            releaseServerDes = "<font color='#FF4400'>问答</font>和<font color='#FF4400'>知识社</font>服务通用"
        } else if (serverList?.contains("1") == true
                && serverList.contains("2") == false) {
            releaseServerDes = "仅限<font color='#FF4400'>问答</font>服务使用"
            isSever = true
        } else if (serverList?.contains("1") == true) {
            releaseServerDes = "仅限使用"
        } else if (serverList?.contains("2") == true) {
            releaseServerDes = "仅限<font color='#FF4400'>知识社</font>服务使用"
            isSever = true
        } else {
            // A null list or one with neither id gives the plain text and sets no flag.
            releaseServerDes = "仅限使用"
        }
        //指定金额
        var releaseAmountDes: String
        var isHigherStartingPoint = false
        // A null, empty or "0" limit counts as no threshold. For example, "50" gives "满50盈元宝可用"
        // and sets the amount flag.
        if (item.general_coupon?.deduction_limit.isNullOrEmpty()
                || TextUtils.equals(item.general_coupon?.deduction_limit, "0")) {
            releaseAmountDes = "无使用门槛"
        } else {
            releaseAmountDes = "满${item.general_coupon?.deduction_limit}盈元宝可用"
            isHigherStartingPoint = true
        }
        //当前使用状态
        var itemDes: String
        // The order of these checks decides the summary. For example, a coupon limited to certain
        // teachers with a 50 threshold shows "仅限特定老师使用", because the teacher check comes before
        // the amount check.
        if (!(isTeacher || isSever || isHigherStartingPoint)) {
            itemDes = "无使用限制"
        } else if (isSever) {
            itemDes = releaseServerDes
            // Only the summary gets "仅限定". The service detail line keeps "仅限".
            itemDes = itemDes.replace("仅限", "仅限定")
        } else if (isTeacher) {
            itemDes = "仅限特定老师使用"
        } else if (isHigherStartingPoint) {
            itemDes = releaseAmountDes
            itemDes = itemDes.replace("抵扣", "盈元宝可用")
        } else {
            itemDes = "仅限特定使用"
        }


        // Html.fromHtml turns the font tags into colored spans.
        itemChooseCouponContDes.text = Html.fromHtml(itemDes)
        itemCouponTeacherDes.text = Html.fromHtml(releaseTeacherDes)
        itemCouponSeverDes.text = Html.fromHtml(releaseServerDes)
        itemCouponDerationDes.text = Html.fromHtml(releaseAmountDes)
        // Taps on the use button are delivered to the adapter's item-child click listener instead
        // of being handled here.
        helper.addOnClickListener(R.id.itemChooseCouponContUse)

        // isOpen is local to each bind and captured by the click listener. Every rebind therefore
        // starts collapsed with the arrow reset. While isOpen is true, the next click expands the
        // panel.
        var isOpen = true
        itemChooseCouponContLl.visibility = View.GONE
        // Recycled views may still carry a flipped arrow, so the rotation is cleared here to match
        // the collapsed panel.
        itemChooseCouponContDIv.rotationX = 0f
        itemChooseCouponContDesLL.setOnClickListener {
            if (isOpen) {
                isOpen = false
                //展开
                rotateProperty(itemChooseCouponContDIv, 180)
                itemChooseCouponContLl.visibility = View.VISIBLE
            } else {
                isOpen = true
                //关闭
                rotateProperty(itemChooseCouponContDIv, 360)
                itemChooseCouponContLl.visibility = View.GONE
            }
            // The click is reported to the Sensors Data analytics SDK.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


    }

    /**
     * 属性动画
     */
    private fun rotateProperty(view: View, rota: Int) {
        // The animation always runs from 0 and has zero duration, so it jumps straight to the end
        // angle. 180 turns the arrow upside down, and 360 looks the same as 0, which restores its
        // original look.
        val animator = ObjectAnimator.ofFloat(view, "rotationX", 0f, rota.toFloat())
        animator.duration = 0
        animator.start()
    }
}
