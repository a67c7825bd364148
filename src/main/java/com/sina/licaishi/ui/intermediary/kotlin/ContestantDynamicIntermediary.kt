/*
 * Binds a list of contestant DataBean items to RecyclerView rows. A host adapter hands itself and
 * a mode to setAdapter, and refreshData then changes the shared list and notifies that adapter.
 * onBindViewHolder fills each row through DynamicViewHolder's cached lookups and sets click
 * handlers that open a home page, a plugin activity or a payment screen, while sending statistic
 * events. Mode 2 shows a subscribe price button, and every other mode hides it.
 */
package com.sina.licaishi.ui.intermediary.kotlin

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.android.uilib.adapter.IRecyclerViewIntermediary
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.nostra13.universalimageloader.core.ImageLoader
import com.tortatec.SensorStatisticEvent
import com.sina.licaishi.R
import cn.bravelix.perofficial.model.kotlin.buyDynamicModel.DataBean
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity
import cn.bravelix.perofficial.util.ActivityUtils
import com.sina.licaishi.util.NumberUtils
import com.sina.licaishi.util.PluginUtils
import cn.bravelix.perofficial.util.UserUtil
import com.sina.licaishilibrary.util.ImageUrlUtil
import com.pelrezo.framework.Constants2

public class ContestantDynamicIntermediary(var context: Context, var list: ArrayList<DataBean>) : IRecyclerViewIntermediary {
    private var mAdapter: RecyclerViewHeaderFooterAdapter? = null
    /**
     * Only the value 2 changes binding, and the default of 1 hides the subscribe button.
     */
    private var mType: Int? = 1
    /**
     * This starts as the same object as the constructor's list, so clearing or appending here also
     * changes the caller's list.
     */
    private var mDatas: ArrayList<DataBean>? = list
    private var mContext: Context? = context

    /**
     * Until this is called, refreshData changes the data but notifies no adapter.
     */
    fun setAdapter(adapter: RecyclerViewHeaderFooterAdapter, i: Int) {
        mAdapter = adapter
        mType = i
    }

    /**
     * With both lists present, it appends, clearing first if isclear is set: [a,b] plus [c] gives
     * [a,b,c], or [c] when isclear is true. A null list replaces the data with an empty list,
     * whatever isclear is.
     */
    fun refreshData(list: ArrayList<DataBean>?, isclear: Boolean) {
        if (mDatas != null && list != null) {
            if (isclear) {
                mDatas!!.clear()
            }
            mDatas!!.addAll(list)
        } else if (list != null) {
            mDatas = list
        } else {
            mDatas = ArrayList()
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The shown code never sets mDatas to null, so this !! does not throw.
        return mDatas!!.size
    }

    override fun getItem(position: Int): Any {
        return mDatas!![position]
    }

    override fun getViewHolder(viewGroup: ViewGroup?, type: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.item_contestant_dynamic, viewGroup, false)
        return DynamicViewHolder(view)

    }

    /**
     * All rows share one view type.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val bean = mDatas!![position]
        var dynamicViewHolder = viewHolder as DynamicViewHolder
        var con_lin = dynamicViewHolder.findView<ConstraintLayout>(R.id.con_lin)
        var mTextViewName = dynamicViewHolder.findView<TextView>(R.id.tv_name)
        var mImageViewAvatar = dynamicViewHolder.findView<ImageView>(R.id.iv_avatar)
        var iv_rz = dynamicViewHolder.findView<ImageView>(R.id.iv_rz)
        var tv_zd = dynamicViewHolder.findView<TextView>(R.id.tv_zd)
        var tv_sy = dynamicViewHolder.findView<TextView>(R.id.tv_sy)
        var tv_onlookers = dynamicViewHolder.findView<TextView>(R.id.tv_onlookers)
        var tv_subscribe = dynamicViewHolder.findView<TextView>(R.id.tv_subscribe)
        mTextViewName.text = UserUtil.getWeNeedName(bean.name) + "选手动态"
        tv_zd.text = bean.team_name
        var gd = GradientDrawable()//创建drawable
        // team_color must be a string that Color.parseColor accepts, such as "#FF5500", or binding
        // throws.
        gd.setColor(Color.parseColor(bean.team_color))//设置颜色
        gd.cornerRadius = 4f
        tv_zd?.background = gd
        // A null image throws here, and an empty one shows the default avatar.
        setImage(mImageViewAvatar, bean.image!!)
        // The rate string is scaled by 100, so "0.125" is passed as 12.5.
        NumberUtils.setQuoteText(tv_sy, (bean.current_rate!!.toDouble()*100))
        // Both branches set visibility because recycled rows keep whatever state the previous item
        // left.
        if (mType == 2) {
            tv_subscribe.visibility = View.VISIBLE
        } else {
            tv_subscribe.visibility = View.GONE
        }

        if (mType == 2) {
            // The price is truncated, so "199.9" shows as "¥199订阅".
            tv_subscribe.text = "¥" + bean.price!!.toDouble().toInt() + "订阅"
        }
        val isV = bean.is_v
        if (isV == 1) {
            iv_rz.visibility = View.VISIBLE
        } else {
            iv_rz.visibility = View.GONE
        }
        // Each bind replaces the listeners, so a recycled row acts on its current bean.
        mImageViewAvatar.setOnClickListener {
            // The player type is reported even when the login check stops navigation.
            var hasp = HashMap<String,Any?>();
            // 大v进入理财师个人主页
            if (bean.is_v == 1) {
                val intent = Intent(mContext, LcsPersonalHomePageActivity::class.java)
                intent.putExtra("p_uid", bean.p_uid)
                mContext!!.startActivity(intent)
                hasp["player_type"] = "理财师"
            }else{//如果是普通的进入真人
                // The plugin activity opens only when UserUtil.isToLogin returns false, and
                // trade_id must be non-null.
                if (!UserUtil.isToLogin(mContext)) {
                    var hashMap = HashMap<String, String>()
                    hashMap.put("account_id", bean.trade_id!!)
                    PluginUtils.getInstance().openActivity(mContext, hashMap, "com.sina.lcs.stockcontest", "com.sina.lcs.stockcontest.business.playerdynamic.PlayerDynamicH5Activity")
                }
                hasp["player_type"] ="普通选手"
            }
            SensorStatisticEvent.getInstance().action("my_player_portrait", hasp);

        }

        // The row and the onlookers button open the same plugin activity, keyed by account_id =
        // trade_id.
        con_lin.setOnClickListener {
            if (!UserUtil.isToLogin(mContext)) {
                var hashMap = HashMap<String, String>()
                hashMap.put("account_id", bean.trade_id!!)
                PluginUtils.getInstance().openActivity(mContext, hashMap, "com.sina.lcs.stockcontest", "com.sina.lcs.stockcontest.business.playerdynamic.PlayerDynamicH5Activity")
            }
        }
        tv_onlookers.setOnClickListener {
            if (!UserUtil.isToLogin(mContext)) {
                var hashMap = HashMap<String, String>()
                hashMap.put("account_id", bean.trade_id!!)


                PluginUtils.getInstance().openActivity(mContext, hashMap, "com.sina.lcs.stockcontest", "com.sina.lcs.stockcontest.business.playerdynamic.PlayerDynamicH5Activity")
            }
            // This event fires whether or not the activity was opened.
            SensorStatisticEvent.getInstance().action("my_view_player")
        }
        tv_subscribe.setOnClickListener {
            if (!UserUtil.isToLogin(mContext)) {
                // The intent names no target, because ActivityUtils.turn2PayConfirmActivity
                // receives it as a carrier of extras.
                var intent = Intent()
                intent.putExtra("title", bean.name);
                intent.putExtra("relation_id", bean.trade_id);
                intent.putExtra("type", 101);
                intent.putExtra("type_info", "选手动态");
                intent.putExtra("amount", 1);
                ActivityUtils.turn2PayConfirmActivity(mContext, intent)
            }
            SensorStatisticEvent.getInstance().action("my_observation_buy")
        }
    }

    /**
     * An empty url falls back to the default avatar drawable. Otherwise ImageUrlUtil builds the
     * address with the "200/" prefix and ImageLoader loads it.
     */
    fun setImage(imageView: ImageView, url: String) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageUrl("200/", url), imageView, Constants2.radiu_90_options)
        } else {
            imageView.setImageResource(R.drawable.lcs_user_deauft)
        }
    }


}
