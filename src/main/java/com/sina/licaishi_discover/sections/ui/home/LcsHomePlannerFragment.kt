/*
 * Renders one home-page card that either recommends planners to follow or lists the planners the
 * user already follows, depending on the title of the model it receives. The parent
 * LcsHomeFragment pushes data in through refresh, which stores the model and fills the matching
 * list once the views exist; initData replays that stored model after the view is built. The
 * refresh button asks the parent to load more after the stored model's last_id and spins an icon
 * until the parent's callback ends the animator. The follow button posts the planners selected in
 * the recommend adapter and then has the parent reload.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.recyclerview.widget.RecyclerView

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import com.pelredex.AppClickEvent
import com.pelredex.AppRollEvent
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.model.HomeIndexItemModel
import com.sina.licaishi_discover.model.HomeRecommendModel
import com.sina.licaishi_discover.sections.ui.adatper.AttentionAdapter
import com.sina.licaishi_discover.sections.ui.adatper.RecommendAdapter
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil

import kotlinx.android.synthetic.main.lcs_home_fragment_item_planner_recommend.view.*

class LcsHomePlannerFragment : BaseFragment() {

    // Both adapters are created lazily on first use and kept across refreshes, so the selection
    // state held in the recommend adapter survives a data swap.
    private var recommendAdapter: RecommendAdapter? = null
    private var attentionAdapter: AttentionAdapter? = null
    // Holds the last model handed to refresh, even if the views were not ready yet, so initData
    // can render it later.
    private var model: HomeIndexItemModel<HomeRecommendModel>? = null
    public var animator: ValueAnimator? = null

    override fun getContentViewLayoutId(): Int {
        return R.layout.lcs_home_fragment_item_planner_recommend
    }

    // initView must run before refresh so the listeners are in place; refresh then applies any
    // model that arrived before the view existed.
    override fun initData() {
        initView()
        refresh(model)
    }

    override fun reloadData() {

    }

    private fun initView() {

        contentView.rv_planners.isNestedScrollingEnabled = false
        contentView.rv_planners.setHasFixedSize(true)
        contentView.rv_attention.isNestedScrollingEnabled = false
        contentView.rv_attention.setHasFixedSize(true)
        contentView.rv_attention.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only the start of a user drag sends the roll event; settling and idle states are
                // ignored.
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // 滑动状态
                        AppRollEvent().setElementContent("首页_我的关注_关注列表滑动").send()
                    }
                }
            }
        })
        // The click does nothing unless the parent is an LcsHomeFragment; it requests 16 items
        // after the stored last_id.
        contentView.ll_refresh.setOnClickListener {
            if (parentFragment is LcsHomeFragment) {
                // Ignore clicks while a refresh animation is still running
                if (animator?.isStarted == true) {
                    return@setOnClickListener
                }
                AppClickEvent().setElementContent("首页_大咖推荐_换一换").send()
                val iv_refresh = contentView.iv_refresh ?: return@setOnClickListener
                startAnimator(iv_refresh)
                (parentFragment as LcsHomeFragment).loadData(16, model?.last_id) {
                    // Because the animator repeats forever, this callback is what stops the spin
                    // once loading finishes.
                    animator?.end()
                }
            }
        }
        contentView.tv_attention.setOnClickListener {
            AppClickEvent().setElementContent("首页_大咖推荐_一键关注").send()
            // When isToLogin returns true, no follow request is sent; the parent's refresh flag is
            // set instead.
            if (ModuleProtocolUtils.isToLogin(context)) {
                (parentFragment as LcsHomeFragment).setRefreshFlag()
            } else {
                doAttention()
            }
        }
        contentView.ll_more.setOnClickListener {
            // Clicks are ignored until refresh has stored a model.
            model ?: return@setOnClickListener
            if (!ModuleProtocolUtils.isToLogin(context)) {
                AppClickEvent().setElementContent("首页_我的关注_全部").send()
                ModuleProtocolUtils.getCommonModuleProtocol(context).turnToMyAttentionListActivity(context)
            }
        }
    }

    // Sends a follow request for the uids currently selected in the recommend adapter; null or
    // empty shows a toast and sends nothing.
    private fun doAttention() {
        val uids = recommendAdapter?.selectedUids
        if (uids == null || uids.isEmpty()) {
            ToastUtil.showToast("请先选择理财师")
            return
        }
        DiscoverApis.doAttention("LcsHomePlannerFragment", this, activity, uids, object : HttpCallback<String> {
            override fun onSuccess(s: String?) {
                (parentFragment as LcsHomeFragment).loadData(16)
            }

            override fun onFailure(httpStatusCode: Int, errorMessage: String?) {
                if (errorMessage != null) {
                    ToastUtil.showToast(errorMessage)
                }
            }
        })
    }

    private fun startAnimator(view: View) {
        if (animator == null) {
            // 0 to 36000 degrees is 100 turns over 200*360 = 72000 ms, so one turn every 720 ms at
            // constant speed. The animator is built once and bound to the view passed on the first
            // call.
            animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 36000f)
            animator?.setDuration((200 * 360).toLong())
            animator?.interpolator = LinearInterpolator()
            animator?.repeatCount = -1
            animator?.start()
        } else {
            animator?.start()
        }

    }

    fun getTitle(): String {
        return contentView.tv_title?.text?.toString() ?: ""
    }

    fun refresh(recommend: HomeIndexItemModel<HomeRecommendModel>?) {
        if (recommend == null) {
            return
        }
        // The model is saved before the view check so a call made before the view exists is not
        // lost.
        model = recommend
        if (contentView.tv_title == null) {
            return
        }
        var title = recommend.title
        if (title == null) {
            title = "大咖推荐"
        }
        contentView.tv_title.text = title
        // A missing title falls back to the default, so a null title also selects recommendation
        // mode; any other title selects the attention list.
        if (title == "大咖推荐") {
            contentView.fl_planners.visibility = View.VISIBLE
            contentView.rv_attention.visibility = View.GONE
            contentView.ll_btn.visibility = View.VISIBLE
            contentView.ll_more.visibility = View.INVISIBLE

            if (recommendAdapter == null) {
                recommendAdapter = RecommendAdapter()
            }
            contentView.rv_planners.adapter = recommendAdapter

            // At most the first 3 planners are shown; null data returns and leaves the adapter's
            // current list in place.
            val data = recommend.data?.take(3) ?: return

            // Select all by default, then keep the selection state already shown in the adapter
            data.forEach {
                it.is_attention = 1
            }
            // Example: if planner A is already shown with is_attention 0 and arrives again, A
            // keeps 0 while a newly arrived planner B stays at the default 1.
            data.forEach {
                recommendAdapter?.list?.forEach { newData ->
                    if (TextUtils.equals(newData.p_uid, it.p_uid)) {
                        it.is_attention = newData.is_attention
                    }
                }
            }
            recommendAdapter?.refresh(data)
        } else {
            contentView.fl_planners.visibility = View.GONE
            contentView.rv_attention.visibility = View.VISIBLE
            contentView.ll_btn.visibility = View.GONE
            contentView.ll_more.visibility = View.VISIBLE

            if (attentionAdapter == null) {
                attentionAdapter = AttentionAdapter()
            }
            contentView.rv_attention.adapter = attentionAdapter
            // The attention list shows at most 20 entries and is not merged with earlier state.
            val data = recommend.data?.take(20) ?: return
            attentionAdapter?.refresh(data)
        }
    }
}
