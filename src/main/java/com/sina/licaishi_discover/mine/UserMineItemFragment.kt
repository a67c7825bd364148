/*
 * Builds one section of the user's "mine" page: a two-page ViewPager2 with two selection
 * indicators, a quick-entry pager filled by refresh(), and click handlers for contact, feedback,
 * settings and a phone hotline. initData wires the pager, indicators and clicks, then fetches a
 * display setting that is cached in shared preferences. The hotline path checks CALL_PHONE and, if
 * it is missing, requests it under request code 1; onRequestPermissionsResult then routes the
 * outcome to permissionListener, whose onSuccess places the call. The contact path shows a dialog
 * with serverWechat, which refresh sets, and copies that value to the clipboard before launching
 * an external app.
 */
package com.sina.licaishi_discover.mine

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.quotation.util.SpUtils
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener
import com.sina.licaishi.commonuilib.view.IndicatorPageView
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.mine.adapter.ItemMyVp2Adapter
import com.sina.licaishi_discover.model.HomeMsgReplyModel
import com.sina.licaishi_discover.sections.ui.activity.TbsTestWebActivity
import com.sina.licaishi_discover.sections.ui.adatper.QuickInutPagerAdapter
import com.sina.licaishi_discover.util.PermissionListener
import com.sina.licaishi_discover.util.RequestPermissionsUtil
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil

import kotlinx.android.synthetic.main.fragment_user_mine_item.*


class UserMineItemFragment : BaseFragment() {
    private var quickInutPagerAdapter: QuickInutPagerAdapter? = null
    // Replaced by a new dialog on each turn2AddServerWechat call; every dismiss listener acts on
    // whichever dialog this field holds at click time.
    private var shareDialog: AlertDialog? = null
    // Set by refresh from the model, or empty when the model or its field is null; the dialog
    // reads it when it opens and when the copy button is tapped, so refresh must run first for a
    // value to appear.
    var serverWechat = ""
    // Invoked from requestRunTimePermission when nothing is missing, and from
    // onRequestPermissionsResult; only onSuccess and onDenied act, the other two callbacks do
    // nothing.
    private var permissionListener: PermissionListener = object : PermissionListener {
        override fun onGranted(grantedPermission: List<String>) {}
        override fun onSuccess() {
            callPhone("021-55550100")
        }

        override fun onDenied(deniedPermission: List<String>) {
            ToastUtil.showToast("App申请的权限已被拒绝")
        }

        override fun onDeniedNoRemind(deniedPermission: List<String>) {}
    }

    companion object {
        /**
         * Used both as the field name read from the server response and as the shared-preferences
         * key, so the cached value mirrors the server field.
         */
        const val SHOW_FORTUNECIRCLE_OR_VIEW = "is_show_fortune_circle"
    }
    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_user_mine_item
    }

    override fun initData() {
        val mineFragments: List<Fragment> = listOf(UserMineItemVp2OneFragment(), UserMineItemVp2TwoFragment())
        itemMyVp2.adapter = activity?.let { ItemMyVp2Adapter(it, mineFragments) }
        // With two pages, a limit of 2 keeps the other page created while either one is shown.
        itemMyVp2.offscreenPageLimit = 2
        // Starts with the first indicator lit to match page 0; the following check is always true
        // right after this assignment.
        indicator1.isSelected = true
        if (indicator1.isSelected) {
            indicator2.isSelected = false
        }
        itemMyVp2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Any position other than 0 lights the second indicator; with a two-page adapter,
                // that is position 1.
                if (position == 0) {
                    indicator1.isSelected = true
                    indicator2.isSelected = false
                } else {
                    indicator1.isSelected = false
                    indicator2.isSelected = true
                }
            }
        })
        onMineItemClick()
        getFortuneCircleInfo()
    }


    /**
     * 获取是否显示财经圈的设置：请求成功且带有该字段时写入缓存，否则从缓存中读取
     */
    fun getFortuneCircleInfo(){
        // On success, a present key is cached and the method returns; a missing key or a null body
        // falls through to reading the cache with default 0.
        DiscoverApis.loadFortuneCircleOrViewShowSetting(activity,object : HttpCallback<JSONObject> {
            override fun onSuccess(p0: JSONObject?) {
                //缓存
                var circleOrViewEntrance = 0;
                // A null p0 makes the safe call yield null, which is not equal to true, so a null
                // body takes the cache-read path.
                if(p0?.containsKey(SHOW_FORTUNECIRCLE_OR_VIEW) == true){
                    var first = p0?.getInteger(SHOW_FORTUNECIRCLE_OR_VIEW);
                    // A key present with a null value is stored as 0.
                    circleOrViewEntrance = first ?: 0
                    SpUtils.setParam(context,SHOW_FORTUNECIRCLE_OR_VIEW,circleOrViewEntrance)
                    // Returning here skips the cache read, because the fresh value was just
                    // written.
                    return
                }
                //从缓存中取出
                circleOrViewEntrance = SpUtils.getParam(context,SHOW_FORTUNECIRCLE_OR_VIEW,0) as Int
            }

            // On any failure, the last cached value is read, or 0 if nothing has been stored yet.
            override fun onFailure(p0: Int, p1: String?) {
                //从缓存中取出
                var circleOrViewEntrance = 0;
                circleOrViewEntrance = SpUtils.getParam(context,SHOW_FORTUNECIRCLE_OR_VIEW,0) as Int
            }

        })
    }

    // A null or empty list hides the quick-entry pager and keeps any previous adapter; otherwise a
    // fresh adapter with 4 items per line is built for every call.
    fun refresh(entrancelist: List<TalkTopModel>?, mineModel: NUserMineModel?) {
        serverWechat = mineModel?.serverWechat ?: ""

        if (entrancelist == null || entrancelist.isEmpty()) {
            quickInputViewPager.visibility = View.GONE
            return
        }
        quickInputViewPager.visibility = View.VISIBLE
        quickInutPagerAdapter = QuickInutPagerAdapter(activity, childFragmentManager)
        quickInutPagerAdapter?.setCountPerLine(4)
        quickInutPagerAdapter?.setContent(entrancelist)
        quickInputViewPager.setAdapter(quickInutPagerAdapter)
    }

    override fun reloadData() {

    }

    override fun onResume() {
        super.onResume()
        reload()
        getReplyMsg()
    }

    fun getReplyMsg() {
        // The tag string and this fragment are passed along with the activity; both callbacks
        // leave the response unhandled.
        DiscoverApis.getHomeMsgData("UserMineItemFragment", this, activity, object : HttpCallback<HomeMsgReplyModel> {
            override fun onSuccess(homeMsgReplyModel: HomeMsgReplyModel) {
            }

            override fun onFailure(i: Int, s: String) {}
        })
    }



    private val isToLogin: Boolean
        get() = ModuleProtocolUtils.getCommonModuleProtocol(context).isToLogin(context)

    fun reload() {
    }

    private fun onMineItemClick() {

        mMineWechat.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                EventSender.sendAppClick(ReportEvent().setElementContent("我的_联系客服"))
                // Passing false means the dialog's copy button sends no report event on this path.
                turn2AddServerWechat(context, false);
            }

        })

        mMineAdvice.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                EventSender.sendAppClick(ReportEvent().setElementContent("我的_投诉建议"))
                FeedbackAPI.openFeedbackActivity();
            }

        })
        /**
         * 系统设置
         */

        mMineSetting.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                EventSender.sendAppClick(ReportEvent().setElementContent("我的_系统设置"))
                val ui = ModuleProtocolUtils.getCommonModuleProtocol(context);
                ui.turn2SettingActivity(context);
            }
        })

        rl_hotline.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // A null context, such as when the fragment is detached, makes the tap do nothing.
                context?.let { context ->
                    if (RequestPermissionsUtil.isHavePermission(context, Manifest.permission.CALL_PHONE)) {
                        callPhone("021-55550100")
                    } else {
                        // When the permission is missing, the result arrives later in
                        // onRequestPermissionsResult, which calls permissionListener.onSuccess to
                        // place the call.
                        requestRunTimePermission(arrayOf(Manifest.permission.CALL_PHONE))
                    }
                }
            }
        })
    }

    // ACTION_CALL dials immediately and needs the CALL_PHONE permission; within this fragment it
    // is reached only after that permission is confirmed or granted.
    fun callPhone(phoneNum: String) {
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        startActivity(intent)
    }

    //请求运行时权限
    fun requestRunTimePermission(permissions: Array<String>) {
        // Returns without requesting anything when the fragment has no context, so no listener
        // callback fires.
        if (context == null) {
            return
        }

        //1.获取未授权的权限
        var conText = context as Context
        // Collects only the permissions not yet granted; for example, if CALL_PHONE is already
        // held, the list stays empty and onSuccess runs without any system prompt.
        val denyPermisssions = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(conText, permission) != PackageManager.PERMISSION_GRANTED) {//未授权的权限
                denyPermisssions.add(permission)
            }
        }
        //2.申请授权
        if (!denyPermisssions.isEmpty()) {//有未授权的权限
            // Request code 1 must match the check in onRequestPermissionsResult, or the result
            // would be ignored.
            requestPermissions(denyPermisssions.toTypedArray(), 1)
        } else { //都已授权
            permissionListener.onSuccess();
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array, as when a request is interrupted, is ignored and no
        // listener callback fires.
        if (requestCode == 1 && grantResults.isNotEmpty()) {
            val deniedPermission = ArrayList<String>();
            val grantedPermission = ArrayList<String>();
            // grantResults and permissions share indices, so entry i of each refers to the same
            // permission.
            for (i in grantResults.indices) {
                val grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    deniedPermission.add(permissions[i]);
                } else {
                    grantedPermission.add(permissions[i]);
                }
            }

            // With the single CALL_PHONE request, a grant leads here to onSuccess and the call is
            // placed; a refusal produces a one-item denied list.
            if (deniedPermission.isEmpty()) {//用户允许了所有授权,
                permissionListener.onSuccess();
            } else {//用户拒绝了部分权限
                // onDenied runs before onGranted, so the denial toast comes first.
                permissionListener.onDenied(deniedPermission);
                permissionListener.onGranted(grantedPermission);
            }
        }
    }


    fun turn2TbsWebActivity(context: Context) {
        val intent = Intent(context, TbsTestWebActivity::class.java);
        context.startActivity(intent);
    }


    // A null context returns before any dialog is built; isNeedReport controls only the report
    // event sent from the copy button.
    private fun turn2AddServerWechat(context: Context?, isNeedReport: Boolean) {
        if (context == null) {
            return
        }
        shareDialog = AlertDialog.Builder(context).create()
        val inflater = LayoutInflater.from(context)
        // The view is inflated without a parent and set later as the window content, after show.
        val inflate = inflater.inflate(R.layout.mine_dialog_userfragment_server_wechat, null)

        //设置view
        renderView(context, inflate)
        val layout = inflate.findViewById<RelativeLayout>(R.id.re_button)
        val view = inflate.findViewById<ImageView>(R.id.img_close)
        // The close image dismisses the dialog only when it is currently showing.
        view.setOnClickListener { v ->
            if (shareDialog != null && shareDialog?.isShowing == true) {
                shareDialog?.dismiss()
            }
        }
        view.setOnClickListener { v ->
            if (shareDialog != null && shareDialog?.isShowing == true) {
                shareDialog?.dismiss()
            }
        }
        // The button copies the number, tries to open the external app, and then dismisses the
        // dialog whether or not the launch succeeded.
        layout.setOnClickListener { v ->
            if (isNeedReport) {
                EventSender.sendAppClick(ReportEvent().setElementContent("解绑账号_弹窗"))
            }
            val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies whatever serverWechat holds at tap time, which can be an empty string.
            cmb.text = serverWechat
            try {
                var intent = Intent(Intent.ACTION_MAIN)
                val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setComponent(comp)
                // If the target app is not installed, startActivity throws
                // ActivityNotFoundException, and the user sees an install prompt instead.
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能。")
            }
            if (shareDialog != null && shareDialog?.isShowing == true) {
                shareDialog?.dismiss()
            }
        }

        shareDialog?.setCanceledOnTouchOutside(true)
        // The window is configured after show, and setContentView replaces the dialog's default
        // content with the inflated layout.
        shareDialog?.show()
        val window = shareDialog?.window
        window!!.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.server_wechat_dialog_style)
        window.setBackgroundDrawableResource(R.color.lcs_org_library_server_wechat_dialog)
        window.setContentView(inflate)
        // Zero decor padding together with MATCH_PARENT width lets the content span the full
        // screen width.
        window.decorView.setPadding(0, 0, 0, 0)
        //获得window窗口的属性
        val lp: WindowManager.LayoutParams = window.getAttributes()
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        //将属性设置给窗体
        window.setAttributes(lp)
    }

    // Fills the number field from serverWechat when the dialog is built; the text does not update
    // if refresh runs later.
    private fun renderView(context: Context, inflate: View) {
        val tvNumber = inflate.findViewById<TextView>(R.id.tv_wechat_number)
        tvNumber.text = serverWechat
    }

    // Menu item labels gathered as string constants.
    object ItemType {
        const val TYPE_VIEWPOINT = "我的观点"
        const val TYPE_FOLLOW = "我的关注"
        const val TYPE_COURSE = "我的课程"
        const val TYPE_MSG = "我的消息"
        const val TYPE_ACCOUNT = "低佣开户"
        const val TYPE_FEEDBACK = "投诉/建议"
        const val TYPE_WECHAT = "联系客服"
        const val TYPE_SETTING = "系统设置"
    }

}
