/*
 * Shows one image ad slot. refresh stores the current TalkTopModel in the ImageView's tag and
 * loads its image with rounded corners of radius 4, so the click handler reads the model bound
 * last. A click with no model only records the auto-track event. Otherwise the handler labels the
 * user by how long ago first_use_time was and sends a click event. It then forwards the model to
 * the common module protocol's banner click handler.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.content.Context
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi_discover.R
import com.sina.licaishi_library.view.GlideRoundTransform
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.FrameworkApp
import com.pelrezo.framework.util.DateUtils2

/**
 * 首页异形广告位
 */
class LcsHomeAdFragment : BaseFragment() {
    override fun getContentViewLayoutId(): Int =R.layout.lcs_home_fragment_item_ad

    override fun initData() {
        contentView.findViewById<ImageView>(R.id.gif_view).setOnClickListener { v ->
            val adModel: TalkTopModel?=contentView.findViewById<ImageView>(R.id.gif_view).tag as TalkTopModel?

            if (adModel == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)

                return@setOnClickListener
            }
            // If first_use_time is more than 259,200,000 ms (3 days) in the past, the user is
            // tagged 全部用户. Newer users, a missing activity, or any exception while reading or
            // parsing the stored time all fall back to 3天新用户.
            val isInclude = try {
                val activity: FragmentActivity = this.getActivity()!!
                val string: String? = activity.getSharedPreferences("com_sina_licaishi_nav_info", Context.MODE_PRIVATE).getString("first_use_time", null)
                val s1=DateUtils2.parseToMillis(string)
                val currentTime = System.currentTimeMillis()
                if (currentTime - s1.toLong() > 3 * 24 * 60 * 60 * 1000) {
                    //超过3天
                    "全部用户"

                } else {
                    //不超过3天
                    "3天新用户"
                }
            } catch (e: Exception) {

                "3天新用户"
            }
            AppClickEvent().setElementContent("首页_异形广告位").contentId(adModel.getId()).title(adModel.getTitle())
                    .routeType(adModel.getRoute().getType()).userType(isInclude).send()

            // Passes the fixed arguments 1, an empty string and 0 along with the model.
            ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance())!!.getCommonModuleProtocol().BannerClickListenerInvoke(v.context, adModel, 1, "", 0)

            SensorsDataAutoTrackHelper.trackViewOnClick(v)

        }
    }

    override fun reloadData() {

    }

    fun refresh(model: TalkTopModel?) {
        contentView.findViewById<ImageView>(R.id.gif_view).tag=model
        GlideApp.with(contentView.context).load(model?.getImg())
                .transform(GlideRoundTransform(context,4))
                .into(contentView.findViewById<ImageView>(R.id.gif_view))
    }
}
