/*
 * Shows a timeline of live consultation messages for one room, loaded in pages through CommenApi.
 * The room number lives in the fragment arguments. Pull-to-refresh, load-more, initData and
 * updateRoomNo all go through loadData, which hands each returned page to a private adapter. The
 * adapter picks one of three view holders from each message's type. A shared base holder sets the
 * divider line and the formatted time, then the subclass fills in text, an image, or a reply card
 * parsed from JSON.
 */
package cn.bravelix.perofficial.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bravelix.perofficial.api.CommenApi
import cn.bravelix.perofficial.model.InvertConsultLiveModel
import cn.bravelix.perofficial.model.InvertConsultLiveReply
import com.alibaba.fastjson.JSON
import com.sina.licaishi.R
import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil
import com.sina.licaishi.commonuilib.view.ProgressLayout
import com.sina.licaishi_discover.sections.view.GlideFixRoundTransform
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.DateUtils2
import com.pelrezo.framework.util.ToastUtil

class LcsInvertConsultLiveFragment() : BaseFragment() {

    /**
     * Replaces any existing arguments with a new bundle holding only the room number.
     */
    constructor(roomNo: String?) : this() {
        arguments = Bundle().apply { putString("roomNo", roomNo) }
    }

    // Kept in the arguments, so that a page the system recreates loads the same room.
    var roomNo: String?
        get() = arguments?.getString("roomNo")
        set(value) { arguments?.putString("roomNo", value) }


    private var rcList: RecyclerView? = null
    private var progressLayout: ProgressLayout? = null
    private var srlView: SmartRefreshLayout? = null
    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_invert_consult_list
    }

    /**
     * Load-more starts disabled and is turned on only after a page comes back with more than five
     * items. The first load runs as a refresh.
     */
    override fun initData() {
        rcList = findViewById<RecyclerView>(com.android.uilib.R.id.rc_list)
        srlView = findViewById(R.id.srl_root)
        srlView?.setEnableLoadMore(false)
        srlView?.setEnableRefresh(true)
        // Passing refresh as false makes the request carry the last item's sequence number, and
        // makes the adapter append rather than replace.
        srlView?.setOnLoadMoreListener {
            loadData(roomNo,false)
        }
        srlView?.setOnRefreshListener {
            loadData(roomNo, true)
        }
        rcList?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = InvertConsultLiveAdapter()
        }
        loadData(roomNo,true)
    }

    /**
     * A null or empty room number is ignored. Otherwise the new room is stored and loaded as a
     * refresh.
     */
    fun updateRoomNo(roomNo: String?){
        if(!TextUtils.isEmpty(roomNo)){
            this.roomNo = roomNo
            loadData(roomNo,true)
        }
    }

    override fun reloadData() {

    }




    /**
     * With no room number, no request is made. The page only switches between content and empty
     * according to the items already loaded.
     */
    private fun loadData(roomNo:String?, refresh:Boolean = true){
        if(TextUtils.isEmpty(roomNo)) {
            showContentOrEmpty()
            return
        }
        // Stays null on refresh, so the request carries no sequence number.
        var lastSequenceNo:String? = null
        if(!refresh){
            lastSequenceNo = (rcList?.adapter as? InvertConsultLiveAdapter)?.getLastSequenceNo()
        }
        // Every path after this point dismisses the dialog and finishes both the refresh and
        // load-more indicators.
        ProgressDialogUtil.showLoading(activity)
        CommenApi.getInvertConsultTextImage(activity,roomNo,lastSequenceNo,object :
            HttpCallback<MutableList<InvertConsultLiveModel>> {
            override fun onSuccess(data: MutableList<InvertConsultLiveModel>?) {
                ProgressDialogUtil.dismiss(activity)
                srlView?.finishRefresh()
                srlView?.finishLoadMore()
                // A null or empty page leaves the current list untouched, even on a refresh.
                if(!data.isNullOrEmpty()){
                    (rcList?.adapter as? InvertConsultLiveAdapter)?.updateData(data,refresh)
                }
                // For example, a page of 6 items enables load-more, while 5 items or a null page
                // disables it.
                srlView?.setEnableLoadMore(5 < (data?.size ?: 0))
                showContentOrEmpty()

            }

            // The loaded items stay as they were, and the server's error message is shown as a
            // toast.
            override fun onFailure(errCode: Int, errMsg: String?) {
                ProgressDialogUtil.dismiss(activity)
                srlView?.finishRefresh()
                srlView?.finishLoadMore()
                showContentOrEmpty()
                ToastUtil.showToast(errMsg)
            }
        })
    }

    /**
     * A missing adapter counts as zero items, because the elvis operator binds before the
     * comparison.
     */
    private fun showContentOrEmpty(){
        if(rcList?.adapter?.itemCount?:0>0){
            showContentLayout()
        }else{
            showEmptyLayout("")
        }


    }

    /**
     * Ignores the text argument. On first use the stub is inflated, and inflating it makes the
     * empty layout visible. The progress, content and reload layouts are then hidden.
     */
    override fun showEmptyLayout(text: String) {
        if (null != base_empty_layout) {
            base_empty_layout.setVisibility(View.VISIBLE)
        } else if (null != base_empty_stub) {
            base_empty_layout = base_empty_stub.inflate()
        }
        if (null != base_progress_layout) {
            base_progress_layout.setVisibility(View.GONE)
        }

        if (null != base_content_layout) {
            base_content_layout.setVisibility(View.GONE)
        }

        if (null != base_reload_layout) {
            base_reload_layout.setVisibility(View.GONE)
        }
    }


    /**
     * Keeps every loaded message in order. The last message also provides the paging cursor for
     * load-more.
     */
    private class InvertConsultLiveAdapter:RecyclerView.Adapter<BaseLiveViewHolder>(){
        private var mDataList:ArrayList<InvertConsultLiveModel>? = null

        /**
         * A refresh clears the old items before adding the new page, and a non-refresh appends to
         * them. A null or empty page changes nothing. Every change redraws the whole list.
         */
        fun updateData(data: MutableList<InvertConsultLiveModel>?,isRefresh:Boolean = false){
            if(data!=null&&data.size>0){
                if (mDataList==null){
                    mDataList = arrayListOf()
                }
                if(isRefresh){
                    mDataList?.clear()
                }
                mDataList?.addAll(data)
                notifyDataSetChanged()
            }
        }
        /**
         * Uses the model's own type value. Any value other than TYPE_IMAGE or TYPE_REPLy still
         * gets the text holder through the else branch in onCreateViewHolder.
         */
        override fun getItemViewType(position: Int): Int {
            return  if(mDataList!=null&&position>=0&&position<mDataList!!.size
                &&mDataList!![position]!=null){
                mDataList!![position].type
            }else{
                TYPE_TEXT
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):BaseLiveViewHolder {
            return when(viewType){
                TYPE_IMAGE ->{
                    // Inflated without a parent, so the item has no layout params until the base
                    // holder's init sets them.
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invert_consult_live_image,null,false)
                    LiveImageViewHolder(view)
                }
                TYPE_REPLy -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invert_consult_live_reply,null,false)
                    LiveMixMsgViewHolder(view)
                }
                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invert_consult_live_text,null,false)
                    LiveTextViewHolder(view)
                }
            }
        }

        override fun onBindViewHolder(holder: BaseLiveViewHolder, position: Int) {
            // The top divider line is hidden only for the first item.
            holder.bindData(mDataList?.get(position),position,position!=0)
        }

        override fun getItemCount(): Int {
            return  mDataList?.size ?: 0
        }

        /**
         * Returns null when the list is empty, in which case a load-more sends the same request as
         * a refresh.
         */
        fun getLastSequenceNo(): String? {
            return if(itemCount>0&&mDataList != null){
                mDataList!![itemCount-1]?.sequence_no
            }else{
                null
            }
        }


        companion object{
            const val TYPE_TEXT = 1
            const val TYPE_IMAGE = 2
            const val TYPE_REPLy = 3
        }
    }

    /**
     * Handles the parts common to every message type, and calls onBindData only once it has a
     * non-null model.
     */
    private abstract class BaseLiveViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        private var mLiveModel:InvertConsultLiveModel? = null

        init {
            // Needed because every item is inflated without a parent: it gives the row full width
            // and content height.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT)
        }

        /**
         * A null model returns early, so a recycled holder keeps the views from its previous
         * binding.
         */
        fun bindData(liveModel: InvertConsultLiveModel?,position:Int,showTopDivide:Boolean =true){
            if (liveModel==null){
                return
            }
            mLiveModel = liveModel
            if(showTopDivide){
                itemView.findViewById<View>(R.id.tv_axis_top)?.visibility = View.VISIBLE
            }else{
                itemView.findViewById<View>(R.id.tv_axis_top)?.visibility = View.GONE
            }
            mLiveModel?.let {
                var timeStr = it.c_time
                // Parses c_time with DATE_TIME_FORMAT and shows it with DISPLAY_FORMAT. If parsing
                // fails, the raw c_time string is shown.
                try{
                    timeStr = DateUtils2.DISPLAY_FORMAT.format(DateUtils2.DATE_TIME_FORMAT.parse(it.c_time))
                }catch (e:Exception){

                }
                itemView.findViewById<TextView>(R.id.tv_time).text = timeStr
            }
            mLiveModel?.let {
                onBindData(it)
            }
        }

        abstract fun onBindData(liveModel:InvertConsultLiveModel)

    }

    private class LiveTextViewHolder(itemView: View):BaseLiveViewHolder(itemView){
        override fun onBindData(liveModel: InvertConsultLiveModel) {
            itemView.findViewById<TextView>(R.id.tv_desc).text = liveModel.msg
        }
    }

    /**
     * Treats msg as an image URL and loads it with a 4-unit corner transform.
     */
    private class LiveImageViewHolder(itemView: View):BaseLiveViewHolder(itemView){
        override fun onBindData(liveModel: InvertConsultLiveModel) {
            Glide.with(itemView)
                .load(liveModel.msg)
                .transform(GlideFixRoundTransform(itemView.context, 4, false, false, false, false))
                .into(itemView.findViewById<ImageView>(R.id.tv_image))

        }
    }

    /**
     * msg holds JSON for an InvertConsultLiveReply. The title is always set, while the description
     * and the image are hidden when their fields are empty. Any parse or binding exception is
     * swallowed, leaving the views as they were.
     */
    private class LiveMixMsgViewHolder(itemView: View):BaseLiveViewHolder(itemView){
        override fun onBindData(liveModel: InvertConsultLiveModel) {
            try {
                JSON.parseObject(liveModel.msg,InvertConsultLiveReply::class.java)?.let {
                    itemView.findViewById<TextView>(R.id.tv_title).text = it.title

                    if(TextUtils.isEmpty(it.context)){
                        itemView.findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
                    }else{
                        itemView.findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tv_desc).text = it.context
                    }

                    if(TextUtils.isEmpty(it.url)){
                        itemView.findViewById<ImageView>(R.id.iv_img).visibility = View.GONE
                    }else{
                        itemView.findViewById<ImageView>(R.id.iv_img).visibility = View.VISIBLE
                        Glide.with(itemView)
                            .load(it.url)
                            .transform(GlideFixRoundTransform(itemView.context, 4, false, false, false, false))
                            .into(itemView.findViewById<ImageView>(R.id.iv_img))
                    }


                }

            }catch (e:Exception){

            }
        }
    }

}
