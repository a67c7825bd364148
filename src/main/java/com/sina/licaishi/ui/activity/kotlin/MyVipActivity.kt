/*
 * Shows the user's VIP services in a refreshable list, loaded with a single request, with no
 * paging. The intermediary receives each non-empty list with the server time and is tied to the
 * header/footer adapter, and each response switches between the list and an empty view. The status
 * bar is made translucent, and a spacer view is sized to its height so content starts below it.
 */
package com.sina.licaishi.ui.activity.kotlin

import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.sina.licaishi.R
import cn.bravelix.perofficial.api.UserApi
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import cn.bravelix.perofficial.model.kotlin.LcsMyVipModel
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils
import cn.bravelix.perofficial.ui.intermediary.kotlin.LcsMyVipListIntermediary
import com.pelrezo.framework.network.volley.VolleyCallback
import kotlinx.android.synthetic.main.activity_my_vip.*

class MyVipActivity : BaseActionBarActivity() {
    private var lcsMyVipListIntermediary: LcsMyVipListIntermediary? = null
    private var layoutManager: LinearLayoutManager? = null
    private var mAdapter: RecyclerViewHeaderFooterAdapter? = null//适配器


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_vip)
        initView()
        // The first load passes both flags, so the progress bar is shown and the refresh indicator
        // is finished when it returns.
        loadData(true,true)
    }

    private fun initView() {
        // The action bar toolbar is hidden, and the layout's own back button at iv_back takes its
        // place.
        toolbar.visibility = View.GONE
        layoutManager = LinearLayoutManager(this)
        lcsMyVipListIntermediary = LcsMyVipListIntermediary(this)
        mAdapter = RecyclerViewHeaderFooterAdapter(layoutManager, lcsMyVipListIntermediary)
        lcsMyVipListIntermediary!!.setAdapter(mAdapter!!)
        recycler_my_vip.layoutManager = layoutManager
        recycler_my_vip.adapter = mAdapter
        // Load-more is off because the service returns the whole list in one response.
        refresh_my_vip.setEnableLoadMore(false)
        refresh_my_vip.setOnRefreshListener { loadData(false,true) }
        iv_back.setOnClickListener{
            finish()
        }
        initStatusBar()
    }
    private fun initStatusBar() {
        // The spacer is resized only on KitKat or later with a non-null context; otherwise it
        // keeps its layout height.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && context!=null){
            StatusBarUtil.setTranslucentStatus(this);
            StatusBarUtil.setCommonUI(this,true);
            var statusBarHeight = DimensionUtils.getStatusBarHeight(context);
            // This cast assumes status_layout sits inside a LinearLayout.
            var layoutParams = status_layout.layoutParams as LinearLayout.LayoutParams;
            layoutParams.height = statusBarHeight;
            status_layout.layoutParams = layoutParams
        }
    }

    private fun loadData(isInit: Boolean, isRefresh: Boolean) {
        if (isInit) {
            showProgressBar()
        }
        UserApi.myVipService("MyVipActivity", object : VolleyCallback<LcsMyVipModel> {
            override fun onSuccess(data: LcsMyVipModel) {
                // refreshData is called only for a non-empty list, and sys_time!! requires the
                // server time to be present then. An empty result does not clear the
                // intermediary's earlier items; it only hides the list below.
                if (data.list != null && data.list!!.size>0) {
                    lcsMyVipListIntermediary!!.refreshData(data.list, data.sys_time!!,isRefresh)
                }
                if (isInit) dismissProgressBar()
                if (isRefresh) {
                    refresh_my_vip.finishRefresh()
                }
                // With a list present the list is shown; with a null or empty list the empty view
                // replaces it, even after a refresh.
                if (data.list != null && data.list?.size != 0) {
                    empty_view.visibility = View.GONE
                    refresh_my_vip.visibility = View.VISIBLE
                }else{
                    refresh_my_vip.visibility = View.GONE
                    empty_view.visibility = View.VISIBLE
                }
            }

            // A failure on the first load shows the empty view; a failed pull keeps the shown list.
            override fun onFailure(errorcode: Int, reason: String) {
                if (isInit) {
                    refresh_my_vip.visibility = View.GONE
                    empty_view.visibility = View.VISIBLE
                }
                if (isRefresh) {
                    refresh_my_vip.finishRefresh()
                }
                if (isInit) {
                    dismissProgressBar()
                }
            }
        })
    }

    override fun reloadData() {
    }
}
