/*
 * Shows the user's subscribed special columns in a pull-to-refresh list and lets each row toggle
 * its subscription. Data is fetched through FollowApi on every resume and on pull-to-refresh. The
 * adapter's contents then decide whether the ProgressLayout shows the list or an empty state. Rows
 * subscribe directly, but unsubscribing goes through a confirmation dialog owned by the fragment,
 * which calls back into the holder saved in attentionHolder. After a successful subscribe, a row
 * asks the fragment through onPush to show a push-guide dialog.
 */
package com.sina.licaishi_discover.sections.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.sina.licaishi.commonuilib.view.ProgressLayout
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.api.FollowApi
import com.sina.licaishi_discover.model.InvertConsultCollectionModel
import com.sina.licaishi_discover.model.SpecialColumnItemModel
import com.sina.licaishi_discover.sections.ui.dialog.NewNoticeDialog
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ScreenUtil
import kotlinx.android.synthetic.main.item_my_special_column.view.*

@NBSInstrumented
class MySpecialColumnFragment : Fragment(){

    // These views are looked up once in init and stay null until onCreateView has inflated
    // rootView.
    private var sf_view: LcsRefreshLayout?=null
    private var pl_view: ProgressLayout?=null
    private var rc_list: RecyclerView?=null
    // Cached across view recreation, so init and the adapter setup run only on the first
    // onCreateView.
    private var rootView: View? = null
    // Guard shared by onResume and pull-to-refresh so only one request is in flight; both
    // callbacks reset it.
    private var isLoadData = false
    // Built lazily on first use and then reused; its button listener reads attentionHolder when
    // clicked, so it acts on whichever row asked last.
    private var attentionDialog : NewNoticeDialog ?= null
    private var pushDialog : NewNoticeDialog ?= null
    // Row whose unsubscribe is waiting for confirmation; each onAttention call overwrites it.
    private var attentionHolder : SpecialColumnViewHolder ?= null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_special_column_layout, container, false)
            init()
        } else {
            // Reuse the cached root view, detaching it from its previous parent first
            if (rootView?.parent != null) {
                var viewGroup = rootView?.parent
                if(viewGroup is ViewGroup){
                    // A View can have only one parent, so returning it while it is still attached
                    // to the old container would fail when it is added again.
                    viewGroup?.removeView(rootView)
                }
            }
        }
        return rootView
    }

    private fun init() {
        sf_view = rootView?.findViewById(R.id.sf_view)
        pl_view = rootView?.findViewById(R.id.pl_view)
        rc_list = rootView?.findViewById(R.id.rc_list)
        // Only refresh is enabled because the whole list comes from one request with no paging.
        sf_view?.setEnableRefresh(true)
        sf_view?.setEnableLoadMore(false)
        // Goes through loadData, so a pull while a request is running is ignored; the running
        // request's callback still ends the refresh animation.
        sf_view?.setOnRefreshListener {
            loadData()
        }

        rc_list?.run {
            layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
            // The listener bridges row events to the fragment-owned dialogs, since rows have no
            // fragment manager of their own.
            adapter = SpecailColumnAdapter(object : OnOptionalListener{
                override fun onAttention(viewHolder : SpecialColumnViewHolder) {
                    attentionHolder = viewHolder
                    if(attentionDialog == null){
                        attentionDialog = NewNoticeDialog.Build(context)
                            .setTitle("是否取消订阅")
                            .setCancelText("取消")
                            .setSureText("我再想想")
                            .setOnButtonClickListener(object : NewNoticeDialog.OnButtonClickListener{
                                // This button triggers the toggle. It calls specialColumnAttention
                                // with its default showPushDialog=false, so unsubscribing never
                                // leads to the push prompt.
                                override fun onCancel() {
                                    attentionHolder?.specialColumnAttention()
                                }

                                // Leaves the subscription as it is.
                                override fun onSure() {

                                }

                            })
                            .build()
                    }
                    // Comparing with false also skips the call when the dialog is null, and avoids
                    // showing it again while it is visible.
                    if(attentionDialog?.isVisible == false){
                        attentionDialog?.show(childFragmentManager,null)
                    }
                }

                override fun onPush() {
                    // The push guide appears only when the common module protocol reports it is
                    // needed.
                    if (ModuleProtocolUtils.getCommonModuleProtocol(
                            context
                        ).isNeedShowPushGuide(context)
                    ) {
                        if(pushDialog == null){
                            pushDialog = NewNoticeDialog.Build(context)
                                .setTitle("打开推送\n专栏更新时可收到提醒")
                                .setCancelText("我已打开")
                                .setSureText("前往打开")
                                .setOnButtonClickListener(object : NewNoticeDialog.OnButtonClickListener{
                                    override fun onCancel() {
                                        // Tells the common module not to remind again.
                                        ModuleProtocolUtils.getCommonModuleProtocol(context)
                                            .setNoLongerRemindTrue(context)
                                    }

                                    override fun onSure() {
                                        // Opens the push settings through the hosting activity.
                                        ModuleProtocolUtils.getCommonModuleProtocol(context)
                                            .startPushSetting(activity);
                                    }

                                })
                                .build()
                        }
                        if(pushDialog?.isVisible == false){
                            pushDialog?.show(childFragmentManager,null)
                        }
                    }
                }

            })
        }
    }

    private fun loadData() {
        if(isLoadData){
            return
        }
        isLoadData = true
        // Both callbacks end the refresh, recompute the content/empty state, and only then clear
        // isLoadData.
        FollowApi.getSpecialColumnInfo(activity,object : HttpCallback<List<SpecialColumnItemModel>>{
            override fun onFailure(code: Int, message: String?) {
                sf_view?.finishRefresh()
                updateShowContent()
                isLoadData = false
            }

            override fun onSuccess(data: List<SpecialColumnItemModel>?) {
                sf_view?.finishRefresh()
                (rc_list?.adapter as? SpecailColumnAdapter)?.updateData(data,true)
                updateShowContent()
                isLoadData = false
            }
        })
    }

    private fun updateShowContent() {
        // A missing adapter counts as 0 items, for example, 0 rows show the empty view and 3 rows
        // show the content.
        if((rc_list?.adapter as? SpecailColumnAdapter)?.itemCount?:0 > 0){
            pl_view?.showContent()
        }else{
            pl_view?.showEmpty()
            pl_view?.setEmptyView(R.drawable.icon_empty_data)
            pl_view?.setEmptyText("暂无订阅专栏")
        }
    }

    // Reloads on every resume, which is also how the first load happens, so subscription changes
    // made elsewhere appear on return.
    override fun onResume() {
        super.onResume()
        loadData()
    }

    private class SpecailColumnAdapter(var listener: OnOptionalListener?) : RecyclerView.Adapter<SpecialColumnViewHolder>(){

        /**
         * Stays null until the first non-null update.
         */
        private var mDatas : ArrayList<SpecialColumnItemModel>?=null

        /**
         * A null list clears the rows. isRefresh replaces the rows and otherwise new items are
         * appended. For example, 3 rows refreshed with 2 give 2, while appending 2 gives 5.
         */
        fun updateData(list: List<SpecialColumnItemModel>?, isRefresh : Boolean){
            if(list == null){
                mDatas?.clear()
                notifyDataSetChanged()
                return
            }
            if(mDatas == null){
                mDatas = ArrayList()
            }
            if(isRefresh){
                mDatas?.clear()
            }
            mDatas?.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialColumnViewHolder {
            return SpecialColumnViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_my_special_column,null,false),listener
            )
        }

        override fun onBindViewHolder(holder: SpecialColumnViewHolder, position: Int) {
            // The divider is hidden only on the last row. With 4 items, position 3 gives 4 != 4,
            // which is false.
            holder?.bindData(mDatas?.get(position),itemCount != (position+1))
        }

        override fun getItemCount(): Int {
            return mDatas?.size?:0
        }

    }

    private class SpecialColumnViewHolder(itemView: View, var listener: OnOptionalListener?) : RecyclerView.ViewHolder(itemView){
        /**
         * Shares the adapter's model object, so the attention value toggled here is kept when the
         * row is rebound.
         */
        private var itemModel : SpecialColumnItemModel ?= null

        /**
         * Blocks repeat taps while a subscription request is pending.
         */
        private var isReqAttention = false

        init {
            // Full width and a fixed 99dp height, because the view was inflated with no parent to
            // supply params.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(itemView.context, 99F).toInt());

            itemView.setOnClickListener {
                // Opens the author page only when the row has a non-empty author_id.
                if(itemModel != null && !TextUtils.isEmpty(itemModel?.author_id)){
                    ModuleProtocolUtils.getCommonModuleProtocol(itemView.context)
                        .turn2InvertmentConsultantActivity(
                            itemView.context,
                            itemModel?.author_id,
                            "dynamic"
                        )
                }

            }

            itemView.findViewById<TextView>(R.id.tv_attention).run {
                setOnClickListener {
                    // A row that is not subscribed subscribes at once and may prompt for push. A
                    // subscribed row defers to the fragment's confirmation dialog.
                    if(itemModel?.attention != 1){
                        specialColumnAttention(true)
                    }else{
                        listener?.onAttention(this@SpecialColumnViewHolder)
                    }
                }
            }
        }

        /**
         * The same API call serves both directions, and success simply flips the local state. For
         * example, attention 0 becomes 1, the button is redrawn, and onPush fires if
         * showPushDialog is set.
         */
        fun specialColumnAttention(showPushDialog: Boolean = false){
            if(isReqAttention){
                return
            }
            isReqAttention = true
            // Assumes the item view's context is a FragmentActivity, since it was inflated from
            // the RecyclerView's context.
            val context = itemView.context as FragmentActivity
            // Without an author id no request is made, so the guard is released before returning.
            val authorId = itemModel?.author_id ?: run {
                isReqAttention = false
                return
            }
            DiscoverApis.optionalColumnAttention(
                context,
                authorId,
                object : HttpCallback<InvertConsultCollectionModel> {
                    override fun onFailure(code: Int, message: String?) {
                        // Failure leaves attention and the button unchanged.
                        isReqAttention = false
                    }

                    override fun onSuccess(data: InvertConsultCollectionModel?) {
                        if(itemModel?.attention != 1){
                            itemModel?.attention = 1
                        }else{
                            itemModel?.attention = 0
                        }
                        updateAttentionStatus()
                        // The push prompt fires only when the row becomes subscribed through the
                        // row's own button.
                        if(itemModel?.attention == 1 && showPushDialog){
                            listener?.onPush()
                        }
                        isReqAttention = false
                    }
                })
        }

        fun bindData(itemModel: SpecialColumnItemModel?,showDivide : Boolean = true){
            // Stored even when null, so the click handlers see the cleared state.
            this.itemModel = itemModel
            if(itemModel == null){
                return
            }
            itemView?.run {
                Glide.with(context).load(itemModel.logo).into(iv_logo)
                tv_title.text = itemModel.author_name
                tv_content.text = itemModel.introduction
                // The update notice is shown only for a positive count.
                if(itemModel.today_word_number > 0){
                    tv_notice.visibility = View.VISIBLE
                    tv_notice.text = "今日更新"+itemModel.today_word_number+"条资讯 >"
                }else{
                    tv_notice.visibility = View.GONE
                }
                updateAttentionStatus()
                if(showDivide){
                    tv_divide.visibility = View.VISIBLE
                }else{
                    tv_divide.visibility = View.GONE
                }
            }
        }

        private fun updateAttentionStatus(){
            // Any value other than 1, including a missing model, is drawn as not subscribed.
            if(itemModel?.attention != 1){
                itemView?.run {
                    tv_attention.text = "订阅"
                    tv_attention.setTextColor(Color.parseColor("#FFFFFF"))
                    tv_attention.setBackgroundResource(R.drawable.shape_bg_rectangle_ff2319_14dp)
                }
            }else{
                itemView?.run {
                    tv_attention.text = "已订阅"
                    tv_attention.setTextColor(Color.parseColor("#8D8F97"))
                    tv_attention.setBackgroundResource(R.drawable.shape_bg_rectangle_f6f6f7_14dp)
                }
            }
        }

    }

    // Lets rows reach the fragment's dialogs without holding a reference to the fragment.
    private interface OnOptionalListener{
        fun onAttention(viewHolder : SpecialColumnViewHolder)
        fun onPush()
    }
}
