/*
 * Renders a sign-in card. After the base fragment inflates the layout and calls initData, a
 * horizontal list is wired to a SignInAdapter, and both card variants get the same click handler.
 * A host then calls loadData with sign data and user page data. It feeds the first seven sign days
 * to the adapter, writes the streak text and score, and switches between the unsigned and
 * already-signed layouts using is_click. goneSignCard forces the signed layout, and every view
 * access goes through requireView, so these calls need the fragment's view to exist.
 */
package com.sina.licaishi_discover.mine

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelredex.AppClickEvent
import com.sina.lcs.quotation.view.NumberTextView
import com.sina.licaishi_discover.R
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import sina.com.cn.courseplugin.channnel.adapter.SignInAdapter
import sina.com.cn.courseplugin.channnel.model.NMallModel

class UserSignCardFragment : BaseFragment() {
    private var mSignInAdapter: SignInAdapter? = null
    /**
     * True only when the last loadData saw is_click equal to 1; a null user counts as not signed.
     */
    private var isUserSigned: Boolean = false
    override fun getContentViewLayoutId(): Int {
        return R.layout.lcs_course_channel_card_sign
    }

    /**
     * initView must run first so the adapter exists before any loadData; otherwise replaceItems is
     * skipped through the null-safe call. Both steps use requireView and so need the created view.
     */
    override fun initData() {
        initView()
        setViewListener()
    }

    override fun reloadData() {}

    private fun setViewListener() {
        // The unsigned and signed card frames send the same click event and open the same sign-in
        // page.
        requireView().findViewById<View>(R.id.mFlCardSign).setSingleClickListener {
            AppClickEvent().setElementContent("我的_签到卡片").send()
            ModuleProtocolUtils.getCommonModuleProtocol(context)
                    .turnToLinkDetailActivity(context, "http://signin.example/FE_vue_wap/signIn.html", true)
        }
        requireView().findViewById<View>(R.id.mFlCardSign_already).setSingleClickListener {
            AppClickEvent().setElementContent("我的_签到卡片").send()
            ModuleProtocolUtils.getCommonModuleProtocol(context)
                    .turnToLinkDetailActivity(context, "http://signin.example/FE_vue_wap/signIn.html", true)
        }
    }

    /**
     * An is_login of 0 means visitor mode, and null is not 0, so null is treated as logged in. A
     * null user takes the unsigned branch, since null is not 1.
     */
    fun loadData(model: NMallModel.NUserSignModel?, user: NUserPageModel?, is_login:Int? = 0) {
        isUserSigned = user?.is_click == 1

        val signDays = model?.sign_days
        // Fewer than seven days, or a null list, leaves the adapter's items unchanged; a longer
        // list is cut to its first seven.
        if(signDays != null && signDays.size >= 7) {
            requireView().findViewById<View>(R.id.mSignLine).visibility = View.VISIBLE
           var weekList : List<NMallModel.NUserSignModel.SignDaysBean> = signDays.subList(0, 7);
            mSignInAdapter?.replaceItems(weekList)
        }

        setSignedInfo(model?.sign_num ?: 0, is_login)
        setSignState(is_login == 0, user?.integral)
        // This block can hide mSignLine again after the step above showed it, so the signed state
        // wins.
        if (user?.is_click != 1) {
            requireView().findViewById<RecyclerView>(R.id.mRvCardSign).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.mFlCardSign).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.mFlCardSign_already).visibility = View.GONE
            requireView().findViewById<View>(R.id.mSignLine).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.mRvCardSign).visibility = View.GONE
            requireView().findViewById<View>(R.id.mFlCardSign).visibility = View.GONE
            requireView().findViewById<View>(R.id.mFlCardSign_already).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.mSignLine).visibility = View.GONE
        }


        if (user?.is_click != 1) {
            requireView().findViewById<TextView>(R.id.sign_divide).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_open).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.sign_divide).setVisibility(View.GONE)
            requireView().findViewById<ImageView>(R.id.iv_close).setVisibility(View.VISIBLE)
            requireView().findViewById<ImageView>(R.id.iv_open).setVisibility(View.GONE)
        }
    }

    /**
     * Matches the signed branch of loadData but leaves the divider and the open and close icons as
     * they are.
     */
    fun goneSignCard(){
        requireView().findViewById<RecyclerView>(R.id.mRvCardSign).visibility = View.GONE
        requireView().findViewById<View>(R.id.mFlCardSign).visibility = View.GONE
        requireView().findViewById<View>(R.id.mFlCardSign_already).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.mSignLine).visibility = View.GONE
    }


    private fun initView() {
        initSignComponent()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initSignComponent() {
        mSignInAdapter =
            SignInAdapter()
        requireView().findViewById<RecyclerView>(R.id.mRvCardSign)
            .setLayoutManager(
                LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL, false
                )
            )
        requireView().findViewById<RecyclerView>(R.id.mRvCardSign).setAdapter(mSignInAdapter)
    }


    /**
     * Visitor mode hides the score and shows mTvScoreLine instead; a null integral leaves mTvScore
     * showing its previous text.
     */
    private fun setSignState(isVisitor: Boolean, integral: String?) {
        if (isVisitor) { // 游客模式
            requireView().findViewById<NumberTextView>(R.id.mTvScore).visibility = View.GONE
            requireView().findViewById<NumberTextView>(R.id.mTvScoreLine).visibility = View.VISIBLE
        } else {
            requireView().findViewById<NumberTextView>(R.id.mTvScore).visibility = View.VISIBLE
            requireView().findViewById<NumberTextView>(R.id.mTvScoreLine).visibility = View.GONE
            integral?.run {
                showUserScore(this)
            } ?: return
        }
    }

    /**
     * score must parse as a decimal Int; toInt throws otherwise.
     */
    private fun showUserScore(score: String) {
        val integral = score.toInt()
        requireView().findViewById<NumberTextView>(R.id.mTvScore).text = numberFormatScore(integral)
    }

    /**
     * Values of 10000 and up show in units of 10000 with one truncated decimal: 12345 gives w=1,
     * q=2345, f=2, so "1.2w"; 10500 gives "1.0w"; 20000 gives "2w". Smaller values, negatives
     * included, print unchanged.
     */
    private fun numberFormatScore(number: Int): String {
        return if (number >= 10000) {
            val w = number / 10000
            val q = number - w * 10000
            if (q > 0) {
                val f = q / 1000
                "$w.${f}w"
            } else {
                "${w}w"
            }
        } else {
            "$number"
        }
    }

    /**
     * The streak text appears only when study_day is positive and is_login is not 0; otherwise a
     * fixed prompt is shown.
     */
    private fun setSignedInfo(study_day: Int, is_login: Int? = 0) {
        if (study_day > 0 && is_login != 0) {
            val tip = "已连续签到 $study_day 天"
            val style = SpannableString(tip)
            // The prefix is five characters plus a space, so index 6 starts the number, and the
            // exclusive end tip.length - 1 drops the final character: for 12 the span covers "12
            // ", indices 6 to 8.
            style.setSpan(
                ForegroundColorSpan(Color.parseColor("#FEA718")),
                6,
                tip.length - 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.mTvSignDays).text = style
        } else {
            requireView().findViewById<TextView>(R.id.mTvSignDays).text = "连续签到领好礼"
        }
    }

    companion object {
        const val COURSE_CONSTANT_SEVEN_SIGN_DAYS = "course_sign_seven_days"
        /**
         * A mutable value held once per class rather than per fragment, so every instance sees the
         * same value.
         */
        var PAGE_SIZE_BANNER = 1
    }
}
