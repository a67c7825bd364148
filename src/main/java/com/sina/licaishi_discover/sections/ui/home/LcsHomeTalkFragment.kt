/*
 * Shows a horizontal row of talk video cards and logs a roll event each time the user's scrolling
 * comes to rest. The nested Adapter owns the list; refresh replaces it wholesale and scrolls back
 * to the first card. Each card stores its bound position in its tag, and one shared click listener
 * reads that tag to find the model. The click handler then opens the planner's video list.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent
import com.pelredex.AppRollEvent
import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.HomeIndexItemModel
import com.sina.licaishi_discover.model.HomeTalkModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment

class LcsHomeTalkFragment : BaseFragment() {
    /**
     * Created together with the fragment, so initData only attaches it and refresh can feed it
     * data at any later point.
     */
    private val adapter = Adapter()

    override fun getContentViewLayoutId(): Int {
        return R.layout.lcs_home_fragment_item_talk
    }

    override fun initData() {
        contentView.findViewById<RecyclerView>(R.id.rv_talks).adapter = adapter
        contentView.findViewById<RecyclerView>(R.id.rv_talks).addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when(newState){
                    RecyclerView.SCROLL_STATE_IDLE->{
                        AppRollEvent().setElementContent("首页_股市趣谈_左右滑动").send()
                    }
                }
            }
        })
    }

    override fun reloadData() {
    }

    fun refresh(model: HomeIndexItemModel<HomeTalkModel>?) {
        // Returns when the layout has no rv_talks, leaving the adapter untouched.
        contentView.findViewById<RecyclerView>(R.id.rv_talks) ?: return
        // A null model or null data keeps the current cards.
        model?.data?.let {
            adapter.refresh(it)
            contentView.findViewById<RecyclerView>(R.id.rv_talks).scrollToPosition(0)
        }
    }

    class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
        private var list = listOf<HomeTalkModel>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.lcs_home_item_talk, parent, false)
            // The holder caches no child views, so every bind looks them up again with
            // findViewById.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val context = holder.itemView.context
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Margins are set on every bind because recycled views keep old values. With three
            // items, positions 0, 1 and 2 get left margins of 15, 12 and 12dp, and only position 2
            // gets a 15dp right margin. A single item gets 15dp on both sides.
            if (position == 0) {
                params.leftMargin = DimensionUtil.dp2px(context, 15f)
            } else {
                params.leftMargin = DimensionUtil.dp2px(context, 12f)
            }
            if (position == list.size - 1) {
                params.rightMargin = DimensionUtil.dp2px(context, 15f)
            } else {
                params.rightMargin = 0
            }
            val model = this.list[position]
            LcsImageLoader.loadRoundImage(holder.itemView.findViewById<ImageView>(R.id.tv_surface), model.image, DimensionUtil.dp2px(context, 4f))
            holder.itemView.findViewById<TextView>(R.id.tv_title).setText(model.planner_title)
            holder.itemView.findViewById<TextView>(R.id.tv_content).setText(model.video_title)
            // The tag records the bound position; onClick reads it back to find the model.
            holder.itemView.tag=position
            holder.itemView.setOnClickListener(this)
        }

        fun refresh(talks: ArrayList<HomeTalkModel>) {
            this.list = talks
            notifyDataSetChanged()
        }

        override fun onClick(v: View?) {

            // A null view or null tag makes integer null, and the handler returns.
            val integer =v?.tag as Int?
            integer?:return
            val position:Int =integer
            // getOrNull returns null instead of throwing when a stale tag points past a list that
            // has since been shortened.
            val model= list.getOrNull(position)
            model?:return

            AppClickEvent().setElementContent("首页_股市趣谈_查看视频")
                    .setMessageTitle(model.video_title)
                    .setMessageType("2")
                    .setLcsName(model.planner_title)
                    .setLcsId(model.planner_id)
                    .send()
            // v is non-null here, because a null v would have produced a null integer and an
            // earlier return.
            ModuleProtocolUtils.getCommonModuleProtocol(v!!.context).turnToLcsMoreVideoActivity(v.context,"LIST_FROM_HAVE_A_LOOK",model.planner_id)
        }


    }

}
