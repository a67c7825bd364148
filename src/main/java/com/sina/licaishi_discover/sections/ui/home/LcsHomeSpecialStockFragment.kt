/*
 * Shows three hit-rate percentages from an NHomeSpecialStock model and makes three card areas open
 * each item's router through the banner service, logging a click event on each tap. The host calls
 * refreshData once the view exists. reloadData does nothing, and initData only clears the
 * background. The unlock flag chooses the lock-label text and the custom parameter logged with
 * each click, while the routing calls are identical in both branches.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSONObject
import com.pelredex.AppClickEvent
import com.sina.lcs.protocol.service.ServiceManager
import com.sina.lcs.quotation.view.NumberTextView
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.NHomeSpecialStock
import com.sina.licaishilibrary.ui.fragment.BaseFragment

class LcsHomeSpecialStockFragment : BaseFragment() {
    override fun getContentViewLayoutId(): Int {
        return R.layout.lcs_home_special_stock_layout;
    }

    override fun reloadData() {
    }

    override fun initData() {
        // A transparent background lets the parent's background show through.
        contentView?.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Returns early when the view is not inflated (no view, or the top container is missing), so a
     * call before the view is created or after it is destroyed does nothing.
     */
    fun refreshData(model: NHomeSpecialStock) {
        if (view?.findViewById<View>(R.id.lcs_home_special_stock_top_cl) == null)
            return;

        // A null list or one with fewer than three items leaves every view, and any earlier
        // listeners, as they were. Items past the third are ignored.
        if (model.items != null && model.items!!.size >= 3) {
            // Item order is fixed: index 0 fills the top card, 1 the force card and 2 the cattle
            // card, each showing hit_rate with "%" appended.
            view!!.findViewById<NumberTextView>(R.id.lcs_home_special_stock_percent_ntv).text = model.items!!.get(0).hit_rate + "%"
            view!!.findViewById<NumberTextView>(R.id.lcs_home_special_stock_force_percent_ntv).text = model.items!!.get(1).hit_rate + "%"
            view!!.findViewById<NumberTextView>(R.id.lcs_home_special_stock_cattle_percent_ntv).text = model.items!!.get(2).hit_rate + "%"

            //权限
            if (model.is_unlock != null && "1".equals(model.is_unlock)) {

                if (model.items!!.get(0).router!= null)
                    // The listener captures this call's model, so a tap routes with the data from
                    // the refresh that set it. When an item's router is null, no listener is set
                    // and the card keeps whatever listener it had before.
                    view!!.findViewById<ConstraintLayout>(R.id.lcs_home_special_stock_top).setOnClickListener {
                        // When getBannerService() returns null, the safe call skips routing, but
                        // the click event below is still sent. context!! is read at tap time, not
                        // when the listener is set.
                        ServiceManager.getBannerService()?.invokeRouter(context!!, JSONObject.toJSON(model.items!!.get(0).router) as JSONObject)

                        AppClickEvent()
                                .setElementContent("首页_推广_特色选股")
                                .setCustomParams("已解锁")
                                .send();
                    }

                if (model.items!!.get(1).router!= null)
                    view!!.findViewById<ConstraintLayout>(R.id.lcs_home_special_stock_force_top).setOnClickListener {
                        ServiceManager.getBannerService()?.invokeRouter(context!!, JSONObject.toJSON(model.items!!.get(1).router) as JSONObject)

                        AppClickEvent()
                                .setElementContent("首页_推广_特色选股")
                                .setCustomParams("已解锁")
                                .send();
                    }

                if (model.items!!.get(2).router!= null)
                    view!!.findViewById<ConstraintLayout>(R.id.lcs_home_special_stock_cattle_top).setOnClickListener {
                        ServiceManager.getBannerService()?.invokeRouter(context!!, JSONObject.toJSON(model.items!!.get(2).router) as JSONObject)

                        AppClickEvent()
                                .setElementContent("首页_推广_特色选股")
                                .setCustomParams("已解锁")
                                .send();
                    }

                // Unlocked cards all get the same label text. The locked branch below sets a
                // different text.
                view!!.findViewById<TextView>(R.id.lcs_home_special_stock_top_lock).setText("查看");
                view!!.findViewById<TextView>(R.id.lcs_home_special_stock_force_lock).setText("查看");
                view!!.findViewById<TextView>(R.id.lcs_home_special_stock_cattle_lock).setText("查看");

            }else{
                view!!.findViewById<TextView>(R.id.lcs_home_special_stock_top_lock).setText("解锁");
                view!!.findViewById<TextView>(R.id.lcs_home_special_stock_force_lock).setText("解锁");
                view!!.findViewById<TextView>(R.id.lcs_home_special_stock_cattle_lock).setText("解锁");

                // The wiring matches the unlocked branch, including the router a tap opens. Only
                // the custom parameter sent with the click event differs.
                if (model.items!!.get(0).router!= null)
                    view!!.findViewById<ConstraintLayout>(R.id.lcs_home_special_stock_top).setOnClickListener {
                        ServiceManager.getBannerService()?.invokeRouter(context!!, JSONObject.toJSON(model.items!!.get(0).router) as JSONObject)

                        AppClickEvent()
                                .setElementContent("首页_推广_特色选股")
                                .setCustomParams("未解锁")
                                .send();
                    }

                if (model.items!!.get(1).router!= null)
                    view!!.findViewById<ConstraintLayout>(R.id.lcs_home_special_stock_force_top).setOnClickListener {
                        ServiceManager.getBannerService()?.invokeRouter(context!!, JSONObject.toJSON(model.items!!.get(1).router) as JSONObject)

                        AppClickEvent()
                                .setElementContent("首页_推广_特色选股")
                                .setCustomParams("未解锁")
                                .send();
                    }

                if (model.items!!.get(2).router!= null)
                    view!!.findViewById<ConstraintLayout>(R.id.lcs_home_special_stock_cattle_top).setOnClickListener {
                        ServiceManager.getBannerService()?.invokeRouter(context!!, JSONObject.toJSON(model.items!!.get(2).router) as JSONObject)

                        AppClickEvent()
                                .setElementContent("首页_推广_特色选股")
                                .setCustomParams("未解锁")
                                .send();
                    }

            }
        }
    }
}
