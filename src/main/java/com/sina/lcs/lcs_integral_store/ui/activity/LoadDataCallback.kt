/*
 * Handles the response of the integral store data request and fills the IntegralStoreActivity from
 * it. Both outcomes first stop the loading dialog and the refresh or load-more spinner, which is
 * chosen by loadMore. On failure the empty layout is shown. On success the visitor or logged-in
 * header is set, and then the MallModel fields present in the response go to the activity. The
 * gift list replaces the adapter data on a refresh or is appended on load more, and then the view
 * scrolls to the user's gifts.
 */
package com.sina.lcs.lcs_integral_store.ui.activity

import androidx.constraintlayout.widget.ConstraintLayout
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.model.MallModel
import com.sina.lcs.lcs_integral_store.tools.EventTrack
import com.sina.lcs.lcs_integral_store.view.VerticalScrollTextView
import com.pelrezo.framework.network.volley.VolleyCallback
import com.pelrezo.framework.util.ToastUtil

/**
 * isShowLoading says whether a progress dialog was opened for this request, and loadMore whether
 * it was a page append.
 */
class LoadDataCallback(private val activity: IntegralStoreActivity, private val isShowLoading: Boolean, private val loadMore: Boolean) : VolleyCallback<MallModel> {

    override fun onSuccess(mallModel: MallModel?) {
        // The view is checked for null because it may not be in the layout.
        if (activity.findViewById<LinearLayout>(R.id.linea_empty) != null) {
            activity.findViewById<LinearLayout>(R.id.linea_empty).visibility = View.GONE
        }
        if (isShowLoading) {
            activity.dismissProgressBar()
        }
        if (loadMore) {
            activity.findViewById<SmartRefreshLayout>(R.id.lcs_integral_smartrefreshlayout)?.finishLoadMore()
        } else {
            activity.findViewById<SmartRefreshLayout>(R.id.lcs_integral_smartrefreshlayout)?.finishRefresh()
        }

        // Visitors get the login prompt instead of the gift header; the click records a tracking
        // action before calling isToLogin.
        if (activity.isVisitor()) {
            activity.findViewById<RelativeLayout>(R.id.rl_to_login).visibility = View.VISIBLE
            activity.findViewById<ConstraintLayout>(R.id.cl_header_gift).visibility = View.GONE
            activity.findViewById<TextView>(R.id.tv_login).setOnClickListener {
                EventTrack.action("mine_integral__sign")
                activity.isToLogin()
            }

        } else {
            activity.findViewById<RelativeLayout>(R.id.rl_to_login).visibility = View.GONE
            activity.findViewById<ConstraintLayout>(R.id.cl_header_gift).visibility = View.VISIBLE
            activity.setUserInfo()
        }
        mallModel?.let {

            // Fortune info, guess result and sign-in data are applied only for logged-in users,
            // even when the response carries them.
            if (!activity.isVisitor()) {
                it.myFortuneInfo?.let { activity.setUserInfo(it) }
                it.guess_result?.let { activity.showGuessResultDialog(it) }
                it.sign?.let { sign ->
                    if (LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.isUserSigned(activity.getContext()).not() && sign.integral > 0) {
                        ToastUtil.show("今日已签到,获得" + sign.integral + "积分")
                        LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.saveSign(activity.getContext())
                    }
                }
            }
            // lunbo texts feed the vertical scrolling ticker, which starts scrolling at once.
            it.lunbo?.let { it ->
                activity.findViewById<VerticalScrollTextView>(R.id.integral_scrolltextview)?.setTextList(it)
                activity.findViewById<VerticalScrollTextView>(R.id.integral_scrolltextview)?.startAutoScroll()
            }
            it.recommend?.let { it -> activity.setSZQuoteAndStock(it) }
            it.guess_info?.let { guessInfo ->
                val startTime = it.next_guess_info?.start_time ?: ""
                activity.setGuessData(guessInfo, startTime)
            }
            val giftList = it.giftList
            // A refresh replaces the adapter contents, so a missing list clears earlier gifts.
            if (loadMore.not()) {
                activity.findViewById<SmartRefreshLayout>(R.id.lcs_integral_smartrefreshlayout)?.finishRefresh()
                // A missing or empty list is replaced with null in the model, and the adapter gets
                // an empty list, so it shows its empty row.
                if (it.giftList.isNullOrEmpty()) {
                    it.giftList = null
                    activity.giftAdapter?.setDataList(emptyList())
                } else {
                    activity.giftAdapter?.setDataList(giftList)
                }
            } else {
                // On load more, an empty or missing page appends nothing, and existing rows stay.
                if (it.giftList.isNullOrEmpty()) {
                    it.giftList = null
                    activity.giftAdapter?.addMoreDataList(emptyList())
                } else {
                    activity.giftAdapter?.addMoreDataList(giftList)
                }
                activity.findViewById<SmartRefreshLayout>(R.id.lcs_integral_smartrefreshlayout)?.finishLoadMore()
            }
            // Runs after every successful response with a body, on refresh and on load more.
            activity.scrollMyGift()
        }
    }

    /**
     * The spinner must be stopped here too, or the refresh layout would keep waiting.
     */
    override fun onFailure(errorCode: Int, psError: String) {
        if (activity.findViewById<LinearLayout>(R.id.linea_empty) != null) {
            activity.findViewById<LinearLayout>(R.id.linea_empty).visibility = View.VISIBLE
        }
        if (isShowLoading) {
            activity.dismissProgressBar()
        }
        if (loadMore) {
            activity.findViewById<SmartRefreshLayout>(R.id.lcs_integral_smartrefreshlayout)?.finishLoadMore()
        } else {
            activity.findViewById<SmartRefreshLayout>(R.id.lcs_integral_smartrefreshlayout)?.finishRefresh()
        }
    }
}
