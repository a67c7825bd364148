/*
 * Lets the user pick at most one usable coupon and hands the pick back to the caller as an
 * activity result. onCreate reads the caller's extras, sets up two lists, starts the fetch in
 * CouponVM and observes chooseCoupon. The observer fills the usable list, the disabled list and
 * the banner fragment, and chooses an initial selection. coupon_id, deduction and selectPosition
 * are shared: row taps change them, and both the back button and the back key return them with
 * RESULT_OK.
 */
package cn.bravelix.perofficial.ui.activity.cou

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.bravelix.perofficial.ui.activity.cou.adapter.ChooseBannerAdapter
import cn.bravelix.perofficial.ui.activity.cou.adapter.ChooseCouponListAdapter
import cn.bravelix.perofficial.ui.activity.cou.adapter.ChooseDisCouponAdapter
import cn.bravelix.perofficial.ui.activity.cou.mol.ChooseCouponDTO
import cn.bravelix.perofficial.ui.view.listener.BannerClickListener
import com.sina.lcs.aquote.application.BaseActivity
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil
import com.sina.licaishi_discover.model.LcsHomeIndexMarketModel
import com.sina.licaishi_discover.sections.ui.home.LcsHomeMarketPositionFragment
import com.sina.licaishi_discover.sections.utils.hide
import com.sina.licaishi_discover.sections.utils.show
import com.sina.licaishi_discover.vm.CouponVM
import kotlinx.android.synthetic.main.activity_choose_coupon_list.*

/**
 * 选择优惠券
 */
class ChooseCouponListActivity : BaseActivity() {
    // Looked up from the layout in onCreate; it is shown or hidden depending on whether the
    // response has banners.
    private var homeMarketPositionFragment: LcsHomeMarketPositionFragment? = null


    private var chooseCouponAdapter = ChooseCouponListAdapter()
    private var chooseDisCouponAdapter = ChooseDisCouponAdapter()
    private var chooseBannerAdapter = ChooseBannerAdapter()

    private val couponVM by viewModels<CouponVM>()

    private var relation_service = ""
    private var p_uid = ""
    // Defaults to "0" when the caller passes no coin extra; it is sent to
    // fetchSelectGeneralCoupon.
    private var coin = "0"
    // Starts as the caller's coupon_id, is emptied when the user deselects, and is returned on
    // exit.
    private var coupon_id: String = ""
    // Holds "-1" when there are no usable coupons and "" when the selection is cleared. Otherwise
    // it holds the selected coupon's general_coupon deduction.
    private var deduction: String = ""
    val arrayList: ArrayList<ChooseCouponDTO> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_coupon_list)
        mRefreshLayout.setEnableRefresh(false)
        homeMarketPositionFragment = supportFragmentManager.findFragmentById(R.id.lcs_home_fragment_market_position) as LcsHomeMarketPositionFragment

        // Missing extras become empty strings, so the request and later comparisons never see
        // null.
        p_uid = (intent?.getStringExtra("p_uid") ?: "") as String
        relation_service = (intent?.getStringExtra("relation_service") ?: "") as String
        coupon_id = (intent?.getStringExtra("coupon_id") ?: "") as String
        coin = (intent?.getStringExtra("coin") ?: "0") as String
        // The loading dialog stays up until the observer gets its first value.
        ProgressDialogUtil.showLoading(this)
        initUseRv()
        initDisUseRv()
        couponVM.fetchSelectGeneralCoupon(relation_service, p_uid, coin)
        couponVM.chooseCoupon.observe(this, Observer {
            ProgressDialogUtil.dismiss(this)
            it?.let {
                mProgressLayout.showContent()
                val usable_coupons = it.usable_coupons
                val coupon_banners = it.coupon_banners
                val disabled_coupons = it.disabled_coupons
                if (usable_coupons.isNullOrEmpty()) {
                    chooseCouponLl.visibility = View.GONE
                    chooseCouponEmpty.visibility = View.VISIBLE
                    // "-1" tells the caller that no coupon could be used, which differs from ""
                    // (the user chose none).
                    deduction = "-1"
                } else {
                    chooseCouponLl.visibility = View.VISIBLE
                    chooseCouponEmpty.visibility = View.GONE
                    // With no coupon given by the caller, the first usable coupon is preselected.
                    // For example, for a list [A, B], position 0 is chosen and coupon_id becomes
                    // A's id.
                    if (coupon_id.isEmpty()) {
                        chooseCouponAdapter.setSelectPosition(0)
                        selectPosition = 0
                        coupon_id = usable_coupons!![0].id ?: ""
                        deduction = usable_coupons!![0].general_coupon?.deduction ?: ""
                    } else {
                        // If the caller's id matches no coupon, selectPosition stays -1 but
                        // coupon_id keeps the caller's value. If several coupons match, the last
                        // one wins.
                        usable_coupons.forEachIndexed { index, generalCouponDTO ->
                            if (TextUtils.equals(coupon_id, generalCouponDTO.id)) {
                                chooseCouponAdapter.setSelectPosition(index)
                                selectPosition = index
                                coupon_id = generalCouponDTO.id ?: ""
                                deduction = generalCouponDTO.general_coupon?.deduction ?: ""
                            }
                        }
                    }
                    chooseCouponAdapter.setNewData(usable_coupons!!)
                }
                if (coupon_banners.isNullOrEmpty()) {
                    chooseBannerTv.visibility = View.GONE
                    homeMarketPositionFragment?.hide()
                } else {
                    chooseBannerTv.visibility = View.VISIBLE
                    // Each banner is wrapped with empty first two fields, its image and the banner
                    // itself, so the fragment can render it.
                    homeMarketPositionFragment?.refreshData(coupon_banners.map { LcsHomeIndexMarketModel("", "", it.img, it) })
                    homeMarketPositionFragment?.show()
                }
                chooseDisCouponAdapter.setNewData(disabled_coupons)

            } ?: let {
                // A null result shows the empty state instead of the lists.
                mProgressLayout.showEmpty()
            }
        })
        initListener()
    }

    private fun initListener() {
        chooseCouponAdapter.setOnCustomizeClickListener(object : ChooseCouponListAdapter.OnCustomizeClickListener {

            // Tapping the selected row clears the selection and redraws only that row. Tapping any
            // other row selects it, taking the id and deduction from the adapter's data.
            override fun onCustomizeClick(position: Int) {
                if (selectPosition == position) {
                    selectPosition = -1
                    chooseCouponAdapter.setSelectPosition(selectPosition)
                    chooseCouponAdapter.notifyItemChanged(position)
                    coupon_id = ""
                    deduction = ""
                } else {
                    selectPosition = position
                    coupon_id = chooseCouponAdapter.data[position]?.id ?: ""
                    deduction = chooseCouponAdapter.data[position]?.general_coupon?.deduction ?: ""
                }
            }
        })
        chooseBannerAdapter.setOnItemClickListener { adapter, view, position ->
            BannerClickListener(this, chooseBannerAdapter.data[position], 0, "source").onClick(null)
        }

        // Returns the current selection, even if it is empty or "-1".
        couponChooseCouponBack.setOnClickListener {
            var intent = Intent()
            intent.putExtra("coupon_id", coupon_id)
            intent.putExtra("deduction", deduction)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    // Mirrors the adapter's selected index, and -1 means nothing is selected. onCustomizeClick
    // compares against it to detect a second tap.
    private var selectPosition = -1

    private fun initUseRv() {
        chooseCouponRv.layoutManager = LinearLayoutManager(this)
        chooseCouponRv.adapter = chooseCouponAdapter
        (chooseCouponRv?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun initDisUseRv() {
        chooseDisCouponRv.layoutManager = LinearLayoutManager(this)
        chooseDisCouponRv.adapter = chooseDisCouponAdapter
    }

    // The back key returns the same result as the back button, so the selection is never lost on
    // exit.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                var intent = Intent()
                intent.putExtra("coupon_id", coupon_id)
                intent.putExtra("deduction", deduction)
                setResult(Activity.RESULT_OK, intent)
                finish()
                // Returns false after finishing, so the key is not passed to super.
                false
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }
}
