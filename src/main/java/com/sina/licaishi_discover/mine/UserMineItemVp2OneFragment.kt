package com.sina.licaishi_discover.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.activityViewModels
import com.alibaba.fastjson.JSONObject
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.lcs_integral_store.ui.activity.IntegralGuessNewActivity
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.api.UserApi
import com.sina.licaishi_discover.model.QaUnReadNumModel
import com.sina.licaishi_discover.vm.CouponVM
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.HttpCallback
import kotlinx.android.synthetic.main.fragment_mine_list_one.*

class UserMineItemVp2OneFragment : BaseFragment() {

    private val couponVM: CouponVM by activityViewModels()

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_mine_list_one
    }

    private val isToLogin: Boolean get() = ModuleProtocolUtils.getCommonModuleProtocol(context).isToLogin(context);

    override fun initData() {
        couponVM.vCouponList.observe(this){
            if(it.isNullOrEmpty()){
                tv_cont_coupon.visibility=View.GONE
            }else{
                tv_cont_coupon.visibility=View.VISIBLE
                tv_cont_coupon.text="${it.size}张可用"
            }
        }
        mMineWallet.setOnClickListener (object :OnSingleClickListener(){
            override fun onSingleClick(view: View?) {
                if (!isToLogin) {
                    EventSender.sendAppClick(ReportEvent().setElementContent("我的_我的钱包"))
                    ModuleProtocolUtils.getCommonModuleProtocol(context)
                            .turn2ChargeActivity(context)
                }
            }
        })

        //我的问答
        rl_mineQuesAndAns_mineUserFragment_item.setOnClickListener {
            if (!ModuleProtocolUtils.getCommonModuleProtocol(context).isToLogin(context)) {
                AppClickEvent().setElementContent("个人中心-“我的问答“点击").send()
                startActivity(Intent(context,MineQuestionAndAnswerActivity::class.java))
            }
        }

        //红包
        mMineCoupon.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                if (!isToLogin) {
                    requireContext().startActivity(Intent(requireContext(), MyCouponActivity::class.java))
                }
            }

        })

        //碰碰涨
        rl_zhang_die_item.setOnClickListener(object :OnSingleClickListener(){
            override fun onSingleClick(view: View?) {
                if (!isToLogin) {
                    requireContext().startActivity(Intent(requireContext(), IntegralGuessNewActivity::class.java))
                }
            }
        })
    }


    private fun setQuesAndAnsNum(num: Int) {
        if (num > 0) {
            tv_mineQuesAndAnsNum_mineUserFragment_item.visibility = View.VISIBLE
            tv_mineQuesAndAnsNum_mineUserFragment_item.text = if (num >= 100) "99+" else "$num"
        } else {
            tv_mineQuesAndAnsNum_mineUserFragment_item.visibility = View.GONE
        }
    }


    fun getReplyMsg() {
        DiscoverApis.getQaUnReadNum(activity, object : HttpCallback<QaUnReadNumModel> {
            override fun onSuccess(qaUnReadNumModel: QaUnReadNumModel?) {
                if (qaUnReadNumModel != null) {
                    val num = qaUnReadNumModel.count
                    setQuesAndAnsNum(num)
                }
            }

            override fun onFailure(code: Int, msg: String?) {
                tv_mineQuesAndAnsNum_mineUserFragment_item.visibility = View.GONE
            }
        })
    }

    //获取优惠卷信息
    fun getCouponData(){
            couponVM.fetchVCouponList()

    }

    override fun reloadData() {
        val act = context
        if (act !is Activity) {
            return
        }
        UserApi.getYingCoins("UserMineItemFragment", this, act, object : HttpCallback<JSONObject> {

            override fun onFailure(code: Int, msg: String?) {

            }

            override fun onSuccess(obj: JSONObject?) {
                val balance = obj?.getString("balance")
                if (!balance.isNullOrEmpty() && balance != "0") {
                    tv_balance.visibility = View.VISIBLE
                    tv_balance.text = "$balance" + "盈元宝"
                } else {
                    tv_balance.visibility = View.GONE
                }
            }

        })
    }

    override fun onResume() {
        super.onResume()
        getReplyMsg()
        getCouponData()
        reloadData()
    }
}
