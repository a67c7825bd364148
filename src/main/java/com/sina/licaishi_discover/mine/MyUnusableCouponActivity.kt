/*
 * Lists coupons that can't be used, loaded in pages of pageSize through CouponVM.fetchECouponList
 * and delivered by eCouponList. The page, pageSize and isLast fields are shared by the observer
 * and by the refresh and load-more listeners. A result for page 1 replaces the list or shows the
 * empty state, while a result for a later page is appended. An empty later page marks the end of
 * the data.
 */
package com.sina.licaishi_discover.mine

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.sina.lcs.aquote.application.BaseActivity
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.mine.adapter.MyUnusableCouponAdapter
import com.sina.licaishi_discover.vm.CouponVM
import kotlinx.android.synthetic.main.activity_my_unusable_coupon.*

/**
 * 不可用优惠券
 */
class MyUnusableCouponActivity : BaseActivity() {

    private val myUnusableCouponAdapter = MyUnusableCouponAdapter()
    private val couponVM: CouponVM by viewModels()
    private var page: Int = 1
    private val pageSize: Int = 10
    private var isLast: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_unusable_coupon)
        ProgressDialogUtil.showLoading(this)
        mProgressLayout.setEmptyText("暂无可用优惠券")
        couponVM.fetchECouponList(page, pageSize)
        couponVM.eCouponList.observe(this@MyUnusableCouponActivity, {
            ProgressDialogUtil.dismiss(this)
            mRefreshLayout.finishLoadMore()
            mRefreshLayout.finishRefresh()
            // The observer reads page only when the data arrives, so page must still hold the
            // number of the page that was requested.
            if (page == 1) {
                if (it.list.isNullOrEmpty()){
                    mProgressLayout.showEmpty()
                }else{
                    mProgressLayout.showContent()
                    myUnusableCouponAdapter.setNewData(it.list)
                }
            } else {
                if (it.list.isNullOrEmpty()) {
                    isLast = true
                } else {
                    isLast = false
                    myUnusableCouponAdapter.addData(it.list)
                }
            }
        })
        myUnusableCouponRv.layoutManager = LinearLayoutManager(this@MyUnusableCouponActivity)
        myUnusableCouponRv.adapter = myUnusableCouponAdapter
        // Refresh clears isLast and the no-more-data flag, so paging starts over cleanly from page
        // 1.
        mRefreshLayout.setOnRefreshListener {
            page = 1
            isLast = false
            mRefreshLayout.setNoMoreData(false)
            couponVM.fetchECouponList(page, pageSize)
        }
        mRefreshLayout.setOnLoadMoreListener {
            // page is advanced before isLast is checked. For example, after page 2 comes back
            // empty, the next load-more moves page to 3, sees isLast, shows no more data and
            // resets page to 1 without fetching.
            page++
            if (isLast) {
                mRefreshLayout.setNoMoreData(true)
                page = 1
            } else {
                couponVM.fetchECouponList(page, pageSize)
            }
        }
        myUnusableCouponTitleBack.setOnClickListener {
            finish()
        }
    }

}
