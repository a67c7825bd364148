/*
 * Shows recommended live rooms in a two-column grid with a "more" link above the list content.
 * initData builds the grid, its spacing and a HomeLiveAdapter whose click callback sends analytics
 * and opens the room's router. Items arrive later through refreshData, which only forwards them to
 * the adapter. Because of this order, refreshData must come after initData, or the list stays
 * empty.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.protocol.service.ServiceManager
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeIndexLiveModel
import com.sina.licaishi_discover.sections.ui.adatper.HomeLiveAdapter
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.util.ScreenUtil
import java.util.ArrayList

class LcsHomeLiveRecommandFragment : BaseFragment() {
    private var adapter: HomeLiveAdapter? = null

    override fun getContentViewLayoutId(): Int = R.layout.lcs_home_fragment_live_recommand

    override fun initData() {
        initView()
    }

    fun initView() {
        contentView?.setBackgroundColor(Color.TRANSPARENT)
        // The two-column grid pairs with the item decoration below, which decides offsets from the
        // parity of each adapter position.
        view!!.findViewById<RecyclerView>(R.id.rc_live_list).layoutManager = GridLayoutManager(context, 2)
        // 两列网格：左列留右间距，右列留左间距，首行之后的行留上间距
        view!!.findViewById<RecyclerView>(R.id.rc_live_list).addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Worked example: position 4 is even, so it sits in the left column of the third row
            // and gets 4.5dp on the right and 9dp on top. That makes a 9dp gap between the columns
            // and 9dp between rows.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                when (childAdapterPosition) {
                    0 -> {
                        outRect.right = ScreenUtil.dp2px(view.context, 4.5f).toInt()
                    }
                    1 -> {
                        outRect.left = ScreenUtil.dp2px(view.context, 4.5f).toInt()

                    }
                    else -> {
                        if (childAdapterPosition % 2 == 0) {
                            outRect.right = ScreenUtil.dp2px(view.context, 4.5f).toInt()
                            outRect.top = ScreenUtil.dp2px(view.context, 9f).toInt()
                        } else {
                            outRect.left = ScreenUtil.dp2px(view.context, 4.5f).toInt()
                            outRect.top = ScreenUtil.dp2px(view.context, 9f).toInt()
                        }
                    }
                }
            }
        })
        // Of the listener's callbacks, only goRecommandLiveRoom does anything here. The option and
        // playback callbacks are left empty.
        adapter = HomeLiveAdapter(context, false, null, object : LcsHomeAttentionFragment.OnClickOptionListener {
            override fun onClickOption(index: Int, tag: String?, tagType: String?, tagText: String?, tvName: TextView?, liveModel: LcsHomeIndexLiveModel, onSuccess: () -> Unit) {

            }

            override fun goRecommandLiveRoom(liveInfo: LcsHomeIndexLiveModel) {
                // Rooms with tag_type "3" open without the recommendation event being sent.
                if (liveInfo.tag_type != "3") {
                    operationClickLive(liveInfo)
                }
                try {
                    context?.let {
                        // The router object is converted to a fastjson JSONObject for the banner
                        // service. A conversion or cast failure is caught and ignored, so the tap
                        // then does nothing.
                        ServiceManager.getBannerService()?.invokeRouter(it, JSONObject.toJSON(liveInfo.router) as JSONObject)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onClickPlayback(it: TalkTopModel?) {

            }
        })

        view!!.findViewById<RecyclerView>(R.id.rc_live_list).adapter = adapter

        view!!.findViewById<LinearLayout>(R.id.ll_attenton_more).setOnClickListener {
            // The "more" tap routes with type "live_tab" and relation_id "1" through the same
            // banner-service path as a room tap.
            val routerModel = TalkTopModel()
            routerModel.route.type= "live_tab"
            routerModel.route.relation_id="1"
            try {
                context?.let {
                    ServiceManager.getBannerService()?.invokeRouter(it, JSONObject.toJSON(routerModel) as JSONObject)
                }
            } catch (e: Exception) {
            }
            AppClickEvent().setElementContent("首页_推荐直播_更多").send()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * An event is sent only for the four known tag_text values, each one echoed as the custom
     * parameter. Any other tag_text sends nothing.
     */
    fun operationClickLive(liveInfo: LcsHomeIndexLiveModel) {
        if (liveInfo.tag_text == "热度最高") {
            AppClickEvent().setElementContent("首页_推荐直播")
                    .setLcsId(liveInfo.p_uid)
                    .setLcsName(liveInfo.name)
                    .setCustomParams("热度最高").send()
        } else if (liveInfo.tag_text == "最新开播") {
            AppClickEvent().setElementContent("首页_推荐直播")
                    .setLcsId(liveInfo.p_uid)
                    .setLcsName(liveInfo.name)
                    .setCustomParams("最新开播").send()
        } else if (liveInfo.tag_text == "最近在看") {
            AppClickEvent().setElementContent("首页_推荐直播")
                    .setLcsId(liveInfo.p_uid)
                    .setLcsName(liveInfo.name)
                    .setCustomParams("最近在看").send()
        } else if (liveInfo.tag_text == "平台热荐") {
            AppClickEvent().setElementContent("首页_推荐直播")
                    .setLcsId(liveInfo.p_uid)
                    .setLcsName(liveInfo.name)
                    .setCustomParams("平台热荐").send()
        }
    }

    /**
     * Before initData has created the adapter, this call is silently ignored.
     */
    fun refreshData(datas: ArrayList<LcsHomeIndexLiveModel>?) {
        adapter?.updateDatas(datas)
    }

    override fun reloadData() {
    }
}
