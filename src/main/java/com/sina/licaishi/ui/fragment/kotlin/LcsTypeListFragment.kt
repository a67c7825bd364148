/*
 * Loads one list type of entries from CommenApi, shows them in a RecyclerView, and lets the user
 * open an entry's home page or follow and unfollow it. The list type comes from the fragment
 * arguments and must be set before initData builds the adapter. reloadData then either fills the
 * adapter or swaps in the empty layout. A follow tap sends the request at once when is_fan is "0";
 * otherwise it first shows a confirmation popup. A successful request flips the item's is_fan flag
 * in place and redraws the list instead of reloading it.
 */
package com.sina.licaishi.ui.fragment.kotlin

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.sina.lib.sdkproxy.utils.SensorStatisticUtil
import cn.bravelix.perofficial.LCSApp
import com.sina.licaishi.R
import cn.bravelix.perofficial.api.CommenApi
import cn.bravelix.perofficial.model.LcsTypeListModel
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control
import cn.bravelix.perofficial.ui.adapter.kotlin.LcsTypeAdapter
import cn.bravelix.perofficial.ui.fragment.BaseFragment
import cn.bravelix.perofficial.util.UserUtil
import com.pelrezo.framework.network.volley.VolleyCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ToastUtil

import org.greenrobot.eventbus.EventBus

import java.util.ArrayList

class LcsTypeListFragment : BaseFragment() {
    /**
     * Null until initData runs; the click listeners and network callbacks reach it only through
     * safe calls.
     */
    private var adapter: LcsTypeAdapter? = null
    /**
     * The list type sent to getLcsListByType and to the adapter; stays 7 unless the arguments
     * carry LCS_LIST_TYPE.
     */
    private var lcsListType = 7

    companion object {
        const val LCS_LIST_TYPE = "lcs_list_type"
    }

    /**
     * The type is captured when the arguments are attached, so it is in place before initData uses
     * it; a null bundle leaves the current value.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        if (args != null) {
            lcsListType = args.getInt(LCS_LIST_TYPE, 7)
        }
    }

    override fun getContentViewLayoutId() = R.layout.fragment_lcs_type

    override fun initData() {
        val mListRecyclerView = view!!.findViewById<RecyclerView>(R.id.list_lcs)
        mListRecyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter starts with an empty list that reloadData later replaces; listener positions
        // index into the adapter's current data.
        adapter = LcsTypeAdapter(ArrayList(), activity!!, object : LcsTypeAdapter.FocusClickListener {
            override fun onClickItem(position: Int) {
                val item = adapter?.getItem(position)
                item?.let {
                    // Request code 10001 is passed, but onActivityResult reloads whatever code
                    // comes back, so follow changes made on that page show up here.
                    ActivityTurn2Control.turn2LcsPersonHomePageForResult(activity, it.s_uid, 10001)
                    // Two tracking calls follow: one with the uid and the position as text, one
                    // with the entry's name.
                    LCSApp.getInstance().sensorStatisticEvent.lcslist_lcs(it.s_uid, position.toString() + "")
                    SensorStatisticUtil.get("\u9996\u9875_\u627e\u8001\u5e08\u5165\u53e3_\u8fdb\u5165\u7406\u8d22\u5e08\u4e3b\u9875")
                        .setLcsName(it.name)
                        .apply()
                }
            }

            override fun onClickFocus(position: Int) {
                // Returns early when isToLogin reports the user must log in first, so no follow
                // request is sent.
                if (UserUtil.isToLogin(activity)) {
                    return
                }
                val item = adapter?.getItem(position)
                item?.let {
                    // Any is_fan other than "0" counts as followed: unfollowing asks for
                    // confirmation, while following happens at once.
                    if ("0" != it.is_fan) {
                        val mListRecyclerView = view!!.findViewById<RecyclerView>(R.id.list_lcs)
                        showPopWindow(mListRecyclerView, position, "del")
                    } else {
                        addOrDelFocused(position, it, "add")
                    }
                }
            }
        }, lcsListType)
        val mListRecyclerView2 = view!!.findViewById<RecyclerView>(R.id.list_lcs)
        mListRecyclerView2.adapter = adapter
        // The bar stays up until a reloadData callback dismisses it.
        showProgressBar()
        reloadData()
    }

    override fun reloadData() {
        CommenApi.getLcsListByType(lcsListType, object : VolleyCallback<List<LcsTypeListModel>> {
            override fun onSuccess(data: List<LcsTypeListModel>?) {
                // The reply can arrive after the view is gone; returning here keeps the view!!
                // lookups below from running on a null view.
                if (contentView == null) {
                    return
                }
                dismissProgressBar()
                // Null or empty data shows the empty layout and hides the list; the adapter keeps
                // whatever data it already had.
                if (data != null && data.isNotEmpty()) {
                    view!!.findViewById<NestedScrollView>(R.id.empty_layout).visibility = View.GONE
                    view!!.findViewById<RecyclerView>(R.id.list_lcs).visibility =  View.VISIBLE
                    adapter?.setmDatas(data)
                } else {
                    view!!.findViewById<NestedScrollView>(R.id.empty_layout).visibility = View.VISIBLE
                    view!!.findViewById<RecyclerView>(R.id.list_lcs).visibility =  View.GONE
                }
            }

            override fun onFailure(errorcode: Int, reason: String) {
                // On failure the bar is dismissed only while the list view still exists; no
                // message or empty state is shown.
                if (view?.findViewById<RecyclerView>(R.id.list_lcs) != null) {
                    dismissProgressBar()
                }
            }
        })
    }

    /**
     * Shows a full-screen, focusable popup at the bottom of v. Tapping its top area or cancel
     * closes it; confirm runs addOrDelFocused with opt for the item at position, then closes it.
     */
    private fun showPopWindow(v: ViewGroup, position: Int, opt: String) {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_lcs_un_focused, v, false)
        val rl = contentView as LinearLayout
        val tvDialogSure = rl.findViewById<TextView>(R.id.tv_dialog_sure)
        val tvDialogCancle = rl.findViewById<TextView>(R.id.tv_dialog_cancle)
        val popupWindow = PopupWindow(rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        popupWindow.isTouchable = true
        // Returning false passes touches on to the popup's own views instead of consuming them.
        popupWindow.setTouchInterceptor { v, event -> false }
        rl.findViewById<View>(R.id.view_dialog_top).setOnClickListener { popupWindow.dismiss() }
        tvDialogSure.setOnClickListener {
            val item = adapter?.getItem(position)
            addOrDelFocused(position, item!!, opt)
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }
        tvDialogCancle.setOnClickListener {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Sends opt for the item's s_uid. On success the flag flips from its current value, not from
     * opt: "0" becomes "1", anything else becomes "0". Only a new follow posts NetworkEvent 9009
     * on EventBus. notifyDataSetChanged then redraws every row.
     */
    private fun addOrDelFocused(position: Int, it: LcsTypeListModel, opt: String) {
        showProgressBar()
        CommenApi.addAttention("PlannerListAdapter", opt, it.s_uid, object : VolleyCallback<Any> {
            override fun onSuccess(data: Any) {
                if ("0" != it.is_fan) {
                    it.is_fan = "0"
                } else {
                    it.is_fan = "1"
                    EventBus.getDefault().post(NetworkEvent(9009, ""))
                }

                adapter?.notifyDataSetChanged()
                LCSApp.getInstance().sensorStatisticEvent.lcslist_lcs_follow(it.s_uid, position.toString() + "")
                dismissProgressBar()
            }

            override fun onFailure(errorcode: Int, reason: String) {
                // The server's reason is shown as a toast, and is_fan stays unchanged.
                ToastUtil.show(reason)
                dismissProgressBar()
            }
        })

    }

    /**
     * Reloads after any result, whatever requestCode or resultCode, as long as the content view
     * exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (contentView != null) {
            reloadData()
        }
    }
}
