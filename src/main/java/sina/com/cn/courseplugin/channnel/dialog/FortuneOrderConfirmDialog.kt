/*
 * Shows a bottom-anchored order confirmation where the user pays for a circle membership or a
 * course from a coin balance. A show method first stores the order and target ids, then
 * onViewCreated binds the views, fills the name, balance and price grid from the order, asks for
 * selectable coupons and wires the listeners. The amount to pay is the selected price minus any
 * applied coupon deduction, floored at zero. It is recomputed when a price is picked or a coupon
 * comes back, and submit is enabled only when the box is checked and the balance covers that
 * amount. Submission goes through CourseRepository, and the nested callbacks reset the in-flight
 * state. FortuneOrderHelper loads the order detail, creates the dialog and forwards coupon picks
 * back to it.
 */
package sina.com.cn.courseplugin.channnel.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.licaishi.commonuilib.dialog.MonicaDialog
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.adapter.OrderConfirmAdapter
import sina.com.cn.courseplugin.api.CourseRepository
import sina.com.cn.courseplugin.model.ChooseCorseCoupon
import sina.com.cn.courseplugin.model.FortuneOrderModel
import sina.com.cn.courseplugin.model.GeneralCourseCouponDTO
import sina.com.cn.courseplugin.model.PayProductByCoinModel
import sina.com.cn.courseplugin.tools.AppHelper
import com.sina.lcs.quotation.view.NumberTextView
import android.content.Intent

@NBSInstrumented
class FortuneOrderConfirmDialog: DialogFragment() {
    private var closeIcon: ImageView? = null
    private var nameText: TextView? = null
    private var priceList: RecyclerView? = null
    private var balanceText: TextView? = null
    private var chargeButton: TextView? = null
    private var notEnoughText: TextView? = null
    private var amountView: NumberTextView? = null
    private var submitButton: TextView? = null
    private var agreementCheck: CheckBox? = null
    private var jumpText: TextView? = null
    private var riskText: TextView? = null
    private var couponLayout: ConstraintLayout? = null
    private var priceAdapter: OrderConfirmAdapter? = null
    private var loadingLayout: RelativeLayout? = null
    private var protocolTipsLayout: RelativeLayout? = null
    /**
     * Set by the show methods before the view exists and read by bindOrder and by every balance
     * check; all prices and user_coin come from here.
     */
    private var order: FortuneOrderModel? = null
    /**
     * Sent as the target id for both order types and posted in the success event; showCourseOrder
     * fills it with the partner uid.
     */
    private var circleId: String? = null
    private var partnerUid: String?=null
    private var productId: String?=null
    private var subscribeListener: CourseSubscribeListener?=null
    /**
     * Id of the coupon chosen in the coupon list, passed to joinFortuneCircle2; it stays empty
     * until applyCoupon receives one.
     */
    private var couponId: String = ""
    /**
     * Integer deduction as text from the coupon list. Empty means no coupon has been applied yet,
     * "-1" means no coupon, and any non-negative value is subtracted from price.
     */
    private var deduction: String = ""
    /**
     * Price of the selected item as text; both the coupon query and the coupon-list screen receive
     * it.
     */
    private var payAmount: String="0"
    /**
     * Amount actually charged, always kept as a non-negative integer string because every check
     * reparses it with Integer.parseInt.
     */
    var finalAmount: String="0"
    /**
     * Base price before any deduction: the first entry's discount price when positive, otherwise
     * its list price, or the price picked in the grid.
     */
    private var price: Int=0
    /**
     * True from the submit click until a callback returns; close and submit clicks are ignored
     * meanwhile, so the request cannot be sent twice.
     */
    private var submitting: Boolean = false
    /**
     * Mirrors the agreement checkbox and is updated only in its change listener; submit refuses to
     * proceed while it is false.
     */
    private var agreed: Boolean = false
    private var renew: Boolean = false
    /**
     * 1 sends joinFortuneCircle2 and shows the fortune name; 2 sends payProductByCoin2 and shows
     * the product name; it is set only by the show methods.
     */
    private var orderType: Int = 0

    /**
     * Styles the window as a full-width, content-height panel at the bottom with a transparent
     * background. isCancelable is false, so back presses and outside taps do not close it and only
     * the close icon or a callback can.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window: Window = dialog!!.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setClipToOutline(false)
        val params: WindowManager.LayoutParams = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        params.windowAnimations = R.style.lcs_course_bottom_dialog_animation
        window.attributes = params
        isCancelable = false
        return inflater.inflate(R.layout.lcs_course_fortune_order_confirm_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeIcon = view.findViewById(R.id.lcs_course_fortune_order_close)
        nameText = view.findViewById(R.id.lcs_course_fortune_order_name)
        priceList = view.findViewById(R.id.lcs_course_fortune_order_rv)
        balanceText = view.findViewById(R.id.lcs_course_fortune_order_channel_ying)
        chargeButton = view.findViewById(R.id.lcs_course_fortune_order_charge_btn)
        notEnoughText = view.findViewById(R.id.lcs_course_fortune_order_ying_not_enough)
        amountView = view.findViewById(R.id.lcs_course_fortune_order_money)
        submitButton = view.findViewById(R.id.lcs_course_fortune_order_submit)
        agreementCheck = view.findViewById(R.id.lcs_course_fortune_order_check_iv)
        jumpText = view.findViewById(R.id.lcs_course_fortune_jump_tv)
        riskText = view.findViewById(R.id.lcs_course_fortune_fengxian_tv)
        couponLayout = view.findViewById(R.id.ask_coupon)
        loadingLayout = view.findViewById(R.id.loading_rl)
        protocolTipsLayout = view.findViewById(R.id.lcs_course_fortune_protocol_tips)
        // Order matters: bindOrder creates priceAdapter and computes payAmount, which both
        // loadCoupons and bindListeners rely on.
        bindOrder()
        loadCoupons()
        bindListeners()
    }
    private fun loadCoupons() {
        // Queries coupons usable for the current payAmount. Once a coupon deduction has been
        // applied, the success branch returns early so the chosen coupon's text is not overwritten
        // by the general hint.
        CourseRepository.loadSelectableCoupons(this, "2", partnerUid, payAmount, object : HttpCallback<DataWrapper<ChooseCorseCoupon>> {
            override fun onSuccess(model: DataWrapper<ChooseCorseCoupon>?) {
                if (deduction.isNotEmpty()) {
                    return
                }
                val data = model?.data
                if (data == null) {
                    view?.findViewById<TextView>(R.id.tv_coupon_have)!!.visibility=View.GONE
                    view?.findViewById<TextView>(R.id.tv_coupon_des)!!.visibility=View.VISIBLE
                    view?.findViewById<TextView>(R.id.tv_coupon_des)!!.text="暂无可用优惠券"
                    ToastUtil.showToast("暂无可用优惠券1")
                    view?.findViewById<TextView>(R.id.tv_coupon_des)!!.setTextColor(Color.parseColor(""))
                } else {
                    if (data.usable_coupons.isNullOrEmpty()) {
                        view?.findViewById<TextView>(R.id.tv_coupon_have)!!.visibility=View.GONE
                        view?.findViewById<TextView>(R.id.tv_coupon_des)!!.visibility=View.VISIBLE
                        view?.findViewById<TextView>(R.id.tv_coupon_des)!!.text="暂无可用优惠券"
                        view?.findViewById<TextView>(R.id.tv_coupon_des)!!.setTextColor(Color.parseColor(""))
                    } else {
                        view?.findViewById<TextView>(R.id.tv_coupon_have)!!.visibility=View.VISIBLE
                        view?.findViewById<TextView>(R.id.tv_coupon_des)!!.visibility=View.GONE
                        // Only the first usable coupon's deduction is shown, as the maximum
                        // deduction available; a missing general_coupon leaves the text empty.
                        val des = (data.usable_coupons[0] as GeneralCourseCouponDTO).general_coupon?.deduction
                                ?: ""
                        view?.findViewById<TextView>(R.id.tv_coupon_have)!!.text="可用优惠券 最高抵扣$des"
                        view?.findViewById<TextView>(R.id.tv_coupon_des)!!.let {
                            it.setTextColor(ContextCompat.getColor(it.context, R.color.lcs_color_theme))
                        }
                    }
                }
            }

            // A failed coupon query leaves the coupon row as it was.
            override fun onFailure(errorCode: Int, errorMsg: String?) {

            }
        })
    }
    private fun bindOrder(){
        // Nothing is bound without an order. The show methods set it after calling show, which is
        // still in time because show commits the fragment transaction asynchronously and the view
        // is created later.
        val data = order?:return
        if (orderType==1) {
            nameText!!.text = if (TextUtils.isEmpty(data.fortune_name)) "" else data.fortune_name
        } else {
            nameText!!.text = if (TextUtils.isEmpty(data.product_name)) "" else data.product_name
        }
        val ying = "盈元宝（当前可用" + data.user_coin + ""
        val spannableString = SpannableStringBuilder(ying)
        // The prefix before user_coin is eight characters long, so the span from index 8 to the
        // end colours only the balance figure.
        spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.lcs_color_theme)), 8, ("盈元宝（当前可用" + data.user_coin + "").length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        balanceText!!.text=spannableString
        if (data.prices != null) {
            if (data.prices.size > 0) {
                val pricesModel = data.prices[0]
                // Example: price 120 with discount_price 99 gives price 99. A discount_price of 0
                // falls back to the list price of 120.
                if (pricesModel.discount_price > 0) {
                    payAmount = pricesModel.discount_price.toString()+""
                    price = pricesModel.discount_price
                } else {
                    payAmount = pricesModel.price.toString()+""
                    price = pricesModel.price
                }
                if (deduction.isNotEmpty()) {
                    // Example: price 99 with deduction "30" gives 69. A deduction of "-1", meaning
                    // no coupon, is negative and leaves the price unchanged.
                    if (Integer.parseInt(deduction) >= 0) {
                        finalAmount = (price - Integer.parseInt(deduction)).toString()
                    } else {
                        finalAmount = (price - 0).toString()
                    }
                } else {
                    finalAmount = price.toString() + ""
                }
                // Clamps over-large coupons: price 20 with deduction 30 gives -10, which becomes
                // "0".
                if (Integer.parseInt(finalAmount) <= 0) {
                    finalAmount = "0"
                }

                // Example: a final amount of 69 against user_coin 50 shows the not-enough notice.
                // A missing order counts as a balance of 0.
                if (Integer.parseInt(finalAmount)>(order?.user_coin?:0)) {
                    notEnoughText!!.visibility=View.VISIBLE
                    submitButton!!.text=""
                } else {
                    notEnoughText!!.visibility=View.GONE
                    submitButton!!.text=""
                }
                amountView?.setText(finalAmount)
            } else {
                // An order without prices has nothing to choose from, so the dialog closes itself.
                dismiss()
            }
        } else {
            dismiss()
        }
        // The agreement always starts unchecked, so submit stays off until the user agrees.
        agreementCheck!!.isChecked=false
        priceList!!.layoutManager = GridLayoutManager(context, 3)
        // Three-column grid of the order's price options. The adapter's selection drives the
        // listener below and supplies buy_type for the circle order.
        priceAdapter = OrderConfirmAdapter(data.prices, context)
        priceList!!.adapter=priceAdapter
    }

    private fun bindListeners(){
        closeIcon!!.setOnClickListener {
            if (submitting) return@setOnClickListener
            dismiss()
        }

        // Opens the coupon list with the current price and selection. Its result reaches
        // applyCoupon through FortuneOrderHelper.onActivityResult.
        couponLayout?.setOnClickListener {
            CoursePlugin.getInstance().getCourseService().turnToChooseCouponListActivity(activity, partnerUid, "2", payAmount, couponId, deduction)
        }

        // Runs the same amount calculation as bindOrder for the newly picked price. It refreshes
        // coupons for the new payAmount, and while a deduction is applied that refresh returns
        // early without touching the coupon text.
        priceAdapter!!.setOnItemSelectListener { _, amount ->
            payAmount = amount.toString()+""
            loadCoupons()
            price = amount
            if (deduction.isNotEmpty()) {
                if (Integer.parseInt(deduction) >= 0) {
                    finalAmount = (price - Integer.parseInt(deduction)).toString()
                } else {
                    finalAmount = (price - 0).toString()
                }
            } else {
                finalAmount = price.toString() + ""
            }
            if (Integer.parseInt(finalAmount) <= 0) {
                finalAmount = "0"
            }

            if (Integer.parseInt(finalAmount)>(order?.user_coin?:0)) {
                notEnoughText!!.visibility=View.VISIBLE
                submitButton!!.text=""
                // When the balance is short, the agreement tip shows only while the box is
                // unchecked, and submit is disabled regardless of the checkbox.
                protocolTipsLayout!!.visibility=if (agreementCheck?.isChecked==true) View.INVISIBLE else View.VISIBLE
                submitButton!!.setBackgroundResource(R.drawable.lcs_course_f6f6f7_24)
                submitButton!!.setTextColor(Color.parseColor(""))
                submitButton!!.isEnabled=false
            } else {
                notEnoughText!!.visibility=View.GONE
                submitButton!!.text=""
                if (agreementCheck?.isChecked==true) {
                    protocolTipsLayout!!.visibility=View.INVISIBLE
                    submitButton!!.setBackgroundResource(R.drawable.lcs_course_theme_r24)
                    submitButton!!.setTextColor(resources.getColor(R.color.white))
                } else {
                    protocolTipsLayout!!.visibility=View.VISIBLE
                    submitButton!!.setBackgroundResource(R.drawable.lcs_course_f6f6f7_24)
                    submitButton!!.setTextColor(Color.parseColor(""))

                }
                // With enough balance, submit is enabled exactly when the agreement is checked.
                submitButton!!.isEnabled= agreementCheck?.isChecked==true
            }
            amountView?.setText(finalAmount)
        }

        // Checking enables submit only if finalAmount fits within user_coin. Unchecking always
        // disables it and brings back the agreement tip.
        agreementCheck!!.setOnCheckedChangeListener { buttonView, isChecked ->
            val confirmModel = priceAdapter!!.selectedModel
            val amount = Integer.parseInt(finalAmount)
            agreed = isChecked
            if (isChecked) {
                val confirmed = amount <= order!!.user_coin
                if (confirmed) {
                    submitButton!!.setBackgroundResource(R.drawable.lcs_course_theme_r24)
                    submitButton!!.setTextColor(resources.getColor(R.color.white))
                } else {
                    submitButton!!.setBackgroundResource(R.drawable.lcs_course_f6f6f7_24)
                    submitButton!!.setTextColor(Color.parseColor(""))

                }
                protocolTipsLayout!!.visibility=View.INVISIBLE
                submitButton!!.isEnabled= confirmed
            } else {
                protocolTipsLayout!!.visibility=View.VISIBLE
                submitButton!!.setBackgroundResource(R.drawable.lcs_course_f6f6f7_24)
                submitButton!!.setTextColor(Color.parseColor(""))
                submitButton!!.isEnabled=false
            }
        }

        // Guards run in order: already submitting, balance too small, not agreed. Only then is
        // submitting set and the loading overlay shown until a callback clears them.
        submitButton!!.setOnClickListener {
            if (submitting) return@setOnClickListener
            val confirmModel = priceAdapter!!.selectedModel
            val amount = Integer.parseInt(finalAmount)
            if (amount>order!!.user_coin) return@setOnClickListener
            if (!agreed) {
                ToastUtil.showToast("")
                return@setOnClickListener
            }
            submitting = true
            loadingLayout!!.visibility=View.VISIBLE
            if (orderType==1) {
                // The circle order sends the selected price's buy_type, the renew flag and the
                // applied couponId; the course order sends only the target ids.
                CourseRepository.joinFortuneCircle2(this@FortuneOrderConfirmDialog,circleId,"" + priceAdapter!!.selectedModel.buy_type,renew,couponId,CircleOpenCallback(this@FortuneOrderConfirmDialog))
            } else if (orderType==2) {
                CourseRepository.payProductByCoin2(this@FortuneOrderConfirmDialog,circleId,productId,CoursePurchaseCallback(this@FortuneOrderConfirmDialog))
            }
        }

        // consumes clicks so nothing beneath the loading overlay reacts
        loadingLayout!!.setOnClickListener {

        }

        // Opens the recharge dialog and closes this one, so the order has to be reopened after
        // topping up.
        chargeButton!!.setOnClickListener {
            CoursePlugin.getInstance().getCourseService().turnToFortuneCircleRechargeDialog(context,fragmentManager)
            dismiss()
        }

        jumpText!!.setOnClickListener {
            CoursePlugin.getInstance().getCourseService().turnToLinkDetailActivity(context,"http://docs.example//lcs-static/pdf-website/index.html?file=https://files.example/upload/20200831/202008310319479958c3d3cb8e0e1b74f6295824f300ce49.pdf&title=%E3%80%8A%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE%E3%80%8B",true,true)
        }

        riskText!!.setOnClickListener {
            CoursePlugin.getInstance().getCourseService().turnToLinkDetailActivity(context,"http://docs.example/lcs-static/pdf-website/index.html?file=https://files.example/upload/20200831/2020083102552587e2672064f54f25eb0472bf54bf05aa5687.pdf&title=%E9%A3%8E%E9%99%A9%E6%8F%AD%E7%A4%BA%E4%B9%A6",true,true)
        }

        // Tapping the visible tip acts as agreeing. Setting isChecked at the end also fires the
        // change listener above, which sets agreed and repeats the button styling.
        protocolTipsLayout!!.setOnClickListener {
            if (protocolTipsLayout!!.visibility!=View.VISIBLE) return@setOnClickListener
            if (!agreementCheck!!.isChecked) {
                protocolTipsLayout!!.visibility=View.INVISIBLE
                val confirmModel = priceAdapter!!.selectedModel
                val amount = Integer.parseInt(finalAmount)
                val confirmed = amount <= order!!.user_coin
                if (confirmed) {
                    submitButton!!.setBackgroundResource(R.drawable.lcs_course_theme_r24)
                    submitButton!!.setTextColor(resources.getColor(R.color.white))
                } else {
                    submitButton!!.setBackgroundResource(R.drawable.lcs_course_f6f6f7_24)
                    submitButton!!.setTextColor(Color.parseColor(""))
                }
                submitButton!!.isEnabled= confirmed
                agreementCheck!!.isChecked=true
            }
        }
    }

    /**
     * show is called before the fields are set. This works because the fragment transaction is
     * committed asynchronously, so onViewCreated runs after these assignments.
     */
    fun showCoinOrder(manager: FragmentManager, tag: String?, order: FortuneOrderModel?, circleId: String?, renew:Boolean) {
        super.show(manager, tag)
        this.order=order
        this.circleId=circleId
        this.renew=renew
        orderType=1
    }

    /**
     * Same as showCoinOrder but also keeps partnerUid, which the coupon query and the coupon list
     * need.
     */
    fun showCircleOrder(manager: FragmentManager, tag: String?, order: FortuneOrderModel?, circleId: String?,partnerUid: String?,renew:Boolean) {
        super.show(manager, tag)
        this.order=order
        this.circleId=circleId
        this.partnerUid=partnerUid
        this.renew=renew
        orderType=1
    }

    /**
     * The partner uid is stored in circleId, which payProductByCoin2 receives alongside productId.
     * The listener is called after a successful purchase.
     */
    fun showCourseOrder(manager: FragmentManager, tag: String?, order: FortuneOrderModel?, partnerUid: String?,productId: String?,listener: CourseSubscribeListener?) {
        super.show(manager, tag)
        this.order=order
        this.circleId=partnerUid
        this.productId=productId
        this.subscribeListener=listener
        orderType=2
    }
    /**
     * Applies a coupon returned from the coupon list. It recalculates finalAmount from price with
     * the same floor at zero, restyles submit the same way as a price change, and sets the coupon
     * text. An empty deduction clears the applied state, so loadCoupons is called again to show
     * the general hint.
     */
    fun applyCoupon(coupon_id: String, deduction: String) {
        this.couponId = coupon_id
        this.deduction = deduction
        if (deduction.isNotEmpty()) {
            if (Integer.parseInt(deduction) >= 0) {
                finalAmount = (price - Integer.parseInt(deduction)).toString()
            } else {
                finalAmount = (price - 0).toString()
            }
        } else {
            finalAmount = price.toString() + ""
        }
        if (Integer.parseInt(finalAmount) <= 0) {
            finalAmount = "0"
        }

        if (Integer.parseInt(finalAmount)>(order?.user_coin?:0)) {
            notEnoughText!!.visibility=View.VISIBLE
            submitButton!!.text=""
            submitButton!!.setBackgroundResource(R.drawable.lcs_course_f6f6f7_24)
            submitButton!!.setTextColor(Color.parseColor(""))
            submitButton!!.isEnabled=false
        } else {
            notEnoughText!!.visibility=View.GONE
            submitButton!!.text=""
            if (agreementCheck?.isChecked==true) {
                submitButton!!.setBackgroundResource(R.drawable.lcs_course_theme_r24)
                submitButton!!.setTextColor(resources.getColor(R.color.white))
            } else {
                submitButton!!.setBackgroundResource(R.drawable.lcs_course_f6f6f7_24)
                submitButton!!.setTextColor(Color.parseColor(""))
            }
            submitButton!!.isEnabled= agreementCheck?.isChecked==true
        }
        amountView?.setText(finalAmount)
        view?.findViewById<TextView>(R.id.tv_coupon_have)!!.visibility=View.GONE
        view?.findViewById<TextView>(R.id.tv_coupon_des)!!.visibility=View.VISIBLE
        if (deduction.isNotEmpty()) {
            // "-1" marks that no coupon was chosen; any other value is shown as a minus amount in
            // the theme colour.
            if (deduction.equals("-1")) {
                view?.findViewById<TextView>(R.id.tv_coupon_des)!!.text="暂无可用优惠券"
                ToastUtil.showToast("暂无可用优惠券3")
                view?.findViewById<TextView>(R.id.tv_coupon_des)!!.setTextColor(Color.parseColor(""))

            } else {
                view?.findViewById<TextView>(R.id.tv_coupon_des)!!.text="-$deduction"
                view?.findViewById<TextView>(R.id.tv_coupon_des)!!.let {
                    it.setTextColor(ContextCompat.getColor(it.context, R.color.lcs_color_theme))
                }
            }
        } else {
            loadCoupons()
        }
    }

    /**
     * Implemented by the caller of showCourseOrder to move on to the subscribed course after
     * purchase.
     */
    interface CourseSubscribeListener {
        fun turnToSubscribedCourseActivity()
    }

    /**
     * Handles the circle join result. Both paths clear submitting and the overlay, and success
     * also closes the order dialog after showing a confirmation.
     */
    class CircleOpenCallback(private val dialog: FortuneOrderConfirmDialog) : HttpCallback<Boolean> {
        override fun onSuccess(pass: Boolean?) {
            dialog.submitting = false
            dialog.loadingLayout!!.visibility=View.GONE
            MonicaDialog(dialog.context!!, "知识社开通成功", "", "", "").apply {
                setOnClickLeftBtnListener(View.OnClickListener {
                    dismiss()
                })
                setOnDismissListener {
                    // The event is posted when the confirmation closes, carrying circleId so
                    // listeners on the event bus can refresh that circle.
                    EventBus.getDefault().post(NetworkEvent(9015, dialog.circleId))
                }
            }.show()
            dialog.dismiss()
        }

        override fun onFailure(errorCode: Int, errorMsg: String) {
            dialog.submitting = false
            dialog.loadingLayout!!.visibility=View.GONE
            ToastUtil.showToast(if (TextUtils.isEmpty(errorMsg)) "" else errorMsg)
        }
    }
    /**
     * Handles the coin purchase. The network call can succeed while the server reports a business
     * failure, so the result code and message are checked before treating it as bought.
     */
    class CoursePurchaseCallback(private val dialog: FortuneOrderConfirmDialog) : HttpCallback<DataWrapper<PayProductByCoinModel>> {
        override fun onSuccess(result: DataWrapper<PayProductByCoinModel>) {
            dialog.submitting = false
            dialog.loadingLayout!!.visibility=View.GONE
            // Only code "0" with the expected message counts as bought; any other result shows the
            // server message and leaves the dialog open for another try.
            if (TextUtils.equals("0", result.code) && TextUtils.equals("", result.msg)) {
                MonicaDialog(dialog.context!!, "课程购买成功", "", "", "").apply {
                    setOnClickLeftBtnListener(View.OnClickListener {
                        dismiss()
                        dialog.subscribeListener?.turnToSubscribedCourseActivity()
                    })
                    setOnDismissListener {
                        EventBus.getDefault().post(NetworkEvent(9015, dialog.circleId))
                        dialog.subscribeListener?.turnToSubscribedCourseActivity()
                    }
                }.show()
                dialog.dismiss()
            } else {
                ToastUtil.showToast(if (TextUtils.isEmpty(result.msg)) "" else result.msg)
            }
        }

        override fun onFailure(errorCode: Int, errorMsg: String) {
            dialog.submitting = false
            dialog.loadingLayout!!.visibility=View.GONE
            ToastUtil.showToast(if (TextUtils.isEmpty(errorMsg)) "" else errorMsg)
        }
    }

    /**
     * Owns the dialog instance so that the coupon-list result can be routed back to it through
     * onActivityResult.
     */
    class FortuneOrderHelper {
        private var dialog: FortuneOrderConfirmDialog?=null
        private var user_general_coupon_id: String = ""
        private var deduction: String= ""

        /**
         * Does nothing when AppHelper.needLogin returns true. Otherwise it shows a progress dialog
         * and loads the order detail.
         */
        fun getDialogInstance(context: Activity, owner: ViewModelStoreOwner, circle_id: String, p_uid: String,renew:Boolean, fragmentManager: FragmentManager) {
            if(!AppHelper.needLogin(context)) {
                ProgressDialogUtil.showLoading(context)
                requestOrderInfo(context, owner, circle_id, p_uid,renew, fragmentManager)
            }
        }

        private fun requestOrderInfo(context: Activity, owner: ViewModelStoreOwner, circle_id: String, p_uid: String, renew:Boolean, fragmentManager: FragmentManager) {
            CourseRepository.loadCircleOrderDetail(owner, circle_id, object : HttpCallback<FortuneOrderModel> {
                override fun onSuccess(result: FortuneOrderModel?) {
                    // The dialog is created only for an order with at least one price. In every
                    // case the progress dialog is dismissed, including on failure.
                    if (result != null&&result.prices != null&&result.prices?.size?:0>0) {
                        dialog = FortuneOrderConfirmDialog()
                        dialog?.showCircleOrder(fragmentManager,"FortuneOrderHelper",result, circle_id, p_uid,renew)
                    }
                    ProgressDialogUtil.dismiss(context)
                }

                override fun onFailure(errorCode: Int, errorMsg: String) {
                    ProgressDialogUtil.dismiss(context)
                }
            })
        }

        /**
         * A null intent clears the coupon, and applyCoupon then restores the full price and
         * reloads the coupon hint. The call does nothing if no dialog has been created yet.
         */
        fun onActivityResult(data: Intent?) {
            if (data != null) {
                user_general_coupon_id = data.getStringExtra("coupon_id") as String
                deduction = data.getStringExtra("deduction") as String
            } else {
                user_general_coupon_id = ""
                deduction = ""
            }
            dialog?.applyCoupon(user_general_coupon_id, deduction)
        }
    }
}
