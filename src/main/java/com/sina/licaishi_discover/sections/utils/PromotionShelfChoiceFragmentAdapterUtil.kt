/*
 * Wires the click callbacks of a dynamic-feed list into a NewPromotionSelfChoiceAdapter for the
 * given activity. Symbol, picture and video taps only navigate or open a dialog, while praise and
 * follow taps first pass a login check and then change the tapped LcsHomeBigShotDynamicInfo and
 * its TextView in place. Praise is applied locally before the request is sent, and revertPraise
 * rolls it back if that request fails. Follow changes state only after the server reports success.
 */
package com.sina.licaishi_discover.sections.utils

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo
import com.sina.licaishi_discover.model.SymbolInfo
import com.sina.licaishi_discover.sections.ui.adatper.NewPromotionSelfChoiceAdapter
import com.sina.licaishi_discover.sections.ui.home.LcsHomeBigShotDynamicFragment
import com.sina.licaishi_discover.sections.ui.home.PhotoViewNewFragment
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import sina.com.cn.courseplugin.api.CourseRepository

object PromotionShelfChoiceFragmentAdapterUtil {

    /**
     * The activity is used for navigation, login checks and drawables, and fragmentManager is used
     * only to show the photo dialog.
     */
    fun getAdapter(activity: FragmentActivity, fragmentManager: FragmentManager): NewPromotionSelfChoiceAdapter {
        return NewPromotionSelfChoiceAdapter(activity, object : LcsHomeBigShotDynamicFragment.OnDynamicHolderListener {
            override fun onClickSymbol(info: SymbolInfo?, item: LinearLayout?) {
                StockDetailNavHelper.startStockDetailActivity(activity, info?.symbol)
            }

            override fun onClickPicture(pictures: ArrayList<String>?, position: Int) {
                // Only the picture at the tapped position is opened, in a dialog tagged with the
                // fragment's name.
                val dialog: PhotoViewNewFragment = PhotoViewNewFragment.newInstance(pictures?.get(position))
                dialog.show(fragmentManager, "LcsHomeBigShotDynamicFragment")
            }

            override fun onClickVoice() {

            }

            override fun onClickVideo(p_uid: String?, adviserRoomId: String?, vido_id: String?) {
                ModuleProtocolUtils.getCommonModuleProtocol(activity).turnToLcsMoreVideoActivity(activity, "LIST_FROM_JUMP", p_uid, vido_id)
            }


            // The praise state is flipped before the request is sent. For example, is_praise 1
            // with praise_number "12" becomes 0 with "11", and type "2" is sent.
            override fun onPraise(info: LcsHomeBigShotDynamicInfo?, tv_praise_num: TextView?) {
                // When login is required, nothing is changed or sent.
                if (ModuleProtocolUtils.isToLogin(activity)) {
                    return
                }
                // Only values 0 and 1 are toggled. Any other value, or a null info, leaves the
                // count and flag as they were.
                if (info?.is_praise == 1) {
                    info.is_praise = 0
                    info.praise_number = info.praise_number?.let { (it.toInt() - 1).toString() }
                } else if (info?.is_praise == 0) {
                    info.is_praise = 1
                    info.praise_number = info.praise_number?.let { (it.toInt() + 1).toString() }
                }
                if (tv_praise_num != null) {
                    tv_praise_num.text = info?.praise_number
                }
                if (info?.is_praise == 1) {
                    val d = ContextCompat.getDrawable(activity, R.drawable.ic_lcs_home_praise)
                    // setCompoundDrawables draws a drawable only if its bounds are already set, so
                    // the bounds are sized to the drawable's minimum size first.
                    d?.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                    tv_praise_num?.setCompoundDrawables(d, null, null, null)
                } else {
                    val d = ContextCompat.getDrawable(activity, R.drawable.ic_lcs_home_praise_no)
                    d?.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                    tv_praise_num?.findViewById<TextView>(R.id.tv_praise_num)?.setCompoundDrawables(d, null, null, null)
                }
                // The type comes from the new state: "1" means the item is now praised, and "2"
                // means the praise was withdrawn.
                val type: String = if (info?.is_praise == 1) {
                    "1"
                } else {
                    "2"
                }

                // The request depends on the item type. For any other type the local toggle stays
                // and no request is made.
                if (info?.type == "dynamic") {
                    DiscoverApis.dynamicPraise(activity, info?.info?.id.toString(), type, object : HttpCallback<String> {

                        override fun onSuccess(result: String?) {
                            if (type == "1") ToastUtil.showToast("点赞成功") else ToastUtil.showToast("已取消点赞")
                        }

                        override fun onFailure(errCode: Int, errMsg: String?) {
                            // Failure undoes the optimistic toggle so that the UI again matches
                            // the server.
                            revertPraise(info, tv_praise_num)
                            if (type == "1") ToastUtil.showToast("点赞失败") else ToastUtil.showToast("取消点赞失败")
                        }
                    })
                } else if (info?.type == "view") {
                    DiscoverApis.viewPraise(activity, info?.info?.id.toString(), type, object : HttpCallback<String> {

                        override fun onSuccess(result: String?) {
                            if (type == "1") ToastUtil.showToast("点赞成功") else ToastUtil.showToast("已取消点赞")
                        }

                        override fun onFailure(errCode: Int, errMsg: String?) {
                            revertPraise(info, tv_praise_num)
                            if (type == "1") ToastUtil.showToast("点赞失败") else ToastUtil.showToast("取消点赞失败")
                        }
                    })
                } else if (info?.type == "fortune_circle_dynamic") {
                    // This request sends only the circle dynamic id and no type, and its failure
                    // toast shows the server's message.
                    CourseRepository.praiseCircleDynamic(activity, info.furtuneCircleDynamicInfo?.id, object : HttpCallback<Any> {
                        override fun onSuccess(result: Any?) {
                            if (type == "1") ToastUtil.showToast("点赞成功") else ToastUtil.showToast("已取消点赞")
                        }

                        override fun onFailure(errCode: Int, errMsg: String) {
                            revertPraise(info, tv_praise_num)
                            ToastUtil.showToast(errMsg)
                        }

                    })
                }
            }

            // Applies the same toggle a second time, which restores the earlier state. For
            // example, 0 with "11" goes back to 1 with "12". The icon is then chosen from the
            // restored flag.
            private fun revertPraise(info: LcsHomeBigShotDynamicInfo?, tv_praise_num: TextView?) {
                if (info == null) return
                if (info.is_praise == 1) {
                    info.is_praise = 0
                    info.praise_number = info.praise_number?.let { (it.toInt() - 1).toString() }
                } else if (info.is_praise == 0) {
                    info.is_praise = 1
                    info.praise_number = info.praise_number?.let { (it.toInt() + 1).toString() }
                }
                tv_praise_num?.text = info.praise_number
                val d = ContextCompat.getDrawable(activity, if (info.is_praise == 1) R.drawable.ic_lcs_home_praise else R.drawable.ic_lcs_home_praise_no)
                d?.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                tv_praise_num?.setCompoundDrawables(d, null, null, null)
            }

            // Only a successful response changes anything. On failure the button and model stay
            // untouched.
            override fun onAttention(type: Int, info: LcsHomeBigShotDynamicInfo?, item: TextView?) {
                if (ModuleProtocolUtils.isToLogin(activity)) {
                    return
                }
                val p_uid = info?.planner_info?.id
                // p_uid comes from the planner info and may be null when that info is missing.
                DiscoverApis.doAttention("LcsHomeBigShotDynamicFragment", activity, activity, p_uid, object : HttpCallback<String?> {
                    override fun onSuccess(result: String?) {
                        // Both the item flag and the nested circle info flag are set, so either
                        // view of the item reads as followed.
                        info?.is_attention = 1
                        info?.furtuneCircleDynamicInfo?.attention = 1
                        item?.text = "已关注"
                        item?.setTextColor(Color.parseColor("#A5A5A5"))
                        item?.setBackgroundResource(R.drawable.shape_bg_home_grey_14dp)
                        // Disabling clicks stops the same follow from being requested twice.
                        item?.isClickable = false
                        ToastUtil.showToast("关注成功")
                    }

                    override fun onFailure(errCode: Int, errMsg: String?) {
                        ToastUtil.showToast(errMsg)
                    }
                })
            }
        })
    }
}
