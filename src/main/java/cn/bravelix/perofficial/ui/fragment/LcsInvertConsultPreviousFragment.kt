/*
 * Shows a vertical list of one author's past live broadcasts, fetched page by page through
 * DiscoverApis.getInvertConsultPageData. initData sets up the list and the refresh layout, then
 * loads the first page. Pull-to-refresh starts again from the top, while load-more sends the
 * c_time of the adapter's last row as the paging cursor. Each response replaces or extends the
 * adapter's rows, switches load-more on or off by page size, and shows either the content or the
 * empty view. Each row shows a cover, title, formatted time and duration, and a tap opens the
 * video detail page by video_id.
 */
package cn.bravelix.perofficial.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.model.InvertConsultCollectionModel
import com.sina.licaishi_discover.model.MultiMediaModel
import com.sina.licaishi_discover.sections.view.GlideFixRoundTransform
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.DateUtils2
import com.pelrezo.framework.util.ScreenUtil
import com.pelrezo.framework.util.ToastUtil
import kotlin.math.roundToInt

// 往期直播列表
class LcsInvertConsultPreviousFragment() : BaseFragment() {

    /**
     * The id goes into the arguments Bundle, not a field; a null id is stored as null, and
     * author_id then reads back null.
     */
    constructor(author_id: String?) : this() {
        arguments = Bundle().apply { putString("author_id", author_id) }
    }

    // Kept in the arguments, so that a page the system recreates loads the same author.
    val author_id: String? get() = arguments?.getString("author_id")

    private var rcList: RecyclerView? = null
    private var srlView: SmartRefreshLayout? = null

    /**
     * initView must run before loadData, because loadData reads the adapter for its cursor and
     * onSuccess writes into it; with rcList still null, the response would be dropped.
     */
    override fun initData() {
        initView()
        loadData(true)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_invert_consult_list
    }

    override fun reloadData() {

    }

    fun initView() {
        rcList = findViewById(com.android.uilib.R.id.rc_list)
        srlView = findViewById(R.id.srl_root)
        srlView?.setEnableRefresh(true)
        // Load-more starts off and is switched on only after a response with more than five rows.
        srlView?.setEnableLoadMore(false)
        srlView?.setOnLoadMoreListener {
            loadData(false)
        }

        srlView?.setOnRefreshListener {
            loadData(true)
        }

        rcList?.let {
            val llm = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.layoutManager = llm
            it.adapter = PreviousLiveAdapter()
        }

    }

    /**
     * With refresh true the cursor is null, so the request starts from the top; otherwise the last
     * row's c_time is sent, so new rows continue after those already shown.
     */
    private fun loadData(refresh: Boolean) {
        val lastMediaTime = (rcList?.adapter as? PreviousLiveAdapter?)?.getLastMediaTime()
        ProgressDialogUtil.showLoading(activity)
        DiscoverApis.getInvertConsultPageData(
            activity,
            author_id,
            "6",
            if (refresh) null else lastMediaTime,
            null,
            object : HttpCallback<InvertConsultCollectionModel> {
                override fun onSuccess(model: InvertConsultCollectionModel?) {
                    ProgressDialogUtil.dismiss(activity)
                    srlView?.finishRefresh()
                    srlView?.finishLoadMore()
                    val mAdapter = rcList?.adapter as? PreviousLiveAdapter?
                    if (model?.history?.isEmpty() == false) {
                        mAdapter?.updateData(model?.history, refresh)
                    }

                    // Paging rule: six rows enable load-more, five or fewer disable it, and a null
                    // model counts as zero.
                    if ((model?.history?.size ?: 0) <= 5) {
                        srlView?.setEnableLoadMore(false)
                    } else {
                        srlView?.setEnableLoadMore(true)
                    }
                    showContentOrEmpty()

                }

                // On failure the loaded rows stay; the empty view appears only if the adapter
                // holds nothing, and the server message is toasted.
                override fun onFailure(code: Int, msg: String?) {
                    ProgressDialogUtil.dismiss(activity)
                    srlView?.finishRefresh()
                    srlView?.finishLoadMore()
                    showContentOrEmpty()
                    ToastUtil.showToast(msg)
                }

            })
    }

    private fun showContentOrEmpty() {
        // The elvis operator binds tighter than the comparison, so this reads (itemCount ?: 0) >
        // 0; a missing list or adapter counts as empty.
        if (rcList?.adapter?.itemCount ?: 0 > 0) {
            showContentLayout()
        } else {
            showEmptyLayout("")
        }
    }

    // 空视图不显示提示文字
    override fun showEmptyLayout(text: String) {
        // The first call fills base_empty_layout from base_empty_stub.inflate(); later calls find
        // it set and only make it visible. The progress, content and reload views are then hidden
        // whether or not they exist.
        if (base_empty_layout != null) {
            base_empty_layout.visibility = View.VISIBLE
        } else if (base_empty_stub != null) {
            base_empty_layout = base_empty_stub.inflate()
        }

        if (base_progress_layout != null) {
            base_progress_layout.visibility = View.GONE
        }

        if (base_content_layout != null) {
            base_content_layout.visibility = View.GONE
        }

        if (base_reload_layout != null) {
            base_reload_layout.visibility = View.GONE
        }
    }

    private class PreviousLiveAdapter : RecyclerView.Adapter<PreviousLiveViewHolder>() {

        /**
         * Created on the first non-empty update; null means no rows have ever arrived.
         */
        private var mDataList: ArrayList<MultiMediaModel>? = null

        /**
         * Returns before clearing when the list is null or empty. With six rows shown, a refresh
         * with six new ones leaves six, while a load-more with six leaves twelve.
         */
        fun updateData(list: List<MultiMediaModel>?, refresh: Boolean = false) {
            if (list.isNullOrEmpty()) {
                return
            }
            if (mDataList == null) {
                mDataList = ArrayList<MultiMediaModel>()
            }
            if (refresh) {
                mDataList?.clear()
            }
            mDataList?.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviousLiveViewHolder {
            return PreviousLiveViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_invert_consult_previous_live, null, false)
            )
        }

        override fun onBindViewHolder(holder: PreviousLiveViewHolder, position: Int) {
            holder.onBindData(liveModel = mDataList?.get(position))
        }

        override fun getItemCount(): Int {
            return mDataList?.size ?: 0
        }

        /**
         * Gives the paging cursor for loadData: the last row's c_time, or null when nothing has
         * loaded.
         */
        fun getLastMediaTime(): String? {
            return if (mDataList == null || itemCount <= 0) {
                null
            } else {
                mDataList?.get(itemCount - 1)?.c_time
            }
        }
    }

    private class PreviousLiveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mLiveModel: MultiMediaModel? = null

        init {
            // Every row takes the full width and a fixed height of 100dp.
            itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(itemView.context, 100f).toInt()
            )
            // The listener is set once per holder and reads mLiveModel at tap time, so a recycled
            // holder opens whatever model was bound last. A null video_id makes the tap do
            // nothing.
            itemView.setOnClickListener {
                val protocol = ModuleProtocolUtils.getCommonModuleProtocol(itemView.context)
                val videoId = mLiveModel?.video_id ?: return@setOnClickListener
                protocol.turn2VideoDetailActivity(itemView.context, videoId)
            }
        }

        fun onBindData(liveModel: MultiMediaModel?) {
            if (liveModel == null) {
                return
            }
            mLiveModel = liveModel
            mLiveModel?.let {
                Glide.with(itemView.context)
                    .load(if (it.cover_image.isNullOrEmpty()) {
                        it.video_data?.cover_url
                    } else {
                        it.cover_image
                    })
                    .transform(GlideFixRoundTransform(itemView.context, 4, false, false, false, false))
                    .into(itemView.findViewById<ImageView>(R.id.iv_cover))
                itemView.findViewById<TextView>(R.id.tv_desc).text = mLiveModel?.title

                // The raw c_time is kept when parsing or reformatting throws, for example on null
                // or on a string that doesn't fit DATE_TIME_FORMAT.
                var cTime = mLiveModel?.c_time
                try {
                    cTime = DateUtils2.DISPLAY_FORMAT.format(DateUtils2.DATE_TIME_FORMAT.parse(mLiveModel?.c_time))
                } catch (e: Exception) {

                }
                itemView.findViewById<TextView>(R.id.tv_publish_time).text = "往期直播 $cTime"

                it.video_data?.let { videoData ->
                    itemView.findViewById<TextView>(R.id.tv_media_time).text =
                        formatMediaDuration(videoData.duration)
                }
            }
        }

        /**
         * Takes a duration in seconds as text, rounds it and formats it as minutes and seconds
         * without capping at 60 minutes. "125.6" becomes 126 and "02:06", and 3725 gives "62:05".
         * A null input gives "00:00", and so does non-numeric text, because toFloat throws and the
         * default is kept.
         */
        private fun formatMediaDuration(time: String?): String? {
            var durationSec = "00:00"
            try {
                val timeValue = (if (time == null) 0f else time.toFloat()).roundToInt()
                durationSec = String.format("%02d:%02d", timeValue / 60, timeValue % 60)
            } catch (e: Exception) {

            }

            return durationSec
        }
    }

}
