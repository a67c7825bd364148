/*
 * Shows the live-room gift panel as a dialog fragment. The panel has up to four gift tabs, each
 * backed by a child AlivcLiveGiftListFragment, and it turns the user's pick into a local gift
 * bubble plus a paid request. Balances, anchor identity, fans-club state and banners come from the
 * activity-scoped LiveViewModel, and bubbles are posted to SurfaceContainerViewModel.newGiftLv. A
 * send runs onClick, then the per-currency checks, then getOrderNum and balancePay, whose
 * callbacks re-enable the send button through setCanSendGift. A single-gift send starts a combo
 * countdown: taps raise selectNum and post bubbles, and one payment for the whole count goes out
 * when the countdown ends or is interrupted.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import cn.bingoogolapple.bgabanner.BGABanner
import cn.bravelix.perofficial.LCSApp
import cn.bravelix.perofficial.dialog.LiveGiftAndFirstChargeDialog
import cn.bravelix.perofficial.ui.activity.live.isFullScreen
import cn.bravelix.perofficial.ui.activity.live.parentFragmentManager
import cn.bravelix.perofficial.ui.activity.live.switchScreenOrientation
import cn.bravelix.perofficial.ui.activity.live.vm.EventData
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel
import cn.bravelix.perofficial.ui.activity.live.vm.SurfaceContainerViewModel
import cn.bravelix.perofficial.ui.fragment.AlivcLiveGiftListFragment
import cn.bravelix.perofficial.ui.popupwindows.GiftNumPopupWindow
import cn.bravelix.perofficial.util.UserUtil
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import com.google.gson.reflect.TypeToken
import com.pelredex.AppClickEvent
import com.pelredex.AppLeaveEvent
import com.pelredex.EventSender
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.dialog.DialogUtil
import com.sina.licaishi.commonuilib.gifts.ComboTouchScaleAnim
import com.sina.licaishi.commonuilib.gifts.ProgressTextView
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil
import com.sina.licaishi_discover.base.BaseDialogFragment
import com.sina.licaishicircle.api.PayApis
import com.sina.licaishicircle.common.CircleConfig
import com.sina.licaishicircle.common.CircleUtils
import com.sina.lcs.lcs_integral_store.dialog.IntegralInsufficientDialog
import com.sina.licaishicircle.model.AlivcGiftSendModel
import com.sina.licaishicircle.model.FansClub
import com.sina.licaishicircle.sections.circledetail.CircleDetailFragment
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.model.WbUserModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.FrameworkApp
import com.pelrezo.framework.model.MGiftDataGiftModel
import com.pelrezo.framework.model.MGiftModel
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil

/**
 * 直播页礼物
 */

class  LiveGiftFragment : BaseDialogFragment(),View.OnClickListener{
    /**
     * Resolved lazily against the activity, so this panel and the live surface share one instance;
     * onSendGift writes its newGiftLv.
     */
    private val surfaceContainerViewModel by lazy {
        ViewModelProvider(
            requireActivity()
        ).get(SurfaceContainerViewModel::class.java)
    }
    /**
     * Activity-scoped source of the login page data, anchor info, balances, fans club and banners
     * observed in setupViewModel. It also carries circleId, which getOrderNum requires to be
     * non-null.
     */
    internal val liveVM  by activityViewModels<LiveViewModel>()

    /**
     * Open tab: 1 mBagFragment, 2 mFragment, 3 mFansFragment, 4 mPopFragment; stays 0 until
     * onResume opens the first tab. It decides which fragment a send reads, which check applies
     * and which payment fields getOrderNum uses.
     */
    private var nowTab = 0
    /**
     * Re-entrancy flag that makes onTabClick ignore a call arriving while a previous switch is
     * still running.
     */
    private var isLastCLick = false

    /**
     * Child list fragments, one per tab. Each is created on its first visit in onTabClick and
     * afterwards only shown or hidden inside the gift_nsvp container.
     */
    private  var mFragment: AlivcLiveGiftListFragment ? = null
    private  var mBagFragment : AlivcLiveGiftListFragment ? = null
    private var mFansFragment : AlivcLiveGiftListFragment? = null
    private  var mPopFragment : AlivcLiveGiftListFragment ? = null
    private var mShowFragment : AlivcLiveGiftListFragment? = null
    private lateinit var mGiftSendTv : TextView
    private lateinit var mJiFenTv : TextView
    private lateinit var  mCloseImage: ImageView
    private lateinit var mCoinsTv : TextView
    private lateinit var  mYingBiTv : TextView
    /**
     * Count of the selected gift. The add/remove buttons and onItemAdd keep it between 1 and 100,
     * combo taps raise it without that bound, and getOrderNum resets it to 1 after each payment
     * request.
     */
    internal var selectNum = 1
    private lateinit var mGiftFrame : FrameLayout
    private var contentView: View? = null;
    private var mLoginView : RelativeLayout?=null
    private var mUnLoginView : TextView?=null
    private var jifen: String?= null
    private var coins: String?=null
    private var yingCoins:String?=null
    internal lateinit var mSelectNum: TextView
    /**
     * Gift that the next send, combo tap or countdown acts on. getOrderNum sets it to null, after
     * which the combo callbacks and onSendGift(Int, Boolean) do nothing.
     */
    private var selectedGiftModel: MGiftModel? = null
    private val nowSelectTab = 1

    private var mChargeTv:TextView? = null

    private lateinit var mGifts:List<MGiftModel>
    private var mAdd:ImageView?=null
    private var mRemove:ImageView?=null


    /**
     * Send-button guard. It is cleared when a send starts and restored through setCanSendGift on
     * every failed check and in both payment callbacks.
     */
    private var isCanSendGift = true

    /**
     * Chooses between the ALIVC_LIVE_GIFT_ROOM layouts (portrait or landscape) and the circle
     * layout; only the room layouts bind mYingBiTv.
     */
    private var mType = ALIVC_LIVE_GIFT_ROOM
    /**
     * 0 when the activity is not full screen, 1 otherwise. It is fixed at creation and drives
     * window placement, tracking labels and which tab views checkGifts hides.
     */
    private var orientation = 0

    /**
     * Combo button and the count row it replaces while a countdown runs, bound in setupViews
     * together with the animator that drives them.
     */
    private var tvComboAnim: ProgressTextView? = null
    private var rlGiftNum: RelativeLayout? = null
    private var comboTouchScaleAnim: ComboTouchScaleAnim? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Arguments must be those written by newInstance. gifts is the JSON list produced there,
        // read back with a TypeToken because the list type is generic.
        mGifts =
            Gson().fromJson(requireArguments().getString("gifts"),object : TypeToken<List<MGiftModel>?>(){}.type)
        mType = arguments?.getString("type") ?: ALIVC_LIVE_GIFT_ROOM
        // Start of the stay time that onDismiss reports.
        mGiftRemainTime = System.currentTimeMillis()
        orientation = if (activity?.isFullScreen() == false) { //竖屏
            0
        } else { //横屏
            1
        }
        // The layout is chosen once here from the current screen mode; onConfigurationChanged
        // removes the fragment instead of re-inflating it.
        if(mType == ALIVC_LIVE_GIFT_ROOM) {
            return if (activity?.isFullScreen() == false) {
                inflater.inflate(R.layout.lcs_alivc_live_gift_layout, container, false)
            } else {
                inflater.inflate(R.layout.fragment_landscape_gift, container, false)
            }
        } else {
            return inflater.inflate(R.layout.lcs_alivc_live_gift_circle_layout,container,false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentView = view
        // gift_nsvp is the container that onTabClick adds the tab fragments to.
        mGiftFrame = view.findViewById(R.id.gift_nsvp)
        mSelectNum = view.findViewById(R.id.gift_num_tv)
        mGiftSendTv = view.findViewById(R.id.gift_send_tv)
        mCloseImage = view.findViewById(com.android.uilib.R.id.close)
        mJiFenTv = view.findViewById(R.id.lcs_alivc_live_gift_jifen_num)
        mLoginView = view.findViewById(R.id.lcs_alivc_live_gift_login)
        mUnLoginView = view.findViewById(R.id.lcs_alivc_live_gift_unlogin_tv)

        mAdd = view.findViewById(R.id.tv_addgift)
        mRemove = view.findViewById(R.id.tv_remove_gift)
        mCoinsTv = view.findViewById(R.id.lcs_alivc_live_gift_ying_num)
        // mYingBiTv is lateinit and bound only for the room type; the yingCoinsLv observer checks
        // isInitialized before writing to it.
        if(mType == ALIVC_LIVE_GIFT_ROOM) {
            mYingBiTv = view.findViewById(R.id.lcs_alivc_live_gift_yingbi_num)
        }
        mChargeTv = view.findViewById(R.id.lcs_alivc_live_charge_tv)

        // Copies balances already held in the fields into the new views; otherwise the yingCoinsLv
        // observer fills them later.
        if(jifen.isNullOrEmpty().not()){
            mJiFenTv.text = jifen
        }
        if(coins.isNullOrEmpty().not()){
            mCoinsTv.text = coins
        }
        if(yingCoins.isNullOrEmpty().not()){
            mYingBiTv.text = yingCoins
        }

        // All clicks route to onClick. Lookups made with ?. tolerate a view the inflated layout
        // does not contain, which is then simply left unwired.
        mGiftSendTv.setOnClickListener(this)
        mCloseImage.setOnClickListener(this)
        mUnLoginView?.setOnClickListener(this)
        mAdd?.setOnClickListener(this)
        mRemove?.setOnClickListener(this)
        mChargeTv?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.alivc_fans_rl)?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.alivc_popular_rl)?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.alivc_bag_rl)?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.alivc_gift_rl)?.setOnClickListener(this)
        // The help link is wired only in the portrait room layout.
        if(mType == ALIVC_LIVE_GIFT_ROOM) {
            if (activity?.isFullScreen() == false) {
                view?.findViewById<TextView>(R.id.lcs_alivc_live_how_tv)?.setOnClickListener(this)
            }
        }

        view.findViewById<RelativeLayout>(R.id.gift_select)?.setOnClickListener(this)

        //根据全局礼物信息，判断选项卡显示与否
        checkGifts(view)

        // Observers are registered after the views are bound because their callbacks write into
        // them.
        setupViewModel()
    }

    //配置更改，移除本身
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Removes the panel immediately without waiting for the state to be saved, since its
        // layout and window placement belong to the orientation it was created in.
        super.onConfigurationChanged(newConfig)
        val fragment = this
        fragment.parentFragmentManager()?.beginTransaction()?.remove(fragment)?.commitNowAllowingStateLoss()
    }

    //判断选项卡显示与否
    private fun checkGifts(view: View) {
        //全局礼物加载完成
        if(
            activity!!.application.let {
                // Casts the application to FrameworkApp, whose mGiftModels holds the global gift
                // catalogue. The loaded branch runs only when that catalogue has at least one
                // entry.
                it as FrameworkApp
                it.mGiftModels != null &&
                        it.mGiftModels.gifts != null && it.mGiftModels.gifts.size > 0
            }
        ) {
            // Only the first catalogue entry's list is scanned. If any item there has category "1"
            // and a price above zero, the method returns before touching tab or login views. A
            // price that fails to parse ends the scan through the caught NumberFormatException and
            // falls through to the tab checks.
            var fine1 = ((activity!!.application as FrameworkApp).mGiftModels.gifts[0] as MGiftDataGiftModel).list
            if (fine1 == null) {
                return
            }
            try{
                for (i in fine1){
                    if("1".equals(i.category , true)){
                        if(i.price.toDouble()>0){
                          return
                        }
                    }
                }
            } catch (e : NumberFormatException){}


            // alivc_fans_rl stays visible only if some catalogue entry has tab category "3" and a
            // non-empty list; alivc_popular_rl works the same with "4". Nothing here makes a
            // hidden tab visible again, though the fansClubLv observer can show the fans tab.
            var fans = false
            var rank = false
            (activity!!.application as FrameworkApp).mGiftModels.gifts.forEach { ele ->
                if(ele?.tab?.category == "3"){//判断粉丝团榜单开关
                    if((ele.list?.size?:0) > 0){
                        fans = true
                    }
                }
                if(ele?.tab?.category=="4"){//判断人气榜单开关
                    if((ele.list?.size?:0) > 0){
                        rank = true
                    }
                }
            }
            if(!fans) {
                this.view?.findViewById<RelativeLayout>(R.id.alivc_fans_rl)?.visibility = View.GONE
            }
            if(!rank) {
                this.view?.findViewById<RelativeLayout>(R.id.alivc_popular_rl)?.visibility = View.GONE
            }
            //按登录状态切换礼物布局
            if(!CircleUtils.isLogin(activity)) {
                // Logged out shows only the login prompt. Both views are force-unwrapped, so every
                // layout reaching this branch must contain them.
                mUnLoginView!!.visibility = View.VISIBLE
                mLoginView!!.visibility = View.GONE
            } else {
                // Logged in: restores the normal layout over the fans layout that mergeFansLayout
                // shows on tab 4, and hides the jifen icon, count and divider.
                contentView!!.findViewById<RelativeLayout>(R.id.lcs_alivc_live_gift_normal_layout).visibility = View.VISIBLE
                contentView!!.findViewById<RelativeLayout>(R.id.lcs_alivc_live_gift_fans_layout).visibility = View.GONE
                view.findViewById<ImageView>(R.id.lcs_alivc_live_gift_jifen_icon).visibility = View.GONE
                mJiFenTv.visibility = View.GONE
                view.findViewById<TextView>(R.id.lcs_alivc_live_gift_divide).visibility = View.GONE

            }
        } else  {
            // Catalogue not loaded: portrait hides the fans and popularity tab containers, while
            // landscape hides only their labels.
            if(orientation == 0) {
                this.view?.findViewById<RelativeLayout>(R.id.alivc_fans_rl)?.visibility = View.GONE
                this.view?.findViewById<RelativeLayout>(R.id.alivc_popular_rl)?.visibility = View.GONE
            } else {
                this.view?.findViewById<TextView>(R.id.alivc_fans_tv)?.visibility = View.GONE
                this.view?.findViewById<TextView>(R.id.alivc_popular_tv)?.visibility = View.GONE
            }
        }
    }

    /**
     * Tab 4 counterpart of the login branch in checkGifts. Logged in, it shows the fans layout
     * instead of the normal one; logged out, it shows the login prompt. It does nothing before
     * onViewCreated has stored contentView.
     */
    private fun mergeFansLayout(){
        if(contentView == null) {
            return
        }
        if(CircleUtils.isLogin(activity)) {
            contentView!!.findViewById<RelativeLayout>(R.id.lcs_alivc_live_gift_normal_layout).visibility = View.GONE
            contentView!!.findViewById<RelativeLayout>(R.id.lcs_alivc_live_gift_fans_layout).visibility = View.VISIBLE

        } else {
            mUnLoginView!!.visibility = View.VISIBLE
            mLoginView!!.visibility = View.GONE
        }
    }

    /**
     * Latest value of fansClubLv; checkFansLevel reads its membership info.
     */
    private var fansClub : FansClub? = null
    /**
     * 以允许状态丢失的方式显示，并记录默认选项卡
     */
    fun show(manager: FragmentManager, tag: String?, defaultTab: Int) {
        // Mirrors DialogFragment.show but commits with commitAllowingStateLoss, so it can run
        // after the host has saved its state. The private flags mDismissed and mShownByMe are
        // first set to false by reflection. If those fields cannot be reached, the error is only
        // printed and the add still happens.
        try {
            @SuppressLint("PrivateApi") val c =
                Class.forName("androidx.fragment.app.DialogFragment")
            val con = c.getConstructor()
            val obj = con.newInstance()
            var field = c.getDeclaredField("mDismissed")
            field.isAccessible = true
            field.set(this, false)
            field = c.getDeclaredField("mShownByMe")
            field.isAccessible = true
            field.set(this, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
        // The transaction runs asynchronously, so defaultTab is already set when onResume reads it
        // to pick the first tab.
        this.defaultTab = defaultTab
    }
    override fun onStart() {
        super.onStart()
        // Window setup needs the dialog window, which exists by onStart; the setup is redone on
        // every start.
        setupViews()
    }

    /**
     * Requested starting tab: 0 opens tab 2, 1 opens tab 3, 2 opens tab 4, and anything else opens
     * tab 1 (see onResume).
     */
    private var defaultTab: Int = 0

    private var mGiftRemainTime = 0L;//停留时间
    //倒计时期间中断其他操作，直接赠送
    private fun interruptCountingDown() {
        // Acts only while a combo countdown is running, i.e. while the combo button is visible. It
        // pays for the accumulated count at once, with no progress dialog and without dismissing,
        // then cancels the animation and restores the count row. It runs before every selection
        // change and from onDismiss, so taps already shown as bubbles are still paid.
        if (tvComboAnim?.visibility == View.VISIBLE) {
            selectedGiftModel?.let { gift ->
                getOrderNum(false, gift, selectNum, true,false)

                comboTouchScaleAnim?.cancelAllAnimations()
                tvComboAnim?.visibility = View.GONE
                rlGiftNum?.visibility = View.VISIBLE
            }
        }
    }

    private fun setupViews() {
        dialog?.apply {
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Portrait docks the panel full-width at the bottom, landscape full-height on the
                // right. dimAmount 0 leaves the video behind it undimmed.
                val params = attributes
                params.width =
                    if (orientation == 0) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
                params.height =
                    if (orientation == 0) WindowManager.LayoutParams.WRAP_CONTENT else WindowManager.LayoutParams.MATCH_PARENT
                params.gravity =
                    if (orientation == 0) Gravity.BOTTOM else Gravity.RIGHT
                params.dimAmount = 0f

                params.windowAnimations =
                    if (orientation == 0) R.style.BottomToTopAnim else R.style.RightToLeftAnim
                attributes = params
                rlGiftNum = requireView().findViewById(R.id.rl_gift_num)
                tvComboAnim = requireView().findViewById(R.id.tv_combo_anim)
                // Three callbacks follow: onScale while the button is pressed, onClick for each
                // combo tap, and onCountDownFactor during the countdown.
                comboTouchScaleAnim = ComboTouchScaleAnim(300, 0.7f, 2000, object : ComboTouchScaleAnim.OnActionListener {
                    override fun onScale(scaleFactor: Float) {
                        tvComboAnim?.apply {
                            // Keeps the ring full while the button is scaled.
                            setProgress(1f)
                            scaleX = scaleFactor
                            scaleY = scaleFactor
                        }
                    }

                    override fun onClick() {
                        // Each tap adds one to selectNum before the checks run. On tab 1, checkNum
                        // limits the count to the bag quantity; other tabs run the balance check
                        // for the gift's category. A failed check returns without a bubble but
                        // keeps the raised count. Example: after a first send of 1 and two taps,
                        // bubbles show 2 and 3, and the countdown end pays for 3.
                        val gift = selectedGiftModel ?: return
                        selectNum++
                        (selectedGiftModel)?.let {
                            if (nowTab == 1) {
                                if(!checkNum(it)) return
                            } else {
                                if ("2" == it.category ||"3" == it.category ) {
                                    if(!checkCoins(it)) {
                                        return
                                    }
                                    if (it.price.isNullOrEmpty() || (coins.isNullOrEmpty()) ) {
                                        return
                                    }

                                    if (coins?.toDouble() ?: 0.0 > selectNum * it.price?.toDouble()!!) {

                                    }
                                }else if("1" == it.category ){
                                    if(!checkIntegrals(it)) return
                                    if (jifen.isNullOrEmpty()) return
                                    if (it.price.isNullOrEmpty()) return
                                    if (jifen?.toDouble() ?: 0.0 > selectNum * it.price?.toDouble()!!) { }
                                }else if("4" == it.category ){
                                    if(!checkYingCoins(it)) return
                                    if (yingCoins.isNullOrEmpty()) return
                                    if (it.price.isNullOrEmpty()) return
                                    if (yingCoins?.toDouble() ?: 0.0 > selectNum * it.price?.toDouble()!!) {}
                                }
                            }
                            // Only posts a bubble; payment for the accumulated count happens once,
                            // in onCountDownFactor or interruptCountingDown.
                            onSendGift(selectNum, true)
                        }
                    }

                    override fun onCountDownFactor(countDownFactor: Float) {
                        tvComboAnim?.setProgress(countDownFactor)
                        // Factor 0 means the countdown has expired. The count row returns and one
                        // payment for selectNum is made with a progress dialog. fromCombo true
                        // stops balancePay from adding another bubble, and autoDismiss closes the
                        // panel on success.
                        if (selectedGiftModel != null && countDownFactor == 0f) {
                            tvComboAnim?.visibility = View.GONE
                            rlGiftNum?.visibility = View.VISIBLE
                            getOrderNum(true, selectedGiftModel!!, selectNum, true,true)
                        }
                    }
                })
                // The touch listener returns true for every event, so all touches on the combo
                // button go to the animator.
                tvComboAnim?.apply {
                    setProgressColor(Color.parseColor("#80FFFFFF"))
                    setProgressStrokeWidth((resources.displayMetrics.density * 5).toInt())
                    setOnTouchListener { _, event ->
                        comboTouchScaleAnim?.onTouch(event)
                        return@setOnTouchListener true
                    }
                }
            }
        }
    }

    /**
     * Switches tabs; asking for the tab already open is ignored. isBanner is read from bannerLisr
     * when a tab's fragment is first created, so a banner that arrives later does not reach
     * fragments already built.
     */
    private fun onTabClick(tabId: Int) {
        if (tabId == nowTab) {
            return
        }

        if (isLastCLick) {
            return
        }
        isLastCLick = true
        nowTab = tabId
        val isBanner: Boolean = bannerLisr != null && (bannerLisr?.size ?: 0) > 0
        when (tabId) {
            1 -> {
                // First visit: build the bag list with its constructor arguments, pass orientation
                // in its arguments, wire the listener, then add it, hide the others and show it in
                // one transaction. Later visits only hide and show, take the fragment's current
                // sendGiftModel and reset the count to 1.
                if (mBagFragment == null) {
                    mBagFragment = AlivcLiveGiftListFragment(1,isBanner)
                    mBagFragment!!.arguments = Bundle().also { it.putInt("orientation",orientation) }
                    mBagFragment!!.setListListener(object :
                        AlivcLiveGiftListFragment.AlivcLivePresenterListListener {
                        // Picking an item first settles any running combo for the previous gift.
                        // It then selects the new gift at count 1 and sends a click event tagged
                        // with the tab.
                        override fun onItemSelect(giftModel: MGiftModel) {
                            interruptCountingDown()
                            selectedGiftModel = giftModel
                            selectNum = 1
                            mSelectNum.text = (selectNum.toString())
                            val elementContent= if(orientation == 0){
                                "视频直播_礼物_礼物选择"
                            }else{
                                "视频直播页_全屏_礼物_礼物选择"
                            }
                            AppClickEvent().setElementContent(elementContent)
                                .setMessageTitle(giftModel.title)
                                .setLcsName(lcsName?:"")
                                .setLcsId(lcsId?:"")
                                .setCustomParams("背包").send()
                        }

                        // Raises the count by one, up to 100, without changing the selection.
                        override fun onItemAdd(giftModel: MGiftModel) {
                            if (selectNum >= 100) {
                                return
                            }
                            selectNum = selectNum + 1
                            mSelectNum.text = selectNum.toString()
                            val elementContent= if(orientation == 0){
                                "视频直播_礼物_礼物选择"
                            }else{
                                "视频直播页_全屏_礼物_礼物选择"
                            }
                            AppClickEvent().setElementContent(elementContent)
                                .setMessageTitle(giftModel.title)
                                .setLcsName(lcsName?:"")
                                .setLcsId(lcsId?:"")
                                .setCustomParams("背包").send()
                        }
                    })

                    val ft = childFragmentManager.beginTransaction()

                    ft.add(R.id.gift_nsvp,mBagFragment!!)
                    hideFragment(ft)
                    ft.show(mBagFragment!!)
                    ft.commit()
                } else {
                    val ft = childFragmentManager.beginTransaction()
                    hideFragment(ft)
                    ft.show(mBagFragment!!).commit()
                    interruptCountingDown()
                    selectedGiftModel = mBagFragment!!.sendGiftModel
                    selectNum = 1
                    mSelectNum.text = (selectNum.toString())
                }

                // Only the open tab's indicator stays visible.
                view?.findViewById<TextView>(R.id.alivc_gift_indi)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.alivc_fans_indi)!!.visibility = View.GONE
                view?.findViewById<TextView>(R.id.alivc_popular_indi)!!.visibility = View.GONE
                view?.findViewById<TextView>(R.id.alivc_bag_indi)!!.visibility = View.VISIBLE

                // Re-applies catalogue-based tab visibility and the login layout after every
                // switch.
                checkGifts(contentView!!)
            }
            2 -> {
                // Same flow as tab 1, using mFragment; its constructor takes only isBanner.
                if(mFragment == null) {
                    mFragment = AlivcLiveGiftListFragment(isBanner)
                    mFragment!!.arguments = Bundle().also { it.putInt("orientation",orientation) }
                    mFragment!!.setListListener(object :
                        AlivcLiveGiftListFragment.AlivcLivePresenterListListener {
                        override fun onItemSelect(giftModel: MGiftModel) {
                            interruptCountingDown()
                            selectedGiftModel = giftModel
                            selectNum = 1
                            mSelectNum.text = (selectNum.toString())
                            val elementContent= if(orientation == 0){
                                "视频直播_礼物_礼物选择"
                            }else{
                                "视频直播页_全屏_礼物_礼物选择"
                            }
                            AppClickEvent().setElementContent(elementContent)
                                .setMessageTitle(giftModel.title)
                                .setLcsName(lcsName?:"")
                                .setLcsId(lcsId?:"")
                                .setCustomParams("礼物").send()
                        }

                        override fun onItemAdd(giftModel: MGiftModel) {
                            if (selectNum >= 100) {
                                return
                            }
                            selectNum = selectNum + 1
                            mSelectNum.text = selectNum.toString()
                            val elementContent= if(orientation == 0){
                                "视频直播_礼物_礼物选择"
                            }else{
                                "视频直播页_全屏_礼物_礼物选择"
                            }
                            AppClickEvent().setElementContent(elementContent)
                                .setMessageTitle(giftModel.title)
                                .setLcsName(lcsName?:"")
                                .setLcsId(lcsId?:"")
                                .setCustomParams("礼物").send()
                        }
                    })

                    val ft = childFragmentManager.beginTransaction()

                    ft.add(R.id.gift_nsvp,mFragment!!)
                    hideFragment(ft)
                    ft.show(mFragment!!)
                    ft.commit()
                } else {
                    val ft = childFragmentManager.beginTransaction()
                    hideFragment(ft)
                    ft.show(mFragment!!).commit()
                    interruptCountingDown()
                    selectedGiftModel = mFragment!!.sendGiftModel
                    selectNum = 1
                    mSelectNum.text = selectNum.toString()
                }
                view?.findViewById<TextView>(R.id.alivc_gift_indi)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.alivc_fans_indi)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.alivc_popular_indi)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.alivc_bag_indi)?.visibility = View.GONE

                checkGifts(contentView!!)
            }
            3 -> {
                // Same flow as tab 1, using mFansFragment.
                if(mFansFragment == null) {
                    mFansFragment = AlivcLiveGiftListFragment(3,isBanner)
                    mFansFragment!!.arguments = Bundle().also { it.putInt("orientation",orientation) }
                    mFansFragment!!.setListListener(object :
                        AlivcLiveGiftListFragment.AlivcLivePresenterListListener {
                        override fun onItemSelect(giftModel: MGiftModel) {
                            interruptCountingDown()
                            selectedGiftModel = giftModel
                            selectNum = 1
                            mSelectNum.text = (selectNum.toString())
                            val elementContent= if(orientation == 0){
                                "视频直播_礼物_礼物选择"
                            }else{
                                "视频直播页_全屏_礼物_礼物选择"
                            }
                            AppClickEvent().setElementContent(elementContent)
                                .setMessageTitle(giftModel.title)
                                .setLcsName(lcsName?:"")
                                .setLcsId(lcsId?:"")
                                .setCustomParams("粉丝专属").send()
                        }

                        override fun onItemAdd(giftModel: MGiftModel) {
                            if (selectNum >= 100) {
                                return
                            }
                            selectNum = selectNum + 1
                            mSelectNum.text = selectNum.toString()
                            val elementContent= if(orientation == 0){
                                "视频直播_礼物_礼物选择"
                            }else{
                                "视频直播页_全屏_礼物_礼物选择"
                            }
                            AppClickEvent().setElementContent(elementContent)
                                .setMessageTitle(giftModel.title)
                                .setLcsName(lcsName?:"")
                                .setLcsId(lcsId?:"")
                                .setCustomParams("粉丝专属").send()
                        }
                    })

                    val ft = childFragmentManager.beginTransaction()

                    ft.add(R.id.gift_nsvp,mFansFragment!!)
                    hideFragment(ft)
                    ft.show(mFansFragment!!)
                    ft.commit()
                } else {
                    val ft = childFragmentManager.beginTransaction()
                    hideFragment(ft)
                    ft.show(mFansFragment!!).commit()
                    interruptCountingDown()
                    selectedGiftModel = mFansFragment!!.sendGiftModel
                    selectNum = 1
                    mSelectNum.text = selectNum.toString()
                }

                view?.findViewById<TextView>(R.id.alivc_gift_indi)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.alivc_fans_indi)!!.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.alivc_popular_indi)!!.visibility = View.GONE
                view?.findViewById<TextView>(R.id.alivc_bag_indi)!!.visibility = View.GONE

                checkGifts(contentView!!)
            }
            4 -> {
                // Same flow as tab 1, using mPopFragment.
                if(mPopFragment == null) {
                    mPopFragment = AlivcLiveGiftListFragment(4,isBanner)
                    mPopFragment!!.arguments = Bundle().also { it.putInt("orientation",orientation) }
                    mPopFragment!!.setListListener(object :
                        AlivcLiveGiftListFragment.AlivcLivePresenterListListener {
                        override fun onItemSelect(giftModel: MGiftModel) {
                            interruptCountingDown()
                            selectedGiftModel = giftModel
                            selectNum = 1
                            mSelectNum.text = (selectNum.toString())
                            val elementContent= if(orientation == 0){
                                "视频直播_礼物_礼物选择"
                            }else{
                                "视频直播页_全屏_礼物_礼物选择"
                            }
                            AppClickEvent().setElementContent(elementContent)
                                .setMessageTitle(giftModel.title)
                                .setLcsName(lcsName?:"")
                                .setLcsId(lcsId?:"")
                                .setCustomParams("人气礼物").send()
                        }

                        override fun onItemAdd(giftModel: MGiftModel) {
                            if (selectNum >= 100) {
                                return
                            }
                            selectNum = selectNum + 1
                            mSelectNum.text = selectNum.toString()
                            val elementContent= if(orientation == 0){
                                "视频直播_礼物_礼物选择"
                            }else{
                                "视频直播页_全屏_礼物_礼物选择"
                            }
                            AppClickEvent().setElementContent(elementContent)
                                .setMessageTitle(giftModel.title)
                                .setLcsName(lcsName?:"")
                                .setLcsId(lcsId?:"")
                                .setCustomParams("人气礼物").send()
                        }
                    })

                    val ft = childFragmentManager.beginTransaction()

                    ft.add(R.id.gift_nsvp,mPopFragment!!)
                    hideFragment(ft)
                    ft.show(mPopFragment!!)
                    ft.commit()
                } else {
                    val ft = childFragmentManager.beginTransaction()
                    hideFragment(ft)
                    ft.show(mPopFragment!!).commit()
                    interruptCountingDown()
                    selectedGiftModel = mPopFragment!!.sendGiftModel
                    selectNum = 1
                    mSelectNum.text = selectNum.toString()
                }
                view?.findViewById<TextView>(R.id.alivc_gift_indi)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.alivc_fans_indi)!!.visibility = View.GONE
                view?.findViewById<TextView>(R.id.alivc_popular_indi)!!.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.alivc_bag_indi)!!.visibility = View.GONE

                // Tab 4 swaps in the fans layout instead of re-running checkGifts.
                mergeFansLayout()
            }
        }

        // Re-opens tab switching once the transactions have been scheduled.
        isLastCLick = false
    }

    /**
     * First-recharge banner data from firstRechargeBanner. When non-empty, tab fragments created
     * from then on get isBanner true.
     */
    private var bannerLisr : List<TalkTopModel>? = null

    /**
     * Hides every list fragment created so far, including the one about to be shown; its show
     * comes after this in the same transaction, so it ends up visible.
     */
    private fun hideFragment(ft: FragmentTransaction) {
        if (mFragment != null) ft.hide(mFragment!!)
        if (mBagFragment != null) ft.hide(mBagFragment!!)
        if (mPopFragment != null) ft.hide(mPopFragment!!)
        if (mFansFragment != null) ft.hide(mFansFragment!!)
    }

    /**
     * Does nothing when no gift is selected.
     */
    private fun onSendGift(selectNum: Int, fromCombo: Boolean) {
        selectedGiftModel?.also {
            onSendGift(selectNum,it,fromCombo)
        }
    }

    /**
     * Builds the bubble shown on the live surface and does not charge anything. It also writes
     * fromCombo into the app-wide LCSApp flag, and adds the sender name and uid only when a user
     * record is present. Setting value on the LiveData requires the main thread.
     */
    private fun onSendGift(selectNum: Int, model: MGiftModel, fromCombo: Boolean) {
        val sendModel = AlivcGiftSendModel().apply {
            setFromCombo(fromCombo)
            LCSApp.getInstance().isFromCombo = fromCombo
            setGiftImage(model.image)
            setGiftName(model.title)
            setGiftNum(selectNum)
            val sender:WbUserModel? = UserUtil.getUserInfo(LCSApp.applicationContext).user
            if(sender!=null){
                setGiftSenderName(sender.name)
                setP_uid(sender.uid)
            }
        }
        surfaceContainerViewModel.newGiftLv.value = sendModel
    }
    override fun onResume() {
        super.onResume()
        // Opens the requested tab, then resets defaultTab, so later resumes target tab 2;
        // onTabClick ignores that when tab 2 is already open. Balances are refreshed on every
        // resume.
        when(defaultTab) {
            0 -> {
                onTabClick(2)
            }
            1 -> {
                onTabClick(3)
            }
            2 -> {
                onTabClick(4)
            }
            else -> {
                onTabClick(1)
            }
        }
        defaultTab = 0
        liveVM.fetchYingCoins()
    }

    private fun setupViewModel() {
        // Login state: logged out shows only the prompt. Logged in shows the gift views,
        // re-applies the tab 4 or catalogue layout and refreshes the balances.
        liveVM.lcsNewPageModelLv.observe(this){// 判断登陆
            if(!CircleUtils.isLogin(activity)) {
                mUnLoginView!!.visibility = View.VISIBLE
                mLoginView!!.visibility = View.GONE
            }else{
                mLoginView!!.visibility = View.VISIBLE
                mUnLoginView!!.visibility = View.GONE
                if (nowTab == 4) { //人气选项卡 合并布局
                    mergeFansLayout()
                } else {
                    checkGifts(contentView!!)
                }
                liveVM.fetchYingCoins()
            }
        }
        // Anchor identity used in tracking events, the wallet dialog and the fans-club dialogs.
        liveVM.liveUserInfoLv.observe(this){
            lcsId =  it?.userId
            lcsName =  it?.nickName
            lcsHead =   it?.avatar
        }
        // Stores the balance strings for the checks and shows them; mYingBiTv exists only in the
        // room layouts.
        liveVM.yingCoinsLv.observe(this){
            jifen = it?.intergal
            coins =  it?.balance
            yingCoins = it?.coin
            mJiFenTv.text = jifen
            mCoinsTv.text =  coins
            if (::mYingBiTv.isInitialized) {
                mYingBiTv.text = yingCoins
            }
        }

        // Shows the fans tab whenever the club has detail data, even if checkGifts hid it earlier.
        liveVM.fansClubLv.observe(this){
            if(liveVM.fansClubLv.value!!.fansClubDetail != null) {
                view?.findViewById<RelativeLayout>(R.id.alivc_fans_rl)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<RelativeLayout>(R.id.alivc_fans_rl)?.visibility = View.GONE
            }
            fansClub = it
        }
        liveVM.lastDialogIsGift.value = true

        // Null or empty hides the banner. Otherwise the list is kept in bannerLisr and bound with
        // the single-page indicator suppressed, BannerImageFiller as adapter and
        // BannerItemClickListener as delegate.
        liveVM.firstRechargeBanner.observe(this){
            val banner: BGABanner? = view?.findViewById(R.id.first_banner)
            if (it == null || it.isEmpty()) {
                banner?.visibility = View.GONE
                return@observe
            }

            banner!!.visibility = View.VISIBLE
            bannerLisr = it

            banner.setIsNeedShowIndicatorOnOnlyOnePage(false)
            banner.setData(R.layout.lcs_home_item_banner, it, null);
            banner.setAdapter(BannerImageFiller(this));
            banner.setDelegate(BannerItemClickListener(this))
        }
    }

    /**
     * Restores the send button; its text and enabled state are reset whatever the argument is.
     */
    internal fun setCanSendGift(canSendGift: Boolean) {
        isCanSendGift = canSendGift
        mGiftSendTv.text = "送出"
        mGiftSendTv.isEnabled = true
    }

    override fun onClick(v: View){
        when(v.id) {
            R.id.lcs_alivc_live_how_tv -> {
                if(requireFragmentManager()?:return ==null) return
                // Third argument 0 here, whereas checkFansLevel passes 1 for its join prompt.
                val dialog = LiveGiftAndFirstChargeDialog()
                dialog.show(requireFragmentManager(),"",0, lcsHead)
            }
            com.android.uilib.R.id.close -> {//关闭
                dismiss()
            }
            R.id.alivc_gift_rl -> {
                onTabClick(2)
            }
            R.id.alivc_fans_rl -> {
                onTabClick(3)
            }
            R.id.alivc_popular_rl -> {
                onTabClick(4)
            }
            R.id.alivc_bag_rl -> {
                onTabClick(1)
            }
            R.id.gift_select -> {
                // The count picker is not offered on tab 1.
                if(nowTab == 1) {
                    return
                }
                val window = GiftNumPopupWindow(context)
                window.setOnDismissListener(GiftNumPopupDismissListener(window,this))
                rlGiftNum?.run {
                    // The y offset of minus both heights moves the popup from below rlGiftNum to
                    // above it.
                    window.showAsDropDown(rlGiftNum, 0, -rlGiftNum!!.height - window.height )
                }
            }
            R.id.gift_send_tv ->{//送出礼物
                // isCanSendGift blocks a second tap until setCanSendGift(true) runs, either after
                // a failed check or from a payment callback.
                if(!isCanSendGift) return
                isCanSendGift = false
                //防止重复点击
                when(nowTab) {
                    // Re-reads the selection from the open tab's fragment, replacing whatever the
                    // listeners stored. The fragment for nowTab must exist, which the first
                    // onTabClick from onResume ensures.
                    2 -> {
                        selectedGiftModel = mFragment!!.sendGiftModel
                    }
                    3 -> {
                        selectedGiftModel = mFansFragment!!.sendGiftModel
                    }
                    4 -> {
                        selectedGiftModel = mPopFragment!!.sendGiftModel
                    }
                    1 -> {
                        selectedGiftModel = mBagFragment!!.sendGiftModel
                    }
                }
                selectedGiftModel!!.apply {
                    // Every early exit below re-enables sending. The checks run in this order:
                    // login, a non-empty title, phone binding, then the tab check. Tab 1 checks
                    // the bag count; other tabs check by category: "2" coins, "3" fans level then
                    // coins, "1" jifen, "4" yingCoins. Any other category is not checked.
                    if(CircleUtils.isToLogin(context)) {
                        setCanSendGift(true)
                        return
                    }

                    if(selectedGiftModel == null || TextUtils.isEmpty(selectedGiftModel?.title)) {
                        setCanSendGift(true)
                        return
                    }
                    try {
                        if(ModuleProtocolUtils.getCommonModuleProtocol(context).isToBoundPhone(context)) //判断是不是绑定手机
                        {
                            setCanSendGift(true)
                            return
                        }
                        if(nowTab == 1) {
                            if(!checkNum(this)) {
                                setCanSendGift(true)
                                return
                            }
                        } else {
                            if("2" == this.category ){
                                if(!checkCoins(this)) {
                                    setCanSendGift(true)
                                    return
                                }
                            }else if("3" == this.category){
                                 if(!checkFansLevel(this)){
                                     setCanSendGift(true)
                                     return
                                 }
                                if(!checkCoins(this)) {
                                    setCanSendGift(true)
                                    return
                                }
                            }else if("1" == this.category ){
                                if(!checkIntegrals(this)) {
                                    setCanSendGift(true)
                                    return
                                }
                            }else if("4" == this.category ){
                                if(!checkYingCoins(this)) {
                                    setCanSendGift(true)
                                    return
                                }
                            }
                        }

                    } catch (e: Exception) {
                        setCanSendGift(true)
                        e.printStackTrace()
                    }
                    // A count above 1 pays straight away and closes the panel on success. A count
                    // of 1 starts a combo: the first bubble appears now, the combo button replaces
                    // the count row, and payment waits for the countdown or an interruption.
                    if (selectNum > 1) {
                        getOrderNum(needProgress = false, mGiftModel = this, gift_num = selectNum, fromCombo = false,autoDismiss = true)
                    } else {
                        onSendGift(selectNum,true)
                        rlGiftNum?.visibility = View.GONE
                        tvComboAnim?.visibility = View.VISIBLE
                        comboTouchScaleAnim?.startCountingDown()
                    }
                    // The button stays disabled with this text until a payment callback or
                    // setCanSendGift restores it.
                    mGiftSendTv.text = "送出中"
                    mGiftSendTv.isEnabled = false
                }
            }

            //充值
            R.id.lcs_alivc_live_charge_tv -> {
                // In landscape, it also leaves full screen before the wallet opens. The panel is
                // dismissed once the wallet dialog has been requested.
                if(CircleUtils.isToLogin(context)) return
                if(orientation == 0){
                    AppClickEvent().setElementContent("视频直播_礼物_充值").send()
                }else {
                    AppClickEvent().setElementContent("视频直播页_全屏_礼物_充值").setLcsName(lcsName).setLcsId(lcsId).send()
                    activity?.switchScreenOrientation()
                }
                ModuleProtocolUtils.getCommonModuleProtocol(context).startWalletDialig(context,
                    fragmentManager,
                    liveVM.mWalletDialogListener ,
                    lcsId,
                    lcsName)
                dismiss()
            }
            //登录跳转
            R.id.lcs_alivc_live_gift_unlogin_tv -> {
                // The Boolean result is ignored here.
                CircleUtils.isToLogin(context)
            }

            R.id.tv_addgift -> {//数量增加
                // The manual count stays within 1 to 100.
                if(selectNum >= 100) return
                selectNum ++
                mSelectNum.text = selectNum.toString()
            }
            R.id.tv_remove_gift -> {//数量减少
                if (selectNum <= 1) return
                selectNum --
                mSelectNum.text = selectNum.toString()
            }
            else -> {
            }
        }
    }

    /**
     * Returns true only when the club info exists, extinguish equals 0 and fans_level is at least
     * demand_num. With no club info, or with any other extinguish value (null included), it opens
     * the join dialog and returns false; that dialog's join button calls PayApis.joinClub.
     * Example: level 3 against demand_num "5" shows a toast and returns false.
     */
    private fun checkFansLevel(it: MGiftModel): Boolean{

        if(fansClub?.current_fans_info==null) {
            if(requireFragmentManager() == null) return false
            val dialog = LiveGiftAndFirstChargeDialog()
            dialog.show(requireFragmentManager(), "", 1, lcsHead)
            dialog.setCallBack(object : LiveGiftAndFirstChargeDialog.onFirstChargeCallBack {
                override fun onJoinClick() {
                    activity?.let {
                        // This variant hands the dialog to FansJoinDialogCallback through a
                        // Ref.ObjectRef; the second variant below passes only the fragment.
                        PayApis.joinClub(
                            CircleDetailFragment::class.java.simpleName,
                            it,
                            fansClub?.fansClubDetail?.id,
                            FansJoinDialogCallback(this@LiveGiftFragment, Ref.ObjectRef<LiveGiftAndFirstChargeDialog>().also { it.element = dialog })
                        )
                    }
                }

                override fun onDissMiss() {
                }
            })
            return false
        }
        if (fansClub?.current_fans_info?.extinguish != 0) {
            if(requireFragmentManager() == null) return false
            val dialog = LiveGiftAndFirstChargeDialog()
            dialog.show(requireFragmentManager(), "", 1, lcsHead)
            dialog.setCallBack(object : LiveGiftAndFirstChargeDialog.onFirstChargeCallBack {
                override fun onJoinClick() {
                    activity?.let {
                        PayApis.joinClub(
                            CircleDetailFragment::class.java.simpleName,
                            it,
                            fansClub?.fansClubDetail?.id,
                            FansJoinCallback(this@LiveGiftFragment)
                        )
                    }
                }
                override fun onDissMiss() {
                }
            })
            return false
        }
        val currentFansLevel = fansClub?.current_fans_info?.fans_level?:0
        if(currentFansLevel >= it.demand_num.toInt()) {
            return true
        }
        ToastUtil.showGrayToast("粉丝团等级达到${it.demand_num}，即可送出")
        return false
    }

    /**
     * isDialogShow prevents stacked recharge alerts between checkCoins and balancePay. checkCoins
     * sets lastSucc to false when it shows its alert, and balancePay's -2003 branch then uses up
     * that mark once instead of showing a second alert.
     */
    internal var isDialogShow = false
    private var lastSucc = true
    /**
     * Empty coins or price fails without a dialog. Otherwise price times selectNum is compared
     * with coins: price "10", count 3 and coins "25" give 30 > 25, which shows an alert offering
     * the wallet and returns false. Confirm opens the wallet and dismisses the panel; both buttons
     * re-enable sending.
     */
    private fun checkCoins(it: MGiftModel): Boolean {
        if (coins.isNullOrEmpty() || it.price.isNullOrEmpty()) {
            return false
        }
        // 盈元宝不足 弹框提醒
        if (it.price.toDouble()*selectNum > coins!!.toDouble()) {
            // Only one alert at a time; a check made while it is open fails without another
            // dialog.
            if (isDialogShow) return false
            isDialogShow = true
            lastSucc = false
            DialogUtil.showAlertDailog(context,"","盈元宝不足，是否前往充值","立即充值","取消",object : DialogUtil.DialogCallBack{
                override fun onConfirm(view: View) {
                    isDialogShow = false
                    if(CircleUtils.isToLogin(context)) return
                    ModuleProtocolUtils.getCommonModuleProtocol(context).startWalletDialig(context ,
                        fragmentManager ,
                        liveVM.mWalletDialogListener ,
                        lcsId ,
                        lcsName)
                    setCanSendGift(true)
                    dismiss()
                }

                override fun onCancel(view: View) {
                    isDialogShow = false
                    setCanSendGift(true)
                }
            }).setCanceledOnTouchOutside(false)
            return false
        }

        return true
    }
    /**
     * Same comparison against jifen. Empty values fail without a dialog. A shortfall shows
     * IntegralInsufficientDialog and re-enables sending right away, without waiting for the
     * dialog. Its second button posts an onlyShowLiveWindow event to liveVM.
     */
    private fun checkIntegrals(it: MGiftModel): Boolean {
        if (jifen.isNullOrEmpty() || it.price.isNullOrEmpty()) {
            return false
        }
        // 积分不足 弹框提醒
        if (it.price.toDouble()*selectNum.toDouble() > jifen!!.toDouble()) {
            IntegralInsufficientDialog.build(object : IntegralInsufficientDialog.OnInsufficientDialogClickedListener {
                override fun onCloseClicked() {
                    // 关闭
                    val model=liveVM.liveUserInfoLv.value
                    EventSender.sendEvent(AppClickEvent().setElementContent("直播间_盈币不足弹窗").setCustomParams("关闭")
                        .setLcsName(model?.nickName?:"").setLcsId(model?.userId?:""))
                    setCanSendGift(true)
                }

                override fun onMakeIntegralClicked() {
                    val model=liveVM.liveUserInfoLv.value
                    EventSender.sendEvent(AppClickEvent().setElementContent("直播间_盈币不足弹窗").setCustomParams("去盈币商城")
                        .setLcsName(model?.nickName?:"").setLcsId(model?.userId?:""))
                    liveVM.eventLv.setValue(EventData("onlyShowLiveWindow",null))
                }
            }).show(requireActivity().supportFragmentManager, "integral_insufficient")
            setCanSendGift(true)

            return false
        }
        return true
    }

    /**
     * For bag gifts, an empty num means no limit; otherwise the count may not exceed it, so num
     * "2" with selectNum 3 fails. A non-numeric num throws NumberFormatException.
     */
    private fun checkNum(it: MGiftModel): Boolean {
        if(it.num.isNullOrEmpty()) return true
        if(selectNum > it.num.toInt()) return false
        return true
    }

    /**
     * Unlike checkCoins and checkIntegrals, missing values pass here. A shortfall shows only a
     * toast, and when no fragment manager is attached it returns false without one.
     */
    private fun checkYingCoins(it: MGiftModel): Boolean {
        if (yingCoins.isNullOrEmpty() || it.price.isNullOrEmpty()) {
            return true
        }
        // 盈币不足 弹框提醒
        if (it.price.toDouble()*selectNum > yingCoins!!.toDouble()) {
            if(getFragmentManager() == null) return false
            ToastUtil.showToast("盈币不足")
            return false
        }
        return true
    }

    /**
     * Filled from liveUserInfoLv; lcsHead feeds the help and join dialogs.
     */
    internal var lcsId :String?= null
    private var lcsHead :String?= null
    internal var lcsName :String?=null

    //获取支付订单编号
    private fun getOrderNum(
        needProgress: Boolean,
        mGiftModel: MGiftModel,
        gift_num: Int,
        fromCombo: Boolean,
        autoDismiss: Boolean
    ) {
        // Turns a selection into a payment. Bag gifts (tab 1) pay by relation_id, defaulting to
        // "0", with isfromBack "1"; other tabs pay by gift id with "0". The count is clamped to
        // num when num parses: 5 requested with num "3" pays 3, while a missing or non-numeric num
        // leaves 5. Selection and count are reset as soon as the request starts, not when it
        // returns.
        if (needProgress) {
            activity?.let { ProgressDialogUtil.showLoading(it) }
        }
        // Requires liveVM.circleId to be set; a null throws here.
        val circleId: String = liveVM.circleId!!
        var relation_id = "0"
        var isfromBack = "0"
        if (nowTab == 1) {
            relation_id = mGiftModel!!.relation_id ?: "0"
            isfromBack = "1"
        } else {
            relation_id = mGiftModel.id.toString()
        }
        var giftNum = gift_num
        try {
            if (giftNum > mGiftModel.num.toInt()) {
                giftNum = mGiftModel.num.toInt()
            }
        } catch (ex: Exception) {
        }
        balancePay(circleId, "" + giftNum, relation_id, "送出${mGiftModel.title}", mGiftModel, fromCombo, autoDismiss, isfromBack)
        selectedGiftModel = null
        selectNum = 1
    }

    private fun balancePay(
        circle_id: String?,
        amount: String,
        gift_id: String,
        content: String,
        mGiftModel: MGiftModel,
        fromCombo: Boolean,
        autoDismiss: Boolean = false,
        isFromBackPack: String
    ) {
        // Returns early when detached. The anchor info is captured now, so both callbacks report
        // the values current at request time.
        if(activity==null) return
        val model=liveVM.liveUserInfoLv.value
        activity?.let { fragmentActivity -> PayApis.rewardByFortune(CircleDetailFragment::class.java.simpleName,fragmentActivity, circle_id, amount, gift_id,isFromBackPack, object : HttpCallback<Any?> {
            override fun onSuccess(data: Any?) {
                // Success closes the progress dialog, dismisses only for autoDismiss callers,
                // re-enables sending, refreshes balances and sends a sent-gift event labelled with
                // the open tab; an unknown tab gets the tab 2 label.
                activity?.let { ProgressDialogUtil.dismiss(it) }
                if (autoDismiss) {
                    dismiss()
                }
                setCanSendGift(true)
                liveVM.fetchYingCoins()

                val elementContent= if(orientation == 0){
                    "视频直播_礼物_礼物送出"
                }else{
                    "视频直播页_全屏__礼物_礼物送出"
                }
                val thirdName =if(nowTab == 2) {
                    "礼物"
                }else if(nowTab ==3){
                    "粉丝专属"
                }else if(nowTab ==4 ){
                    "人气礼物"
                }else if(nowTab == 1){
                    "背包"
                } else {
                    "礼物"
                }
                EventSender.sendEvent(AppClickEvent().setElementContent(elementContent)
                    .setMessageTitle(mGiftModel.title)
                    .setLcsId(model?.userId?:"")
                    .setLcsName(model?.nickName?:"")
                    .setCustomParams(thirdName))
                // Combo sends already showed their bubbles. Other sends get one now with the
                // charged amount, which can be lower than requested after clamping.
                if (!fromCombo) {
                    try {
                        onSendGift(amount.toInt(),mGiftModel, false)//非连击时补发礼物气泡
                    } catch (ex: NumberFormatException) {
                    }
                }
                CircleConfig.onlyInitGift(activity)
            }

            override fun onFailure(errorcode: Int, reason: String?) {
                // Every failure re-enables sending first. -2001 shows IntegralInsufficientDialog,
                // -2003 shows the recharge alert under the isDialogShow/lastSucc rules, and any
                // other code shows the server reason as a toast. The progress dialog is closed at
                // the end, except when the -2003 branch returns because an alert is already open.
                setCanSendGift(true)
                if(errorcode==-2001){
                    // 积分不足
                    IntegralInsufficientDialog.build(
                        BalanceInsufficientDialogListener(
                            model,
                            this@LiveGiftFragment
                        )
                    ).show(activity!!.supportFragmentManager, "integral_insufficient")

                }else if(errorcode==-2003){
                    //金币余额不足
                    if (isDialogShow) return
                    isDialogShow = true
                    // lastSucc false means checkCoins already showed this alert, so the mark is
                    // cleared and this failure is dropped without a dialog.
                    if(!lastSucc) {
                        lastSucc = true
                        isDialogShow = false
                        ProgressDialogUtil.dismiss(fragmentActivity)
                        return
                    }
                    lastSucc = true
                    DialogUtil.showAlertDailog(context,"","盈元宝不足，是否前往充值","立即充值","取消",object : DialogUtil.DialogCallBack{
                        override fun onConfirm(view: View) {
                            isDialogShow = false
                            if(CircleUtils.isToLogin(context)) return
                            ModuleProtocolUtils.getCommonModuleProtocol(context).startWalletDialig(context ,
                                fragmentManager ,
                                liveVM.mWalletDialogListener ,
                                lcsId ,
                                lcsName)
                            setCanSendGift(true)
                            dismiss()
                        }

                        override fun onCancel(view: View) {
                            isDialogShow = false
                            setCanSendGift(true)
                        }
                    }).setCanceledOnTouchOutside(false)
                }else {
                    if (context != null) {
                        ToastUtil.showToast(context, reason)
                    }
                }
                ProgressDialogUtil.dismiss(fragmentActivity)
            }
        }) }
    }


    override fun onDismiss(dialog: DialogInterface) {
        // Settles a running combo before leaving so its count is still paid. It then reports the
        // stay in whole seconds: a panel opened 95 400 ms ago reports 95.
        interruptCountingDown()
        val model=liveVM.liveUserInfoLv.value
        EventSender.sendEvent(AppLeaveEvent().setElementContent("礼物栏离开")
            .setLcsName(model?.nickName?:"")
            .setLcsId(model?.userId?:"")
            .setRemain("" + (System.currentTimeMillis() - mGiftRemainTime) / 1000)
            .setCustomParams("视频直播"))
        // Closes even if the host has already saved its state.
        dismissAllowingStateLoss()
    }

    companion object {
        const val ALIVC_LIVE_GIFT_CIRCLE = "alivc_live_circle"
        const val ALIVC_LIVE_GIFT_ROOM = "alivc_live_room"

        /**
         * type picks the layout family; gifts is serialised to JSON for onCreateView to parse
         * back.
         */
        fun newInstance(type: String, gifts: List<MGiftModel>): LiveGiftFragment {
            val fragment = LiveGiftFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("gifts", Gson().toJson(gifts))
            fragment.arguments = bundle
            return fragment
        }
    }

}
