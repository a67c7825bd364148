/*
 * Shows the result screen after a redemption and sends the user onward based on the string extras
 * it is started with. onCreate reads title, type, id, experience_id and course_type, and puts the
 * title on screen. It then picks a two-button or one-button layout by type and wires each button
 * to the exchange list, the coupon page or an experience-voucher dialog. Every exit except the
 * voucher-dialog path posts NetworkEvent(666, "") on the default EventBus before leaving, so
 * subscribers elsewhere receive it.
 */
package com.sina.lcs.lcs_integral_store.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.api.IntegralStoreApi
import com.sina.lcs.lcs_integral_store.dialog.ExperienceDialog
import com.sina.lcs.lcs_integral_store.model.ExperienceVoucherModel
import com.sina.lcs.lcs_integral_store.tools.LcsIntegralSPUtil
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import org.greenrobot.eventbus.EventBus

/**
 * 兑换成功--每个点击事件判断
 */
@NBSInstrumented
class ExchangeSuccessActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lcs_integral_exchange_success)
        val title = intent.getStringExtra("title")
        val type = intent.getStringExtra("type")
        val id = intent.getStringExtra("id")
        val experienceId = intent.getStringExtra("experience_id")
        val courseType = intent.getStringExtra("course_type")
        findViewById<TextView>(R.id.tv_exchange_thing).text = title
        // Types "1" and "3" get two buttons. Any other value, including a missing extra (null),
        // falls through to the one-button layout.
        if (type == "1" || type == "3") {
            findViewById<LinearLayout>(R.id.ll_two_btn).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.ll_one_btn).visibility = View.GONE
            findViewById<TextView>(R.id.tv_introduce).text =resources.getString(R.string.lcs_integral_coupon_my_look)
            // Type 3 labels the second button as activation. Below, tapping it fetches a voucher
            // instead of opening the coupon page.
            if (type == "3") {
                findViewById<TextView>(R.id.tv_to_view).text =resources.getString(R.string.lcs_integral_coupon_active)
            } else {
                findViewById<TextView>(R.id.tv_to_view).text =resources.getString(R.string.lcs_integral_coupon_look)
            }
            // Posts the event, opens IntegralListActivity with index "1" and the stored uf_id,
            // then finishes this screen.
            findViewById<RelativeLayout>(R.id.re_see_order).setOnClickListener {
                EventBus.getDefault().post(NetworkEvent(666, ""))
                val intent = Intent(this, IntegralListActivity::class.java)
                intent.putExtra("uf_id", LcsIntegralSPUtil.getUFId(this))
                intent.putExtra("index", "1")
                startActivity(intent)
                finish()
            }
            findViewById<RelativeLayout>(R.id.re_see_youhuiquan).setOnClickListener {
                if (type == "3") {
                    // Fetches the voucher by the id extra, then passes its validity_date, the
                    // title, the experience id and the course type to ExperienceDialog, turning
                    // null extras into empty strings. This activity finishes only when the dialog
                    // reports success through its listener.
                    IntegralStoreApi.getExperienceVoucher(this,id,object : HttpCallback<ExperienceVoucherModel> {
                        override fun onSuccess(t: ExperienceVoucherModel?) {
                            val endDate = t!!.data.validity_date
                            val isExperience = ExperienceDialog()
                            isExperience.setData(endDate,title ?: "",experienceId ?: "",courseType ?: "")
                            isExperience.show(fragmentManager, "ExchangeSuccessActivity")
                            isExperience.setOnDismiss(object :ExperienceDialog.onChangeSucces{
                                override fun onSuccess() {
                                    finish()
                                }
                            })

                        }

                        override fun onFailure(errCode: Int, errMsg: String?) {

                        }
                    })
                } else {
                    // Type 1 hands navigation to the store service's coupon screen and closes this
                    // one.
                    EventBus.getDefault().post(NetworkEvent(666, ""))
                    LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.turnToMyCouponActivityActivity(this)
                    finish()
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_two_btn).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.ll_one_btn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_introduce).text =resources.getString(R.string.lcs_integral_coupon_72_contact)
            // Type 4 replaces the contact text set just above with the look-at-gift text. Other
            // types keep the contact text.
            if (type == "4") {
                findViewById<TextView>(R.id.tv_introduce).text = resources.getString(R.string.lcs_integral_look_gift)
            }
            findViewById<RelativeLayout>(R.id.re_see_gift_order).setOnClickListener {
                EventBus.getDefault().post(NetworkEvent(666, ""))
                val intent = Intent(this, IntegralListActivity::class.java)
                intent.putExtra("uf_id", LcsIntegralSPUtil.getUFId(this))
                intent.putExtra("index", "1")
                startActivity(intent)
                finish()
            }
        }

        // onBackPressed runs before the event is posted. On a plain activity that starts finishing
        // it, but the post still runs within this click.
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            onBackPressed()
            EventBus.getDefault().post(NetworkEvent(666, ""))
        }

        setStatusBar()
    }


    /**
     * 设置沉浸式状态栏
     */
    private fun setStatusBar() {
        // On API 19 and above, the status bar is painted white and StatusBarUtil.setCommonUI is
        // called with true. Older versions keep the theme's default.
        if (Build.VERSION.SDK_INT >= 19) { // 4.4以上支持沉浸式状态栏
            StatusBarUtil.setStatusBarColor(this, Color.WHITE)
            StatusBarUtil.setCommonUI(this, true)
        }
    }


}
