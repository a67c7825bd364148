/*
 * Shows the user's usable coupons. onCreate shows a loading dialog, asks CouponVM for the list and
 * observes vCouponList. Each emission closes the dialog, ends any pull-to-refresh and switches the
 * screen between an empty state and the filled adapter. A footer view below the list and a rule
 * link shown only when the list is empty both open MyUnusableCouponActivity. Pull-to-refresh
 * repeats the same fetch, and the use button on a row hands that coupon's router to the common
 * module's banner click handler.
 */
package com.sina.licaishi_discover.mine

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.sina.lcs.aquote.application.BaseActivity
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.mine.adapter.MyCouponAdapter
import com.sina.licaishi_discover.vm.CouponVM
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import kotlinx.android.synthetic.main.activity_my_coupon.*

/**
 * 我的优惠券
 */
class MyCouponActivity : BaseActivity() {

    private val myCouponAdapter = MyCouponAdapter()

    private val couponVM: CouponVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_coupon)
        ProgressDialogUtil.showLoading(this)
        mProgressLayout.setEmptyText("暂无可用优惠券")
        // Fetching before observing does not lose the result, because LiveData hands its latest
        // value to an observer when that observer becomes active.
        couponVM.fetchVCouponList()
        couponVM.vCouponList.observe(this, {
            ProgressDialogUtil.dismiss(this)
            mRefreshLayout.finishRefresh()
            // A null list and an empty list are handled the same way, and the rule link is made
            // visible only here, so the route to unusable coupons is still on screen when there is
            // nothing to list.
            if (it.isNullOrEmpty()) {
                myCouponUseRule.visibility = View.VISIBLE
                mProgressLayout.showEmpty()
            } else {
                myCouponUseRule.visibility = View.GONE
                mProgressLayout.showContent()
                // setNewData replaces the whole adapter list, so a refresh never stacks duplicate
                // rows on top of the old ones.
                myCouponAdapter.setNewData(it)
            }
        })
        /**初始化适配器*/
        val mFooterView =
            LayoutInflater.from(this).inflate(
                R.layout.item_layout_my_coupon_footer,
                null,
                false
            )
        mFooterView.findViewById<LinearLayout>(R.id.myFooterCouponUseRule).setOnClickListener {
            startActivity(Intent(this, MyUnusableCouponActivity::class.java))
        }
        myCouponRv.layoutManager = LinearLayoutManager(this)
        myCouponAdapter.addFooterView(mFooterView)
        myCouponRv.adapter = myCouponAdapter
        initListener()
    }
    private fun initListener() {
        myCouponTitleBack.setOnClickListener {
            finish()
        }
        mRefreshLayout.setOnRefreshListener {
            couponVM.fetchVCouponList()
        }
        myCouponUseRule.setSingleClickListener {
            startActivity(Intent(this, MyUnusableCouponActivity::class.java))
        }
        /**item点击回调*/
        myCouponAdapter.setOnItemChildClickListener { _, view, position ->
            val dto = myCouponAdapter.data[position]
            when (view?.id) {
                R.id.itemChooseCouponContUse -> {
                    ModuleProtocolUtils.getBaseApp(this)?.commonModuleProtocol?.BannerClickListener(
                        view as AppCompatTextView,
                        this,
                        dto?.general_coupon?.router,
                        0, "source",
                        0
                    )
                }
                else -> {
                }
            }
        }
    }
}
