/*
 * Runs a bottom-sheet payment dialog that charges the user's in-app coin balance either to ask a
 * financial planner a paid question or to unlock an existing one. The mode comes from the type
 * argument. The quick and precise answer options are shown or locked from QuesAndAnsPriceModel
 * flags. The price, minus any chosen coupon deduction, is kept in coin, oldPayText and payText,
 * and checkPayType re-checks it against the wallet balance delivered by the WalletHelper listener.
 * Coupon data flows through the activity-scoped CouponVM and back in through setActivityResult.
 * The pay button sends one askQuestion or unlockQuestion request, reports the result through
 * CallBack and then dismisses.
 */
package cn.bravelix.perofficial.ui.dialog

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.helper.WalletHelper
import cn.bravelix.perofficial.model.ChargeIndexModel
import cn.bravelix.perofficial.model.CourseOrderStatus
import cn.bravelix.perofficial.model.QuesAndAnsPriceModel
import cn.bravelix.perofficial.ui.activity.cou.ChooseCouponListActivity
import cn.bravelix.perofficial.ui.activity.live.beans.FirstRechargeBean
import cn.bravelix.perofficial.util.UserUtil
import com.pelredex.AppClickEvent
import com.sina.licaishi.R
import com.sina.licaishi_discover.base.BaseDialogFragment
import com.sina.licaishi_discover.vm.CouponVM
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import kotlinx.android.synthetic.main.dialog_pay_ask_question.*
import sina.com.cn.courseplugin.CoursePlugin

/**
 * The dialog takes its prices, planner identity and result callback through the constructor.
 * setQuestionData or setQuestionId must be called before the user pays, because the pay requests
 * read those fields.
 */
class PayAskQuestionDialog(//type：0、选择问答支付样式；非0、解锁支付样式
        private var type: Int, private var lcsName: String, private var plannerId: String, callback: CallBack, quesAndAnsPriceModel: QuesAndAnsPriceModel) : BaseDialogFragment() {

    private var callBack: CallBack = callback
    private var quesAndAnsPriceModel: QuesAndAnsPriceModel? = quesAndAnsPriceModel

    /**
     * These four fields hold whole-number price strings cut from the model's decimal prices by
     * getIntPrice. checkPayType and the Int conversions that follow rely on them being numeric.
     */
    private var quickAnsPrice: String = ""
    private var preciseAnsPrice: String = ""
    private var originalPrice: String = ""
    private var presentPrice: String = ""
    /**
     * Stays 0 until the wallet listener reports a balance, so the pay button remains disabled
     * until then.
     */
    private var balanceNum: Int = 0
    /**
     * Amount shown as payable after any coupon deduction. It never goes below "0".
     */
    private var payText: String = ""
    /**
     * "1" means quick answer and "2" means precise answer. It stays empty while neither option has
     * been selected, and then askQuestion sends an empty price.
     */
    private var questionType: String = ""
    private var questionText: String = ""
    private var questionImgList: String = ""
    private var questionId: String = ""
    /**
     * These lock flags are set once in initView. With both locked in question mode, checkPayType
     * keeps the pay button disabled.
     */
    private var lockQuickAns = false
    private var lockPreciseAns = false
    private var isAgreeProtocol = false
    /**
     * Written only by checkPayType. The pay button refuses to act while it is false.
     */
    private var isCanPay = false
    /**
     * Guards against a second request while one is in flight. The callbacks of askQuestion and
     * unlockQuestion reset it.
     */
    private var isPaying = false

    //使用Activity的viewModel
    private val couponVM: CouponVM by activityViewModels()

    /**
     * 当前支付金额，用于查询可用优惠券 默认为0
     */
    private var coin: String = "0"

    /**
     * 选用的优惠券id
     */
    private var coupon_id: String = ""

    /**
     * 选用的优惠券抵扣金额
     */
    private var deduction: String = ""

    /**
     * Undiscounted price as an Int. Every recalculation of payText starts from it, so the same
     * deduction is never subtracted twice.
     */
    private var oldPayText: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_pay_ask_question, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, because it sets coin through selectAskType or presentPrice, and
        // the coupon lookup below passes coin.
        initView()
        requestData()
        couponVM.fetchSelectGeneralCoupon("1", plannerId, coin)
        // The observer shows the best coupon the view model offers, but only while the user has
        // not picked one.
        couponVM.chooseCoupon.observe(this, Observer {
            //已经使用了优惠券,直接返回
            if (!deduction.isNullOrEmpty()) {
                return@Observer
            }
            if (it == null) {
                tv_coupon_have.visibility = View.GONE
                tv_coupon_des.visibility = View.VISIBLE
                tv_coupon_des.text = "暂无可用优惠券"
            } else {
                if (it.usable_coupons.isNullOrEmpty()) {
                    tv_coupon_have.visibility = View.GONE
                    tv_coupon_des.visibility = View.VISIBLE
                    tv_coupon_des.text = "暂无可用优惠券"
                } else {
                    //显示第一条
                    tv_coupon_have.visibility = View.VISIBLE
                    tv_coupon_des.visibility = View.GONE
                    // Only the first usable coupon's deduction is shown, and it falls back to "0"
                    // when that coupon has no general_coupon or no deduction.
                    val des = it.usable_coupons!![0].general_coupon?.deduction?:"0"
                    tv_coupon_have.text = "可用优惠券 最高抵扣" + des + "盈元宝"
                }
            }
        })
        checkPayType()
    }

    /**
     * This stores the question for askQuestion. It does not refresh any view.
     */
    fun setQuestionData(questionText: String, questionImgList: String) {
        this.questionText = questionText
        this.questionImgList = questionImgList
    }

    /**
     *  处理优惠券结果
     */
    fun setActivityResult(coupon_id: String, deduction: String) {
        // The picker is started on the host activity with request code 1, so its result arrives
        // there, and the activity passes the picked coupon in through this method.
        this.coupon_id = coupon_id
        this.deduction = deduction
        // A negative deduction, such as "-1" for no coupon, subtracts nothing. For example, a
        // price of 20 with deduction "5" gives "15", and with deduction "30" gives -10, which is
        // then clamped to "0".
        payText = if (!deduction.isNullOrEmpty()) {
            if (deduction.toInt() >= 0) {
                (oldPayText - deduction.toInt()).toString()
            } else {
                (oldPayText - 0).toString()
            }
        } else {
            oldPayText.toString()
        }
        if (payText.toInt() <= 0) {
            payText = "0"
        }
        // The pay state is re-evaluated against the new discounted amount before that amount is
        // displayed.
        checkPayType()
        tv_amount_payAskQues_dialog.text = payText
        tv_coupon_have.visibility = View.GONE
        tv_coupon_des.visibility = View.VISIBLE
        if (deduction.isNotEmpty()) {
            // "-1" is the marker for choosing no coupon. Any other non-empty value is shown as a
            // deduction in the theme color.
            if (deduction == "-1") {
                tv_coupon_des.text = "暂无可用优惠券"
                tv_coupon_des.setTextColor(Color.parseColor("#A6A9B6"))
            } else {
                tv_coupon_des.text = "-" + deduction + "盈元宝"
                tv_coupon_des.setTextColor(ContextCompat.getColor(tv_coupon_des.context, com.nortevio.chart.R.color.lcs_color_theme))
            }
        } else {
            // With the coupon cleared, the available-coupon hint is fetched again for the current
            // coin.
            couponVM.fetchSelectGeneralCoupon("1", plannerId, coin)
        }

    }

    /**
     * Needed only in unlock mode, where unlockQuestion sends this id.
     */
    fun setQuestionId(id: String) {
        this.questionId = id
    }

    /**
     * This sets titles, option visibility, the initial selection and the prices, then wires every
     * click handler. It runs once from onViewCreated.
     */
    private fun initView() {
        if (type == 0) {
            tv_title.text = "选择问答形式"
            ll_questionBg_payAskQues_dialog.visibility = View.VISIBLE
            tv_originalPrice_payAskQues_dialog.visibility = View.GONE
        } else {
            tv_title.text = "支付"
            ll_questionBg_payAskQues_dialog.visibility = View.GONE
            tv_originalPrice_payAskQues_dialog.visibility = View.VISIBLE
            tv_originalPrice_payAskQues_dialog.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        }
        // A card is shown only when its flag is exactly 0. A null model also hides both cards,
        // because null is not equal to 0.
        if (quesAndAnsPriceModel?.fast != 0) {
            cl_quickAnswer_payAskQues_dialog.visibility = View.GONE
        } else {
            cl_quickAnswer_payAskQues_dialog.visibility = View.VISIBLE
        }
        if (quesAndAnsPriceModel?.exact != 0) {
            cl_preciseAnswer_payAskQuestion_dialog.visibility = View.GONE
        } else {
            cl_preciseAnswer_payAskQuestion_dialog.visibility = View.VISIBLE
        }
        // While the planner is live and quick answer is otherwise open, the quick card shows a
        // live notice in the theme color. The refund tip stays visible only if precise answer is
        // not closed (-1).
        if (quesAndAnsPriceModel?.living == 1) {
            if (quesAndAnsPriceModel?.fast == 0) {
                if (quesAndAnsPriceModel?.exact != -1) {
                    tv_tips_payAskQuest_dialog.visibility = View.VISIBLE
                    tv_quickAnsDescribe_payAskQues_dialog.text = "因老师正在直播，您可选择“精准达”进行提问或选择其他老师"
                } else {
                    tv_tips_payAskQuest_dialog.visibility = View.GONE
                    tv_quickAnsDescribe_payAskQues_dialog.text = "因老师正在直播，您可选择其他老师进行提问"
                }
                tv_quickAnsDescribe_payAskQues_dialog.setTextColor(resources.getColor(com.nortevio.chart.R.color.lcs_color_theme))
            }
        }
        // The model's decimal prices are cut to their integer part here, for example "12.00"
        // becomes "12".
        quickAnsPrice = getIntPrice(quesAndAnsPriceModel?.fast_price.toString())
        preciseAnsPrice = getIntPrice(quesAndAnsPriceModel?.exact_price.toString())
        originalPrice = getIntPrice(quesAndAnsPriceModel?.unlock_original_price.toString())
        presentPrice = getIntPrice(quesAndAnsPriceModel?.unlock_present_price.toString())
        // Quick answer is locked when it is closed (-1) or the planner is live, and precise answer
        // is then preselected unless it is also closed. If both are closed, nothing is selected,
        // and coin, payText and questionType keep their defaults.
        if (quesAndAnsPriceModel?.fast == -1 || quesAndAnsPriceModel?.living == 1) {
            lockQuickAns = true
            if (quesAndAnsPriceModel?.exact != -1) {
                selectAskType(2)
            }
        } else {
            selectAskType(1)
        }
        // Set after the selection above, so this flag only affects the click handler and
        // checkPayType, not the initial choice.
        if (quesAndAnsPriceModel?.exact == -1) {
            lockPreciseAns = true
        }
        tv_quickAnsAmount_payAskQues_dialog.text = quickAnsPrice
        tv_preciseAnsAmount_payAskQues_dialog.text = preciseAnsPrice
        // In unlock mode there is no option choice, so the payable amount comes from the unlock
        // price, with the same deduction and clamp-to-zero rule as setActivityResult.
        if (type != 0) {
            coin = presentPrice
            oldPayText = coin.toInt()
            payText = if (!deduction.isNullOrEmpty()) {
                if (deduction.toInt() >= 0) {
                    (oldPayText - deduction.toInt()).toString()
                } else {
                    (oldPayText - 0).toString()
                }
            } else {
                oldPayText.toString()
            }
            if (payText.toInt() <= 0) {
                payText = "0"
            }
            tv_amount_payAskQues_dialog.text = payText
            // A show_original_price of 0 shows the struck-through original price. Any other value
            // hides it.
            if (quesAndAnsPriceModel?.show_original_price == 0) {
                tv_originalPrice_payAskQues_dialog.visibility = View.VISIBLE
                tv_originalPrice_payAskQues_dialog.text = originalPrice + "盈元宝"
            } else {
                tv_originalPrice_payAskQues_dialog.visibility = View.GONE
            }
        }
        //关闭弹窗
        iv_close_payAskQues_dialog.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The picker gets the current coin and any coupon already chosen, so it can judge
        // usability and mark the selection.
        ask_coupon.setOnClickListener {
            val intent = Intent(activity, ChooseCouponListActivity::class.java)
            intent.putExtra("p_uid", plannerId)
            intent.putExtra("relation_service", "1")
            intent.putExtra("coin", coin)
            intent.putExtra("coupon_id", coupon_id)
            intent.putExtra("deduction", deduction)
            activity?.startActivityForResult(intent, 1)
        }
        //点击快答
        cl_quickAnswer_payAskQues_dialog.setOnClickListener {
            // A closed channel and the live state give different toasts. Only an open, non-live
            // quick option changes the selection and refreshes the coupon hint for its price.
            if (quesAndAnsPriceModel?.fast != -1) {
                if (quesAndAnsPriceModel?.living != 1) {
                    AppClickEvent().setElementContent("“快答“点击").setLcsName(lcsName).setLcsId(plannerId).send()
                    selectAskType(1)
                    couponVM.fetchSelectGeneralCoupon("1", plannerId, coin)
                } else {
                    ToastUtil.showToast(context, "该理财师正在直播，暂不支持此方式")
                }
            } else {
                ToastUtil.showToast(context, "该理财师暂未开通快答通道")
            }
        }
        //点击精准达
        cl_preciseAnswer_payAskQuestion_dialog.setOnClickListener {
            // Precise answer checks only the lock flag, which initView sets when exact is -1.
            if (!lockPreciseAns) {
                AppClickEvent().setElementContent("“精准答“点击").setLcsName(lcsName).setLcsId(plannerId).send()
                selectAskType(2)
                couponVM.fetchSelectGeneralCoupon("1", plannerId, coin)
            } else {
                ToastUtil.showToast(context, "该理财师暂未开通精准答通道")
            }
        }
        //是否同意协议
        cb_agreeProtocol_payAskQues_dialog.setOnCheckedChangeListener { _, isChecked ->
            isAgreeProtocol = isChecked
            // Agreeing or un-agreeing can enable or disable the pay button at once.
            checkPayType()
        }
        //充值
        tv_recharge_payAskQues_dialog.setOnClickListener {
            // The host handles recharging, and the dialog closes so the user leaves it.
            callBack.recharge()
            dismissAllowingStateLoss()
        }
        //点击用户服务协议
        tv_userProtocol_payAskQues_dialog.setOnClickListener {
            // 跳转URL链接
            CoursePlugin.getInstance().getCourseService().turnToLinkDetailActivity(context, "http://static.example//lcs-static/pdf-website/index.html?file=https://files.example/upload/20200831/202008310319479958c3d3cb8e0e1b74f6295824f300ce49.pdf&title=%E3%80%8A%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE%E3%80%8B", true, true)
        }
        //点击风险揭示书
        tv_riskProtocol_payAskQues_dialog.setOnClickListener {
            // 跳转URL链接
            CoursePlugin.getInstance().getCourseService().turnToLinkDetailActivity(context, "http://static.example/lcs-static/pdf-website/index.html?file=https://files.example/upload/20200831/2020083102552587e2672064f54f25eb0472bf54bf05aa5687.pdf&title=%E9%A3%8E%E9%99%A9%E6%8F%AD%E7%A4%BA%E4%B9%A6", true, true)
        }
        //点击未同意协议提示语
        rl_protocolTips_payAskQues_dialog.setOnClickListener {
            // Tapping the not-agreed hint counts as agreeing. Setting isChecked fires the checkbox
            // listener, which updates isAgreeProtocol and calls checkPayType.
            if (rl_protocolTips_payAskQues_dialog.visibility == View.VISIBLE) {
                if (!cb_agreeProtocol_payAskQues_dialog.isChecked) {
                    rl_protocolTips_payAskQues_dialog.visibility = View.INVISIBLE
                    cb_agreeProtocol_payAskQues_dialog.isChecked = true
                }
            }
        }
        //支付按钮
        ll_payBtn_payAskQues_dialog.setOnClickListener {
            //登录判断
            if (UserUtil.isToLogin(context)) {
                // When login is required, the dialog closes instead of paying.
                dismissAllowingStateLoss()
                return@setOnClickListener
            }
            // The checks run in this order: login, agreement, payability, then in-flight. Only the
            // agreement failure shows a message.
            if (!isAgreeProtocol) {
                ToastUtil.showToast("请先阅读并同意协议")
                return@setOnClickListener
            }
            if (!isCanPay) {
                return@setOnClickListener
            }
            if (isPaying) {
                return@setOnClickListener
            }
            // The loading overlay and isPaying are set before the request and cleared in both
            // branches of its callback.
            rl_loadingBg_payAskQues_dialog.visibility = View.VISIBLE
            isPaying = true
            if (type == 0) {
                askQuestion()
            } else {
                unlockQuestion()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Routing dismissal to this fragment makes onDismiss run, and onDismiss unregisters the
        // wallet listener.
        dialog!!.setOnDismissListener(this)
        dialog!!.setCanceledOnTouchOutside(true)
        val window = dialog!!.window!!
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val windowParams: WindowManager.LayoutParams = window.attributes

        // The window fills the whole screen at the bottom, and the transparent background lets the
        // layout draw its own sheet shape.
        windowParams.gravity = Gravity.BOTTOM
        windowParams.width = resources.displayMetrics.widthPixels
        windowParams.height = resources.displayMetrics.heightPixels
        window.attributes = windowParams
    }

    /**
     * The listener is registered before the request so the balance callback is not missed.
     * onDismiss removes it.
     */
    private fun requestData() {
        WalletHelper.get().addListener(listener)
        WalletHelper.get().requestRechargeData(this)
    }

    /**
     * Only onWalletRechargeData is used, and every other callback is left empty.
     */
    private var listener = object : WalletHelper.WalletRequestListner {
        override fun onWalletRechargeData(chargeIndexModel: ChargeIndexModel?) {
            // The callback can arrive after the view is gone. In that case the synthetic view
            // accessors cannot be used, so the method returns.
            if (view?.findViewById<View>(R.id.tv_overage_payAskQues_dialog) == null) return
            tv_overage_payAskQues_dialog.visibility = (View.GONE)
            if (null != chargeIndexModel) {
                tv_overage_payAskQues_dialog.visibility = View.VISIBLE
                // The balance text is parsed only when it is non-empty. Otherwise balanceNum keeps
                // its previous value, but the label still shows the text.
                if (!TextUtils.isEmpty(chargeIndexModel.balance)) {
                    balanceNum = chargeIndexModel.balance!!.toInt()
                }
                tv_overage_payAskQues_dialog.text = "盈元宝（当前可用" + chargeIndexModel.balance + "盈元宝）"

                val text = chargeIndexModel.balance + "盈元宝"
                val s = tv_overage_payAskQues_dialog.text.toString().trim()
                val i = s.indexOf(text)
                // The highlighted part is the balance plus its unit inside the label. Its index is
                // always after the prefix, so i > 0 holds whenever it is found.
                if (i > 0) {
                    val style = SpannableString(s)
                    val colorSpan = ForegroundColorSpan(resources.getColor(com.nortevio.chart.R.color.lcs_color_theme))
                    style.setSpan(colorSpan, i, i + text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tv_overage_payAskQues_dialog.text = style
                }
            }
            // checkPayType runs even when the model is null, so the button reflects whatever
            // balance is known.
            checkPayType()
        }

        override fun onWalletIsFirstChargeData(firstRechargeBean: FirstRechargeBean?) {

        }

        override fun alpaySucc() {

        }

        override fun getOrderNumSucc(orderNum: String?) {

        }

        override fun checkStatu() {}

        override fun paySucc() {
        }

        override fun isOrderSucc(status: CourseOrderStatus?) {

        }
    }


    /**
     * Selects quick (1) or precise (2). It updates the refund tip, card highlights and payable
     * amount, and records questionType for askQuestion and checkPayType.
     */
    private fun selectAskType(type: Int) {
        when (type) {
            1 -> {
                tv_tips_payAskQuest_dialog.text = "*如您的提问在30分钟内未被老师解答，则系统为您自动退款，您也可以选择其他老师进行提问。"
                val s = tv_tips_payAskQuest_dialog.text.toString().trim()
                val i = s.indexOf("30分钟")
                // The span length of 4 covers both "30分钟" and "24小时", which are each four
                // characters long.
                if (i > 0) {
                    val style = SpannableString(s)
                    val colorSpan = ForegroundColorSpan(resources.getColor(com.nortevio.chart.R.color.lcs_color_theme))
                    style.setSpan(colorSpan, i, i + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tv_tips_payAskQuest_dialog.text = style
                }

                cl_quickAnswer_payAskQues_dialog.background = ContextCompat.getDrawable(requireActivity(), R.drawable.round_rectangle_f9f9f9bg_ff2319line_6dip_bg)
                iv_quickAnsSelect_payAskQues_dialog.visibility = View.VISIBLE
                cl_preciseAnswer_payAskQuestion_dialog.background = ContextCompat.getDrawable(requireContext(), R.drawable.round_rectangle_f8fafcbg_eff1f5line_6dip_bg)
                iv_preciseAnsSelect_payAskQues_dialog.visibility = View.GONE
                // Switching options resets the base price but keeps any chosen deduction, which is
                // then re-applied to the new price.
                coin = quickAnsPrice
                oldPayText = coin.toInt()
                payText = if (!deduction.isNullOrEmpty()) {
                    if (deduction.toInt() >= 0) {
                        (oldPayText - deduction.toInt()).toString()
                    } else {
                        (oldPayText - 0).toString()
                    }
                } else {
                    oldPayText.toString()
                }
                if (payText.toInt() <= 0) {
                    payText = "0"
                }
                tv_amount_payAskQues_dialog.text = payText
                questionType = "1"
                checkPayType()
            }
            2 -> {
                tv_tips_payAskQuest_dialog.text = "*如您的提问在24小时内未被老师解答，则系统为您自动退款，您也可以选择其他老师进行提问。"
                val s = tv_tips_payAskQuest_dialog.text.toString().trim()
                val i = s.indexOf("24小时")
                if (i > 0) {
                    val style = SpannableString(s)
                    val colorSpan = ForegroundColorSpan(resources.getColor(com.nortevio.chart.R.color.lcs_color_theme))
                    style.setSpan(colorSpan, i, i + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tv_tips_payAskQuest_dialog.text = style
                }
                cl_quickAnswer_payAskQues_dialog.background = ContextCompat.getDrawable(requireContext(), R.drawable.round_rectangle_f8fafcbg_eff1f5line_6dip_bg)
                iv_quickAnsSelect_payAskQues_dialog.visibility = View.GONE
                cl_preciseAnswer_payAskQuestion_dialog.background = ContextCompat.getDrawable(requireActivity(), R.drawable.round_rectangle_f9f9f9bg_ff2319line_6dip_bg)
                iv_preciseAnsSelect_payAskQues_dialog.visibility = View.VISIBLE
                // This mirrors the quick branch using the precise price and questionType "2".
                coin = preciseAnsPrice
                oldPayText = coin.toInt()
                payText = if (!deduction.isNullOrEmpty()) {
                    if (deduction.toInt() >= 0) {
                        (oldPayText - deduction.toInt()).toString()
                    } else {
                        (oldPayText - 0).toString()
                    }
                } else {
                    oldPayText.toString()
                }
                if (payText.toInt() <= 0) {
                    payText = "0"
                }
                tv_amount_payAskQues_dialog.text = payText
                questionType = "2"
                checkPayType()
            }
        }
    }

    /**
     * This decides whether the pay button is enabled and whether the insufficient-balance notice
     * is shown, from the current mode, selection, agreement and balance.
     */
    private fun checkPayType() {
        var rechargeNum = 0.0F
        // The notice compares the balance with the full undiscounted price. In question mode with
        // nothing selected, that price stays 0.
        if (type == 0) {
            if (questionType == "1") {
                rechargeNum = quickAnsPrice.toFloat()
            } else if (questionType == "2") {
                rechargeNum = preciseAnsPrice.toFloat()
            }
        } else {
            rechargeNum = presentPrice.toFloat()
        }
        val payAmount = payText.toIntOrNull()
        // The notice and the pay check differ. With a balance of 8, a price of 10 and a deduction
        // of 3, payText is 7, so the notice shows but paying is still allowed once agreed.
        if (balanceNum < rechargeNum) {
            tv_insufficientBalance_payAskQues_dialog.visibility = View.VISIBLE
        } else {
            tv_insufficientBalance_payAskQues_dialog.visibility = View.GONE
        }
        // Paying needs the agreement, an amount to pay and a balance of at least the discounted amount.
        if (!isAgreeProtocol || payAmount == null || balanceNum < payAmount) {
            isCanPay = false
            ll_payBtn_payAskQues_dialog.background = context?.let { ContextCompat.getDrawable(it, R.drawable.round_rectangle_e6e6e6bg_22dip_bg) }
            return
        }
        if (type == 0) {
            // In question mode, paying is also blocked when both options are locked.
            if (lockQuickAns && lockPreciseAns) {
                isCanPay = false
                ll_payBtn_payAskQues_dialog.background = context?.let { ContextCompat.getDrawable(it, R.drawable.round_rectangle_e6e6e6bg_22dip_bg) }
            } else {
                isCanPay = true
                ll_payBtn_payAskQues_dialog.background = context?.let { ContextCompat.getDrawable(it, R.drawable.round_rectangle_theme_22dip_bg) }
            }

        } else {
            isCanPay = true
            ll_payBtn_payAskQues_dialog.background = context?.let { ContextCompat.getDrawable(it, R.drawable.round_rectangle_theme_22dip_bg) }
        }
    }

    /**
     * 付费提问
     */
    private fun askQuestion() {
        // The undiscounted price for the selected option is sent, together with the coupon id.
        val price = if (TextUtils.equals("1", questionType)) {
            quickAnsPrice
        } else if (TextUtils.equals("2", questionType)) {
            preciseAnsPrice
        } else {
            ""
        }
        // The activity is passed as the request context, and the callback only reaches the view
        // through nullable lookups.
        UserApi.askQuestion(activity, plannerId, questionText, questionImgList, questionType, price, coupon_id,
                object : HttpCallback<DataWrapper<String>> {
                    override fun onSuccess(dataWrapper: DataWrapper<String>?) {
                        isPaying = false
                        view?.findViewById<RelativeLayout>(R.id.rl_loadingBg_payAskQues_dialog)?.visibility = View.GONE
                        // A null wrapper or an empty message counts as failure, but only a toast
                        // is shown and neither callback method is called.
                        if (dataWrapper == null || TextUtils.isEmpty(dataWrapper.msg)) {
                            ToastUtil.showToast(context, "支付失败")
                        } else {
                            // Success requires both code "0" and the message "成功". Any other
                            // response calls payFail and toasts the server message.
                            if (TextUtils.equals("0", dataWrapper.code) && TextUtils.equals("成功", dataWrapper.msg)) {
                                callBack.paySuccess()
                            } else {
                                callBack.payFail()
                            }
                            ToastUtil.showToast(context, dataWrapper.msg)
                        }
                        // The dialog closes after every response, success or failure.
                        dismissAllowingStateLoss()
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        isPaying = false
                        view?.findViewById<RelativeLayout>(R.id.rl_loadingBg_payAskQues_dialog)?.visibility = View.GONE
                        callBack.payFail()
                        ToastUtil.showToast(context, msg)
                        dismissAllowingStateLoss()
                    }
                })
    }

    /**
     * 解锁提问
     */
    private fun unlockQuestion() {
        // The unlock request sends questionId and the undiscounted present price, along with the
        // coupon id. Its result handling matches askQuestion.
        UserApi.unlockQuestion(activity, questionId, presentPrice, coupon_id,
                object : HttpCallback<DataWrapper<String>> {
                    override fun onSuccess(dataWrapper: DataWrapper<String>?) {
                        isPaying = false
                        view?.findViewById<RelativeLayout>(R.id.rl_loadingBg_payAskQues_dialog)?.visibility = View.GONE
                        if (dataWrapper == null || TextUtils.isEmpty(dataWrapper.msg)) {
                            ToastUtil.showToast(context, "支付失败")
                        } else {
                            if (TextUtils.equals("0", dataWrapper.code) && TextUtils.equals("成功", dataWrapper.msg)) {
                                callBack.paySuccess()
                            } else {
                                callBack.payFail()
                            }
                            ToastUtil.showToast(context, dataWrapper.msg)
                        }
                        dismissAllowingStateLoss()
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        isPaying = false
                        view?.findViewById<RelativeLayout>(R.id.rl_loadingBg_payAskQues_dialog)?.visibility = View.GONE
                        callBack.payFail()
                        ToastUtil.showToast(context, msg)
                        dismissAllowingStateLoss()
                    }
                })
    }

    /**
     * Keeps the text before the last dot, so "9.90" becomes "9". It relies on the price text
     * containing a dot.
     */
    private fun getIntPrice(price: String): String {
        return price.substring(0, price.lastIndexOf("."))
    }

    /**
     * The wallet listener is removed here, so WalletHelper stops calling back into this dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        WalletHelper.get().removeListener(listener)
    }

    /**
     * Implemented by the host. recharge is called from the recharge link, and paySuccess or
     * payFail after a pay request.
     */
    interface CallBack {
        fun recharge()
        fun paySuccess()
        fun payFail()
        fun loadDataOver()
    }

}
