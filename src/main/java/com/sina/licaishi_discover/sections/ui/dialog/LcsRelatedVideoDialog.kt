/*
 * Shows a dialog listing the videos under one channel tag, loading five items per request page by
 * page. onViewCreated reads the NChannelType from the arguments, resets page and requests the
 * first page. Load-more on the SmartRefreshLayout requests further pages only after a channel id
 * is known and something has loaded. Each successful response is appended both to the
 * RelatedVideoIntermediary and to videoList, so click positions index straight into videoList.
 * Tapping a row passes its unique_value to the hosting VideoListActivity, sends a click event and
 * closes the dialog.
 */
package com.sina.licaishi_discover.sections.ui.dialog

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.VideoApi
import com.sina.licaishi_discover.model.NChannelType
import com.sina.licaishi_discover.model.NVideoPageModel
import com.sina.licaishi_discover.sections.ui.activity.VideoListActivity
import com.sina.licaishi_discover.sections.ui.adatper.RelatedVideoIntermediary
import com.sina.licaishi_discover.sections.ui.decoration.RelatedStockDeco
import com.sina.licaishi_discover.sections.view.TouchConstrainLayout
import com.pelrezo.framework.network.volley.HttpCallback

/**
 * 视频详情页：标签内相关视频列表
 * */
@NBSInstrumented
class LcsRelatedVideoDialog : BaseDialogFragment() {
    private var channelType: NChannelType? = null // 标签信息
    private var intermediary: RelatedVideoIntermediary? = null
    private var mAdapter: RecyclerViewHeaderFooterAdapter? = null
    /**
     * Holds the same rows as the intermediary, in the same order, because onSuccess appends to
     * both. The click listener relies on this by using the adapter position as its index.
     */
    private var videoList: MutableList<NVideoPageModel>? = ArrayList()
    /**
     * Holds the last page requested, not the next one: getTagVideoList increments it before
     * sending the request.
     */
    var page = 0 // 当前页

    override fun getLayoutId(): Int = R.layout.lcs_dialog_video_master_stock

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        validateBottomAnim()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initData() {
    }

    override fun initView() {
        // Pull-to-refresh is turned off and only load-more is offered, because nothing here clears
        // videoList or the intermediary.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableRefresh(false)
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(true)
        val manager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        intermediary = RelatedVideoIntermediary(context!!)
        view?.findViewById<RecyclerView>(R.id.rvMasterStock)!!.setLayoutManager(manager)
        mAdapter = RecyclerViewHeaderFooterAdapter(manager, intermediary)
        // The intermediary gets a reference back to the adapter that wraps it.
        intermediary?.mAdapter = mAdapter
        view?.findViewById<RecyclerView>(R.id.rvMasterStock)!!.setAdapter(mAdapter)
        view?.findViewById<RecyclerView>(R.id.rvMasterStock)!!.addItemDecoration(RelatedStockDeco())
        intermediary?.setOnItemClickListener { _, _, position ->
            (activity as VideoListActivity).initVideoListInfo(videoList!![position].unique_value)
            AppClickEvent()
                .setElementContent("视频_标签列表_相关视频")
                .setMessageTitle(videoList!![position].video?.title)
                .setMessageId(videoList!![position].video?.video_id)
                .send()
            // Closes the dialog without throwing if the host state has already been saved.
            dismissAllowingStateLoss()
        }
    }

    override fun setViewListener() {
        view?.findViewById<View>(R.id.close)!!.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // A touch-down in the top container closes the dialog. The lambda always returns false.
        view?.findViewById<TouchConstrainLayout>(R.id.topContainer)!!
                .interceptListener = {
                    if (it.action == MotionEvent.ACTION_DOWN) {
                        // Only dismisses while the dialog is still shown, so later down events
                        // after closing do nothing.
                        if (isVisible) {
                            dismiss()
                        }
                    }
                    false
                }
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener {
            // Further pages are requested only once the first page has produced rows and the
            // channel id is non-empty.
            if (videoList != null && videoList!!.size != 0) {
                if (!TextUtils.isEmpty(channelType?.id)) {
                    getTagVideoList(channelType?.id)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The `as?` cast yields null when the argument is missing or of another type. The title is
        // then blank and the first request is sent with a null id.
        channelType = arguments?.getSerializable(RELATED_VIDEO_CHANNEL) as? NChannelType
        view.findViewById<TextView>(R.id.tvLabelName).text = channelType?.title
        // Resetting here makes the first request ask for page 1, even when newInstance returned an
        // existing instance.
        page = 0
        getTagVideoList(channelType?.id)
    }

    //获取标签内容列表
    private fun getTagVideoList(uniqueValue: String?) {
        // Example: from 0 this becomes 1, so the first call sends "1". After two successes page is
        // 2, and the next load-more sends "3".
        page++
        VideoApi.getTagVideoList("RecommendVideoFragment",
                this,
                activity,
                uniqueValue,
                page.toString(), "5",
                object : HttpCallback<List<NVideoPageModel>> {
                    override fun onSuccess(model: List<NVideoPageModel>) {
                        Log.d("VolleyNet", "success")
                        // The new items go to the intermediary for display and to videoList for
                        // the click lookup, in the same order, so positions stay aligned.
                        intermediary?.addData(model)
                        videoList?.addAll(model)
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    }

                    override fun onFailure(code: Int, reason: String?) {
                        Log.d("VolleyNet", "reason=$reason")
                        // Both outcomes end the load-more indicator. The page counter is
                        // rolled back here so the same page is requested again.
                        page--
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    }
                })
    }

    companion object {
        const val RELATED_VIDEO_LIST = "related_video_list"
        const val RELATED_VIDEO_CHANNEL = "related_video_tag"

        fun newInstance(fragmentManager: FragmentManager): LcsRelatedVideoDialog {
            // Reuses the dialog already registered under the tag "LcsRelatedVideoDialog", or
            // creates a new one. No arguments are set here, but onViewCreated expects
            // RELATED_VIDEO_CHANNEL.
            var fm: LcsRelatedVideoDialog? = fragmentManager.findFragmentByTag("LcsRelatedVideoDialog") as? LcsRelatedVideoDialog
            if (fm == null) {
                fm = LcsRelatedVideoDialog()
            }
            return fm
        }

    }
}
