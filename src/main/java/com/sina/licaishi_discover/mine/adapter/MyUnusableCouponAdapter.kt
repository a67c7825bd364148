/*
 * Binds each unusable-coupon record to one list row: a status stamp, the name, amount and
 * threshold, the validity dates, and three restriction lines, plus a one-line summary of the
 * strongest restriction. The convert method reads everything from the item's general_coupon and
 * builds HTML strings that Html.fromHtml renders, so the font color tags show as highlighted text.
 * The row starts collapsed on every bind, and a click on the description bar toggles the detail
 * panel while rotateProperty flips the arrow icon.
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
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.dto.GeneralCouponDTO
import com.sina.licaishi_discover.sections.utils.DateFormatUtils

class MyUnusableCouponAdapter : BaseQuickAdapter<GeneralCouponDTO, BaseViewHolder>(R.layout.item_layout_my_unusable_coupon) {
    /**
     * These codes are compared as strings with use_status, and the two below with
     * general_coupon.status.
     */
    val USER_STATU_UN = "0"//未使用
    val USER_STATU_ED = "1"//已使用
    val COUPON_STATU_OPEN = "0"//生效中
    val COUPON_STATU_OFF = "1"//已失效
    override fun convert(helper: BaseViewHolder, item: GeneralCouponDTO?) {
        val itemCouponName: AppCompatTextView = helper.getView(R.id.itemCouponName)//优惠券名称
        val itemCouponContDes: AppCompatTextView = helper.getView(R.id.itemChooseCouponContDes)//优惠券文字介绍
        val itemCouponAmount: AppCompatTextView = helper.getView(R.id.itemChooseCouponAmount)//优惠券额度
        val itemCouponDeduction: AppCompatTextView = helper.getView(R.id.itemChooseCouponDeduction)//优惠券额度介绍
        val itemCouponTime: AppCompatTextView = helper.getView(R.id.itemCouponTime)//有效时间月日
        val itemCouponTimeTag: AppCompatTextView = helper.getView(R.id.itemCouponTimeTag)
        val itemUnCouponIv: AppCompatImageView? = helper.getView(R.id.itemUnCouponIv)
        val itemChooseCouponContDIv: AppCompatImageView = helper.getView(R.id.itemChooseCouponContDIv)
        val itemChooseCouponContDesLL: LinearLayout? = helper.getView(R.id.itemChooseCouponContDesLL)
        val itemChooseCouponContLl: LinearLayout? = helper.getView(R.id.itemChooseCouponContLl)
        val itemCouponTeacherDes: TextView = helper.getView(R.id.itemCouponTeacherDes)
        val itemCouponSeverDes: TextView = helper.getView(R.id.itemCouponSeverDes)
        val itemCouponDerationDes: TextView = helper.getView(R.id.itemCouponDerationDes)
        var isCouponTime = DateFormatUtils.transToDate(DateFormatUtils.transToTimeStamp(item?.general_coupon?.end_time))//优惠券的结束时间
        val isCouponTimeBegin = DateFormatUtils.transToDate(DateFormatUtils.transToTimeStamp(item?.general_coupon?.start_time))//优惠券的开始时间
        val isCurrentDate = DateFormatUtils.transToTimeStamp(item?.general_coupon?.end_time)//当前优惠券的结束时间戳
        // Today's date goes through the same formatter as the end date, so the equal-string check
        // further down can find a coupon that expires today.
        val isCurrentTime = DateFormatUtils.transToDate(System.currentTimeMillis())
       //优惠券分为用户是否使用、优惠券是否对该用户无效过期生效中等状态
        if (item?.use_status == USER_STATU_UN) {//未使用
            // An unused coupon shows the expired stamp unless its status is "1", which shows the
            // invalid stamp; a used coupon or any other use_status shows the used stamp.
            if (item?.general_coupon?.status == COUPON_STATU_OPEN) {//优惠券状态正常
                itemUnCouponIv?.setImageResource(R.drawable.icon_coupon_expire)//该有效时到期的未使用优惠券
            } else if (item?.general_coupon?.status == COUPON_STATU_OFF) {
                itemUnCouponIv?.setImageResource(R.drawable.icon_coupon_invalid)
            } else {
                itemUnCouponIv?.setImageResource(R.drawable.icon_coupon_expire)
            }
        } else if (item?.use_status == USER_STATU_ED) {
            itemUnCouponIv?.setImageResource(R.drawable.icon_coupon_used)
        } else {
            itemUnCouponIv?.setImageResource(R.drawable.icon_coupon_used)
        }
        val couponName = item?.general_coupon?.name ?: ""
        itemCouponName?.text = couponName
        val couponAmount = item?.general_coupon?.deduction ?: ""
        itemCouponAmount?.text = couponAmount
        // A null threshold is not equal to "0", so it falls to the else branch and shows "满抵扣"; a
        // threshold of "100" shows "满100抵扣".
        if (TextUtils.equals(item?.general_coupon?.deduction_limit, "0")) {
            itemCouponDeduction?.text = "无门槛"
        } else {
            itemCouponDeduction?.text = "满" + (item?.general_coupon?.deduction_limit
                ?: "") + "抵扣"
        }
        //优惠券有效期
        if (TextUtils.equals(isCouponTime, isCurrentTime)) {//当天到期
            // On the expiry day the date range is hidden and only the tag is shown.
            itemCouponTime?.visibility = View.GONE
            itemCouponTimeTag?.visibility = View.VISIBLE
        } else {
            itemCouponTime?.visibility = View.VISIBLE
            itemCouponTimeTag?.visibility = View.GONE
            // Example: a start of 03.01 and an end of 03.31 show as "03.01-03.31", in whatever
            // format transToDate returns.
            itemCouponTime?.text = isCouponTimeBegin + "-" + isCouponTime
        }
        //适用老师、适用服务、使用门槛的限制说明
        var cut = true
        var teacherLimit = false
        var serviceLimit = false
        // Planner names are joined with a trailing comma; the replace removes the last one. For
        // planners A and B this gives "仅限<font color='#FF4400'>A,B</font>老师服务使用".
        val applay = if (item?.general_coupon?.relation_planners.isNullOrEmpty()) {
            "所有老师通用"
        } else {
            var allTeacher = ""
            item?.general_coupon?.relation_planners?.forEachIndexed { _, it -> allTeacher += (it.name + ",") }
            teacherLimit = true
            "仅限<font color='#FF4400'>$allTeacher</font>老师服务使用".replace(",</font>老师", "</font>老师")
        }
        // relation_services holds the codes "1" (问答) and "2" (知识社). Both codes give the general
        // text with no service limit, and a single code sets serviceLimit.
        val cont = if (
            item?.general_coupon?.relation_services?.containsAll(listOf("1", "2")) == true
        ) {
            "<font color='#FF4400'>问答</font>和<font color='#FF4400'>知识社</font>服务通用"
        } else if (item?.general_coupon?.relation_services?.contains("1") == true && item?.general_coupon?.relation_services?.contains("2") == false) {
            serviceLimit = true
            "仅限<font color='#FF4400'>问答</font>服务使用"
        } else if (item?.general_coupon?.relation_services?.contains("1") == true) {
            "仅限使用"
        } else if (item?.general_coupon?.relation_services?.contains("2") == true) {
            serviceLimit = true
            "仅限<font color='#FF4400'>知识社</font>服务使用"
        } else {
            "仅限使用"
        }
        var derationCont = ""
        // A null, empty or "0" threshold counts as no threshold and leaves cut true.
        if (!TextUtils.equals(item?.general_coupon?.deduction_limit, "0") && !item?.general_coupon?.deduction_limit.isNullOrEmpty()) {
            cut = false
            derationCont = "满" + item?.general_coupon?.deduction_limit + "盈元宝可用"
        } else {
            derationCont = "无使用门槛"
        }
        // The summary keeps the first restriction that holds, in this order: none at all, then
        // service, then teacher, then threshold. With only code "2" the text becomes "仅限定知识社服务使用".
        val derestText = Html.fromHtml(if (!teacherLimit && !serviceLimit && cut) {
            "无使用限制"
        } else if (serviceLimit) {
            cont.replace("仅限", "仅限定")
        } else if (teacherLimit) {
            "仅限特定老师使用"
        } else if (!cut) {
            derationCont.replace("抵扣", "盈元宝可用")
        } else {
            "仅限特定使用"
        })
        itemCouponContDes?.text = derestText

        itemCouponTeacherDes?.text = Html.fromHtml(applay)
        itemCouponSeverDes?.text = Html.fromHtml(cont)

        itemCouponDerationDes?.text = Html.fromHtml(derationCont)
        // Rows are recycled, so the arrow and the panel are reset to collapsed here. The local
        // open flag is captured by the listener and restarts at true on each bind.
        itemChooseCouponContDIv.rotationX = 0f
        itemChooseCouponContLl?.visibility = View.GONE
        var open = true
        itemChooseCouponContDesLL?.setOnClickListener {
            if (open) {
                open = false
                rotateProperty(itemChooseCouponContDIv, 180)
                itemChooseCouponContLl?.visibility = View.VISIBLE
            } else {
                open = true
                rotateProperty(itemChooseCouponContDIv, 360)
                itemChooseCouponContLl?.visibility = View.GONE
            }
        }
    }

    /**
     * The animator starts from 0 with zero duration, so the view jumps straight to the target
     * angle: 180 turns the arrow over, and 360 looks the same as 0.
     */
    private fun rotateProperty(view: View, rota: Int) {//rota 角度
        var objeAnimata: ObjectAnimator? = null
        objeAnimata = ObjectAnimator.ofFloat(view, "rotationX", 0f, rota.toFloat())
        objeAnimata.duration = 0
        objeAnimata?.start()
    }
}
