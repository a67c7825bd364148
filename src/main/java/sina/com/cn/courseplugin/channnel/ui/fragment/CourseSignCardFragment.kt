/*
 * Renders a sign-in card with a horizontal list of sign days, a streak label, a points figure and
 * two frames that both send the same click event and open the integral store. updateSignCard fills
 * the list, the streak text and the score. It then picks either the unsigned layout or the
 * already-signed layout from user.is_click. showAlreadySigned switches to the signed layout
 * without new data. initView has to run before updateSignCard, because initRecycler creates the
 * adapter that updateSignCard feeds.
 */
package sina.com.cn.courseplugin.channnel.ui.fragment

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent

import kotlinx.android.synthetic.main.lcs_course_channel_card_sign.*

import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.adapter.SignInAdapter
import sina.com.cn.courseplugin.channnel.model.NChannelUser
import sina.com.cn.courseplugin.channnel.model.NMallModel

class CourseSignCardFragment : BaseCourseFragment() {

    private var signAdapter: SignInAdapter?=null
    private var isClicked=false

    override fun getLayoutId(): Int {
        return R.layout.lcs_course_channel_card_sign
    }

    override fun initView() {
        initSignViews()

       mFlCardSign.setOnClickListener {
           /**
            * 积分商城埋点
            */
           AppClickEvent().setElementContent("发现_签到卡片").send()
           CoursePlugin.getInstance().courseService
                   .turnToIntegralStoreActivity(context)
       }
        mFlCardSign_already.setOnClickListener {
            /**
             * 积分商城埋点
             */
            AppClickEvent().setElementContent("发现_签到卡片").send()
            CoursePlugin.getInstance().courseService
                    .turnToIntegralStoreActivity(context)
        }
    }

    /**
     * When is_click is 1, the list, the sign frame and the line are hidden and the already-signed
     * frame is shown; any other value, including a null user, shows the unsigned layout.
     */
    fun updateSignCard(
            signInfo: NMallModel.NUserSignModel?,
            user: NChannelUser?,
            isSpecial: Int?
    ) {

        isClicked = user?.is_click == 1

        val signDayList = signInfo?.getSign_days()
        // Only the first seven sign days are shown, and a shorter list leaves the adapter's
        // previous items in place. The is_click branch below sets mSignLine again, so that branch
        // decides its final visibility.
        if (signDayList != null && signDayList.size >= 7) {
            mSignLine.visibility = View.VISIBLE
            signAdapter?.replaceItems(signDayList.subList(0, 7))
        }
        val signDays=signInfo?.getSign_num()?:0
        updateSignDays(signDays = signDays, isSpecial = isSpecial)
        // An isSpecial of 0 is passed as true, which hides the score and shows mTvScoreLine; a
        // null isSpecial shows the score.
        updateScore(isSpecial == 0, integral = user?.integral)
        if (user?.is_click==1) {
            mRvCardSign.visibility = View.GONE
            mFlCardSign.visibility = View.GONE
            mFlCardSign_already.visibility = View.VISIBLE
            mSignLine.visibility = View.GONE
        } else {
            mRvCardSign.visibility = View.VISIBLE
            mFlCardSign.visibility = View.VISIBLE
            mFlCardSign_already.visibility = View.GONE
            mSignLine.visibility = View.VISIBLE
        }

    }

    fun showAlreadySigned() {
        mRvCardSign.visibility = View.GONE
        mFlCardSign.visibility = View.GONE
        mFlCardSign_already.visibility = View.VISIBLE
        mSignLine.visibility = View.GONE
    }

    private fun initSignViews() {
        initRecycler()
    }


    override fun onResume() {
        super.onResume()
    }

    private fun initRecycler() {
        signAdapter = SignInAdapter()
        mRvCardSign.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRvCardSign.adapter = signAdapter

    }

    private fun updateScore(isSpecial: Boolean, integral: String?) {
        if (isSpecial) {
            mTvScore.visibility = View.GONE
            mTvScoreLine.visibility = View.VISIBLE
        } else {
            mTvScore.visibility = View.VISIBLE
            mTvScoreLine.visibility = View.GONE
            if (integral == null) {
                return
            }
            setScoreText(integral)
        }
    }

    private fun setScoreText(score: String) {
        mTvScore.text = formatCount(score.toInt())
    }

    //格式化积分
    private fun formatCount(count: Int): String {
        // From 10000 up, counts are shown in units of ten thousand with one truncated decimal:
        // 12345 gives 1 and a remainder of 2345, 2345 / 1000 = 2, so "1.2w". 20000 has no
        // remainder and gives "2w". Below 10000 the plain number is returned.
        var r = ""
        if (count >= 10000) {
            val revenueWan = count / 10000
            val revenueQian = count - revenueWan * 10000
            if (revenueQian > 0) {
                r = revenueWan.toString() + "." + revenueQian / 1000 + "w"
            } else {
                r = revenueWan.toString() + "w"
            }
        } else {
            r = count.toString()
        }
        return r

    }

    private fun updateSignDays(
            signDays: Int,
            isSpecial: Int?
    ) {

        if (signDays > 0 && isSpecial != 0) {

                /**
                 * 将天数变色
                 */
                val s = "已连续签到 " + signDays + " 天"
                val ss = SpannableString(s)
                // The span starts at index 6, right after the five-character prefix and its space,
                // and stops before the last character; for 12 days the string has length 10, so
                // indices 6 to 9 colour "12 ".
                ss.setSpan(ForegroundColorSpan(Color.parseColor("#FEA718")), 6, s.length - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                mTvSignDays.text = ss

        } else {
            /**
             * 这种情况显示连续签到领好礼
             */
            mTvSignDays.text = "连续签到领好礼"

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {

        var PAGE_SIZE_BANNER = 1


    }


}
