/*
 * Handles the response for the user's "mine" page, which can come from a normal load or a
 * pull-to-refresh. On success it stops the refresh spinner and stores the model on the fragment.
 * It then refreshes the entrance list, turns the ads into banner pages, copies URLs and switches,
 * and adds or removes the contestant menu item. It ends by passing the model to showGuessData.
 * Both success and failure stop the spinner.
 */
package com.sina.licaishi.ui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.android.uilib.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.SinaBanner.SinaBannerView
import com.sina.licaishi.ui.fragment.kotlin.MineItemModel
import com.sina.licaishicircle.model.UserAdvertisingModel
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.util.LogUtil.LcsLog
import com.pelrezo.framework.util.JsonHelper
import com.pelrezo.framework.network.volley.VolleyCallback

class AdvertisingCallback(private val fragment: UserMineFragment, private val pullRefresh: Boolean) : VolleyCallback<UserAdvertisingModel> {

    override fun onSuccess(userModel: UserAdvertisingModel) {
        // A response that arrives while the fragment has no context or no view is dropped.
        if (fragment.context != null && fragment.view != null) {
            val refreshLayout = fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            refreshLayout?.finishRefresh()
            fragment.userModel = userModel
            // The new-data toast appears only when the request came from a pull-to-refresh.
            if (pullRefresh) {
                ToastUtil.showNewData(fragment.context)
            }
            if (userModel.entrance != null) {
                val baseApp = ModuleProtocolUtils.getBaseApp(fragment.context)
                if (baseApp != null) {
                    val commonModuleProtocol = baseApp.commonModuleProtocol
                    // The entrance list is saved as JSON under common type 12 before the fragment
                    // rebuilds its adapter.
                    commonModuleProtocol?.saveCommonType(12, JsonHelper.toJson(userModel.entrance))
                }
                fragment.entrancelist = userModel.entrance
                fragment.setAdapter()
            }
            // The banner area shows only when the ad list is non-empty; each ad is copied field by
            // field into a TalkTopModel page.
            if (userModel.ad != null && userModel.ad.size > 0) {
                fragment.view!!.findViewById<LinearLayout>(R.id.ll_dynamic_banner).visibility = View.VISIBLE
                val bannerList = ArrayList<TalkTopModel>()
                for (adBean in userModel.ad) {
                    val talkTopModel = TalkTopModel()
                    talkTopModel.img = adBean.image
                    talkTopModel.title = adBean.title
                    talkTopModel.url = adBean.url
                    talkTopModel.type = adBean.type
                    talkTopModel.course_type = adBean.course_type
                    talkTopModel.relation_id = adBean.relation_id
                    bannerList.add(talkTopModel)
                }
                val banner: SinaBannerView<TalkTopModel> = SinaBannerView(fragment.context!!)
                // With one ad the banner neither loops nor shows indicators; with two or more it
                // does both.
                banner.setIsCanLoop(userModel.ad.size > 1)
                banner.setIndicatorVisible(userModel.ad.size > 1)
                // Clearing the container first stops repeated responses from stacking several
                // banners.
                fragment.view!!.findViewById<LinearLayout>(R.id.ll_banner).removeAllViews()
                fragment.view!!.findViewById<LinearLayout>(R.id.ll_banner).addView(banner)
                banner.setPages(bannerList, BannerHolderCreator(fragment))
                banner.start()
            } else {
                fragment.view!!.findViewById<LinearLayout>(R.id.ll_dynamic_banner).visibility = View.GONE
            }
            fragment.index_vip_url = userModel.user_vip_url
            // A null or empty value is stored as an empty string.
            fragment.serverWechat = if (TextUtils.isEmpty(userModel.serverWechat)) "" else userModel.serverWechat
            if (userModel.config != null) {
                // The size is recorded so that an insertion into itemList can be detected
                // afterwards.
                val originalItemListCount = fragment.itemList.size
                val showOpen = userModel.config.fuli_switch
                fragment.myGift_url = userModel.config.fuli_url

                // itemContestantIndex is 1 while the contestant item sits at list index 1, and 0
                // when it is absent. waitPayOrderPos moves with it, for example from 7 to 6 when
                // trade_switch turns 0 and the item is removed.
                if (userModel.config?.trade_switch == 0 && fragment.itemContestantIndex == 1) {
                    fragment.itemList.removeAt(fragment.itemContestantIndex)
                    fragment.itemContestantIndex = 0
                    fragment.waitPayOrderPos = 6
                } else if (userModel.config?.trade_switch != 0 && fragment.itemContestantIndex == 0) {
                    fragment.itemList.add(1, MineItemModel("选手动态订阅", R.drawable.my_contestant))
                    fragment.itemContestantIndex = 1
                    fragment.waitPayOrderPos = 7
                }
                // The adapter gets the list here only when an item was inserted.
                if (fragment.itemList.size > originalItemListCount) {
                    fragment.mineItemAdapter?.setDataList(fragment.itemList)
                }
            }
            fragment.showGuessData(userModel)
        }
    }

    override fun onFailure(errorcode: Int, reason: String) {
        // The safe call allows for a view that is already gone by the time the failure arrives.
        val refreshLayout = fragment.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout?.finishRefresh()
        LcsLog.d("guess_info", "reason=$reason")
    }
}
